/*
 * Shows download tasks from the adapter's own copy of the list, one downloadingHolder per row.
 * positionMap remembers the last holder bound for each package, so reflashViewItem can redraw one
 * row without a full notifyDataSetChanged. A holder's refresh works out the percent and asks
 * AppUtil for the package state. It stores that state, and the button's click acts on it and then
 * refreshes again.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.syrolia.market.R;
import com.syrolia.market.bean.PackageState;
import com.syrolia.market.bean.ViewHolder;
import com.syrolia.market.entity.DownLoadTaskInfo;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 下载中的适配器：running tasks with their progress and a pause/resume button. **/
public class ListAppDownLoadingAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * The adapter's own copy; changes to the caller's list show only after addList.
	 */
	List<DownLoadTaskInfo> mlist;
	DownloadManager downloadManager;

	/**
	 * Keyed by package name, the key of the download events: only the holder most recently bound
	 * to a package is refreshed.
	 */
	HashMap<String, ViewHolder> positionMap = new HashMap<String, ViewHolder>();

	public ListAppDownLoadingAdapter(Context context, List<DownLoadTaskInfo> list, DownloadManager downloadManager) {
		this.mContext = context;
		this.mlist = new ArrayList<DownLoadTaskInfo>();
		if (list != null) {
			mlist.addAll(list);
		}
		this.downloadManager = downloadManager;
	}

	/**
	 * Replaces the rows with the given tasks.
	 */
	public void addList(List<DownLoadTaskInfo> list) {
		// The map is cleared as well, so no holder stays keyed to a package that left the list;
		// rows register again as getView binds them.
		mlist.clear();
		positionMap.clear();
		if (list != null) {
			mlist.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void addItem(DownLoadTaskInfo item) {
		// A task already present by equals is not added twice. A new one goes on top at index 0,
		// and the list redraws in both cases.
		if (!mlist.contains(item)) {
			mlist.add(0, item);
		}
		notifyDataSetChanged();
	}

	public void removeItem(DownLoadTaskInfo item) {
		mlist.remove(item);
		// Dropping the holder stops later events for this package from redrawing a row that may
		// now show another task.
		positionMap.remove(item.getPackageName());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist.size();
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
		downloadingHolder holder;
		DownLoadTaskInfo taskInfo = mlist.get(position);
		if (convertView == null) {
			// Inflated with no parent, so the root layout params of item_downloading are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_downloading, null);
			holder = new downloadingHolder();
			holder.viewInject(convertView);
			convertView.setTag(holder);
		} else {
			holder = (downloadingHolder) convertView.getTag();
		}
		holder.update(taskInfo);
		// A recycled holder may still sit under its previous package's key as well. A refresh
		// through that key only redraws whatever task the holder holds now.
		positionMap.put(taskInfo.getPackageName(), holder);
		return convertView;
	}

	public void reflashViewItem(String packageName) {
		ViewHolder holder = positionMap.get(packageName);
		if (holder != null) {
			holder.refresh();
		}
	}

	public class downloadingHolder extends ViewHolder implements View.OnClickListener {

		ImageView iv_icon;
		TextView tv_appname;
		TextView tv_progress;
		ProgressBar pb_progress;
		Button btn_state;
		PackageState packageState;

		public void update(DownLoadTaskInfo info) {
			// taskInfo is the field inherited from ViewHolder; refresh and onClick read it.
			taskInfo = info;
			BitmapHelper.display(iv_icon, taskInfo.getIconUrl(), R.drawable.ic_launcher);
			tv_appname.setText(taskInfo.getFileName());
			refresh();
		}

		@Override
		public void viewInject(View view) {
			super.viewInject(view);
			iv_icon = obtainView(R.id.iv_downloading_icon);
			tv_appname = obtainView(R.id.tv_downloading_name);
			tv_progress = obtainView(R.id.tv_downloading_progress);
			pb_progress = obtainView(R.id.pb_downloading);
			btn_state = obtainView(R.id.btn_downloading);
			btn_state.setOnClickListener(this);
		}

		@Override
		public void refresh() {
			long length = taskInfo.getFileLength();
			// Multiplies in long before dividing: 2,500,000 of 10,000,000 bytes gives 25. A length
			// of 0 or less shows 0 and avoids dividing by zero.
			int percent = length > 0 ? (int) (taskInfo.getProgress() * 100 / length) : 0;
			pb_progress.setProgress(percent);
			tv_progress.setText(Formatter.formatFileSize(mContext, taskInfo.getProgress()) + "/"
					+ Formatter.formatFileSize(mContext, length));
			// Saved so that onClick acts on the same state the button text shows.
			packageState = AppUtil.getTaskPackageState(mContext, taskInfo, taskInfo.getPackageName(), taskInfo.getVersionCode());
			// Waiting and loading offer pause, a finished file offers install, and every other
			// state offers resume.
			switch (packageState) {
			case WAITING:
			case LOADING:
				btn_state.setText(R.string.downloading_pause);
				break;
			case SUCCESS:
				btn_state.setText(R.string.install);
				break;
			default:
				btn_state.setText(R.string.downloading_resume);
				break;
			}
		}

		@Override
		public void onClick(View v) {
			// A DbException from the download manager is only logged; the row is still refreshed
			// afterwards.
			try {
				switch (packageState) {
				case WAITING:
				case LOADING:
					downloadManager.stopDownload(taskInfo);
					break;
				case SUCCESS:
					AppUtil.installApk(mContext, taskInfo);
					break;
				default:
					downloadManager.resumeDownload(taskInfo);
					break;
				}
			} catch (DbException e) {
				LogUtil.e(this, e.toString());
			}
			// Redraws the row from the task's new state, so the button text follows the action
			// just taken.
			refresh();
		}
	}
}
