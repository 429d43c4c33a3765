/*
 * Binds gift rows, each with an icon, name, description, remaining-quantity bar and one action
 * button, and serves as the callback view of a GiftDetailControler that it creates. A click on a
 * row without a key asks the controller for a gift code. The reply returns through
 * getGiftCodeSuccess or getGiftCodeFail. On success the adapter repaints that one row through
 * positionMap when the row is still cached, then shows a toast or the shared ConfirmDialog. The
 * row cache, the last clicked index and the single dialog are shared by all rows.
 */
package com.syrolia.market.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syrolia.market.R;
import com.syrolia.market.entity.GiftDetailData;
import com.syrolia.market.entity.GiftsListData.GiftInfo;
import com.syrolia.market.model.GiftDetailCallbackView;
import com.syrolia.market.model.GiftDetailControler;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.StatisticsUtil;
import com.syrolia.market.utils.StringUtil;
import com.syrolia.market.view.ConfirmDialog;

import java.util.HashMap;
import java.util.List;

public class ListGiftAdapter extends ZXBaseAdapter<GiftInfo> implements GiftDetailCallbackView{

	private static final String TAG1= "STATISTICS";
	Context context;
	static final String CLASSNAME = ListGiftAdapter.class.getCanonicalName();
	GiftDetailControler controler;
	/**
	 * Maps each package name to the holder of the row last bound for it, so refreshOneItem can
	 * repaint one row. A later row with the same package replaces the entry, and a recycled
	 * holder leaves the entry of the gift it showed before.
	 */
	private HashMap<String, ViewHolder> positionMap = new HashMap<String, ViewHolder>();
	/**
	 * Position of the last row whose button asked for a code. getGiftCodeSuccess falls back to it
	 * when the reply is not found in the list by equals.
	 */
	int clickIndex;
	/**
	 * One dialog for every row, created on first use. It serves both for viewing an existing key
	 * and for showing a freshly fetched code, and reflashViewItem updates it only while it is
	 * showing.
	 */
	ConfirmDialog dialog;

	public ListGiftAdapter(Context c, List<GiftInfo> list) {
		super(c, list);
		// The controller gets this adapter as its callback view, so its results arrive in the
		// interface methods below.
		controler = new GiftDetailControler(this);
		this.context = c;
	}

