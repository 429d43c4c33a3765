/*
 * Wraps the detail reply: status comes from BaseResponseData, while detail and relatedList are
 * plain fields that stay null when the reply lacks them.
 */
package com.syrolia.market.entity;

import java.util.List;

/**
 * GetApkDetails reply: the app detail and the related apps.
 */
public class AppDetalData extends BaseResponseData {

	private AppDetailInfo detail;

	private List<ApkInfo> relatedList;

	public AppDetailInfo getDetail() {
		return detail;
	}

	public void setDetail(AppDetailInfo detail) {
		this.detail = detail;
	}

	public List<ApkInfo> getRelatedList() {
		return relatedList;
	}

	public void setRelatedList(List<ApkInfo> relatedList) {
		this.relatedList = relatedList;
	}
}
