/*
 * Wraps a typed payload in data with a common envelope: token and user id, event id, app, network
 * and operating system details, send time and time zone, and an optional GPS position. The type
 * parameter T lets one envelope carry any request body, such as RequestVo<RequestMainVo>, with an
 * optional PageVo and a list of FileVo alongside. Every envelope value is a string, so times and
 * coordinates arrive unparsed, and the class only stores and returns them.
 */
package com.garneno.transport.model.request;

import java.util.List;

public class RequestVo<T> {
    /**
     * token and user_id are plain strings; this class checks neither of them.
     */
    private String token;
    private String user_id;
    private String event_id;
    private String app_type;
    private String net_type;
    private String net_brand;
    private String send_time;
    private String time_zone;
    private String app_version;
    private String os_type;
	private String os_name;
	private String os_version;
	private String os_mac;
	private String os_brand;
	
    /**
     * T is erased at run time, so code that builds a RequestVo from text must be given the full
     * type, such as RequestVo<RequestMainVo>, to know which class data should be.
     */
    private T data;
    /**
     * page and files go along with data and stay null when never set.
     */
    private PageVo page;
    private List<FileVo> files;
    
    /**
     * These GPS fields reuse the names in RequestDriverProcessVo but belong to the envelope, so a
     * position can come with any payload; nothing ties gps_lng to gps_lat.
     */
    private String gps_lng;
    private String gps_lat;
    private String gps_add;
    private String gps_type;

    public String getOs_type() {
		return os_type;
	}

	public void setOs_type(String os_type) {
		this.os_type = os_type;
	}

	public String getOs_name() {
		return os_name;
	}

	public void setOs_name(String os_name) {
		this.os_name = os_name;
	}

	public String getOs_version() {
		return os_version;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	public String getOs_mac() {
		return os_mac;
	}

	public void setOs_mac(String os_mac) {
		this.os_mac = os_mac;
	}

	public String getOs_brand() {
		return os_brand;
	}

	public void setOs_brand(String os_brand) {
		this.os_brand = os_brand;
	}

	public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNet_type() {
		return net_type;
	}

	public void setNet_type(String net_type) {
		this.net_type = net_type;
	}

	public String getNet_brand() {
		return net_brand;
	}

	public void setNet_brand(String net_brand) {
		this.net_brand = net_brand;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getTime_zone() {
		return time_zone;
	}

	public void setTime_zone(String time_zone) {
		this.time_zone = time_zone;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public PageVo getPage() {
        return page;
    }

    public void setPage(PageVo page) {
        this.page = page;
    }

    public List<FileVo> getFiles() {
        return files;
    }

    public void setFiles(List<FileVo> files) {
        this.files = files;
    }

	public String getGps_lng() {
		return gps_lng;
	}

	public void setGps_lng(String gps_lng) {
		this.gps_lng = gps_lng;
	}

	public String getGps_type() {
		return gps_type;
	}

	public void setGps_type(String gps_type) {
		this.gps_type = gps_type;
	}

	public String getGps_add() {
		return gps_add;
	}

	public void setGps_add(String gps_add) {
		this.gps_add = gps_add;
	}

	public String getGps_lat() {
		return gps_lat;
	}

	public void setGps_lat(String gps_lat) {
		this.gps_lat = gps_lat;
	}

	public String getApp_type() {
		return app_type;
	}

	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}
    
}
