/*
 * Shows a title above a web page held in a frame container. Each createNewWebview call throws away
 * the current WebView and loads the url in a new one with JavaScript on, so no history or page
 * state carries over between calls.
 */
package com.syrolia.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolia.market.R;

/**
 * A title line over a web page; createNewWebview puts a fresh WebView in place and loads the url
 * in it, and links open inside the same view.
 */
public class ShyzWebView extends LinearLayout {
	private final TextView titleView;
	private final FrameLayout container;
	private WebView webView;

	public ShyzWebView(Context context) {
		this(context, null);
	}

	public ShyzWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Inflating with this as the root attaches the layout's views directly to this layout,
		// which is why the lookups below find them.
		LayoutInflater.from(context).inflate(R.layout.view_shyz_webview, this);
		titleView = (TextView) findViewById(R.id.view_web_title);
		container = (FrameLayout) findViewById(R.id.view_web_container);
	}

	public void createNewWebview(String url) {
		if (webView != null) {
			// The old view leaves the hierarchy before destroy, so no destroyed WebView stays
			// attached.
			container.removeView(webView);
			webView.destroy();
		}
		webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient set, link navigation loads inside this view instead of being
		// handed to another app.
		webView.setWebViewClient(new WebViewClient());
		container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webView.loadUrl(url);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
}
