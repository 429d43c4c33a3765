/*
 * Shows one reused toast with a fixed press-again message and hides it 1.5 s after the latest call
 * through ToastHider.
 */
package com.syrolia.market.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.syrolia.market.R;

public final class ToastUtil {
    static Toast toast = null;
    /**
     * Bound to the looper of the thread that loads this class.
     */
    private static Handler handler = new Handler();
    private static Runnable hideTask = new ToastHider();

    public static void showToast(Context ctx) {
        String text = ctx.getResources().getString(R.string.main_pressmore);
        // Dropping the pending hide before reposting restarts the 1.5 s window, so repeated
        // presses keep the toast visible.
        handler.removeCallbacks(hideTask);
        if (toast != null) {
            toast.setText(text);
        } else {
            toast = Toast.makeText(ctx.getApplicationContext(), text, Toast.LENGTH_SHORT);
        }
        handler.postDelayed(hideTask, 1500);
        toast.show();
    }
}
