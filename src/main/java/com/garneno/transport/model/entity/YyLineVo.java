/*
 * Describes a route between two places, each given as province, city and county codes with display
 * names. The show methods join the names into readable text, while getFromCode, getToCode and
 * getCode build hyphen- and equals-separated keys from the codes. City and county parts that
 * StringUtils.isBlank flags become empty strings, but province values are used as they are.
 */
package com.garneno.transport.model.entity;

import com.util.common.StringUtils;

import java.io.Serializable;

public class YyLineVo implements Serializable {
	private String fromProvince;
	private String fromProvinceName;
	private String fromCity;
	private String fromCityName;
	private String fromCounty;
	private String fromCountyName;
	private String toProvince;
	private String toProvinceName;
	private String toCity;
	private String toCityName;
	private String toCounty;
	private String toCountyNname;
	public String getFromProvince() {
		return fromProvince;
	}
	public void setFromProvince(String fromProvince) {
		this.fromProvince = fromProvince;
	}
	public String getFromProvinceName() {
		return fromProvinceName;
	}
	public void setFromProvinceName(String fromProvinceName) {
		this.fromProvinceName = fromProvinceName;
	}
	public String getFromCity() {
		return fromCity;
	}
	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}
	public String getFromCityName() {
		return fromCityName;
	}
	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}
	public String getFromCounty() {
		return fromCounty;
	}
	public void setFromCounty(String fromCounty) {
		this.fromCounty = fromCounty;
	}
	public String getFromCountyName() {
		return fromCountyName;
	}
	public void setFromCountyName(String fromCountyName) {
		this.fromCountyName = fromCountyName;
	}
	public String getToProvince() {
		return toProvince;
	}
	public void setToProvince(String toProvince) {
		this.toProvince = toProvince;
	}
	public String getToProvinceName() {
		return toProvinceName;
	}
	public void setToProvinceName(String toProvinceName) {
		this.toProvinceName = toProvinceName;
	}
	public String getToCity() {
		return toCity;
	}
	public void setToCity(String toCity) {
		this.toCity = toCity;
	}
	public String getToCityName() {
		return toCityName;
	}
	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}
	public String getToCounty() {
		return toCounty;
	}
	public void setToCounty(String toCounty) {
		this.toCounty = toCounty;
	}
	public String getToCountyNname() {
		return toCountyNname;
	}
	public void setToCountyNname(String toCountyNname) {
		this.toCountyNname = toCountyNname;
	}
	
	public String showFromPoint(){
		// The province name is added with no blank check, so a null fromProvinceName appears as
		// null. City and county follow with no separator between parts.
		return this.fromProvinceName + (StringUtils.isBlank(fromCityName)?"":fromCityName)+(StringUtils.isBlank(fromCountyName)?"":fromCountyName);
	}
	
	public String getFromCode(){
		// Always yields three hyphen-joined slots, even when parts are blank; for example,
		// province P, a blank city and county Q give P--Q. String.format renders a null province
		// as null.
		return String.format("%s-%s-%s",this.fromProvince,StringUtils.isBlank(fromCity)?"":fromCity,StringUtils.isBlank(fromCounty)?"":fromCounty);
	}
	
	/**
	 * Mirrors showFromPoint for the destination, using toCountyNname for the county part.
	 */
	public String showToPoint(){
		return this.toProvinceName + (StringUtils.isBlank( toCityName)?"":toCityName)+ (StringUtils.isBlank( toCountyNname)?"":toCountyNname);
	}
	public String getToCode(){
		return String.format("%s-%s-%s",this.toProvince,StringUtils.isBlank(toCity)?"":toCity,StringUtils.isBlank(toCounty)?"":toCounty);
	}
	
	public String showLine(){
		// Puts two spaces, a newline, 至 and two more spaces between the points, so the result
		// spans two lines.
		return this.showFromPoint() + "  \n至  "+this.showToPoint();
	}
	public String showOneLine(){
		// Leaves out both counties; for example, names P and C with destination Q and a blank city
		// give PC-Q.
		return this.fromProvinceName + (StringUtils.isBlank(fromCityName)?"":fromCityName)+"-"+this.toProvinceName + (StringUtils.isBlank( toCityName)?"":toCityName);
	}
	
	public String getCode(){
		// Joins the two codes with an equals sign; for example, P-C- and Q-- give P-C-=Q--.
		return String.format("%s=%s", getFromCode(),getToCode());
	}
}
