/*
 * Request body for answering a main waybill: main_code picks the waybill and agree carries the
 * answer as text, with remark and phone alongside.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 承运商确认或拒绝主运单：agree 为 yes/no，fpsl 为发票税率。
 */
public class RequestCysConfirmVo implements Serializable {
    private String main_code;
    /**
     * Plain text, not a boolean; nothing here restricts it to yes or no.
     */
    private String agree;
    private String remark;
    private String phone;
    /**
     * Primitive double: unset reads 0.0, the same as an explicit zero rate.
     */
    private double fpsl;

    public String getMain_code() {
        return main_code;
    }

    public void setMain_code(String main_code) {
        this.main_code = main_code;
    }

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getFpsl() {
        return fpsl;
    }

    public void setFpsl(double fpsl) {
        this.fpsl = fpsl;
    }
}
