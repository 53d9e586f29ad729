/*
 * Carries a search request: a YyLineVo object plus a search key string, both stored by reference
 * as given and null until set.
 */
package com.garneno.transport.model.request;

import com.garneno.transport.model.entity.YyLineVo;

public class RequestCysDriverVo {
	private YyLineVo lineVo;
	private String searchKey;
	public YyLineVo getLineVo() {
		return lineVo;
	}
	public void setLineVo(YyLineVo lineVo) {
		this.lineVo = lineVo;
	}
	public String getSearchKey() {
		return searchKey;
	}
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

}
