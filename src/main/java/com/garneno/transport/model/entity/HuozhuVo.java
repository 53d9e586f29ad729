/*
 * Serializable holder for a shipper company's verification data: names, contacts, licence and
 * authorisation documents, region, a people pair, industry classification and audit opinion. Each
 * field is a string with a plain getter and setter. Nothing is validated, converted or derived.
 */
package com.garneno.transport.model.entity;

import java.io.Serializable;

/**
 * 货主（企业）认证信息。
 */
public class HuozhuVo implements Serializable {
    /**
     * groupName and groupEnName are independent strings; neither is filled from the other.
     */
    private String groupName;
    private String groupEnName;
    private String groupAccountName;
    private String groupTel;
    private String groupMail;
    private String groupAddress;
    /**
     * The licence number and licence photo are separate, so setting one leaves the other
     * untouched.
     */
    private String groupLicenseNo;
    private String groupLicensePhoto;
    /**
     * comProofOfAuthorizing is stored exactly as given, like the other document fields.
     */
    private String comProofOfAuthorizing;
    /**
     * Each region level is a code plus a name. The class never derives one from the other, so both
     * must be set to stay consistent.
     */
    private String province;
    private String provinceName;
    private String city;
    private String cityName;
    private String county;
    private String countyName;
    /**
     * groupPeople and groupPeopleName are separate strings, paired like the region fields.
     */
    private String groupPeople;
    private String groupPeopleName;
    /**
     * industry and industryType each pair with a Name field, and all four are set independently.
     */
    private String industry;
    private String industryName;
    private String industryType;
    private String industryTypeName;
    /**
     * auditOpinion is plain text, and no status field here says when it applies.
     */
    private String auditOpinion;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupEnName() {
        return groupEnName;
    }

    public void setGroupEnName(String groupEnName) {
        this.groupEnName = groupEnName;
    }

    public String getGroupAccountName() {
        return groupAccountName;
    }

    public void setGroupAccountName(String groupAccountName) {
        this.groupAccountName = groupAccountName;
    }

    public String getGroupTel() {
        return groupTel;
    }

    public void setGroupTel(String groupTel) {
        this.groupTel = groupTel;
    }

    public String getGroupMail() {
        return groupMail;
    }

    public void setGroupMail(String groupMail) {
        this.groupMail = groupMail;
    }

    public String getGroupAddress() {
        return groupAddress;
    }

    public void setGroupAddress(String groupAddress) {
        this.groupAddress = groupAddress;
    }

    public String getGroupLicenseNo() {
        return groupLicenseNo;
    }

    public void setGroupLicenseNo(String groupLicenseNo) {
        this.groupLicenseNo = groupLicenseNo;
    }

    public String getGroupLicensePhoto() {
        return groupLicensePhoto;
    }

    public void setGroupLicensePhoto(String groupLicensePhoto) {
        this.groupLicensePhoto = groupLicensePhoto;
    }

    public String getComProofOfAuthorizing() {
        return comProofOfAuthorizing;
    }

    public void setComProofOfAuthorizing(String comProofOfAuthorizing) {
        this.comProofOfAuthorizing = comProofOfAuthorizing;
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

    public String getGroupPeople() {
        return groupPeople;
    }

    public void setGroupPeople(String groupPeople) {
        this.groupPeople = groupPeople;
    }

    public String getGroupPeopleName() {
        return groupPeopleName;
    }

    public void setGroupPeopleName(String groupPeopleName) {
        this.groupPeopleName = groupPeopleName;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public String getIndustryTypeName() {
        return industryTypeName;
    }

    public void setIndustryTypeName(String industryTypeName) {
        this.industryTypeName = industryTypeName;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }
}
