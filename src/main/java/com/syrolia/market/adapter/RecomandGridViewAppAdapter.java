/*
 * Fills a grid of ApkInfo cells through GridHolder. On refresh a holder finds the package's task
 * in the shared DownloadManager, attaches it to the ApkInfo, and lets showState paint the button
 * and return the state. A click runs doAction for that saved state, keeps any task it created, and
 * repaints. showState and doAction take everything as arguments and read no adapter fields.
 * positionMap lets reflashViewItem repaint one cell by package name.
 */
package com.syrolia.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.syrolia.market.R;
import com.syrolia.market.bean.PackageState;
import com.syrolia.market.bean.ViewHolder;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.AppInfo;
import com.syrolia.market.entity.DownLoadTaskInfo;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：推荐应用网格适配器
 * Each cell shows an app with a download button; the cell's tag is the app as an AppInfo, for the
 * detail screen.
 */
public class RecomandGridViewAppAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * The caller's list is kept as given, and a null list becomes an empty one.
	 */
	List<ApkInfo> mList;
	DownloadManager downloadManager;
	/** 1 hot recommendations, 2 other recommendations, 0 related apps. */
	int type;
	/**
	 * The last holder bound for each package name; reflashViewItem looks it up here.
	 */
	private HashMap<String, ViewHolder> positionMap = new HashMap<String, ViewHolder>();

	public RecomandGridViewAppAdapter(Context context, List<ApkInfo> list) {
		// Uses type 0.
		this(context, list, 0);
	}

	public RecomandGridViewAppAdapter(Context context, List<ApkInfo> list, int type) {
		mContext = context;
		mList = list == null ? new ArrayList<ApkInfo>() : list;
		this.type = type;
		// The shared DownloadManager instance that holders ask for tasks.
		downloadManager = DownloadManager.getInstance();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApkInfo apkInfo = mList.get(position);
		GridHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_grid, parent, false);
			holder = new GridHolder();
			holder.viewInject(convertView);
			// The holder is kept under a view-id key, because the plain tag is set to an AppInfo
			// on every bind.
			convertView.setTag(R.id.iv_recommend_icon, holder);
		} else {
			holder = (GridHolder) convertView.getTag(R.id.iv_recommend_icon);
		}
		holder.bind(apkInfo);
		// A fresh AppInfo is built from the ApkInfo each time the cell is bound.
		convertView.setTag(new AppInfo(apkInfo));
		positionMap.put(apkInfo.getPackName(), holder);
		return convertView;
	}

	public void reflashViewItem(String packName) {
		ViewHolder holder = positionMap.get(packName);
		if (holder != null) {
			holder.refresh();
		}
	}

	/**
	 * Works out the state of an app and paints a download button for it, as the list rows do.
	 */
	public static PackageState showState(Context context, Button button, ApkInfo apkInfo) {
		// A version code of 0 is passed as 1 when asking for the state.
		PackageState state = AppUtil.getPackageState(context, apkInfo, apkInfo.getVerCode() == 0 ? 1 : apkInfo.getVerCode());
		// May be null. Only the LOADING branch reads it, for the progress.
		DownLoadTaskInfo taskInfo = apkInfo.taskInfo;
		switch (state) {
		case INSTALLED:
			button.setText(R.string.open);
			break;
		case NEEDUPDATE:
			button.setText(R.string.update);
			break;
		case CANCEL:
			button.setText(R.string.redownload);
			break;
		case WAITING:
			button.setText(R.string.detail_desc);
			break;
		case SUCCESS:
			button.setText(R.string.install);
			break;
		case LOADING:
			if (taskInfo.getFileLength() > 0) {
				// The long division truncates: 3,000,000 of 12,000,000 bytes shows "25%".
				button.setText(taskInfo.getProgress() * 100 / taskInfo.getFileLength() + "%");
			} else {
				button.setText("0%");
			}
			break;
		case FAIL:
			button.setText(R.string.failed_retry);
			break;
		default:
			button.setText(R.string.download);
			break;
		}
		// Three looks: loading is white text on btn_download_selector; installed or finished is
		// detail_desc on btn_install; all other states are detail_version on btn_install_bg.
		boolean done = state == PackageState.INSTALLED || state == PackageState.SUCCESS;
		button.setTextColor(context.getResources().getColor(state == PackageState.LOADING ? R.color.white
				: done ? R.color.detail_desc : R.color.detail_version));
		button.setBackgroundResource(state == PackageState.LOADING ? R.drawable.btn_download_selector
				: done ? R.drawable.btn_install : R.drawable.btn_install_bg);
		return state;
	}

	/**
	 * The button's action for the state it shows: download, pause, resume, install or open.
	 */
	public static void doAction(Context context, PackageState state, ApkInfo apkInfo) {
		DownloadManager manager = DownloadManager.getInstance();
		try {
			switch (state) {
			case NEEDUPDATE:
			case NOEXIST:
				// A new download for an app that is absent or outdated. The task returned is
				// stored on the ApkInfo so the next refresh shows it.
				apkInfo.taskInfo = manager.addNewDownload(apkInfo);
				break;
			case CANCEL:
			case FAIL:
				// With no task, a failed or cancelled app does nothing.
				if (apkInfo.taskInfo != null) {
					manager.resumeDownload(apkInfo.taskInfo);
				}
				break;
			case WAITING:
			case LOADING:
				if (apkInfo.taskInfo != null) {
					manager.stopDownload(apkInfo.taskInfo);
				}
				break;
			case SUCCESS:
				// Installs from the task attached to the ApkInfo.
				AppUtil.installApk(context, apkInfo.taskInfo);
				break;
			case INSTALLED:
				AppUtil.launchApp(apkInfo);
				break;
			default:
				break;
			}
		} catch (DbException e) {
			// Database errors from the manager are logged under a fixed tag and not rethrown.
			LogUtil.e("RecomandGridViewAppAdapter", e.toString());
		}
	}

	class GridHolder extends ViewHolder implements View.OnClickListener {
		ImageView iv_icon;
		TextView tv_name;
		Button btn_down;
		ApkInfo apkInfo;
		PackageState packageState;

		@Override
		public void viewInject(View view) {
			super.viewInject(view);
			iv_icon = obtainView(R.id.iv_recommend_icon);
			tv_name = obtainView(R.id.tv_recommend_name);
			btn_down = obtainView(R.id.btn_recommend_down);
			btn_down.setOnClickListener(this);
		}

		void bind(ApkInfo info) {
			apkInfo = info;
			BitmapHelper.display(iv_icon, info.getIcon(), R.drawable.ic_launcher);
			tv_name.setText(info.getAppName());
			refresh();
		}

		@Override
		public void refresh() {
			// A cached task is kept only if it belongs to this cell's package. After recycling or
			// binding a new app, the task is looked up again, and the lookup may give null.
			if (taskInfo == null || !taskInfo.getPackageName().equals(apkInfo.getPackName())) {
				taskInfo = downloadManager.getTask(apkInfo.getPackName());
			}
			// Attached so that showState can read this task's progress.
			apkInfo.taskInfo = taskInfo;
			packageState = showState(mContext, btn_down, apkInfo);
		}

		@Override
		public void onClick(View v) {
			doAction(mContext, packageState, apkInfo);
			// Takes any task doAction just created, so refresh keeps it instead of looking it up
			// again.
			taskInfo = apkInfo.taskInfo;
			refresh();
		}
	}
}
