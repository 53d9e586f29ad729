/*
 * Bundles a TrueUserVo, a CysVo, a list of YyLineVo and a check_status string into one object,
 * with plain accessors and no validation of any field.
 */
package com.garneno.transport.model.request;

import com.garneno.transport.model.entity.CysVo;
import com.garneno.transport.model.entity.TrueUserVo;
import com.garneno.transport.model.entity.YyLineVo;

import java.util.List;

public class ResponseEditCysVo  {

    private TrueUserVo trueUser;
    /**
     * check_status is free text: nothing in this class limits it to a set of values, and it stays
     * null until set.
     */
    private String check_status;
    private CysVo cys;
    private List<YyLineVo> line;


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

    public CysVo getCys() {
        return cys;
    }

    public void setCys(CysVo cys) {
        this.cys = cys;
    }

    public List<YyLineVo> getLine() {
        return line;
    }

    public void setLine(List<YyLineVo> line) {
        this.line = line;
    }
}
