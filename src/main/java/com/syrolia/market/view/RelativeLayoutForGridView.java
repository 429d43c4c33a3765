/*
 * Lays out every view an adapter makes in rows of four, using RelativeLayout rules, so the whole
 * grid measures at full height. Any data change reported to the registered observer discards all
 * children and builds them again. Before the normal layout runs, onMeasure splits the available
 * width evenly among the columns. Clicks map back to adapter positions by child index.
 */
package com.syrolia.market.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

/**
 * Lays out every item of an adapter as a grid of four columns without scrolling, so it can stand
 * inside a list row or a scroll view.
 */
public class RelativeLayoutForGridView extends RelativeLayout implements View.OnClickListener {
	private static final int NUM_COLUMNS = 4;
	private Adapter adapter;
	private GridItemClickListener gridItemClickListener;
	private AdapterView.OnItemClickListener onItemClickListener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindItems();
		}
	};

	public RelativeLayoutForGridView(Context context) {
		super(context);
	}

	public RelativeLayoutForGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			// Detaching from the old adapter keeps its later changes from rebuilding this grid.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		bindItems();
	}

	public void setOnItemClickListener(GridItemClickListener listener) {
		gridItemClickListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	private void bindItems() {
		// No views are reused: each rebuild asks the adapter for every view with a null
		// convertView.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, this);
			// RelativeLayout rules refer to ids, so each item needs an id of its own before later
			// items can point at it.
			item.setId(View.generateViewId());
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// For i = 5, 5 % 4 = 1, so the item sits right of child 4 and shares its top. i = 4
			// starts a row and goes below child 0, the first item of the row above, so each row's
			// height follows its first item.
			if (i % NUM_COLUMNS != 0) {
				lp.addRule(RIGHT_OF, getChildAt(i - 1).getId());
				lp.addRule(ALIGN_TOP, getChildAt(i - 1).getId());
			} else if (i > 0) {
				lp.addRule(BELOW, getChildAt(i - NUM_COLUMNS).getId());
			}
			item.setOnClickListener(this);
			addView(item, lp);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer division: 1000 px less 20 px padding on each side gives 960 / 4 = 240 px per
		// column, and any remainder stays empty.
		int columnWidth = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) / NUM_COLUMNS;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getLayoutParams().width = columnWidth;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		// This index is the adapter position because children are added in adapter order after
		// removeAllViews.
		int position = indexOfChild(v);
		if (gridItemClickListener != null) {
			gridItemClickListener.onItemClick(position);
		}
		if (onItemClickListener != null) {
			// No AdapterView exists here, so the parent argument is null; when both listeners are
			// set both fire, the position-only one first.
			onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
		}
	}
}
