/*
 * Carries a single main_code string as a request body, null until set.
 */
package com.garneno.transport.model.request;

public class RequestMainVo {
	private String main_code;

	public String getMain_code() {
		return main_code;
	}

	public void setMain_code(String main_code) {
		this.main_code = main_code;
	}
	
}
