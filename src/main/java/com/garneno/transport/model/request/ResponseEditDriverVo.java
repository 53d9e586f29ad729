/*
 * Same shape as ResponseEditCysVo, but it carries a DriverVo and a CarVo next to the TrueUserVo,
 * the YyLineVo list and the check_status string; accessors only, nothing is checked or copied.
 */
package com.garneno.transport.model.request;

import com.garneno.transport.model.entity.CarVo;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.entity.TrueUserVo;
import com.garneno.transport.model.entity.YyLineVo;

import java.util.List;

public class ResponseEditDriverVo {
    private TrueUserVo trueUser;
    /**
     * Any string, null included, is accepted; no status values are defined or enforced here.
     */
    private String check_status;
    private DriverVo driver;
    private CarVo car;
    /**
     * Stored by reference, so changes made to the passed list remain visible here.
     */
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

    public DriverVo getDriver() {
        return driver;
    }

    public void setDriver(DriverVo driver) {
        this.driver = driver;
    }

    public CarVo getCar() {
        return car;
    }

    public void setCar(CarVo car) {
        this.car = car;
    }

    public List<YyLineVo> getLine() {
        return line;
    }

    public void setLine(List<YyLineVo> line) {
        this.line = line;
    }
}
