/*
 * Builds a dialog that lists apps in a grid and keeps one checked flag per app in an array indexed
 * like the list. The grid's check boxes write into that array, and the install button walks it and
 * hands each checked app to the download manager; both buttons close the dialog.
 */
package com.syrolia.market.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.utils.DownloadManager;
import com.syrolia.market.utils.LogUtil;

import java.util.List;

/**
 * First-run dialog of recommended apps: each app with its icon, name and a check box, checked for
 * the ones not yet installed (type 1). Install starts the downloads of the checked apps.
 */
public class ApkListDialog extends Dialog implements View.OnClickListener {
	private final List<ApkInfo> apkList;
	/**
	 * Same length and order as apkList. The adapter writes to it and onClick reads it, so the list
	 * must not change size after construction.
	 */
	private final boolean[] checked;

	public ApkListDialog(Context context, List<ApkInfo> apkList) {
		super(context);
		this.apkList = apkList;
		checked = new boolean[apkList.size()];
		for (int i = 0; i < checked.length; i++) {
			// Preselection: an app of type 1 starts checked, and any other type starts unchecked.
			checked[i] = apkList.get(i).getType() == 1;
		}
		// The no-title feature has to be requested before setContentView, which follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_apk_list);
		((GridView) findViewById(R.id.apk_list_grid)).setAdapter(new ApkAdapter());
		findViewById(R.id.apk_list_cancel).setOnClickListener(this);
		findViewById(R.id.apk_list_install).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.apk_list_install) {
			DownloadManager downloadManager = DownloadManager.getInstance();
			for (int i = 0; i < checked.length; i++) {
				if (checked[i]) {
					try {
						downloadManager.addNewDownload(apkList.get(i));
					} catch (Exception e) {
						// A failing download is logged, and the loop goes on with the next checked
						// app.
						LogUtil.e("ApkListDialog", e);
					}
				}
			}
		}
		// Runs for install, cancel and any other click, after any downloads are queued.
		dismiss();
	}

	private class ApkAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return apkList.size();
		}

		@Override
		public Object getItem(int position) {
			return apkList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_apk_list_item, parent, false);
			}
			ApkInfo info = apkList.get(position);
			BitmapHelper.display((ImageView) convertView.findViewById(R.id.apk_item_icon), info.getIcon(),
					R.drawable.view_banner_default);
			((TextView) convertView.findViewById(R.id.apk_item_name)).setText(info.getAppName());
			CheckBox box = (CheckBox) convertView.findViewById(R.id.apk_item_check);
			// A recycled row still carries the listener of its old position. Clearing it before
			// setChecked keeps the restored state from being written into that old position's
			// flag.
			box.setOnCheckedChangeListener(null);
			box.setChecked(checked[position]);
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// position is final and captured per binding, so each row writes only the flag
					// of the app it currently shows.
					checked[position] = isChecked;
				}
			});
			return convertView;
		}
	}
}
