/*
 * Holds one record of text values: a type, title and content, three picture slots, a reply text
 * with its time, a status and an update time. Each field sits behind a plain getter and setter
 * that pass values through unchanged.
 */
package com.garneno.transport.model.entity;

public class FeedbackVo {
	private String id;
	
	private String yjlx;
	private String yjbt;
	private String yjlr;
	/**
	 * There are three fixed picture slots, so a fourth would need another field and accessors.
	 */
	private String sbtp1;
	
	private String sbtp2;
	
	private String sbtp3;

	private String fklr;
	private String fksj;
	
	private String status;

	/**
	 * The underscore carries into getUpdate_time and setUpdate_time, so the JavaBeans property
	 * name is update_time.
	 */
	private String update_time;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}


	public String getYjlx() {
		return yjlx;
	}

	public void setYjlx(String yjlx) {
		this.yjlx = yjlx;
	}

	public String getYjbt() {
		return yjbt;
	}

	public void setYjbt(String yjbt) {
		this.yjbt = yjbt;
	}

	public String getYjlr() {
		return yjlr;
	}

	public void setYjlr(String yjlr) {
		this.yjlr = yjlr;
	}

	public String getSbtp1() {
		return sbtp1;
	}

	public void setSbtp1(String sbtp1) {
		this.sbtp1 = sbtp1;
	}

	public String getSbtp2() {
		return sbtp2;
	}

	public void setSbtp2(String sbtp2) {
		this.sbtp2 = sbtp2;
	}

	public String getSbtp3() {
		return sbtp3;
	}

	public void setSbtp3(String sbtp3) {
		this.sbtp3 = sbtp3;
	}
	
	
	
	public String getFksj() {
		return fksj;
	}

	public void setFksj(String fksj) {
		this.fksj = fksj;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFklr() {
		return fklr;
	}

	public void setFklr(String fklr) {
		this.fklr = fklr;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
