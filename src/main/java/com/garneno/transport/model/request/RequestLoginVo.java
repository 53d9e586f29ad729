/*
 * Two-field login body: account id and password, both held as plain text.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 登录请求。
 */
public class RequestLoginVo implements Serializable {
    private String user_id;
    /**
     * Kept exactly as set; this class applies no hashing or trimming.
     */
    private String user_password;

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
}
