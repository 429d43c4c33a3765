/*
 * Lists the user's installed apps for uninstalling, loading them through AppManagerModel into the
 * adapter. initViews registers a receiver for package add and remove broadcasts, and both the back
 * key and onDestroy unregister it.
 */
package com.syrolia.market.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.syrolia.market.R;
import com.syrolia.market.adapter.ListUninstallAPPAdapter;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.model.AppManagerModel;

import java.util.List;

/**
 * 
 * 卸载界面
 * 
 */
public class UninstallAPPActivity extends BaseActivity
{
	private final String tag = UninstallAPPActivity.class.getSimpleName();

	private ListView listView;

	ListUninstallAPPAdapter adapter;

	private List<ApkInfo> apkList;

	private PackageRemovedReceiver packageReceiver;

	@Override
	public final int getLayoutId()
	{
		return R.layout.activity_listuninstallapp;
	}

	@Override
	public final void initViews()
	{
		AppManagerModel appManagerModel = new AppManagerModel();
		
		setTopBarTitle(R.string.market_app_uninstall);
		listView = (ListView) findViewById(R.id.activity_listuninstallapp_listview);
		// The list is loaded once here; later installs and removals reach the screen through the
		// receiver registered below.
		apkList = appManagerModel.getUserApps(this);
		adapter = new ListUninstallAPPAdapter(this, apkList);
		listView.setAdapter(adapter);
		// 注册监听应用程序卸载
		packageReceiver = new PackageRemovedReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		this.registerReceiver(packageReceiver, filter);
	}

	@Override
	public void onBackPressed()
	{
		// The receiver is unregistered on back and again under a guard in onDestroy. Setting it to
		// null after the first unregister keeps the second from running, since unregistering a
		// receiver twice throws.
		if (packageReceiver != null)
		{
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		if (packageReceiver != null)
		{
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		super.onDestroy();
	}
}
