/*
 * Carries one app's fields with plain getters and setters. equals and hashCode use only packName,
 * so contains, remove and hash lookups match two entries of the same package whatever their
 * version, name or size. Two instances with a null package name are equal.
 */
package com.syrolia.market.entity;

import android.graphics.Bitmap;

/**
 * One app of a server list, of the installed-app table or of the local APK files. Two ApkInfo are
 * equal when their package names are.
 */
public class ApkInfo {

	/** DbUtils primary key of the installed-app table. */
	private int id;
	/**
	 * The identity key for equals and hashCode; changing it while the object sits in a hash set or
	 * map breaks lookups.
	 */
	private String packName;
	private String appName;
	private String icon;
	/**
	 * RecomandGridViewAppAdapter.showState treats 0 as 1 when asking for the package state.
	 */
	private int verCode;
	private String verName;
	private String classCode;
	private String source;
	private String downUrl;
	private String detailUrl;
	private String content;
	/** Size in MB for server apps, in bytes for local APK files. */
	private float size;
	private long byteSize;
	private long downCount;
	private float grade;
	private int isCost;
	private int type;
	private int packType;
	private boolean systemApp;
	/** Icon read from a local APK file; not sent, not stored. */
	private transient Bitmap packIcon;
	/** Download task bound by the list rows; not sent, not stored. */
	public transient DownLoadTaskInfo taskInfo;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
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
	public String getClassCode() { return classCode; }
	public void setClassCode(String classCode) { this.classCode = classCode; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public String getDownUrl() { return downUrl; }
	public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
	public String getDetailUrl() { return detailUrl; }
	public void setDetailUrl(String detailUrl) { this.detailUrl = detailUrl; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public float getSize() { return size; }
	public void setSize(float size) { this.size = size; }
	public long getByteSize() { return byteSize; }
	public void setByteSize(long byteSize) { this.byteSize = byteSize; }
	public long getDownCount() { return downCount; }
	public void setDownCount(long downCount) { this.downCount = downCount; }
	public float getGrade() { return grade; }
	public void setGrade(float grade) { this.grade = grade; }
	public int getIsCost() { return isCost; }
	public void setIsCost(int isCost) { this.isCost = isCost; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getPackType() { return packType; }
	public void setPackType(int packType) { this.packType = packType; }
	public boolean isSystemApp() { return systemApp; }
	public void setSystemApp(boolean systemApp) { this.systemApp = systemApp; }
	public Bitmap getPackIcon() { return packIcon; }
	public void setPackIcon(Bitmap packIcon) { this.packIcon = packIcon; }

	@Override
	public boolean equals(Object o) {
		// The instanceof test also rejects null and accepts subclasses.
		if (this == o) return true;
		if (!(o instanceof ApkInfo)) return false;
		String other = ((ApkInfo) o).packName;
		// Null-safe: equal when both names are null or both are equal strings.
		return packName == null ? other == null : packName.equals(other);
	}

	@Override
	public int hashCode() {
		// Matches equals; a null package name hashes to 0.
		return packName == null ? 0 : packName.hashCode();
	}

	@Override
	public String toString() {
		// For example, "ApkInfo[a.b,Demo,12]" for package a.b, name Demo and version code 12.
		return "ApkInfo[" + packName + "," + appName + "," + verCode + "]";
	}
}
