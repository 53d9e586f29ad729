/*
 * Request body tying an account id to a person's name and ID document; the same four field names
 * reappear in the Cys, driver and Hz certification bodies.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 实名认证请求。
 */
public class RequestRealIdentityVo implements Serializable {
    private String user_id;
    private String user_name;
    /**
     * Document number and type are separate; nothing checks that the number fits the type.
     */
    private String paperwork_no;
    private String paperwork_type;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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
}
