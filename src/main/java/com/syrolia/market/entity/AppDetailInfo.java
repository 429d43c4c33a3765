/*
 * Plain holder of one app's detail as the reply gives it. Every field is read and written only
 * through its getter and setter, with no checks, so any field the reply leaves out stays null, 0
 * or 0f. No value here is derived from another.
 */
package com.syrolia.market.entity;

/**
 * App detail from GetApkDetails: download fields plus the screenshots (detailUrls, comma
 * separated) and the description (content, HTML).
 */
public class AppDetailInfo {

	private String packName;
	private String appName;
	private String icon;
	/**
	 * verCode is the int form and verName the display string; nothing here keeps the two in step.
	 */
	private int verCode;
	private String verName;
	private String classCode;
	private String source;
	private String downUrl;
	/**
	 * Kept as one string; splitting it into single screenshot urls is left to the caller.
	 */
	private String detailUrls;
	/**
	 * Stored as raw HTML text, neither rendered nor escaped here.
	 */
	private String content;
	/**
	 * size is a float and byteSize a long, and each is set on its own, so neither should be
	 * assumed to be computed from the other.
	 */
	private float size;
	private long byteSize;
	private long downCount;
	private float grade;
	/**
	 * Kept as the unparsed string from the reply.
	 */
	private String updateTime;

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
	public String getDetailUrls() { return detailUrls; }
	public void setDetailUrls(String detailUrls) { this.detailUrls = detailUrls; }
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
	public String getUpdateTime() { return updateTime; }
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
}
