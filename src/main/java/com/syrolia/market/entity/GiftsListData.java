/*
 * Typed page of gifts: PageData supplies apkList, currPage and countPage, and the nested GiftInfo
 * holds each gift. GiftInfo is Serializable, so a whole gift can go into any Serializable slot,
 * such as an Intent extra.
 */
package com.syrolia.market.entity;

import java.io.Serializable;

/**
 * One page of the gift list, of GiftInfo.
 */
public class GiftsListData extends PageData<GiftsListData.GiftInfo> {

	/**
	 * One gift; status 0 means codes remain (remainPercent), key is the code the user got. Two
	 * GiftInfo are equal when their ids are.
	 */
	public static class GiftInfo implements Serializable {

		/**
		 * Fixed at 1 so that serialized gifts still read back after compatible changes to the
		 * class.
		 */
		private static final long serialVersionUID = 1L;

		private long id;
		private String name;
		private String icon;
		private String content;
		private String remark;
		private String key;
		/**
		 * Dates are kept as the unparsed strings the reply sends.
		 */
		private String startDate;
		private String endDate;
		private int status;
		private int remainPercent;
		private String packName;
		private String appName;
		private String downUrl;

		public long getId() { return id; }
		public void setId(long id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getIcon() { return icon; }
		public void setIcon(String icon) { this.icon = icon; }
		public String getContent() { return content; }
		public void setContent(String content) { this.content = content; }
		public String getRemark() { return remark; }
		public void setRemark(String remark) { this.remark = remark; }
		public String getKey() { return key; }
		public void setKey(String key) { this.key = key; }
		public String getStartDate() { return startDate; }
		public void setStartDate(String startDate) { this.startDate = startDate; }
		public String getEndDate() { return endDate; }
		public void setEndDate(String endDate) { this.endDate = endDate; }
		public int getStatus() { return status; }
		public void setStatus(int status) { this.status = status; }
		public int getRemainPercent() { return remainPercent; }
		public void setRemainPercent(int remainPercent) { this.remainPercent = remainPercent; }
		public String getPackName() { return packName; }
		public void setPackName(String packName) { this.packName = packName; }
		public String getAppName() { return appName; }
		public void setAppName(String appName) { this.appName = appName; }
		public String getDownUrl() { return downUrl; }
		public void setDownUrl(String downUrl) { this.downUrl = downUrl; }

		@Override
		public boolean equals(Object o) {
			// Only id counts. instanceof is false for null, so equals(null) is false, and a gift
			// whose key has since been filled in still equals its earlier copy.
			return o instanceof GiftInfo && ((GiftInfo) o).id == id;
		}

		@Override
		public int hashCode() {
			// Folds the high 32 bits of id into the low ones, the same formula as Long.hashCode.
			// For example, id 5 gives 5. This keeps it consistent with equals.
			return (int) (id ^ (id >>> 32));
		}
	}
}
