/*
 * Lists BaseApplication's upgrade list through a SearchRecommendListAPPAdapter, with an empty view
 * when it has no rows. A tapped row opens AppDetailActivity with its detail URL and package name.
 * The activity is on the default EventBus from initViews until onDestroy, and each String posted
 * there redraws that package's row.
 */
package com.syrolia.market.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrolia.market.R;
import com.syrolia.market.adapter.SearchRecommendListAPPAdapter;
import com.syrolia.market.entity.ApkInfo;

import de.greenrobot.event.EventBus;

/**
 * 应用升级：the installed apps the server has newer versions of, each with its update button.
 */
public class UpgradeAppActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private SearchRecommendListAPPAdapter adapter;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_upgrade_app;
	}

	@Override
	public final void initViews() {
		setTopBarTitle(R.string.app_upgrade);
		listView = (ListView) findViewById(R.id.upgrade_list);
		// The ListView shows upgrade_empty in place of the list whenever the adapter has no rows.
		listView.setEmptyView(findViewById(R.id.upgrade_empty));
		adapter = new SearchRecommendListAPPAdapter(this, BaseApplication.getUpgradeList(), false, 0, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Registered only after the adapter exists, because onEventMainThread uses it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ApkInfo app = (ApkInfo) adapter.getItem(position);
		// A row with no item opens nothing.
		if (app != null) {
			Intent intent = new Intent(this, AppDetailActivity.class);
			intent.putExtra("apk_detail", app.getDetailUrl());
			intent.putExtra("apk_package", app.getPackName());
			startActivity(intent);
		}
	}

	/**
	 * A package name: its download or install state changed.
	 */
	public void onEventMainThread(String packName) {
		// EventBus calls this by its name on the main thread, so it can touch views. Every String
		// event posted on the default bus arrives here.
		adapter.reflashViewItem(packName);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the activity goes away, so the bus stops delivering to it and no
		// longer holds it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
