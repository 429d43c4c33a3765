package com.syrolia.market.entity;

import java.util.List;

/**
 * One page of a list reply: apkList with the page number and the page count.
 */
public class PageData<T> extends BaseResponseData {

	private List<T> apkList;

	private int currPage;

	private int countPage;

	public List<T> getApkList() {
		return apkList;
	}

	public int getCurrPage() {
		return currPage;
	}

	public int getCountPage() {
		return countPage;
	}
}
