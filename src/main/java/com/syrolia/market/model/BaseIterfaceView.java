package com.syrolia.market.model;

/**
 * What every controller-driven screen can show: nothing to show, a failed request, no network.
 */
public interface BaseIterfaceView {

	void showEmptyView();

	void showRequestErro();

	void showNoNetwork();
}
