package com.syrolia.market.entity;

/**
 * Status part of a reply, as JsonConverter reads it.
 */
public class Data {

	private int status;

	private String statusText;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
}
