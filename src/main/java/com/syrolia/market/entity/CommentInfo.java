/*
 * Plain holder of one comment as the reply gives it: user name, avatar url, text, a float rank and
 * a time kept as an unparsed string. No field is checked or converted.
 */
package com.syrolia.market.entity;

/**
 * One user comment of an app.
 */
public class CommentInfo {

	private String uname;
	private String imgUrl;
	private String content;
	private float rank;
	private String time;

	public String getUname() { return uname; }
	public void setUname(String uname) { this.uname = uname; }
	public String getImgUrl() { return imgUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public float getRank() { return rank; }
	public void setRank(float rank) { this.rank = rank; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
