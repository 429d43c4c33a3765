package com.syrolia.libdrawlottery.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.syrolia.libdrawlottery.R;

/**
 * Waiting dialog showing a message while a request runs.
 */
public class UpdateDialog extends Dialog {

    /** Button callbacks of the library's dialogs. */
    public interface DialogInterface {
        void doOnPositiveButton();

        void doOnNegativeButton();
    }

    public UpdateDialog(Context context, int theme, String msg) {
        super(context, theme);
        setContentView(R.layout.lottery_dialog_update);
        ((TextView) findViewById(R.id.lottery_update_msg)).setText(msg);
    }
}
