/*
 * Holds four counters as Strings, so "3" must be parsed before counts are added, and an unset
 * counter is null rather than 0.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 承运商待办数量：process0 待调度、process2 待选标、process8 待签收，exceptionCount 异常数。
 */
public class ResponseUpcomingCountVo implements Serializable {
    /**
     * Only process values 0, 2 and 8 have counters; no field exists for other process values.
     */
    private String process0;
    private String process2;
    private String process8;
    private String exceptionCount;

    public String getProcess0() {
        return process0;
    }

    public void setProcess0(String process0) {
        this.process0 = process0;
    }

    public String getProcess2() {
        return process2;
    }

    public void setProcess2(String process2) {
        this.process2 = process2;
    }

    public String getProcess8() {
        return process8;
    }

    public void setProcess8(String process8) {
        this.process8 = process8;
    }

    public String getExceptionCount() {
        return exceptionCount;
    }

    public void setExceptionCount(String exceptionCount) {
        this.exceptionCount = exceptionCount;
    }
}
