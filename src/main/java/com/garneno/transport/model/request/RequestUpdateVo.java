/*
 * Unlike RequestUpdatePwdVo, it names the account by user_id and proves it with sms_code instead
 * of the old password.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 忘记密码后凭短信验证码重设密码的请求。
 */
public class RequestUpdateVo implements Serializable {
    private String user_id;
    /**
     * Same field name as in RequestRegisterVo.
     */
    private String sms_code;
    private String user_password;
    /**
     * Repeat of user_password; no comparison or trimming happens in this class.
     */
    private String user_repassword;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSms_code() {
        return sms_code;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public String getUser_repassword() {
        return user_repassword;
    }

    public void setUser_repassword(String user_repassword) {
        this.user_repassword = user_repassword;
    }
}
