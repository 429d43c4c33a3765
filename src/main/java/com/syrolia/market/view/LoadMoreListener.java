package com.syrolia.market.view;

/**
 * Paging callbacks of {@link LoadmoreListView}: onLoadMore when the footer comes into view,
 * onReload when a failed footer is tapped. onRefresh asks for the first page again.
 */
public interface LoadMoreListener {
	void onLoadMore();

	default void onReload() {
		onLoadMore();
	}

	default void onRefresh() {
	}
}
