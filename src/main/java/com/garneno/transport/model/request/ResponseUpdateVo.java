/*
 * Holds the version, update_type, app_url, version_desc and version_time strings plus a public
 * fromAuto flag; isUpdated derives its answer from update_type alone.
 */
package com.garneno.transport.model.request;

import com.util.common.StringUtils;

public class ResponseUpdateVo {
    private String version;
    private String update_type;
    private String app_url;
    private String version_desc;
    private String version_time;

    /**
     * A public field with no accessor, read and written directly, and false unless assigned.
     */
    public boolean fromAuto;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }

    public String getVersion_time() {
        return version_time;
    }

    public void setVersion_time(String version_time) {
        this.version_time = version_time;
    }


    /**
     * Compares update_type with "0" through StringUtils.equals, so the result depends only on that
     * field; for example, update_type "0" gives true and "1" gives false.
     */
    public boolean isUpdated() {
        return StringUtils.equals(update_type, "0");
    }
}
