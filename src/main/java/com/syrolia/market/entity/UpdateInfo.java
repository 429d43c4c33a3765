/*
 * Serializable holder of one available update: download fields, category and source, a content
 * text and two size fields. toString prints only package, version name and version code.
 */
package com.syrolia.market.entity;

import java.io.Serializable;

/**
 * A newer version of an installed app, as CheckUpdate sends it.
 */
public class UpdateInfo implements Serializable {

	/**
	 * Fixed at 1 so that stored or passed instances still read back after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;

	private String packName;
	private String appName;
	private String icon;
	private int verCode;
	private String verName;
	private String downUrl;
	private String classCode;
	private String source;
	private String content;
	/**
	 * size is a float and byteSize a long, each set on its own; nothing here converts one into the
	 * other.
	 */
	private float size;
	private long byteSize;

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
	public String getClassCode() { return classCode; }
	public void setClassCode(String classCode) { this.classCode = classCode; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public float getSize() { return size; }
	public void setSize(float size) { this.size = size; }
	public long getByteSize() { return byteSize; }
	public void setByteSize(long byteSize) { this.byteSize = byteSize; }

	@Override
	public String toString() {
		// For example, a package pkg at version 2.1 with code 21 prints as UpdateInfo[pkg,2.1,21].
		return "UpdateInfo[" + packName + "," + verName + "," + verCode + "]";
	}
}
