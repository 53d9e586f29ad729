/*
 * Carries search filters for child records as 21 string fields with plain getters and setters and
 * no logic. Each field is independent: nothing here checks that a start time comes before its end
 * time, that a city belongs to its province, or that any filter is present, so an instance with
 * every field null is valid. Empty strings and nulls are stored as given, and how they are treated
 * is left to whatever reads this object.
 */
package com.garneno.transport.model.request;

public class SearchChildVo {
    /**
     * The two codes are separate filters; setting child_code neither fills nor checks main_code.
     */
    private String main_code;
    private String child_code;
    /**
     * Free text; no set of allowed values is defined here.
     */
    private String process;
    private String project_name;
    private String item_name;
    /**
     * publish_type, publish_cys_com and publish_hz_com are plain strings, with no link enforced
     * between them.
     */
    private String publish_type;
    private String publish_cys_com;
    private String publish_hz_com;
    /**
     * The three pairs of time fields (start/end, sh_ and bid_) form ranges only by name; they are
     * strings, so no date format is parsed, and an end before its start is not rejected here.
     */
    private String start_time;
    private String end_time;
    /**
     * The origin filter comes in three levels; any subset may be set, and the levels are not
     * checked against each other.
     */
    private String from_province;
    private String from_city;
    private String from_county;
    /**
     * The destination filter has the same three levels and the same lack of checks as the origin
     * fields.
     */
    private String to_province;
    private String to_city;
    private String to_county;
    /**
     * Holds a single value, not a list.
     */
    private String car_type;
    private String sh_start_time;
    private String sh_end_time;
    private String bid_start_time;
    private String bid_end_time;

    public String getMain_code() {
        return main_code;
    }

    public void setMain_code(String main_code) {
        this.main_code = main_code;
    }

    public String getChild_code() {
        return child_code;
    }

    public void setChild_code(String child_code) {
        this.child_code = child_code;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getPublish_type() {
        return publish_type;
    }

    public void setPublish_type(String publish_type) {
        this.publish_type = publish_type;
    }

    public String getPublish_cys_com() {
        return publish_cys_com;
    }

    public void setPublish_cys_com(String publish_cys_com) {
        this.publish_cys_com = publish_cys_com;
    }

    public String getPublish_hz_com() {
        return publish_hz_com;
    }

    public void setPublish_hz_com(String publish_hz_com) {
        this.publish_hz_com = publish_hz_com;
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

    public String getFrom_county() {
        return from_county;
    }

    public void setFrom_county(String from_county) {
        this.from_county = from_county;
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

    public String getTo_county() {
        return to_county;
    }

    public void setTo_county(String to_county) {
        this.to_county = to_county;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getSh_start_time() {
        return sh_start_time;
    }

    public void setSh_start_time(String sh_start_time) {
        this.sh_start_time = sh_start_time;
    }

    public String getSh_end_time() {
        return sh_end_time;
    }

    public void setSh_end_time(String sh_end_time) {
        this.sh_end_time = sh_end_time;
    }

    public String getBid_start_time() {
        return bid_start_time;
    }

    public void setBid_start_time(String bid_start_time) {
        this.bid_start_time = bid_start_time;
    }

    public String getBid_end_time() {
        return bid_end_time;
    }

    public void setBid_end_time(String bid_end_time) {
        this.bid_end_time = bid_end_time;
    }
}
