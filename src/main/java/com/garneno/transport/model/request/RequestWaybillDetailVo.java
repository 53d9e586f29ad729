/*
 * Carries a main_code, a child_code and an id, all strings, as one request body; nothing here
 * requires any field, so any combination may be null. The id is a String here, unlike the long id
 * in RequestDriverProcessVo.
 */
package com.garneno.transport.model.request;

public class RequestWaybillDetailVo {
	private String main_code;
	private String child_code;
	private String id;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