	@Override
	public int itemLayoutRes() {
		return R.layout.item_gift;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
		final GiftInfo data = (GiftInfo) getItem(position);
		ImageView appIcon = holder.obtainView(convertView, R.id.icon);
		TextView appName = holder.obtainView(convertView, R.id.tv_name);
		TextView shortIntro = holder.obtainView(convertView, R.id.tv_brief);
		TextView safeFlag = holder.obtainView(convertView, R.id.tv_remain);
		Button downloadBtn = holder.obtainView(convertView, R.id.button);
		ProgressBar progress = holder.obtainView(convertView, R.id.pb_remain);

		BitmapHelper.display(appIcon, data.getIcon(), R.drawable.default_bg);
		appName.setText(data.getName().trim());
		shortIntro.setText(data.getContent());
		changeButtonStatus(data, downloadBtn);
		// Status 0 shows the live remaining percent in green. Any other status draws an empty bar
		// and 0 in gray, whatever percent the gift carries.
		if (data.getStatus() == 0) {// 剩余x%
			safeFlag.setTextColor(context.getResources().getColor(R.color.green_brief));
			progress.setProgress(data.getRemainPercent());
			safeFlag.setText(context.getString(R.string.available_remain_what, data.getRemainPercent()));
		} else {
			safeFlag.setTextColor(context.getResources().getColor(R.color.gray_data));
			progress.setProgress(0);
			safeFlag.setText(context.getString(R.string.available_remain_what, 0));
		}
		// Removing by value before putting keeps each holder mapped to at most one package.
		positionMap.values().remove(holder);
		positionMap.put(data.getPackName(), holder);

		// The listener captures this position's data and is replaced on every bind, so a reused
		// button acts on the gift it currently shows.
		downloadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no key yet, the row index is remembered for getGiftCodeSuccess, which copies
				// the package, icon and app name of the replied gift's row. With a key, the code is
				// shown in the shared dialog.
				if (StringUtil.isEmpty(data.getKey())) {
					clickIndex = position;
					controler.getGiftCode(data.getId());
					StatisticsUtil.event(context, "gift_01");
					LogUtil.debug(TAG1,"className:" + CLASSNAME + " method:onClick describe:umeng statistic about get gift button");
				} else {
					if (dialog == null) {
						dialog = new ConfirmDialog(context);
						dialog.setCanceledOnTouchOutside(true);
					}
					dialog.show(data);
				}
			}
		});

		return convertView;
	}

	/**
	 * 改变按钮显示状态
	 */
	private void changeButtonStatus(GiftInfo data, Button downloadBtn) {
		// Does nothing for a null button; refreshOneItem passes along whatever the holder lookup
		// returns.
		if (downloadBtn != null) {
			LogUtil.log(this, "changeButtonStatus-->" + data.getStatus());
			// Status 0 without a key gives an enabled Get button. Any key with status 0, 1 or 2
			// gives an enabled orange View button. Status 1 or 2 without a key gives a disabled
			// Finished button. Other statuses leave the text, colors and enabled state unchanged.
			switch (data.getStatus()) {
			case 0:// 可领取
				if (StringUtil.isEmpty(data.getKey())) {
					downloadBtn.setText(R.string.get);
					downloadBtn.setTextColor(context.getResources().getColor(R.color.green_brief));
					downloadBtn.setBackgroundResource(R.drawable.btn_gray_green);
				} else {
					downloadBtn.setText(R.string.view);
					downloadBtn.setTextColor(context.getResources().getColor(R.color.orange_deeper));
					downloadBtn.setBackgroundResource(R.drawable.btn_gray_orange);
				}
				downloadBtn.setEnabled(true);
				break;
			case 1:// 已领完
			case 2:
				if (StringUtil.isEmpty(data.getKey())) {
					downloadBtn.setText(R.string.finished);
					downloadBtn.setEnabled(false);
					downloadBtn.setTextColor(context.getResources().getColor(R.color.gray_brief));
					downloadBtn.setBackgroundResource(R.drawable.btn_gary_border);
				} else {
					downloadBtn.setText(R.string.view);
					downloadBtn.setTextColor(context.getResources().getColor(R.color.orange_deeper));
					downloadBtn.setBackgroundResource(R.drawable.btn_gray_orange);
					downloadBtn.setEnabled(true);
				}
			default:
				break;
			}
		}
	}

	/**
	 * Copies status, remaining percent and key from data into every list entry equal to it, and
	 * copies that entry's download URL back into data. It then repaints the button and remaining
	 * bar of the holder cached under data's package name. An empty package name does nothing; with
	 * no cached holder it only calls notifyDataSetChanged and leaves the list entries as they are.
	 */
	public void refreshOneItem(GiftInfo data) {
		if (!StringUtil.isEmpty(data.getPackName())) {
			ViewHolder holder = positionMap.get(data.getPackName());
			if (holder != null) {
				LogUtil.log(this, "refreshOneItem-->");
				for (GiftInfo item : mlist) {
					if (item.equals(data)) {
						LogUtil.log(this, "refreshOneItem equals ok");
						item.setStatus(data.getStatus());
						item.setRemainPercent(data.getRemainPercent());
						item.setKey(data.getKey());
						data.setDownUrl(item.getDownUrl());
					}
				}
				Button button = holder.obtainView(null, R.id.button);
				changeButtonStatus(data, button);
				ProgressBar progress = holder.obtainView(null, R.id.pb_remain);
				TextView safeFlag = holder.obtainView(null, R.id.tv_remain);
				if (progress != null && safeFlag != null) {
					// Any status above 0 is drawn as exhausted here, which matches the non-zero
					// branch of getView for non-negative statuses.
					if (data.getStatus() > 0) {
						safeFlag.setTextColor(context.getResources().getColor(R.color.gray_data));
						progress.setProgress(0);
						safeFlag.setText(context.getString(R.string.available_remain_what, 0));
					} else {
						safeFlag.setTextColor(context.getResources().getColor(R.color.green_brief));
						progress.setProgress(data.getRemainPercent());
						safeFlag.setText(context.getString(R.string.available_remain_what, data.getRemainPercent()));
					}
				}
			}else{//有时目标view不存在，下次可见的时候再刷新
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public void showEmptyView() {
		//空的

	}

	@Override
	public void showRequestErro() {
		//请求出错
	}

	@Override
	public void showNoNetwork() {
		//没有网络的时候
	}

	@Override
	public void showGiftDetailData(GiftDetailData t) {
		
	}

	/**
	 * A reply without a key is a failure: status 1 shows the finished toast and any other status
	 * shows the fetch-failed toast. With a key, the dialog opens only while the hosting Activity
	 * is not finishing.
	 */
	@Override
	public void getGiftCodeSuccess(GiftInfo data) {
		LogUtil.log(this, "getGiftCodeSuccess-->pagename->" + data.getPackName() + ",staus-->" + data.getStatus());
		// Package, icon and app name come from the replied gift's row (the last clicked row when
		// the gift is not listed), because refreshOneItem finds the cached row by package name.
		int index = mlist.indexOf(data);
		// For example, if the reply matches no list entry and row 3 was clicked last, row 3's
		// package, icon and app name are copied.
		GiftInfo requestObj = mlist.get(index >= 0 ? index : clickIndex);
		data.setPackName(requestObj.getPackName());
		data.setIcon(requestObj.getIcon());
		data.setAppName(requestObj.getAppName());
		refreshOneItem(data);
		if (StringUtil.isEmpty(data.getKey())) {
			if (data.getStatus() == 1) {
				Toast.makeText(context, R.string.gift_finished, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.gift_code_fetch_fail, Toast.LENGTH_SHORT).show();
			}
		} else {// 领取成功，弹出
			// The cast expects the adapter to have been built with an Activity context. Any
			// exception from the cast or from showing the dialog is caught and ignored, and the
			// reply then shows nothing.
			try {
				if (!((Activity) context).isFinishing()) {
					if (dialog == null) {
						dialog = new ConfirmDialog(context);
						dialog.setCanceledOnTouchOutside(true);
					}
					dialog.show(data);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void getGiftCodeFail() {
		// Called when the request itself fails, and shows the network error toast.
		Toast.makeText(context, R.string.network_err, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The message reaches the dialog only while it is showing; otherwise it is dropped.
	 */
	public void reflashViewItem(String messege) {
		if(dialog != null && dialog.isShowing())
			dialog.update(context, messege);
	}

}
