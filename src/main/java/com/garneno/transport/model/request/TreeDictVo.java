/*
 * Adds a list of TreeDictVo children to DictVo so entries can nest to any depth; child is null
 * until set.
 */
package com.garneno.transport.model.request;

import java.util.List;

public class TreeDictVo extends DictVo {
    private List<TreeDictVo> child;

    public List<TreeDictVo> getChild() {
        return child;
    }

    public void setChild(List<TreeDictVo> child) {
        this.child = child;
    }
}
