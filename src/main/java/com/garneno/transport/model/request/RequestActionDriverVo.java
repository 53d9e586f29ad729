/*
 * Two-field request body: id points at the record acted on, user_id at the account; both are plain
 * Strings set and read without checks.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 对单条记录（司机、消息）的操作请求：记录 id 和账号。
 */
public class RequestActionDriverVo implements Serializable {
    private String id;
    private String user_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
