package com.syrolia.market.entity;

import java.util.List;

/**
 * One page of the comments of an app: apkList with the page number and the page count.
 */
public class CommentData extends BaseResponseData {

	private List<CommentInfo> apkList;

	private int currPage;

	private int countPage;

	public List<CommentInfo> getApkList() {
		return apkList;
	}

	public void setApkList(List<CommentInfo> apkList) {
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
