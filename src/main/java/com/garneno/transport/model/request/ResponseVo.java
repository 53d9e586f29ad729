/*
 * Generic reply wrapper: data holds a payload of whatever type T the call returns, page carries
 * paging state for lists, and two helper methods classify code.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 接口返回实体：code 200 成功，401 需重新登录；列表接口在 page 中带回分页信息。
 */
public class ResponseVo<T> implements Serializable {
    private int code;
    private String message;
    private T data;
    private PageVo page;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public PageVo getPage() {
        return page;
    }

    public void setPage(PageVo page) {
        this.page = page;
    }

    /**
     * Exact match only; any other code, e.g. 201 or 500, counts as failure.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    /**
     * Independent of isSuccess: a code of 500 makes both return false.
     */
    public boolean needRelogin() {
        return code == 401;
    }
}
