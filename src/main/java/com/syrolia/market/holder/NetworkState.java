package com.syrolia.market.holder;

public enum NetworkState {
	CONNECTED
}
