/*
 * Request body for a driver's answer on a child waybill and related actions: main_code and
 * child_code locate the waybill pair, agree carries the answer and remark the reason, and the car
 * and driver fields identify who acts.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 司机确认或拒绝子运单、读取异常等请求：agree 为 yes/no。
 */
public class RequestDriverConfirmVo implements Serializable {
    /**
     * Record id for requests aimed at a single item rather than a waybill pair; it may stay null
     * otherwise.
     */
    private String id;
    private String main_code;
    private String child_code;
    /**
     * Text, not a boolean; nothing in this class enforces yes or no.
     */
    private String agree;
    private String remark;
    private String car_number;
    private String driver_account;
    private String driver_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMain_code() {
        return main_code;
    }

    public void setMain_code(String main_code) {
        this.main_code = main_code;
    }

    public String getChild_code() {
        return child_code;
    }

    public void setChild_code(String child_code) {
        this.child_code = child_code;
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

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getDriver_account() {
        return driver_account;
    }

    public void setDriver_account(String driver_account) {
        this.driver_account = driver_account;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }
}
