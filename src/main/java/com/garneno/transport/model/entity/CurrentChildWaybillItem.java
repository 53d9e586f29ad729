/*
 * Row model for a multi-type list. Both payloads are public and unchecked, and nothing enforces
 * that only the one matching itemType is set.
 */
package com.garneno.transport.model.entity;

import com.garneno.transport.ui.adapter.MultiItemEntity;

/**
 * 子运单详情列表的一行：itemType 0 为运单信息（childWaybill），1 为一个运单节点（childProcessVo）。
 */
public class CurrentChildWaybillItem implements MultiItemEntity {
    public ChildWaybillVo childWaybill;
    public ChildProcessVo childProcessVo;

    /**
     * Defaults to 0 if never set, so a fresh row is treated as the waybill-info type.
     */
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
