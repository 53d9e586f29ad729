/*
 * Contract for a list item that can expand into sub-items, reporting its nesting level and
 * expanded state.
 */
package com.garneno.transport.ui.adapter;

import java.util.List;

public interface IExpandable<T> {
    /**
     * 是否是展开状态
     */
    boolean isExpanded();

    /**
     * 当前层级
     */
    public int getLevel();

    /**
     * 得到下级item
     */
    List<T> getSubItems();

    /**
     * 设置是否是展开状态
     */
    void setExpanded(boolean expanded);
}
