package com.syrolia.market.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.syrolia.market.R;
import com.syrolia.market.entity.GiftsListData.GiftInfo;
import com.syrolia.market.utils.AppUtil;

/**
 * Dialog in two forms. setContent + setOnConfirmListener: a title, a message and cancel/confirm
 * buttons whose clicks go to the listener. showGiftInfo / show(GiftInfo): a gift's code with copy,
 * open-game (shown once the gift's app is installed) and close buttons; handleEvent / update
 * refresh the open button when a package event for the gift's app arrives.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private final TextView titleView;
	private final TextView contentView;
	private final View confirmBar;
	private final View giftBar;
	private final View openButton;
	private GiftInfo gift;

	public ConfirmDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_confirm);
		titleView = (TextView) findViewById(R.id.confirm_title);
		contentView = (TextView) findViewById(R.id.confirm_content);
		confirmBar = findViewById(R.id.confirm_btn_bar);
		giftBar = findViewById(R.id.gift_btn_bar);
		openButton = findViewById(R.id.bt_open);
		findViewById(R.id.bt_copy).setOnClickListener(this);
		findViewById(R.id.bt_sure).setOnClickListener(this);
		openButton.setOnClickListener(this);
	}

	public void setContent(String title, String content) {
		gift = null;
		titleView.setText(title);
		contentView.setText(content);
		confirmBar.setVisibility(View.VISIBLE);
		giftBar.setVisibility(View.GONE);
	}

	/** The listener gets the clicks of both the cancel and the confirm button. */
	public void setOnConfirmListener(View.OnClickListener listener) {
		findViewById(R.id.confirmbtn_cancel).setOnClickListener(listener);
		findViewById(R.id.confirmbtn_confirm).setOnClickListener(listener);
	}

	public void showGiftInfo(GiftInfo info) {
		gift = info;
		titleView.setText(info.getName());
		contentView.setText(getContext().getString(R.string.view_gift_code, info.getKey()));
		confirmBar.setVisibility(View.GONE);
		giftBar.setVisibility(View.VISIBLE);
		refreshOpenButton(getContext());
		show();
	}

	public void show(GiftInfo info) {
		showGiftInfo(info);
	}

	/** packName comes from a package or download event; only the shown gift's app matters. */
	public void handleEvent(Context context, String packName) {
		if (gift != null && packName != null && packName.equals(gift.getPackName())) {
			refreshOpenButton(context);
		}
	}

	public void update(Context context, String packName) {
		handleEvent(context, packName);
	}

	private void refreshOpenButton(Context context) {
		boolean installed = gift.getPackName() != null && AppUtil.isPackageInstalled(context, gift.getPackName());
		openButton.setVisibility(installed ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_copy) {
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("gift", gift.getKey()));
			Toast.makeText(getContext(), R.string.view_copy_done, Toast.LENGTH_SHORT).show();
		} else if (id == R.id.bt_open) {
			Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(gift.getPackName());
			if (intent != null) {
				getContext().startActivity(intent);
			}
			dismiss();
		} else {
			dismiss();
		}
	}
}
