/*
 * Carries a verify code, a key and a user id together as one request body; nothing here checks
 * that they are present or belong together, so each may be null.
 */
package com.garneno.transport.model.request;

public class RequestForgetVo {
	private String verify_code;
	private String key;
	private String user_id;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getVerify_code() {
		return verify_code;
	}
	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
}
