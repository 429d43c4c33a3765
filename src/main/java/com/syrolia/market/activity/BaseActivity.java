/*
 * Base of plain screens: onCreate puts the screen on AppCleaner's stack, sets the layout, then
 * runs initViews and init, and onDestroy takes it off again. onPause and onResume report to
 * StatisticsUtil. The title helpers write the top bar text and make a tap on it go back.
 */
package com.syrolia.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.utils.AppCleaner;
import com.syrolia.market.utils.StatisticsUtil;

/**
 * Base for plain screens, the twin of BaseFragmentActivity. getLayoutId runs before setContentView;
 * subclasses override initViews or init, both run after the layout is set.
 */
public abstract class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppCleaner.getInstance().addActivity(this);
		setContentView(getLayoutId());
		initViews();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppCleaner.getInstance().removeActivity(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	abstract public int getLayoutId();

	public void initViews() {
	}

	public void init() {
	}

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
		TextView tv = (TextView) findViewById(R.id.top_bar_text);
		// A layout without top_bar_text gets no title and no listener, and no exception is thrown.
		if (tv != null) {
			tv.setText(titleResId);
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Going through onBackPressed means a subclass's own back handling also runs
					// for a title tap.
					goBack();
				}
			});
		}
	}

	public final void initTitle(int titleResId) {
		setTopBarTitle(titleResId);
	}

	public final void setTitleText(int titleResId) {
		setTopBarTitle(titleResId);
	}
}
