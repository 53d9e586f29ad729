/*
 * Serializable holder for a real-name pair, a person's name and ID document number, set and read
 * through plain accessors with no checks, so either may be null.
 */
package com.garneno.transport.model.entity;

import java.io.Serializable;

/**
 * 实名信息。
 */
public class TrueUserVo implements Serializable {
    private String userName;
    private String userPaperworkNo;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPaperworkNo() {
        return userPaperworkNo;
    }

    public void setUserPaperworkNo(String userPaperworkNo) {
        this.userPaperworkNo = userPaperworkNo;
    }
}
