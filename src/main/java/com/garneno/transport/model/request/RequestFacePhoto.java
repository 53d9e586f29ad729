/*
 * Carries a selection type string and an image string as one request body; both are stored as
 * given and null until set.
 */
package com.garneno.transport.model.request;

public class RequestFacePhoto {
	private String selecttype;
	private String select_img;
	public String getSelecttype() {
		return selecttype;
	}
	public void setSelecttype(String selecttype) {
		this.selecttype = selecttype;
	}
	public String getSelect_img() {
		return select_img;
	}
	public void setSelect_img(String select_img) {
		this.select_img = select_img;
	}

}
