/*
 * Carries the summary of one bidding record: goods figures, required vehicle type and length with
 * display names, two location groups split into province, city, county, time and address, several
 * status and time fields, audit users and times, and the BidCarVo entries bid. Every scalar value
 * is held as a String, including numeric-looking ones such as hwNum and hwWeight, so nothing is
 * parsed or range-checked here and callers convert as needed. The class only stores and returns
 * values, and no field depends on another, apart from creditScore's starting value.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable with no declared serialVersionUID, so the JVM computes one from the
 * class shape; adding or removing a field changes it, and older serialized copies then fail to
 * read.
 */
public class MainBiddingVo implements Serializable{
	private String tbCode;
	private String fbGroupCode;
	private String fbGroupName;
	/**
	 * hwNum, hwWeight and hwVolume are free-form strings; a value such as "12.5" is stored exactly
	 * as sent.
	 */
	private String hwNum;
	private String hwWeight;
	private String hwVolume;
	/**
	 * Public and also reachable through getFpsl and setFpsl, so it can be read or written
	 * directly; both routes reach the same field.
	 */
	public String fpsl;
	/**
	 * carTypes, carTypeName and carTypesName further down are independent fields; setting one
	 * never updates the others.
	 */
	private String carTypes;
	private String carTypeName;
	/**
	 * The sh prefixed fields describe one location as province, city, county, time and address,
	 * mirrored by the fh prefixed fields below; each part is set on its own.
	 */
	private String shProvince;
	private String shCity;
	private String shCounty;
	private String shTime;
	private String shAddress;
	private String hzPhone;
	private String carLong;
	private String carLongName;
	/**
	 * bidStatus and status are separate values with no shared rule in this class.
	 */
	private String bidStatus;
	private String status;
	/**
	 * Public fields that also have accessors, like fpsl.
	 */
	public String tbzje;
	public String trcls;
	/**
	 * Public, with accessors; the setter keeps the caller's list object, so later changes to that
	 * list show through getBiddingCars. Entries compare by vehicle type and length code only.
	 */
	public List<BidCarVo> biddingCars;
	/**
	 * Audit fields; the times are strings, so their format is whatever the caller writes.
	 */
	private String addUser;
	private String addTime;
	private String updateUser;
	private String updateTime;
	private String tbsj;
	private String fhProvince;
	private String fhCity;
	private String fhCounty;
	private String fhTime;
	private String fhAddress;
	private String cysPhone;
	private String xmName;
	/**
	 * The underscored name carries over to the accessors, getMain_code and setMain_code.
	 */
	private String main_code;
	/**
	 * zbFlag, zbTime, zbAction and zbActionTime are four strings set independently; nothing here
	 * enforces an order between them.
	 */
	private String zbFlag;
	private String zbTime;
	private String zbAction;
	private String zbActionTime;
	/**
	 * tbEndTime is a string like tbsj; nothing here compares the two or checks their order.
	 */
	private String tbEndTime;
	private String readPeople;
	private String bjPeople;
	private String carTypesName;
	/**
	 * Starts as "100" on every new instance, so a record whose score is never set still reports
	 * "100"; the value is a string, not a number.
	 */
	private String creditScore="100";
	private String sendNumber;

	public String getCarTypesName() {
		return carTypesName;
	}

	public void setCarTypesName(String carTypesName) {
		this.carTypesName = carTypesName;
	}

