/*
 * Dictionary entry that also holds a list of nested child entries.
 */
package com.garneno.transport.model;

import java.util.ArrayList;

/**
 * Description : 字典数组数据
 */
public class DictArrayContentBean extends DictContentBean {
    public ArrayList<DictContentBean> child;
}
