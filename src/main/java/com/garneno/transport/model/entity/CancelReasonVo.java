/*
 * Serializable data holder. The two waybill codes are public fields, while the cancellation record
 * sits behind getters and setters.
 */
package com.garneno.transport.model.entity;

import java.io.Serializable;

/**
 * 子运单取消原因：提交时带 main_code/child_code，查询时返回取消类型、原因和时间。
 */
public class CancelReasonVo implements Serializable {
    /**
     * The public code fields are read and written directly, without accessors.
     */
    public String main_code;
    public String child_code;

    /**
     * All values, including addTime, are stored as plain strings with no parsing or validation.
     */
    private String cancelType;
    private String cancelTypeName;
    private String cancelReason;
    private String addTime;

    public String getCancelType() {
        return cancelType;
    }

    public void setCancelType(String cancelType) {
        this.cancelType = cancelType;
    }

    public String getCancelTypeName() {
        return cancelTypeName;
    }

    public void setCancelTypeName(String cancelTypeName) {
        this.cancelTypeName = cancelTypeName;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
