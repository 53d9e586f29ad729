/*
 * Asks for an SMS code sent to phone, with sms_type naming the purpose as text.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 短信验证码请求：sms_type "0" 为注册。
 */
public class RequestSmsVo implements Serializable {
    private String phone;
    /**
     * Text, so the registration type is the string "0", not the number.
     */
    private String sms_type;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSms_type() {
        return sms_type;
    }

    public void setSms_type(String sms_type) {
        this.sms_type = sms_type;
    }
}