	public String getHwNum() {
		return hwNum;
	}
	public void setHwNum(String hwNum) {
		this.hwNum = hwNum;
	}
	public String getHwWeight() {
		return hwWeight;
	}
	public void setHwWeight(String hwWeight) {
		this.hwWeight = hwWeight;
	}
	public String getHwVolume() {
		return hwVolume;
	}
	public void setHwVolume(String hwVolume) {
		this.hwVolume = hwVolume;
	}
	public String getCarTypes() {
		return carTypes;
	}
	public void setCarTypes(String carTypes) {
		this.carTypes = carTypes;
	}
	public String getCarTypeName() {
		return carTypeName;
	}
	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
	public String getCarLong() {
		return carLong;
	}
	public void setCarLong(String carLong) {
		this.carLong = carLong;
	}
	public String getCarLongName() {
		return carLongName;
	}
	public void setCarLongName(String carLongName) {
		this.carLongName = carLongName;
	}
	public String getTbCode() {
		return tbCode;
	}
	public void setTbCode(String tbCode) {
		this.tbCode = tbCode;
	}
	public String getMain_code() {
		return main_code;
	}
	public void setMain_code(String main_code) {
		this.main_code = main_code;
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
	public String getTrcls() {
		return trcls;
	}
	public void setTrcls(String trcls) {
		this.trcls = trcls;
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
	public String getUpdateUser() {
		return updateUser;
	}
	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public List<BidCarVo> getBiddingCars() {
		return biddingCars;
	}
	public void setBiddingCars(List<BidCarVo> biddingCars) {
		this.biddingCars = biddingCars;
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
	public String getXmName() {
		return xmName;
	}
	public void setXmName(String xmName) {
		this.xmName = xmName;
	}
	public String getCysPhone() {
		return cysPhone;
	}
	public void setCysPhone(String cysPhone) {
		this.cysPhone = cysPhone;
	}
	public String getTbEndTime() {
		return tbEndTime;
	}
	public void setTbEndTime(String tbEndTime) {
		this.tbEndTime = tbEndTime;
	}
	public String getFhProvince() {
		return fhProvince;
	}
	public void setFhProvince(String fhProvince) {
		this.fhProvince = fhProvince;
	}
	public String getFhCity() {
		return fhCity;
	}
	public void setFhCity(String fhCity) {
		this.fhCity = fhCity;
	}
	public String getFhCounty() {
		return fhCounty;
	}
	public void setFhCounty(String fhCounty) {
		this.fhCounty = fhCounty;
	}
	public String getFhAddress() {
		return fhAddress;
	}
	public void setFhAddress(String fhAddress) {
		this.fhAddress = fhAddress;
	}
	public String getFhTime() {
		return fhTime;
	}
	public void setFhTime(String fhTime) {
		this.fhTime = fhTime;
	}
	public String getShProvince() {
		return shProvince;
	}
	public void setShProvince(String shProvince) {
		this.shProvince = shProvince;
	}
	public String getShCity() {
		return shCity;
	}
	public void setShCity(String shCity) {
		this.shCity = shCity;
	}
	public String getShCounty() {
		return shCounty;
	}
	public void setShCounty(String shCounty) {
		this.shCounty = shCounty;
	}
	public String getShAddress() {
		return shAddress;
	}
	public void setShAddress(String shAddress) {
		this.shAddress = shAddress;
	}
	public String getShTime() {
		return shTime;
	}
	public void setShTime(String shTime) {
		this.shTime = shTime;
	}
	public String getHzPhone() {
		return hzPhone;
	}

	public void setHzPhone(String hzPhone) {
		this.hzPhone = hzPhone;
	}

	public String getBidStatus() {
		return bidStatus;
	}
	public void setBidStatus(String bidStatus) {
		this.bidStatus = bidStatus;
	}
	public String getReadPeople() {
		return readPeople;
	}
	public void setReadPeople(String readPeople) {
		this.readPeople = readPeople;
	}
	public String getBjPeople() {
		return bjPeople;
	}
	public void setBjPeople(String bjPeople) {
		this.bjPeople = bjPeople;
	}

	public String getCreditScore() {
		return creditScore;
	}

	/**
	 * Replaces the default outright; passing null makes getCreditScore return null, not "100".
	 */
	public void setCreditScore(String creditScore) {
		this.creditScore = creditScore;
	}

	public String getSendNumber() {
		return sendNumber;
	}

	public void setSendNumber(String sendNumber) {
		this.sendNumber = sendNumber;
	}
}
