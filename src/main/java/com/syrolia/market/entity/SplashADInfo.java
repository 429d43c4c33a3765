package com.syrolia.market.entity;

import java.util.List;

/**
 * GetBootPage reply: the splash ads. Each ApkListBean is also a row of Splash.db (DbUtils, table
 * ApkListBean); its downDetail is not a column.
 */
public class SplashADInfo extends BaseResponseData {

	private List<ApkListBean> apkList;

	public List<ApkListBean> getApkList() {
		return apkList;
	}

	public void setApkList(List<ApkListBean> apkList) {
		this.apkList = apkList;
	}

	/**
	 * One splash ad. type 0/2 topic (url), 1 app detail (url), 4 download (downDetail); imgUrl is
	 * the server picture, replaced by the cached file path when stored; viewNum is how many more
	 * times it shows; place is its index in the cached list.
	 */
	public static class ApkListBean {

		private int id;
		private String url;
		private String imgUrl;
		private String packName;
		private int type;
		private int viewNum;
		private int place;
		private DownDetailBean downDetail;

		public int getId() { return id; }
		public void setId(int id) { this.id = id; }
		public String getUrl() { return url; }
		public void setUrl(String url) { this.url = url; }
		public String getImgUrl() { return imgUrl; }
		public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
		public String getPackName() { return packName; }
		public void setPackName(String packName) { this.packName = packName; }
		public int getType() { return type; }
		public void setType(int type) { this.type = type; }
		public int getViewNum() { return viewNum; }
		public void setViewNum(int viewNum) { this.viewNum = viewNum; }
		public int getPlace() { return place; }
		public void setPlace(int place) { this.place = place; }
		public DownDetailBean getDownDetail() { return downDetail; }
		public void setDownDetail(DownDetailBean downDetail) { this.downDetail = downDetail; }

		@Override
		public String toString() {
			return "ApkListBean[" + url + "," + imgUrl + "," + viewNum + "]";
		}
	}

	/**
	 * What a download ad (type 4) downloads.
	 */
	public static class DownDetailBean {

		private String downUrl;
		private String appName;
		private String packName;
		private String icon;
		private String verName;
		private String verCode;
		private String classCode;
		private String source;
		private long size;

		public String getDownUrl() { return downUrl; }
		public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
		public String getAppName() { return appName; }
		public void setAppName(String appName) { this.appName = appName; }
		public String getPackName() { return packName; }
		public void setPackName(String packName) { this.packName = packName; }
		public String getIcon() { return icon; }
		public void setIcon(String icon) { this.icon = icon; }
		public String getVerName() { return verName; }
		public void setVerName(String verName) { this.verName = verName; }
		public String getVerCode() { return verCode; }
		public void setVerCode(String verCode) { this.verCode = verCode; }
		public String getClassCode() { return classCode; }
		public void setClassCode(String classCode) { this.classCode = classCode; }
		public String getSource() { return source; }
		public void setSource(String source) { this.source = source; }
		public long getSize() { return size; }
		public void setSize(long size) { this.size = size; }
	}
}
