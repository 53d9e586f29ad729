/*
 * Flat request body for certification: company names in two forms, a four-level address, phone and
 * contact, two mail fields, a licence number, a two-level industry choice, scale and the real-name
 * block. All values are plain Strings with no checks, so any field left unset stays null.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 货主认证请求：企业信息、行业、规模和实名信息。
 */
public class RequestHzVo implements Serializable {
    private String user_id;
    /**
     * group_name and en_name are two independent name values; nothing requires both.
     */
    private String group_name;
    /**
     * Province, city and county are kept apart from the street-level address.
     */
    private String province;
    private String city;
    private String county;
    private String address;
    private String tel;
    private String contact;
    /**
     * email is separate from user_mail near the end of the class; this body carries both and never
     * merges them.
     */
    private String email;
    private String en_name;
    /**
     * Licence number kept as given, with no format check.
     */
    private String license_no;
    /**
     * Two levels of industry, set independently, so the sub-value is not checked against its
     * parent.
     */
    private String industry;
    private String min_industry;
    /**
     * Scale kept as text; no numeric parsing happens here.
     */
    private String people;
    /**
     * Real-name block with the same four names as RequestRealIdentityVo.
     */
    private String user_name;
    private String paperwork_no;
    private String paperwork_type;
    private String user_mail;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getLicense_no() {
        return license_no;
    }

    public void setLicense_no(String license_no) {
        this.license_no = license_no;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getMin_industry() {
        return min_industry;
    }

    public void setMin_industry(String min_industry) {
        this.min_industry = min_industry;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPaperwork_no() {
        return paperwork_no;
    }

    public void setPaperwork_no(String paperwork_no) {
        this.paperwork_no = paperwork_no;
    }

    public String getPaperwork_type() {
        return paperwork_type;
    }

    public void setPaperwork_type(String paperwork_type) {
        this.paperwork_type = paperwork_type;
    }

    public String getUser_mail() {
        return user_mail;
    }

    public void setUser_mail(String user_mail) {
        this.user_mail = user_mail;
    }
}
