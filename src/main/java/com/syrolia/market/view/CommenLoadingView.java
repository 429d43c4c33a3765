package com.syrolia.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.syrolia.market.R;

/**
 * Full-area state view laid over a screen's content: loading, no data, or no network with a
 * reload button. hide() takes it away once the content is there.
 */
public class CommenLoadingView extends FrameLayout {
	private final View loadingLayout;
	private final View emptyView;
	private final View noNetLayout;
	private final View reloadButton;
	private OnClickListener reloadListener;

	public CommenLoadingView(Context context) {
		this(context, null);
	}

	public CommenLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_commen_loading, this);
		// Opaque and clickable, so the screen under it neither shows nor takes taps.
		setBackgroundResource(R.color.view_white);
		setClickable(true);
		loadingLayout = findViewById(R.id.view_loading_layout);
		emptyView = findViewById(R.id.view_empty_text);
		noNetLayout = findViewById(R.id.view_nonet_layout);
		reloadButton = findViewById(R.id.view_reload_btn);
	}

	private void showOnly(View shown) {
		setVisibility(VISIBLE);
		loadingLayout.setVisibility(shown == loadingLayout ? VISIBLE : GONE);
		emptyView.setVisibility(shown == emptyView ? VISIBLE : GONE);
		noNetLayout.setVisibility(shown == noNetLayout ? VISIBLE : GONE);
	}

	public void showLoadingView() {
		showOnly(loadingLayout);
	}

	public void showEmptyDataView() {
		showOnly(emptyView);
	}

	public void showNoNetView() {
		showOnly(noNetLayout);
	}

	/** Sets what a tap on the reload button does. */
	public void reloading(OnClickListener listener) {
		reloadListener = listener;
		reloadButton.setOnClickListener(listener);
	}

	/** Runs the reload action as if the button had been tapped, e.g. when the network is back. */
	public void reload() {
		if (reloadListener != null) {
			reloadListener.onClick(reloadButton);
		}
	}

	public void hide() {
		setVisibility(GONE);
	}
}
