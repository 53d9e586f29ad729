/*
 * Serializable holder for invoice title, tax number, company contact and bank details. All are
 * strings behind plain getters and setters.
 */
package com.garneno.transport.model.entity;

import java.io.Serializable;

/**
 * 常用发票信息。
 */
public class InvoiceVo implements Serializable {
    private String fpName;
    /**
     * fpLicenseNo is kept as text, so leading zeros and letters survive unchanged.
     */
    private String fpLicenseNo;
    private String comTel;
    private String comAddress;
    private String bank;
    /**
     * bankNum is a String rather than a number, so digit runs longer than 19 digits, which would
     * overflow a long, are kept intact.
     */
    private String bankNum;

    public String getFpName() {
        return fpName;
    }

    public void setFpName(String fpName) {
        this.fpName = fpName;
    }

    public String getFpLicenseNo() {
        return fpLicenseNo;
    }

    public void setFpLicenseNo(String fpLicenseNo) {
        this.fpLicenseNo = fpLicenseNo;
    }

    public String getComTel() {
        return comTel;
    }

    public void setComTel(String comTel) {
        this.comTel = comTel;
    }

    public String getComAddress() {
        return comAddress;
    }

    public void setComAddress(String comAddress) {
        this.comAddress = comAddress;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }
}
