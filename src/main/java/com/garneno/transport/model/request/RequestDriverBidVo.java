/*
 * Identifies one bid by three string keys, a child code, a main code and a bid code, sent as one
 * request body; no field is required or checked here, so any may be null.
 */
package com.garneno.transport.model.request;

public class RequestDriverBidVo {
	private String child_code;
	private String main_code;
	private String bid_code;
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
	public String getBid_code() {
		return bid_code;
	}
	public void setBid_code(String bid_code) {
		this.bid_code = bid_code;
	}
}
