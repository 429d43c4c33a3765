package com.syrolia.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.entity.ApkInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Lists the user's installed apps. Each row's button asks the system to uninstall that package;
 * the row leaves the list when the removal broadcast arrives (removeItem).
 */
public class ListUninstallAPPAdapter extends ZXBaseAdapter<ApkInfo> {

	public ListUninstallAPPAdapter(Context c, List<ApkInfo> list) {
		super(c, list);
	}

	@Override
	public int itemLayoutRes() {
		return R.layout.item_uninstall;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		final ApkInfo info = mlist.get(position);

		ImageView img_thumbnail = holder.obtainView(convertView, R.id.iv_uninstall_icon);
		TextView tv_name = holder.obtainView(convertView, R.id.tv_uninstall_name);
		TextView tv_size = holder.obtainView(convertView, R.id.tv_uninstall_size);
		Button btn_uninstall = holder.obtainView(convertView, R.id.btn_uninstall);

		DecimalFormat format = new DecimalFormat("####.00");
		// Bytes are shown as megabytes with two decimals, as in the not-installed list.
		tv_size.setText(format.format(info.getSize() / 1024 / 1024) + "MB");
		img_thumbnail.setImageBitmap(info.getPackIcon());
		tv_name.setText(info.getAppName());

		btn_uninstall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.getPackName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Removes by equals on the ApkInfo (the package name), then redraws the list.
	 */
	public void removeItem(ApkInfo info) {
		mlist.remove(info);
		notifyDataSetChanged();
	}
}
