/*
 * Shows a toast with the given text from any Context, short unless isLong is true.
 */
package com.syrolia.libdrawlottery.util;

import android.content.Context;
import android.widget.Toast;

public class ViewUtils {
    public static void show(Context context, String text) {
        show(context, text, false);
    }

    public static void show(Context context, String text, boolean isLong) {
        Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
