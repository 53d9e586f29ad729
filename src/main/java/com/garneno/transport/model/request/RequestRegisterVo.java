/*
 * Registration body that brings account id, password, phone, SMS code and the agreement flag
 * together in one call.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 注册请求：agree 为 "1" 表示同意协议。
 */
public class RequestRegisterVo implements Serializable {
    private String user_id;
    private String user_password;
    /**
     * phone is separate from user_id; nothing here requires them to match.
     */
    private String phone;
    /**
     * The code sent by SMS; RequestSmsVo with sms_type "0" is the request that asks for it.
     */
    private String sms_code;
    /**
     * Text, not a boolean: "1" and "true" are different values.
     */
    private String agree;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSms_code() {
        return sms_code;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }
}
