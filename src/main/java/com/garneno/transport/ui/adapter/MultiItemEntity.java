package com.garneno.transport.ui.adapter;

/**
 * Lets a list item carry an integer type that can be read and changed.
 */
public interface MultiItemEntity {
    int getItemType();
    void setItemType(int type);
}
