/*
 * Carries one report row as 38 String fields with getters and setters and no other logic. Counts,
 * weights, volumes and money amounts are all text, so no parsing, summing or rounding happens
 * here, and a caller doing arithmetic must parse each value and handle null or non-numeric text
 * itself. Fields left unfilled stay null.
 */
package com.garneno.transport.model.request;

public class ResponseReportVo {
    /**
     * The id is a string like every other field; nothing here requires it to be set or unique.
     */
    private String id;
    /**
     * 统计
     */
    private String ydNum;
    /**
     * Fields ending in Num, such as ydChildNum, ydCarNum and ydCancelNum, are strings, so "10" and
     * "10.0" are both accepted and compare unequal as text; parse them before adding or comparing.
     */
    private String ydChildNum;
    /**
     * Weight and volume are plain text with no unit or scale held here, so the unit has to be
     * known from whatever fills the object.
     */
    private String ydWeight;
    private String ydVolume;
    private String ydCarNum;
    private String ydExceNum;
    private String ydCancelNum;
    /**
     * Money fields such as ydYsMoney, ydMoney, handleMoney and paidMoney are strings, so adding
     * "12.50" and "3.5" needs parsing first; joining them as text would give "12.503.5".
     */
    private String ydYsMoney;
    private String ydMoney;
    private String handleMoney;
    private String paidMoney;
    private String cysNum;
    /**
     * ydYc1 to ydYc5 are five separate fields rather than an array, so adding a sixth means a new
     * field plus its own getter and setter.
     */
    private String ydYc1;
    private String ydYc2;
    private String ydYc3;
    private String ydYc4;
    private String ydYc5;
    private String ydFdMoney;
    private String ydZcydNum;

    /**
     * Account and the three time fields are stored as given; no date format is parsed, and
     * startTime is not checked to come before endTime.
     */
    private String account;
    private String startTime;
    private String endTime;
    private String addTime;
    /**
     * receivablesMoney follows the same text-money rule as the other money fields.
     */
    private String receivablesMoney;
    /**
     * Any string is accepted as status; no allowed values are defined here.
     */
    private String status;

    /**
     * 报表
     */
    private String hzGroupCode;
    /**
     * Group code and name are set independently, so nothing keeps hzGroupName in step with
     * hzGroupCode.
     */
    private String hzGroupName;
    private String driverName;

    /**
     * mainPaidMoney, mainTobeMoney and tobeMoney are separate strings, and none is computed from
     * another here, so any relation between them depends on the code that sets them.
     */
    private String mainPaidMoney;
    private String mainTobeMoney;
    private String tobeMoney;
    /**
     * rszlc, srRsdwcb, zcRsdwcb and hsl are strings as well; nothing here derives them from other
     * fields, so they are carried exactly as set.
     */
    private String rszlc;
    private String srRsdwcb;
    private String zcRsdwcb;
    private String hsl;

    /**
     * cysGroupCode and cysGroupName, like the hz pair above, are independent fields with no link
     * kept between them.
     */
    private String cysGroupCode;
    private String cysGroupName;

