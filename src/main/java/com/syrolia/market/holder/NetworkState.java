package com.syrolia.market.holder;

/**
 * Network states carried by TargetHolder events.
 */
public enum NetworkState {
	CONNECTED
}
