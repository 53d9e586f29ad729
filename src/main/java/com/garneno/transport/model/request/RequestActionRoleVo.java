/*
 * Carries a single role_code string as a serializable request body; it is null until set.
 */
package com.garneno.transport.model.request;

import java.io.Serializable;

public class RequestActionRoleVo implements Serializable {
	private String role_code;

	public String getRole_code() {
		return role_code;
	}

	public void setRole_code(String role_code) {
		this.role_code = role_code;
	}
	
}
