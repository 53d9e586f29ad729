/*
 * Holds one child order's driver assignment record. It links the record to bid, child and main
 * orders and holds driver identity and rating, vehicle details, insurance and self-insurance
 * entries, who added the record and when, and a group. Every field is a public String with a plain
 * getter and setter, so values pass through exactly as set, with no parsing, defaults or checks.
 * Several concepts are stored as a dictionary code plus a display name in separate fields, and
 * nothing here keeps the two in step.
 */
package com.garneno.transport.model.entity;

public class ChildBiddingVo {

    /**
     * Every field is public and also wrapped by accessors, so direct writes and setters change the
     * same value.
     */
    public String id;
    public String bid_code;//订单编号
    public String child_code;//子订单编号
    public String main_code;//订单号
    public String driverAccount;//司机id
    public String driverName;//司机姓名
    /**
     * Quantities and amounts such as fpsl and tbzje are kept as text; the class never parses them
     * and never computes the total from price and quantity.
     */
    public String fpsl;//分配数量
    public String tbzje;//投保总金额，订单产品总价*数量
    /**
     * driverLevel holds the code and driverLevelName holds its display name, and setting one
     * leaves the other unchanged. The same holds for carLong, carType, zbFlag and zbAction and
     * their Name fields.
     */
    public String driverLevel;//评价,多级字典,等级
    public String driverAge;//驾龄
    public String driverLevelName;//等级字典name

    public String carNumber;//车牌号
    public String carLong;//车长code
    public String carLongName;//车长name
    public String carLoad;//吨位
    public String createYear;//出厂年份
    public String carBrand;//车辆品牌code
    public String carType;//车辆类型code
    public String carTypeName;//车辆类型name
    /**
     * Unlike the other coded fields, trcls has no Name field beside it.
     */
    public String trcls;//投保车辆类型（多级字典，2级）

    /**
     * These are two separate numbers, the driver's phone and the car owner's phone, and neither
     * falls back to the other.
     */
    public String phoneNumber;//司机手机号
    public String telNumber;//车主电话
    public String tbsj;//投保时间
    /**
     * The self-insurance entries (flag, time, note and handling time) are independent strings;
     * nothing checks that a time is set when the flag is.
     */
    public String zbFlag;//自保标志
    public String zbFlagName;//自保标志name
    public String zbTime;//自保时间
    public String zbAction;//自保备注
    public String zbActionTime;//自保处理时间
    public String zbActionName;//自保备注name
    public String addUser;//添加员
    public String addAccount;//添加员账号
    public String addTime;//添加时间
    /**
     * Status is text; only the label says that "1" means normal, and no method here interprets it.
     */
    public String status;//状态：1正常

    /**
     * Group code and name travel as a pair but, like the other pairs, are not checked against each
     * other.
     */
    public String fbGroupCode;//组code
    public String fbGroupName;//组name


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Accessor names mirror the field names, underscores included, so tools that derive property
     * names from getters see bid_code rather than bidCode.
     */
    public String getBid_code() {
        return bid_code;
    }

    public void setBid_code(String bid_code) {
        this.bid_code = bid_code;
    }

    public String getChild_code() {
        return child_code;
    }

    public void setChild_code(String child_code) {
        this.child_code = child_code;
    }

    public String getMain_code() {
        return main_code;
    }

    public void setMain_code(String main_code) {
        this.main_code = main_code;
    }

    public String getDriverAccount() {
        return driverAccount;
    }

    public void setDriverAccount(String driverAccount) {
        this.driverAccount = driverAccount;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getFpsl() {
        return fpsl;
    }

    public void setFpsl(String fpsl) {
        this.fpsl = fpsl;
    }

    public String getTbzje() {
        return tbzje;
    }

    public void setTbzje(String tbzje) {
        this.tbzje = tbzje;
    }

    public String getDriverLevel() {
        return driverLevel;
    }

    public void setDriverLevel(String driverLevel) {
        this.driverLevel = driverLevel;
    }

    public String getDriverAge() {
        return driverAge;
    }

    public void setDriverAge(String driverAge) {
        this.driverAge = driverAge;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarLong() {
        return carLong;
    }

    public void setCarLong(String carLong) {
        this.carLong = carLong;
    }

    /**
     * Unlike CarVo.getCarLoad, this returns the load text as stored, so "12.5" stays "12.5" here
     * but becomes "12" there.
     */
    public String getCarLoad() {
        return carLoad;
    }

    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    public String getCreateYear() {
        return createYear;
    }

    public void setCreateYear(String createYear) {
        this.createYear = createYear;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getTrcls() {
        return trcls;
    }

    public void setTrcls(String trcls) {
        this.trcls = trcls;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public String getTbsj() {
        return tbsj;
    }

    public void setTbsj(String tbsj) {
        this.tbsj = tbsj;
    }

    public String getZbFlag() {
        return zbFlag;
    }

    public void setZbFlag(String zbFlag) {
        this.zbFlag = zbFlag;
    }

    public String getZbTime() {
        return zbTime;
    }

    public void setZbTime(String zbTime) {
        this.zbTime = zbTime;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getAddAccount() {
        return addAccount;
    }

    public void setAddAccount(String addAccount) {
        this.addAccount = addAccount;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFbGroupCode() {
        return fbGroupCode;
    }

    public void setFbGroupCode(String fbGroupCode) {
        this.fbGroupCode = fbGroupCode;
    }

    public String getFbGroupName() {
        return fbGroupName;
    }

    public void setFbGroupName(String fbGroupName) {
        this.fbGroupName = fbGroupName;
    }

    /**
     * The accessors below follow a different order from the field list; each one still reads or
     * writes only its own field.
     */
    public String getZbAction() {
        return zbAction;
    }

    public void setZbAction(String zbAction) {
        this.zbAction = zbAction;
    }

    public String getZbActionTime() {
        return zbActionTime;
    }

    public void setZbActionTime(String zbActionTime) {
        this.zbActionTime = zbActionTime;
    }

    public String getDriverLevelName() {
        return driverLevelName;
    }

    public void setDriverLevelName(String driverLevelName) {
        this.driverLevelName = driverLevelName;
    }

    public String getCarLongName() {
        return carLongName;
    }

    public void setCarLongName(String carLongName) {
        this.carLongName = carLongName;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getZbFlagName() {
        return zbFlagName;
    }

    public void setZbFlagName(String zbFlagName) {
        this.zbFlagName = zbFlagName;
    }

    public String getZbActionName() {
        return zbActionName;
    }

    public void setZbActionName(String zbActionName) {
        this.zbActionName = zbActionName;
    }
}
