/*
 * Generic response wrapper with a code, a message, an event id and a typed payload; the three
 * helpers test the code for 200, 300 and 401.
 */
package com.garneno.transport.model;

import java.io.Serializable;

/**
 * Description : 请求返回实体
 */
public class HttpRes<T> implements Serializable {
    public String event_id;
    public String message;
    public int code;
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public boolean unneedUpdate() {
        return code == 300;
    }

    public boolean needRelogin() {
        return code == 401;
    }
}
