/*
 * Flat request body for driver certification that merges three groups of fields: a contact address
 * in four levels, a full car description using the names RequestCarVo uses, and driver details
 * plus the real-name fields. Every value is a String with no checks, so any field left unset stays
 * null.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 司机认证请求：联系地址、车辆、驾照、运营路线（main_line，逗号分隔）和实名信息。
 */
public class RequestDriverVo implements Serializable {
    /**
     * Same name as the login body's account id.
     */
    private String user_id;
    /**
     * Province, city and county are kept apart from the street-level address.
     */
    private String province;
    private String city;
    private String county;
    private String address;
    /**
     * car_id sits beside the full car description, so a body may name a stored car, describe one,
     * or carry both; this class does not choose.
     */
    private String car_id;
    private String car_name;
    private String car_number;
    private String car_brand;
    private String car_types;
    private String car_long;
    /**
     * Load, length and year are text; "10" stays a String here, and any numeric parsing is left to
     * the reader.
     */
    private String car_load;
    private String year;
    /**
     * Driving age and licence level are text too, so a value like "5" is not checked as a number.
     */
    private String driver_age;
    private String driver_level;
    /**
     * Comma-separated like RequestCysVo.main_line: "A,B,C" names three lines in one String.
     */
    private String main_line;
    /**
     * Real-name block, matching RequestRealIdentityVo and RequestCysVo in field names.
     */
    private String user_name;
    private String paperwork_no;
    private String paperwork_type;
    /**
     * The person's mail, the only mail field in this body.
     */
    private String user_mail;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_types() {
        return car_types;
    }

    public void setCar_types(String car_types) {
        this.car_types = car_types;
    }

    public String getCar_long() {
        return car_long;
    }

    public void setCar_long(String car_long) {
        this.car_long = car_long;
    }

    public String getCar_load() {
        return car_load;
    }

    public void setCar_load(String car_load) {
        this.car_load = car_load;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDriver_age() {
        return driver_age;
    }

    public void setDriver_age(String driver_age) {
        this.driver_age = driver_age;
    }

    public String getDriver_level() {
        return driver_level;
    }

    public void setDriver_level(String driver_level) {
        this.driver_level = driver_level;
    }

    public String getMain_line() {
        return main_line;
    }

    public void setMain_line(String main_line) {
        this.main_line = main_line;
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
