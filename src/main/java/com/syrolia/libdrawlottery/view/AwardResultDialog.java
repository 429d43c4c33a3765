/*
 * Shows a claim result message in a dialog using the library's dialog style, with two buttons
 * whose clicks are routed to an UpdateDialog.DialogInterface listener.
 */
package com.syrolia.libdrawlottery.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrolia.libdrawlottery.R;

/**
 * Result of a claim with OK and cancel buttons; each closes the dialog and tells the listener.
 */
public class AwardResultDialog extends Dialog implements View.OnClickListener {
    private final UpdateDialog.DialogInterface listener;

    public AwardResultDialog(Context context, String msg, UpdateDialog.DialogInterface listener) {
        super(context, R.style.dialog);
        this.listener = listener;
        setContentView(R.layout.lottery_dialog_result);
        ((TextView) findViewById(R.id.lottery_result_msg)).setText(msg);
        findViewById(R.id.lottery_result_ok).setOnClickListener(this);
        findViewById(R.id.lottery_result_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the listener always runs with this dialog already closed.
        dismiss();
        if (v.getId() == R.id.lottery_result_ok) {
            listener.doOnPositiveButton();
        } else {
            listener.doOnNegativeButton();
        }
    }
}
