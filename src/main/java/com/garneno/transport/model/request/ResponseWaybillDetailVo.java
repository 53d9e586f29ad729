/*
 * Collects the data for one waybill detail: a ChildWaybillVo, its MainWaybillVo, a list of
 * ChildBiddingVo, a CysDriverMoneyVo, two time strings and a list of ChildProcessVo. It matches
 * ResponseProxyWaybillDetailVo field for field, but here the process list property is
 * childProcess, so the two types are not interchangeable when read by property name. Accessors
 * only; nothing is derived or validated.
 */
package com.garneno.transport.model.request;

import com.garneno.transport.model.entity.ChildBiddingVo;
import com.garneno.transport.model.entity.ChildProcessVo;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.CysDriverMoneyVo;
import com.garneno.transport.model.entity.MainWaybillVo;

import java.util.ArrayList;
import java.util.List;

public class ResponseWaybillDetailVo {
    private ChildWaybillVo childWaybill;           //子运单


    private MainWaybillVo mainWaybill;                //主运单

    /**
     * Typed as ArrayList rather than List, so the setter rejects other List implementations at
     * compile time.
     */
    private ArrayList<ChildBiddingVo> childBidding;    //出价列表

    private CysDriverMoneyVo money;               //金额

    /**
     * Both time fields are strings with no format parsed or enforced here, and each is null until
     * set.
     */
    private String pickupTime;         //确认接单时间

    private String submissionTime;             //应标时间

    /**
     * Typed as List, unlike childBidding, so any List implementation can be set and is kept by
     * reference.
     */
    private List<ChildProcessVo>  childProcess;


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
    public List<ChildProcessVo> getChildProcess() {
        return childProcess;
    }

    public void setChildProcess(List<ChildProcessVo> childProcess) {
        this.childProcess = childProcess;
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
}
