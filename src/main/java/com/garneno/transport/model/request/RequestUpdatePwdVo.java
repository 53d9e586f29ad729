/*
 * Password change body: the current password plus the new one typed twice; unlike RequestUpdateVo
 * it carries no account id.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 修改密码请求。
 */
public class RequestUpdatePwdVo implements Serializable {
    /**
     * Current password, kept as plain text.
     */
    private String old_password;
    private String user_password;
    /**
     * The repeated entry; this class does not compare it with user_password.
     */
    private String user_repassword;

    public String getOld_password() {
        return old_password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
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
