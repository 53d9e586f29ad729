/*
 * Holds a TrueUserVo, a HuozhuVo and a check_status string with plain getters and setters; no
 * field is validated, and each stays null until set.
 */
package com.garneno.transport.model.request;

import com.garneno.transport.model.entity.HuozhuVo;
import com.garneno.transport.model.entity.TrueUserVo;

public class ResponseEditHzVo {

    private TrueUserVo trueUser;
    /**
     * No set of allowed values is enforced here, and any string, null included, is stored as
     * given.
     */
    private String check_status;
    private HuozhuVo huozhu;


    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public TrueUserVo getTrueUser() {
        return trueUser;
    }

    public void setTrueUser(TrueUserVo trueUser) {
        this.trueUser = trueUser;
    }

    public HuozhuVo getHuozhu() {
        return huozhu;
    }

    public void setHuozhu(HuozhuVo huozhu) {
        this.huozhu = huozhu;
    }

}
