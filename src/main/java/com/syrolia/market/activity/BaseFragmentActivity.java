/*
 * Base for fragment screens: onCreate registers the activity with AppCleaner, sets the layout from
 * getLayoutId and only then calls initViews, so subclasses can look up views there. onDestroy
 * unregisters it, and pause and resume are reported to StatisticsUtil.
 */
package com.syrolia.market.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.utils.AppCleaner;
import com.syrolia.market.utils.StatisticsUtil;

public abstract class BaseFragmentActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppCleaner.getInstance().addActivity(this);
		setContentView(getLayoutId());
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppCleaner.getInstance().removeActivity(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish runs after the default back handling, so the screen closes even when that
		// handling only pops a fragment.
		finish();
	}

	abstract public int getLayoutId();

	abstract public void initViews();
	
	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtil.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.onResume(this);
	}

	public final void goBack() { // 按钮返回事件
		onBackPressed();
	}

	/***
	 * 设置本页面的标题
	 */
	public final void setTopBarTitle(int titleResId) {
		// Layouts without top_bar_text are left unchanged; with one, tapping the title acts as
		// back.
		TextView tv = (TextView) findViewById(R.id.top_bar_text);
		if (tv != null) {
			tv.setText(titleResId);
			tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goBack();
				}
			});
		}
	}

	public final void initTitle(int titleResId) {
		setTopBarTitle(titleResId);
	}
}
