package com.syrolia.market.model;

/**
 * Base of the controllers: once its screen is finished (setFinish(true)) the request callbacks
 * drop their results.
 */
public class BaseControler {

	boolean isFinish;

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}
}
