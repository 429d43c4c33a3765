/*
 * Plain holder of one topic. DiscoveryFragment lists these, and a tap passes url and className on
 * to the topic screen. classCode and specImgUrl are not read by that tap.
 */
package com.syrolia.market.entity;

/**
 * One topic: its title (className), its picture and the page it opens.
 */
public class SpecialInfo {

	private String classCode;
	private String className;
	private String specImgUrl;
	private String url;

	public String getClassCode() { return classCode; }
	public void setClassCode(String classCode) { this.classCode = classCode; }
	public String getClassName() { return className; }
	public void setClassName(String className) { this.className = className; }
	public String getSpecImgUrl() { return specImgUrl; }
	public void setSpecImgUrl(String specImgUrl) { this.specImgUrl = specImgUrl; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
