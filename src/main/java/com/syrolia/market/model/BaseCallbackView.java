package com.syrolia.market.model;

import java.util.List;

/**
 * A paged list screen: the first page, the next pages, a failed next page.
 */
public interface BaseCallbackView<T> extends BaseIterfaceView {

	void showFirstListData(List<T> list);

	void showMoreListData(List<T> list);

	void loadMoreFail();
}
