/*
 * Carries one progress report tied to a child, main and bid code: a remark, GPS readings
 * (longitude, latitude, address, type, speed, direction, accuracy, time), three yc prefixed
 * strings and a numeric id. RequestGpsList bundles many of these in one list, so the same shape
 * serves a single report and a batch. All GPS readings are strings, so a coordinate such as
 * "120.15" arrives unparsed and unchecked.
 */
package com.garneno.transport.model.request;

public class RequestDriverProcessVo {
	private String child_code;
	private String main_code;
	private String bid_code;
	private String remark;
	/**
	 * Longitude and latitude are separate strings; nothing pairs them or checks their ranges, so
	 * one may be set without the other.
	 */
	private String gps_lng;
	private String gps_lat;
	private String gps_add;
	private String gps_type;
	private String yclx;
	private String ycyy;
	private String gps_speed;
	private String gps_direction;
	private String ycHwqk;
	private String gps_accuracy;
	/**
	 * gps_time is a string with no format enforced here.
	 */
	private String gps_time;
	/**
	 * id is a primitive long, so it reads 0, not null, when never set; an unset id can't be told
	 * apart from an explicit 0.
	 */
	private long id;
    public String getChild_code() {
        return child_code;
    }

    public void setChild_code(String child_code) {
        this.child_code = child_code;
    }

    public String getMain_code() {
		return main_code;
	}
	public void setMain_code(String main_code) {
		this.main_code = main_code;
	}
	public String getBid_code() {
		return bid_code;
	}
	public void setBid_code(String bid_code) {
		this.bid_code = bid_code;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getGps_lng() {
		return gps_lng;
	}
	public void setGps_lng(String gps_lng) {
		this.gps_lng = gps_lng;
	}
	public String getGps_lat() {
		return gps_lat;
	}
	public void setGps_lat(String gps_lat) {
		this.gps_lat = gps_lat;
	}
	public String getGps_add() {
		return gps_add;
	}
	public void setGps_add(String gps_add) {
		this.gps_add = gps_add;
	}
	public String getGps_type() {
		return gps_type;
	}
	public void setGps_type(String gps_type) {
		this.gps_type = gps_type;
	}
	public String getYclx() {
		return yclx;
	}
	public void setYclx(String yclx) {
		this.yclx = yclx;
	}
	public String getYcyy() {
		return ycyy;
	}
	public void setYcyy(String ycyy) {
		this.ycyy = ycyy;
	}
	public String getGps_speed() {
		return gps_speed;
	}
	public void setGps_speed(String gps_speed) {
		this.gps_speed = gps_speed;
	}
	public String getGps_direction() {
		return gps_direction;
	}
	public void setGps_direction(String gps_direction) {
		this.gps_direction = gps_direction;
	}

	public String getYcHwqk() {
		return ycHwqk;
	}
	public void setYcHwqk(String ycHwqk) {
		this.ycHwqk = ycHwqk;
	}

	public String getGps_accuracy() {
		return gps_accuracy;
	}
	public void setGps_accuracy(String gps_accuracy) {
		this.gps_accuracy = gps_accuracy;
	}

	public String getGps_time() {
		return gps_time;
	}
	public void setGps_time(String gps_time) {
		this.gps_time = gps_time;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
}
