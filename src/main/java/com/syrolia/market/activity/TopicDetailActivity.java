/*
 * Shows a topic page in a web view, loading the URL and title passed as the topic_url and
 * topic_title extras. While open it keeps a handler registered with DownloadManager and a receiver
 * for package add and remove broadcasts, and onDestroy removes both.
 */
package com.syrolia.market.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syrolia.market.R;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.view.ShyzWebView;

/**
 * 
 * 专题详情Activity
 * 
 */
public class TopicDetailActivity extends BaseActivity
{

	// 注册到DownloadManager的Handler
	Handler handler = new Handler()
	{
		// Passes every message to the default handling; this is the handler DownloadManager holds
		// while the page is open.
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
		}
	};

	private TopicPackageReceiver packageReceiver;
	private DownloadManager downloadManager;
	ShyzWebView webView;

	@Override
	public final int getLayoutId()
	{
		return R.layout.activity_topic_detail;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// When MainActivity is not running, as after the splash has finished itself, going back
		// also opens it so back leads to the main screen.
		if (!MainActivity.isRunning)
		{
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public final void initViews()
	{
		webView = (ShyzWebView) this.findViewById(R.id.activity_topic_detail_webview);
		Intent intent = getIntent();
		// With no intent only an error toast is shown and neither the handler nor the receiver is
		// registered, which onDestroy's null check on the receiver allows for.
		if (intent == null)
		{
			Toast.makeText(this, getString(R.string.market_unkonw_error), Toast.LENGTH_SHORT)
					.show();
		}
		else
		{
			downloadManager = DownloadManager.getInstance();
			downloadManager.addHandler(handler);
			String url = intent.getStringExtra("topic_url");
			webView.createNewWebview(url);
			webView.setTitle(intent.getStringExtra("topic_title"));
			packageReceiver = new TopicPackageReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addDataScheme("package");
			this.registerReceiver(packageReceiver, filter);
		}
	}

	@Override
	protected void onDestroy()
	{
		// The handler leaves DownloadManager, its pending messages are cleared and the receiver is
		// unregistered when the page closes, by back or otherwise.
		DownloadManager.getInstance().removeHandler(handler);
		handler.removeCallbacksAndMessages(null);
		if (packageReceiver != null)
		{
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		super.onDestroy();
	}
}
