/*
 * Lists downloaded packages that are not yet installed, rebuilt from AppManagerModel on every
 * load. A package receiver registered in init reloads the list whenever a package is added or
 * removed. Once the list is empty, the screen finishes itself. onDestroy unregisters the receiver.
 */
package com.syrolia.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.syrolia.market.R;
import com.syrolia.market.adapter.ListNotInstalledAdapter;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.model.AppManagerModel;

import java.util.List;

/**
 * 已下载未安装列表
 */
public class NotInstalledListActivity extends BaseActivity {

    private ListNotInstalledAdapter adapter;
    private ListView listView;
    private List<ApkInfo> apps;
    private PackageChangeReceiver receiver;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_uninstall_list;
    }

    @Override
    public final void init() {
        initTitle(R.string.not_installed_list);
        listView = (ListView) findViewById(R.id.listView);
        loadApps();
        receiver = new PackageChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry package: data URIs. Without this scheme, the
        // filter would not match them.
        intentFilter.addDataScheme("package");
        registerReceiver(receiver, intentFilter);
    }

    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Any package added or removed triggers a full reload, not an update of a single row.
            loadApps();
        }
    }

    /**
     * Builds a new list and a new adapter on each call; an empty result finishes the activity
     * right after the adapter is set.
     */
    final void loadApps() {
        apps = new AppManagerModel().loadNotInstalledList();
        adapter = new ListNotInstalledAdapter(this, apps);
        listView.setAdapter(adapter);
        if (apps.size() == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Back and an emptied list both finish the screen; its receiver goes with it.
        if (receiver != null) {
            unregisterReceiver(this.receiver);
            receiver = null;
        }
        super.onDestroy();
    }
}
