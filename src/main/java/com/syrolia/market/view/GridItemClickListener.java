package com.syrolia.market.view;

/**
 * Tap on one cell of a {@link RelativeLayoutForGridView}; position is the adapter position.
 */
public interface GridItemClickListener {
	void onItemClick(int position);
}
