/*
 * One body for several car operations; the class requires no field, so any field left unset stays
 * null.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 车辆新增、修改、查询、启停用请求。
 */
public class RequestCarVo implements Serializable {
    /**
     * Record id of the car, separate from the account value in user_id.
     */
    private String id;
    private String user_id;
    private String car_name;
    /**
     * The car fields here reappear with the same names in RequestDriverVo.
     */
    private String car_number;
    private String car_brand;
    private String car_types;
    /**
     * Length, load and year are text, not numbers; parsing and units are left to whoever reads
     * them, e.g. a load of "10" stays the string "10".
     */
    private String car_long;
    private String car_load;
    private String year;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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
}
