/*
 * Carries a single group_code string, null until set.
 */
package com.garneno.transport.model.request;

/**
 * 发布集合类
 *
 */
public class RequestGroupVo {
	private String group_code;

	public String getGroup_code() {
		return group_code;
	}

	public void setGroup_code(String group_code) {
		this.group_code = group_code;
	}
}
