package com.syrolia.market.entity;

/**
 * Common part of the server replies: status 200 means success.
 */
public class BaseResponseData {

	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
