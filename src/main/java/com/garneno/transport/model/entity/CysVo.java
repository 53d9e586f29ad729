/*
 * Serializable holder for a carrier company's profile: licences, region codes with names, photos,
 * ratings and routes. Every field is a string or a list behind plain accessors with no validation.
 * getShowAddr is the only derived value; it concatenates the region names and street address for
 * display.
 */
package com.garneno.transport.model.entity;

import com.util.common.StringUtils;
import java.io.Serializable;
import java.util.List;

/**
 * 承运商（企业）信息。
 */
public class CysVo implements Serializable {
    /**
     * groupCode is a plain string; nothing here checks its format or uniqueness.
     */
    private String groupCode;
    private String groupName;
    private String groupAccountName;
    private String groupTel;
    private String groupAddress;
    private String groupLicenseNo;
    private String groupLicensePhoto;
    /**
     * dlysxkz and its photo are a separate pair, like the licence number and licence photo above,
     * and each is set independently.
     */
    private String dlysxkz;
    private String dlysxkzPhoto;
    /**
     * Each region level has a code and a separate name. getShowAddr reads only the names, so
     * setting just a code leaves that level out of the address.
     */
    private String province;
    private String provinceName;
    private String city;
    private String cityName;
    private String county;
    private String countyName;
    /**
     * Four numbered photo slots rather than a list; any slot that is never set stays null.
     */
    private String photoSrc1;
    private String photoSrc2;
    private String photoSrc3;
    private String photoSrc4;
    private String auditOpinion;
    /**
     * stars and creditScore are strings. Numeric use needs parsing, and Integer.parseInt throws on
     * null or non-numeric text.
     */
    private String stars;
    private String creditScore;
    /**
     * The getter returns this same list object, not a copy, so changes made through it affect this
     * holder; it may also be null.
     */
    private List<YyLineVo> lineVo;

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public String getDlysxkz() {
        return dlysxkz;
    }

    public void setDlysxkz(String dlysxkz) {
        this.dlysxkz = dlysxkz;
    }

    public String getDlysxkzPhoto() {
        return dlysxkzPhoto;
    }

    public void setDlysxkzPhoto(String dlysxkzPhoto) {
        this.dlysxkzPhoto = dlysxkzPhoto;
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

    public String getPhotoSrc1() {
        return photoSrc1;
    }

    public void setPhotoSrc1(String photoSrc1) {
        this.photoSrc1 = photoSrc1;
    }

    public String getPhotoSrc2() {
        return photoSrc2;
    }

    public void setPhotoSrc2(String photoSrc2) {
        this.photoSrc2 = photoSrc2;
    }

    public String getPhotoSrc3() {
        return photoSrc3;
    }

    public void setPhotoSrc3(String photoSrc3) {
        this.photoSrc3 = photoSrc3;
    }

    public String getPhotoSrc4() {
        return photoSrc4;
    }

    public void setPhotoSrc4(String photoSrc4) {
        this.photoSrc4 = photoSrc4;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getCreditScore() {
        return creditScore;
    }

    public void setCreditScore(String creditScore) {
        this.creditScore = creditScore;
    }

    public List<YyLineVo> getLineVo() {
        return lineVo;
    }

    public void setLineVo(List<YyLineVo> lineVo) {
        this.lineVo = lineVo;
    }

    /**
     * 省市区名称加详细地址，空的部分跳过。
     */
    public String getShowAddr() {
        // Parts are joined with no separator. For example, "P", null, "C" and "Rd 1" give "PCRd
        // 1".
        StringBuilder buf = new StringBuilder();
        // The order is fixed: province, city, county, then street address. Any part failing
        // isNotBlank is skipped.
        for (String part : new String[]{provinceName, cityName, countyName, groupAddress}) {
            if (StringUtils.isNotBlank(part)) {
                buf.append(part);
            }
        }
        // Returns an empty string, never null, when every part is skipped.
        return buf.toString();
    }
}
