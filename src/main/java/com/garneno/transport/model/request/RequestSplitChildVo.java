/*
 * Carries a main_code with a list of ChildWaybillVo entries as one request body; the setter keeps
 * the caller's list object.
 */
package com.garneno.transport.model.request;

import com.garneno.transport.model.entity.ChildWaybillVo;

import java.util.List;

public class RequestSplitChildVo {
	private List<ChildWaybillVo> childWaybillVo;
	/**
	 * Public as well as reachable through getMain_code and setMain_code, so both routes reach the
	 * same field.
	 */
	public String main_code;

	public String getMain_code() {
		return main_code;
	}

	public void setMain_code(String main_code) {
		this.main_code = main_code;
	}

	public List<ChildWaybillVo> getChildWaybillVo() {
		return childWaybillVo;
	}

	public void setChildWaybillVo(List<ChildWaybillVo> childWaybillVo) {
		this.childWaybillVo = childWaybillVo;
	}
}
