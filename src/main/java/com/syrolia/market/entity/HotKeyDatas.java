package com.syrolia.market.entity;

import java.util.List;

/**
 * GetTopHitSearchList reply: the hot keywords in apkList.
 */
public class HotKeyDatas extends BaseResponseData {

	private List<HotKeyInfo> apkList;

	public List<HotKeyInfo> getApkList() {
		return apkList;
	}

	public void setApkList(List<HotKeyInfo> apkList) {
		this.apkList = apkList;
	}
}
