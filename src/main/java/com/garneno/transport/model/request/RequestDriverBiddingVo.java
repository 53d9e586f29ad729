/*
 * Carries one driver's bid: a child and a main code, driver account and name, car number and
 * amount. Every field, the amount included, is a String, so a value such as "350.00" reaches the
 * handler unparsed and unchecked.
 */
package com.garneno.transport.model.request;

public class RequestDriverBiddingVo {
	private String child_code;
	private String main_code;
	private String driver_account;
	private String driver_name;
	private String car_number;
	/**
	 * money is a String here, unlike the Double amounts in CysBiddingVo, so converting and
	 * validating it is left to the caller.
	 */
	private String money;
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
	public String getDriver_account() {
		return driver_account;
	}
	public void setDriver_account(String driver_account) {
		this.driver_account = driver_account;
	}
	public String getDriver_name() {
		return driver_name;
	}
	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}
	public String getCar_number() {
		return car_number;
	}
	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	
}
