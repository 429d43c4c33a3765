/*
 * Describes one download: what to fetch, where to save it, which app it is, how far it has got and
 * the live HttpHandler running it. Identity rests on packageName alone, so equals and hashCode let
 * a list or set hold at most one task per package, whatever its id, url or state.
 */
package com.syrolia.market.entity;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One download task, a DbUtils row (table DownLoadTaskInfo). state goes through
 * StateColumnConverter; the running handler is not stored. type: 1 downloaded, 2 install started,
 * 3 opened, 4 installed. Two tasks are equal when their package names are.
 */
public class DownLoadTaskInfo {

	private long id;
	/**
	 * transient, so a task rebuilt from storage comes back with a null handler until a new
	 * download sets one.
	 */
	private transient HttpHandler<File> handler;
	private HttpHandler.State state;
	private String downloadUrl;
	private String fileName;
	private String fileSavePath;
	private String packageName;
	private String versionName;
	private int versionCode;
	private String iconUrl;
	private String classCode;
	private String source;
	/**
	 * toString prints progress/fileLength side by side; for example, 512 of 2048 shows as
	 * "...,512/2048]".
	 */
	private long progress;
	private long fileLength;
	private int rate;
	private int type;
	private boolean autoResume;
	private boolean autoRename;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public HttpHandler<File> getHandler() { return handler; }
	public void setHandler(HttpHandler<File> handler) { this.handler = handler; }
	public HttpHandler.State getState() { return state; }
	public void setState(HttpHandler.State state) { this.state = state; }
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getFileSavePath() { return fileSavePath; }
	public void setFileSavePath(String fileSavePath) { this.fileSavePath = fileSavePath; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getVersionName() { return versionName; }
	public void setVersionName(String versionName) { this.versionName = versionName; }
	public int getVersionCode() { return versionCode; }
	public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getClassCode() { return classCode; }
	public void setClassCode(String classCode) { this.classCode = classCode; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public long getProgress() { return progress; }
	public void setProgress(long progress) { this.progress = progress; }
	public long getFileLength() { return fileLength; }
	public void setFileLength(long fileLength) { this.fileLength = fileLength; }
	public int getRate() { return rate; }
	public void setRate(int rate) { this.rate = rate; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public boolean isAutoResume() { return autoResume; }
	public void setAutoResume(boolean autoResume) { this.autoResume = autoResume; }
	public boolean isAutoRename() { return autoRename; }
	public void setAutoRename(boolean autoRename) { this.autoRename = autoRename; }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DownLoadTaskInfo)) return false;
		// Only packageName is compared; two tasks with the same package but different ids or urls
		// are equal.
		String other = ((DownLoadTaskInfo) o).packageName;
		// Null-safe: two tasks whose packageName are both null are equal, and a null name never
		// equals a set one.
		return packageName == null ? other == null : packageName.equals(other);
	}

	@Override
	public int hashCode() {
		// Kept in line with equals: a null package hashes to 0, any other to its String hash, so
		// equal tasks always land in the same bucket.
		return packageName == null ? 0 : packageName.hashCode();
	}

	@Override
	public String toString() {
		return "DownLoadTaskInfo[" + packageName + "," + state + "," + progress + "/" + fileLength + "]";
	}
}
