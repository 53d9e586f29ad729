/*
 * Carries a MainWaybillVo with five strings, saveFhxx, saveShxx, saveFpxx, hwqdselect and
 * saveType, as one save request. Nothing here restricts the strings to a fixed set of values, so
 * the handler decides what each one means. The MainWaybillVo is held by reference, so changes made
 * to it after setVo show through getVo.
 */
package com.garneno.transport.model.request;

import com.garneno.transport.model.entity.MainWaybillVo;

public class RequestSavaMainVo {
	private String saveFhxx;
	private String saveShxx;
	private String saveFpxx;
	private String hwqdselect;
	private MainWaybillVo vo;
	private String saveType;
	public String getSaveType() {
		return saveType;
	}
	public void setSaveType(String saveType) {
		this.saveType = saveType;
	}
	public MainWaybillVo getVo() {
		return vo;
	}
	public void setVo(MainWaybillVo vo) {
		this.vo = vo;
	}
	public String getHwqdselect() {
		return hwqdselect;
	}
	public void setHwqdselect(String hwqdselect) {
		this.hwqdselect = hwqdselect;
	}
	public String getSaveFhxx() {
		return saveFhxx;
	}
	public void setSaveFhxx(String saveFhxx) {
		this.saveFhxx = saveFhxx;
	}
	public String getSaveShxx() {
		return saveShxx;
	}
	public void setSaveShxx(String saveShxx) {
		this.saveShxx = saveShxx;
	}
	public String getSaveFpxx() {
		return saveFpxx;
	}
	public void setSaveFpxx(String saveFpxx) {
		this.saveFpxx = saveFpxx;
	}
}
