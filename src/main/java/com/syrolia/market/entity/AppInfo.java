/*
 * Carries a subset of an app's fields between screens through Android's Parcel. The copy
 * constructor takes them from an ApkInfo. writeToParcel writes them in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.syrolia.market.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app handed to the detail screen in the "appinfo" extra.
 */
public class AppInfo implements Parcelable {

	private String packName;
	private String appName;
	private String icon;
	private int verCode;
	private String verName;
	private String downUrl;
	private String detailUrl;
	private float size;

	public AppInfo() {
	}

	/**
	 * Copies the eight fields one by one; apk must not be null, or the first getter call throws a
	 * NullPointerException.
	 */
	public AppInfo(ApkInfo apk) {
		packName = apk.getPackName();
		appName = apk.getAppName();
		icon = apk.getIcon();
		verCode = apk.getVerCode();
		verName = apk.getVerName();
		downUrl = apk.getDownUrl();
		detailUrl = apk.getDetailUrl();
		size = apk.getSize();
	}

	/**
	 * Reads in exactly the order writeToParcel writes: string, string, string, int, string,
	 * string, string, float. Adding or moving a field means changing both methods, or every later
	 * value is read from the wrong place.
	 */
	protected AppInfo(Parcel in) {
		packName = in.readString();
		appName = in.readString();
		icon = in.readString();
		verCode = in.readInt();
		verName = in.readString();
		downUrl = in.readString();
		detailUrl = in.readString();
		size = in.readFloat();
	}

	public String getPackName() { return packName; }
	public void setPackName(String packName) { this.packName = packName; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public int getVerCode() { return verCode; }
	public void setVerCode(int verCode) { this.verCode = verCode; }
	public String getVerName() { return verName; }
	public void setVerName(String verName) { this.verName = verName; }
	public String getDownUrl() { return downUrl; }
	public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
	public String getDetailUrl() { return detailUrl; }
	public void setDetailUrl(String detailUrl) { this.detailUrl = detailUrl; }
	public float getSize() { return size; }
	public void setSize(float size) { this.size = size; }

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packName);
		dest.writeString(appName);
		dest.writeString(icon);
		dest.writeInt(verCode);
		dest.writeString(verName);
		dest.writeString(downUrl);
		dest.writeString(detailUrl);
		dest.writeFloat(size);
	}

	/**
	 * Android finds this static field by name when it rebuilds the object; newArray only creates
	 * an empty array of the asked size.
	 */
	public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
		@Override
		public AppInfo createFromParcel(Parcel in) {
			return new AppInfo(in);
		}

		@Override
		public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}
	};
}
