/*
 * Carries three strings, yjlx, yjbt and yjlr, as one request body; each is stored and returned as
 * given, with no length or content check.
 */
package com.garneno.transport.model.request;

public class RequestFeedbackVo {
	private String yjlx;
	private String yjbt;
	private String yjlr;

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
}