    /**
     * Each getter returns the stored value unchanged, null included, and each setter overwrites
     * without checks; every accessor pair in the class follows this form.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYdNum() {
        return ydNum;
    }

    public void setYdNum(String ydNum) {
        this.ydNum = ydNum;
    }

    public String getYdChildNum() {
        return ydChildNum;
    }

    public void setYdChildNum(String ydChildNum) {
        this.ydChildNum = ydChildNum;
    }

    public String getYdWeight() {
        return ydWeight;
    }

    public void setYdWeight(String ydWeight) {
        this.ydWeight = ydWeight;
    }

    public String getYdVolume() {
        return ydVolume;
    }

    public void setYdVolume(String ydVolume) {
        this.ydVolume = ydVolume;
    }

    public String getYdCarNum() {
        return ydCarNum;
    }

    public void setYdCarNum(String ydCarNum) {
        this.ydCarNum = ydCarNum;
    }

    public String getYdExceNum() {
        return ydExceNum;
    }

    public void setYdExceNum(String ydExceNum) {
        this.ydExceNum = ydExceNum;
    }

    public String getYdCancelNum() {
        return ydCancelNum;
    }

    public void setYdCancelNum(String ydCancelNum) {
        this.ydCancelNum = ydCancelNum;
    }

    public String getYdYsMoney() {
        return ydYsMoney;
    }

    public void setYdYsMoney(String ydYsMoney) {
        this.ydYsMoney = ydYsMoney;
    }

    public String getYdMoney() {
        return ydMoney;
    }

    public void setYdMoney(String ydMoney) {
        this.ydMoney = ydMoney;
    }

    public String getHandleMoney() {
        return handleMoney;
    }

    public void setHandleMoney(String handleMoney) {
        this.handleMoney = handleMoney;
    }

    public String getPaidMoney() {
        return paidMoney;
    }

    public void setPaidMoney(String paidMoney) {
        this.paidMoney = paidMoney;
    }

    public String getCysNum() {
        return cysNum;
    }

    public void setCysNum(String cysNum) {
        this.cysNum = cysNum;
    }

    public String getYdYc1() {
        return ydYc1;
    }

    public void setYdYc1(String ydYc1) {
        this.ydYc1 = ydYc1;
    }

    public String getYdYc2() {
        return ydYc2;
    }

    public void setYdYc2(String ydYc2) {
        this.ydYc2 = ydYc2;
    }

    public String getYdYc3() {
        return ydYc3;
    }

    public void setYdYc3(String ydYc3) {
        this.ydYc3 = ydYc3;
    }

    public String getYdYc4() {
        return ydYc4;
    }

    public void setYdYc4(String ydYc4) {
        this.ydYc4 = ydYc4;
    }

    public String getYdYc5() {
        return ydYc5;
    }

    public void setYdYc5(String ydYc5) {
        this.ydYc5 = ydYc5;
    }

    public String getYdFdMoney() {
        return ydFdMoney;
    }

    public void setYdFdMoney(String ydFdMoney) {
        this.ydFdMoney = ydFdMoney;
    }

    public String getYdZcydNum() {
        return ydZcydNum;
    }

    public void setYdZcydNum(String ydZcydNum) {
        this.ydZcydNum = ydZcydNum;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getReceivablesMoney() {
        return receivablesMoney;
    }

    public void setReceivablesMoney(String receivablesMoney) {
        this.receivablesMoney = receivablesMoney;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHzGroupCode() {
        return hzGroupCode;
    }

    public void setHzGroupCode(String hzGroupCode) {
        this.hzGroupCode = hzGroupCode;
    }

    public String getHzGroupName() {
        return hzGroupName;
    }

    public void setHzGroupName(String hzGroupName) {
        this.hzGroupName = hzGroupName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getMainPaidMoney() {
        return mainPaidMoney;
    }

    public void setMainPaidMoney(String mainPaidMoney) {
        this.mainPaidMoney = mainPaidMoney;
    }

    public String getMainTobeMoney() {
        return mainTobeMoney;
    }

    public void setMainTobeMoney(String mainTobeMoney) {
        this.mainTobeMoney = mainTobeMoney;
    }

    public String getTobeMoney() {
        return tobeMoney;
    }

    public void setTobeMoney(String tobeMoney) {
        this.tobeMoney = tobeMoney;
    }

    public String getRszlc() {
        return rszlc;
    }

    public void setRszlc(String rszlc) {
        this.rszlc = rszlc;
    }

    public String getSrRsdwcb() {
        return srRsdwcb;
    }

    public void setSrRsdwcb(String srRsdwcb) {
        this.srRsdwcb = srRsdwcb;
    }

    public String getZcRsdwcb() {
        return zcRsdwcb;
    }

    public void setZcRsdwcb(String zcRsdwcb) {
        this.zcRsdwcb = zcRsdwcb;
    }

    public String getHsl() {
        return hsl;
    }

    public void setHsl(String hsl) {
        this.hsl = hsl;
    }

    public String getCysGroupCode() {
        return cysGroupCode;
    }

    public void setCysGroupCode(String cysGroupCode) {
        this.cysGroupCode = cysGroupCode;
    }

    public String getCysGroupName() {
        return cysGroupName;
    }

    public void setCysGroupName(String cysGroupName) {
        this.cysGroupName = cysGroupName;
    }
}
