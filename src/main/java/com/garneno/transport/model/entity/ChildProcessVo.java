/*
 * Holds one progress record for a child order. It carries order codes, the node code and its time,
 * an agreement flag, up to five proof photos, a remark, a location with type, coordinates and
 * address, and an exception description. Every field is a public String with a getter and setter
 * and no checks, so the record passes values through exactly as set.
 */
package com.garneno.transport.model.entity;

public class ChildProcessVo {

    public String mainCode;
    public String childCode;
    public String bidCode;//订单号
    /**
     * Holds only a code, and no name field sits beside it, so turning it into a label needs the
     * dictionary lists.
     */
    public String ydProcess;//订单节点标志,字典
    public String processTime;//节点时间
    /**
     * Stored as text; nothing limits it to "1" or "2", so other values pass through unchanged.
     */
    public String agree;//认可标志:认可1、不认可2
    /**
     * The five photo slots are independent, so filling slot 3 while slots 1 and 2 are empty is
     * allowed, and no count is kept.
     */
    public String upPhoto1;//凭证照片1
    public String upPhoto2;//凭证照片2
    public String upPhoto3;//凭证照片3
    public String upPhoto4;//凭证照片4
    public String upPhoto5;//凭证照片5
    public String remark;//备注
    /**
     * Its label matches the fblx list in DictContent, the location-type category.
     */
    public String gpsType;//定位类型
    /**
     * Longitude and latitude are strings with no parsing or range check, so "abc" or "200" is kept
     * as given.
     */
    public String gpsLng;//经度
    public String gpsLat;//纬度
    public String gpsAdd;//业务经纬度对应的详细地址

    public String actionName;//异常状态说明,多级字典


    public String getMainCode() {
        return mainCode;
    }

    public void setMainCode(String mainCode) {
        this.mainCode = mainCode;
    }

    public String getChildCode() {
        return childCode;
    }

    public void setChildCode(String childCode) {
        this.childCode = childCode;
    }

    public String getBidCode() {
        return bidCode;
    }

    public void setBidCode(String bidCode) {
        this.bidCode = bidCode;
    }

    public String getYdProcess() {
        return ydProcess;
    }

    public void setYdProcess(String ydProcess) {
        this.ydProcess = ydProcess;
    }

    public String getProcessTime() {
        return processTime;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public String getUpPhoto1() {
        return upPhoto1;
    }

    public void setUpPhoto1(String upPhoto1) {
        this.upPhoto1 = upPhoto1;
    }

    public String getUpPhoto2() {
        return upPhoto2;
    }

    public void setUpPhoto2(String upPhoto2) {
        this.upPhoto2 = upPhoto2;
    }

    public String getUpPhoto3() {
        return upPhoto3;
    }

    public void setUpPhoto3(String upPhoto3) {
        this.upPhoto3 = upPhoto3;
    }

    public String getUpPhoto4() {
        return upPhoto4;
    }

    public void setUpPhoto4(String upPhoto4) {
        this.upPhoto4 = upPhoto4;
    }

    public String getUpPhoto5() {
        return upPhoto5;
    }

    public void setUpPhoto5(String upPhoto5) {
        this.upPhoto5 = upPhoto5;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGpsType() {
        return gpsType;
    }

    public void setGpsType(String gpsType) {
        this.gpsType = gpsType;
    }

    public String getGpsLng() {
        return gpsLng;
    }

    public void setGpsLng(String gpsLng) {
        this.gpsLng = gpsLng;
    }

    public String getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(String gpsLat) {
        this.gpsLat = gpsLat;
    }

    public String getGpsAdd() {
        return gpsAdd;
    }

    public void setGpsAdd(String gpsAdd) {
        this.gpsAdd = gpsAdd;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
