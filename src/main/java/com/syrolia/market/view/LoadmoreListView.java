/*
 * Turns scrolling to the end of the list into page requests, using a small state machine held in
 * state. The list is its own scroll listener, and onScroll calls onLoadMore only from the idle
 * state. The caller must then report the outcome with onLoadComplete, loadFail or loadFull, which
 * set the footer text and progress, and until one of them is called no further page is requested.
 * In the fail state a tap on the footer calls onReload instead.
 */
package com.syrolia.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrolia.market.R;

/**
 * ListView with a footer that asks its LoadMoreListener for the next page when the footer scrolls
 * into view. The footer shows loading, a failure to tap for a retry, or that all is loaded.
 */
public class LoadmoreListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	/**
	 * Only idle lets a scroll to the end request a page; loading and full both block it, and only
	 * fail accepts a footer tap.
	 */
	private static final int STATE_IDLE = 0, STATE_LOADING = 1, STATE_FAIL = 2, STATE_FULL = 3;
	private View footView;
	private TextView footText;
	private View footProgress;
	private LoadMoreListener listener;
	private int state = STATE_IDLE;

	public LoadmoreListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public LoadmoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	/** Adds the footer once; later calls only make it ready for the next load. */
	public void addFootView(Context context) {
		if (footView == null) {
			footView = LayoutInflater.from(context).inflate(R.layout.view_load_more_footer, this, false);
			footText = (TextView) footView.findViewById(R.id.view_footer_text);
			footProgress = footView.findViewById(R.id.view_footer_progress);
			footView.setOnClickListener(this);
			// Passing false for selectable keeps the footer from acting as a list item, so its
			// taps arrive only through the click listener set just above.
			addFooterView(footView, null, false);
		}
		// Resets to idle even from full or fail, so calling this again re-arms loading for a fresh
		// data set.
		onLoadComplete();
	}

	public void setOnLoadListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	public void onLoadComplete() {
		setState(STATE_IDLE, R.string.view_load_more);
	}

	public void loadFail() {
		setState(STATE_FAIL, R.string.view_load_retry);
	}

	public void loadFull() {
		setState(STATE_FULL, R.string.view_load_full);
	}

	private void setState(int newState, int textRes) {
		state = newState;
		// Before addFootView only the state changes and nothing is drawn; addFootView then sets
		// idle itself.
		if (footView != null) {
			footText.setText(textRes);
			// The progress shows only while idle or loading; a failure or the end of the data
			// hides it and leaves just the text.
			footProgress.setVisibility(newState == STATE_FAIL || newState == STATE_FULL ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (state == STATE_FAIL && listener != null) {
			// Moves straight to loading, so a second tap before the outcome arrives cannot call
			// onReload again.
			setState(STATE_LOADING, R.string.view_load_more);
			listener.onReload();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so this holds once the footer is on screen: with 10
		// rows plus the footer (11) and first 5 with 6 visible, 5 + 6 = 11 triggers a request.
		// visibleItemCount > 0 skips the callback made before any layout.
		if (state == STATE_IDLE && listener != null && footView != null && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Set before the listener runs, so the many scroll callbacks that follow see loading
			// and ask only once; the footer text stays as it was in idle.
			state = STATE_LOADING;
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
