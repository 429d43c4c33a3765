package com.syrolia.market.entity;

/**
 * GetPushApp reply: the pushed app's detail.
 */
public class PushData extends BaseResponseData {

	private AppDetailInfo detail;

	public AppDetailInfo getDetail() {
		return detail;
	}

	public void setDetail(AppDetailInfo detail) {
		this.detail = detail;
	}
}
