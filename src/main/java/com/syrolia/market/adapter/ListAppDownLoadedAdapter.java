/*
 * Backs the list of finished downloads, with one row per DownLoadTaskInfo and a single button per
 * row that installs, opens or re-downloads. getView creates or recycles a downloadedHolder and
 * stores it in positionMap under the package name, so reflashViewItem can re-run refresh for one
 * package. refresh decides the button's action and saves it as an Integer in the button's tag, and
 * onClick reads that tag back. Because of this, viewInject must run before bindData and refresh.
 */
package com.syrolia.market.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.syrolia.market.R;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.activity.DownLoadTaskActivity;
import com.syrolia.market.bean.ViewHolder;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.DownLoadTaskInfo;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

/** 完成的适配器 **/
public class ListAppDownLoadedAdapter extends BaseAdapter {
	Context mContext;
	List<DownLoadTaskInfo> mlist;

	/**
	 * Keyed by package name. A recycled holder keeps its old key, so an entry can point at a view
	 * that now shows another package.
	 */
	HashMap<String, ViewHolder> positionMap = new HashMap<String, ViewHolder>();

	public ListAppDownLoadedAdapter(Context context, List<DownLoadTaskInfo> list) {
		this.mContext = context;
		this.mlist = list;
	}

	public void addItem(DownLoadTaskInfo item) {
		// Inserts at index 0, so the newest finished task is shown first.
		mlist.add(0, item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, but getItem and addItem still use mlist without a null
		// check.
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		downloadedHolder holder;
		DownLoadTaskInfo taskInfo = mlist.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_downloaded, null);
			// A new holder looks up its upgrade entry here, while a recycled holder does the
			// lookup again in update.
			holder = new downloadedHolder(taskInfo);
			holder.viewInject(convertView);
			convertView.setTag(holder);
			// bindData and refresh use the views found by viewInject, so they must come after it.
			holder.bindData();
			holder.refresh();
		} else {
			holder = (downloadedHolder) convertView.getTag();
			holder.update(taskInfo);
		}
		positionMap.put(taskInfo.getPackageName(), holder);
		return convertView;
	}

	/**
	 * Scans the application's upgrade list for a matching package name. Returns null when the list
	 * is null, empty or has no match.
	 */
	final ApkInfo getUgradeApkInfo(String packageName) {
		List<ApkInfo> upgradeList = BaseApplication.getUpgradeList();
		if (upgradeList == null || upgradeList.size() == 0) {
			return null;
		}
		for (ApkInfo apkInfo : upgradeList) {
			if (apkInfo.getPackName().equals(packageName)) {
				return apkInfo;
			}
		}
		return null;
	}

	public void reflashViewItem(String packageName) {
		ViewHolder holder = positionMap.get(packageName);
		if (holder != null) {
			holder.refresh();
		}
	}

	public class downloadedHolder extends ViewHolder implements View.OnClickListener {

		ImageView iv_icon;
		TextView iv_appname;
		TextView tv_size;
		TextView tv_version;
		Button btn_open;
		ApkInfo apkInfo;

		public downloadedHolder(DownLoadTaskInfo info) {
			this.taskInfo = info;
			apkInfo = getUgradeApkInfo(taskInfo.getPackageName());
		}

		public void update(DownLoadTaskInfo info) {
			taskInfo = info;
			apkInfo = getUgradeApkInfo(taskInfo.getPackageName());
			bindData();
			refresh();
		}

		@Override
		public void viewInject(View view) {
			super.viewInject(view);
			iv_icon = obtainView(R.id.iv_icon);
			// 软件名称
			iv_appname = obtainView(R.id.iv_appname);
			// 软件大小
			tv_size = obtainView(R.id.tv_size);
			// 软件版本号
			tv_version = obtainView(R.id.tv_version);
			// 安装按钮
			btn_open = obtainView(R.id.btn_open);
			btn_open.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			// The values 1, 2 and 3 are the codes that refresh stores in the button's tag.
			int flag = (Integer) v.getTag();
			switch (flag) {
			case 1:// 更新应用
				AppUtil.installApk(mContext, taskInfo);
				break;
			case 2:// 打开应用
				AppUtil.launchApp(taskInfo);
				break;
			case 3:// 重新下载原包
				// Removes the row and its map entry, starts a new download of the upgrade-list
				// version, then passes the new task to the hosting activity. The cast requires
				// mContext to be a DownLoadTaskActivity. On DbException the row is still gone and
				// the list is redrawn.
				positionMap.remove(taskInfo.getPackageName());
				try {
					mlist.remove(taskInfo);
					taskInfo = DownloadManager.getInstance().startDownload(apkInfo);
					notifyDataSetChanged();
					((DownLoadTaskActivity) mContext).notifyDoingTask(taskInfo);
				} catch (DbException e) {
					e.printStackTrace();
					notifyDataSetChanged();
				}
				break;
			}
		}

		public void bindData() {
			// The app's own package shows the bundled launcher icon instead of loading an icon
			// from a URL.
			if (taskInfo.getPackageName().equals(mContext.getPackageName())) {
				iv_icon.setImageResource(R.drawable.ic_launcher);
			} else {
				BitmapHelper.display(iv_icon, taskInfo.getIconUrl(), R.drawable.moren_logo);
			}
			iv_appname.setText(taskInfo.getFileName());
			tv_size.setText(Formatter.formatFileSize(mContext, taskInfo.getFileLength()));
			tv_version.setText("版本:" + taskInfo.getVersionName());
		}

		@Override
		public void refresh() {
			// 已安装包的versionCode，未安装时为-1
			int installCode = AppUtil.getInstalledVersionCode(mContext, taskInfo.getPackageName());
			LogUtil.log(this, "installCode-->" + installCode + ",taskInfo.getVersionCode()-->" + taskInfo.getVersionCode());
			// With no upgrade entry, the app itself compares versions: a download of 12 against an
			// installed 11 gives update (tag 1). For other apps it only matters whether the
			// package is installed, and -1 also gives update.
			if (apkInfo == null) {
				// 包括自己，可能会需要自更新
				if (taskInfo.getPackageName().equals(mContext.getPackageName())) {
					// 说明下载下来的包比自己的版本要高，需要去更新
					if (taskInfo.getVersionCode() > installCode) {
						btn_open.setText(R.string.update);
						btn_open.setTag(1);
					} else {
						btn_open.setText(R.string.open);
						btn_open.setTag(2);
					}
				} else {
					// 如果没有安装
					if (installCode == -1) {
						btn_open.setText(R.string.update);
						btn_open.setTag(1);
					} else {
						// 已安装
						btn_open.setText(R.string.open);
						btn_open.setTag(2);
					}
				}
			} else {
				// If the upgrade entry is newer than the download, for example 15 against 12, the
				// button offers the original package (tag 3). Otherwise the download is compared
				// with the installed version.
				if (apkInfo.getVerCode() > taskInfo.getVersionCode()) {
					btn_open.setText(R.string.original_package);
					btn_open.setTag(3);
				} else {
					if (taskInfo.getVersionCode() > installCode) {
						btn_open.setText(R.string.update);
						btn_open.setTag(1);
					} else {
						btn_open.setText(R.string.open);
						btn_open.setTag(2);
					}
				}
			}
		}
	}
}
