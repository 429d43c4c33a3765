package com.syrolia.market.entity;

import java.util.List;

/**
 * One page of an app list: apkList with the page number and the page count.
 */
public class ApkListData extends BaseResponseData {

	private List<ApkInfo> apkList;

	private int currPage;

	private int countPage;

	public List<ApkInfo> getApkList() {
		return apkList;
	}

	public void setApkList(List<ApkInfo> apkList) {
		this.apkList = apkList;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getCountPage() {
		return countPage;
	}

	public void setCountPage(int countPage) {
		this.countPage = countPage;
	}
}
