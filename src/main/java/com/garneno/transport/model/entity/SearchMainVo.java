/*
 * Filter holder whose underscore-named getters keep those names unchanged, so a JSON mapper that
 * reads getters emits keys such as from_province.
 */
package com.garneno.transport.model.entity;

import java.io.Serializable;

/**
 * 货主主运单查询条件，以 JSON 放在 PageVo.where 中。
 */
public class SearchMainVo implements Serializable {
    /**
     * Origin and destination each have a province and a city. Unset fields stay null, and nothing
     * here fills defaults.
     */
    private String from_province;
    private String from_city;
    private String to_province;
    private String to_city;
    /**
     * Both times are free text; nothing checks their format or that start precedes end.
     */
    private String start_time;
    private String end_time;

    public String getFrom_province() {
        return from_province;
    }

    public void setFrom_province(String from_province) {
        this.from_province = from_province;
    }

    public String getFrom_city() {
        return from_city;
    }

    public void setFrom_city(String from_city) {
        this.from_city = from_city;
    }

    public String getTo_province() {
        return to_province;
    }

    public void setTo_province(String to_province) {
        this.to_province = to_province;
    }

    public String getTo_city() {
        return to_city;
    }

    public void setTo_city(String to_city) {
        this.to_city = to_city;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
