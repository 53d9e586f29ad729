/*
 * Serializable holder for one driver's profile, status and performance figures, plus a list of
 * routes. All fields are plain strings or a list, with unchecked getters and setters. No combined
 * display address is built here.
 */
package com.garneno.transport.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 司机信息。status "2" 为审核未通过，此时 auditOpinion 为审核意见。
 */
public class DriverVo implements Serializable {
    /**
     * id and accountName are separate strings; the class does not tie one to the other.
     */
    private String id;
    private String accountName;
    private String driverName;
    private String phoneNum;
    private String address;
    /**
     * Nothing keeps a region code and its name in sync; each is set independently.
     */
    private String province;
    private String provinceName;
    private String city;
    private String cityName;
    private String county;
    private String countyName;
    /**
     * driverLevel and driverAge are text, so arithmetic needs parsing, which fails on null or
     * non-numeric values.
     */
    private String driverLevel;
    private String driverAge;
    private String driverPhoto;
    /**
     * Use "2".equals(status) so that a null status does not throw.
     */
    private String status;
    private String auditOpinion;
    private String builtInFlag;
    /**
     * These figures are strings, so sorting them as text gives the wrong numeric order. For
     * example, "10" sorts before "9".
     */
    private String creditScore;
    private String runNums;
    private String stars;
    /**
     * The getter hands back the stored list itself, not a copy, and it may be null.
     */
    private List<YyLineVo> lineVo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getDriverLevel() {
        return driverLevel;
    }

    public void setDriverLevel(String driverLevel) {
        this.driverLevel = driverLevel;
    }

    public String getDriverAge() {
        return driverAge;
    }

    public void setDriverAge(String driverAge) {
        this.driverAge = driverAge;
    }

    public String getDriverPhoto() {
        return driverPhoto;
    }

    public void setDriverPhoto(String driverPhoto) {
        this.driverPhoto = driverPhoto;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public String getBuiltInFlag() {
        return builtInFlag;
    }

    public void setBuiltInFlag(String builtInFlag) {
        this.builtInFlag = builtInFlag;
    }

    public String getCreditScore() {
        return creditScore;
    }

    public void setCreditScore(String creditScore) {
        this.creditScore = creditScore;
    }

    public String getRunNums() {
        return runNums;
    }

    public void setRunNums(String runNums) {
        this.runNums = runNums;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public List<YyLineVo> getLineVo() {
        return lineVo;
    }

    public void setLineVo(List<YyLineVo> lineVo) {
        this.lineVo = lineVo;
    }
}
