/*
 * The same type also fills ResponseVo.page, so one class carries paging state in both directions.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 分页请求：next 为要取的页码（从 1 开始），user 表示只查当前用户的数据，where 为 JSON 格式的查询条件。
 */
public class PageVo implements Serializable {
    /**
     * A primitive, so an unset page reads as 0, not the first page 1; user likewise defaults to
     * false.
     */
    private int next;
    private boolean user;
    private String where;

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public boolean isUser() {
        return user;
    }

    public void setUser(boolean user) {
        this.user = user;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }
}
