/*
 * Carries a bid on one main_code: two Double amounts and a list of BidCarVo vehicle entries.
 */
package com.garneno.transport.model.request;

import java.util.List;

/**
 * 承运商添加竞价对象
 *
 */
public class CysBiddingVo {
	private String main_code;
	private Double fpsl;
	private Double money;
	/**
	 * Entries compare by type and length code only, so two entries with the same codes but
	 * different money count as equal in list lookups.
	 */
	private List<BidCarVo> bidCarVo;
	public String getMain_code() {
		return main_code;
	}
	public void setMain_code(String main_code) {
		this.main_code = main_code;
	}
	public Double getFpsl() {
		return fpsl;
	}
	public void setFpsl(Double fpsl) {
		this.fpsl = fpsl;
	}
	public Double getMoney() {
		return money;
	}
	public void setMoney(Double money) {
		this.money = money;
	}
	public List<BidCarVo> getBidCarVo() {
		return bidCarVo;
	}
	public void setBidCarVo(List<BidCarVo> bidCarVo) {
		this.bidCarVo = bidCarVo;
	}
}
