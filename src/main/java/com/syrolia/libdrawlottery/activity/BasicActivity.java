package com.syrolia.libdrawlottery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syrolia.libdrawlottery.AppStore;

/**
 * Base of the library's screens: sets up AppStore and hands the messages of its handler to
 * handleMessage(Message).
 */
public class BasicActivity extends Activity {

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BasicActivity.this.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppStore.init(getApplicationContext());
	}

	public Handler getHandler() {
		return mHandler;
	}

	protected void handleMessage(Message message) {
	}
}
