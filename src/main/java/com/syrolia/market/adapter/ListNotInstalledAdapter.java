/*
 * Lists ApkInfo entries, each with its icon, app name and size in megabytes, plus an Install
 * button. Install builds a DownLoadTaskInfo with a file path of packageName.apk in the app data
 * directory, the package name and the app name as file name, and passes it to AppUtil.installApk
 * with the application context. removeItem drops an entry and redraws the list.
 */
package com.syrolia.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.DownLoadTaskInfo;
import com.syrolia.market.utils.AppUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ListNotInstalledAdapter extends ZXBaseAdapter<ApkInfo> implements View.OnClickListener {

	public ListNotInstalledAdapter(Context c, List<ApkInfo> list) {
		super(c, list);
	}

	@Override
	public int itemLayoutRes() {
		return R.layout.item_not_installed;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		final ApkInfo info = mlist.get(position);

		ImageView img_thumbnail = holder.obtainView(convertView, R.id.iv_package_icon);
		TextView tv_name = holder.obtainView(convertView, R.id.tv_package_name);
		TextView tv_size = holder.obtainView(convertView, R.id.tv_size);
		Button btn_install = holder.obtainView(convertView, R.id.btn_install);

		DecimalFormat format = new DecimalFormat("###0.00");

		// Bytes are shown as megabytes with two decimals. For example, 5767168 gives "5.50MB" and
		// 524288 gives "0.50MB".
		tv_size.setText(format.format(info.getSize()/1024/1024) + "MB");
		img_thumbnail.setImageBitmap(info.getPackIcon());
		tv_name.setText(info.getAppName());

		// The tag stores the position, but the listener below works from the captured info rather
		// than the tag.
		btn_install.setTag(position);
		btn_install.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The path is the data directory followed directly by the package name and ".apk",
				// with no separator added here. For example, package com.example.game gives the
				// data directory followed by com.example.game.apk.
				String appPath = AppUtil.getDataDir();
				String tempFilePath = appPath + info.getPackName() + ".apk";
				if ("com.shyz.desktop".equalsIgnoreCase(AppUtil.getPackageName())) {
					tempFilePath = appPath + info.getPackName() + ".apk";
				}

				DownLoadTaskInfo downLoadTaskInfo = new DownLoadTaskInfo();
				downLoadTaskInfo.setFileSavePath(tempFilePath);
				downLoadTaskInfo.setPackageName(info.getPackName());
				downLoadTaskInfo.setFileName(info.getAppName());
				AppUtil.installApk(BaseApplication.getAppContext(), downLoadTaskInfo);

			}
		});

		return convertView;
	}


	/**
	 * Removal uses ApkInfo.equals. An entry that is not in the list leaves the list unchanged, but
	 * notifyDataSetChanged still runs.
	 */
	public void removeItem(ApkInfo info) {

		mlist.remove(info);
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

	}
}
