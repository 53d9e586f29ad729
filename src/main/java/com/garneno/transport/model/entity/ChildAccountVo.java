/*
 * Serializable holder for one sub-account: login name, contact details, an identity document with
 * two document photos, a profile photo, a status and a built-in flag. Each value is a string
 * behind a plain getter and setter with no checks.
 */
package com.garneno.transport.model.entity;

import java.io.Serializable;

/**
 * 子账号。status：0 已启用、1 待审核、2 审核未通过、3 已禁用、9 已删除。
 */
public class ChildAccountVo implements Serializable {
    /**
     * accountName and userName are independent strings; neither is filled from the other.
     */
    private String accountName;
    private String userName;
    private String userPhoneNumber;
    private String userMail;
    /**
     * The type code and its name are set separately, so changing one does not update the other.
     */
    private String userPaperworkType;
    private String userPaperworkTypeName;
    private String userPaperworkNo;
    /**
     * The photo fields hold whatever string was set and return it unchanged.
     */
    private String userPaperworkPositivePhoto;
    private String userPaperworkObversePhoto;
    private String userPhoto;
    /**
     * Kept as a String, so callers must compare it with string codes such as "0" rather than ints.
     * Writing "0".equals(status) avoids a throw when status is null.
     */
    private String status;
    /**
     * builtInFlag is stored raw; no accessor here interprets it.
     */
    private String builtInFlag;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public String getUserMail() {
        return userMail;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }

    public String getUserPaperworkType() {
        return userPaperworkType;
    }

    public void setUserPaperworkType(String userPaperworkType) {
        this.userPaperworkType = userPaperworkType;
    }

    public String getUserPaperworkTypeName() {
        return userPaperworkTypeName;
    }

    public void setUserPaperworkTypeName(String userPaperworkTypeName) {
        this.userPaperworkTypeName = userPaperworkTypeName;
    }

    public String getUserPaperworkNo() {
        return userPaperworkNo;
    }

    public void setUserPaperworkNo(String userPaperworkNo) {
        this.userPaperworkNo = userPaperworkNo;
    }

    public String getUserPaperworkPositivePhoto() {
        return userPaperworkPositivePhoto;
    }

    public void setUserPaperworkPositivePhoto(String userPaperworkPositivePhoto) {
        this.userPaperworkPositivePhoto = userPaperworkPositivePhoto;
    }

    public String getUserPaperworkObversePhoto() {
        return userPaperworkObversePhoto;
    }

    public void setUserPaperworkObversePhoto(String userPaperworkObversePhoto) {
        this.userPaperworkObversePhoto = userPaperworkObversePhoto;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBuiltInFlag() {
        return builtInFlag;
    }

    public void setBuiltInFlag(String builtInFlag) {
        this.builtInFlag = builtInFlag;
    }
}
