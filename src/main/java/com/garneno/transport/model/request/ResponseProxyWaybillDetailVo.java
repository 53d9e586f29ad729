/*
 * Collects the data for one waybill detail: a ChildWaybillVo, its MainWaybillVo, a list of
 * ChildBiddingVo, a CysDriverMoneyVo, two time strings and a list of ChildProcessVo. It has the
 * same fields as ResponseWaybillDetailVo except that the process list here is named
 * childProcessVo, so code that reads one type by property name cannot read the other unchanged.
 * Accessors only; nothing is derived or checked.
 */
package com.garneno.transport.model.request;

import com.garneno.transport.model.entity.ChildBiddingVo;
import com.garneno.transport.model.entity.ChildProcessVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.CysDriverMoneyVo;
import com.garneno.transport.model.entity.MainWaybillVo;

import java.util.ArrayList;
import java.util.List;

public class ResponseProxyWaybillDetailVo {
    private ChildWaybillVo childWaybill;

    private MainWaybillVo mainWaybill;

    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and not
     * other List types, such as the one Arrays.asList returns.
     */
    private ArrayList<ChildBiddingVo> childBidding;

    private CysDriverMoneyVo money;

    /**
     * Both time fields are plain strings; no format is parsed or checked here.
     */
    private String pickupTime;

    private String submissionTime;

    private List<ChildProcessVo> childProcessVo;

    public ChildWaybillVo getChildWaybill() {
        return childWaybill;
    }

    public void setChildWaybill(ChildWaybillVo childWaybill) {
        this.childWaybill = childWaybill;
    }

    public MainWaybillVo getMainWaybill() {
        return mainWaybill;
    }

    public void setMainWaybill(MainWaybillVo mainWaybill) {
        this.mainWaybill = mainWaybill;
    }

    public ArrayList<ChildBiddingVo> getChildBidding() {
        return childBidding;
    }

    public void setChildBidding(ArrayList<ChildBiddingVo> childBidding) {
        this.childBidding = childBidding;
    }

    public CysDriverMoneyVo getMoney() {
        return money;
    }

    public void setMoney(CysDriverMoneyVo money) {
        this.money = money;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getSubmissionTime() {
        return submissionTime;
    }

    public void setSubmissionTime(String submissionTime) {
        this.submissionTime = submissionTime;
    }

    public List<ChildProcessVo> getChildProcessVo() {
        return childProcessVo;
    }

    public void setChildProcessVo(List<ChildProcessVo> childProcessVo) {
        this.childProcessVo = childProcessVo;
    }
}
