/*
 * Builds a title-less dialog with a transparent window around the dialog_loading layout and puts
 * the given message into it. The static show creates the dialog, shows it and returns it, so the
 * caller can dismiss it later.
 */
package com.syrolia.market.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.syrolia.market.R;

/**
 * Modal spinner with a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_loading);
		((TextView) findViewById(R.id.dialog_loading_msg)).setText(message);
	}

	public static LoadingDialog show(Context context, String message) {
		LoadingDialog dialog = new LoadingDialog(context, message);
		dialog.show();
		return dialog;
	}
}
