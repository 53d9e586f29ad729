/*
 * Wraps a list of ChildWaybillVo entries as one request body; the setter keeps the caller's list
 * object rather than a copy.
 */
package com.garneno.transport.model.request;

import com.garneno.transport.model.entity.ChildWaybillVo;

import java.util.List;

public class ChildWaybillList {
	private List<ChildWaybillVo> childWaybillVo;

	public List<ChildWaybillVo> getChildWaybillVo() {
		return childWaybillVo;
	}

	public void setChildWaybillVo(List<ChildWaybillVo> childWaybillVo) {
		this.childWaybillVo = childWaybillVo;
	}
}
