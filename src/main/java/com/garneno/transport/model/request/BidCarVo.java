/*
 * Holds one vehicle requirement inside a bid: a type code, a length code, a money amount, display
 * names and a count. Two instances are equal when their length and type codes match, whatever
 * their money, names or count, so sets and maps treat them as the same vehicle kind.
 */
package com.garneno.transport.model.request;

import com.util.common.StringUtils;

import java.io.Serializable;

public class BidCarVo implements Serializable{	
	private String carType;
	private String carLong;
	private Double carMoney;
	/**
	 * These three are public fields with no accessors, so callers read and write them directly;
	 * carNum is 0 until set.
	 */
	public String carLongName;
	public String carTypeName;
	public int carNum;
	
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public String getCarLong() {
		return carLong;
	}
	public void setCarLong(String carLong) {
		this.carLong = carLong;
	}
	public Double getCarMoney() {
		return carMoney;
	}
	public void setCarMoney(Double carMoney) {
		this.carMoney = carMoney;
	}
	/**
	 * Only the two codes are compared, through StringUtils.equals; the cast runs only after the
	 * instanceof check, so another type gives false.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj==null){
			return false;
		}else if(obj instanceof BidCarVo){
			BidCarVo in=(BidCarVo) obj;
			if(StringUtils.equals(in.carLong, carLong) && StringUtils.equals(in.carType, carType)){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}	
	/**
	 * Hashes the same two fields that equals compares, with null counted as 0, so equal objects
	 * hash alike; for example, type null and length null give 31*0+0 = 0.
	 */
	@Override
	public int hashCode() {
		int result = carType == null ? 0 : carType.hashCode();
		result = 31 * result + (carLong == null ? 0 : carLong.hashCode());
		return result;
	}
	
}
