package com.syrolia.market.utils;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public final class ClickBinder {

    /** Sets one click listener on every given view. */
    public static void bind(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    public static void bindClick(View.OnClickListener listener, View... views) {
        bind(listener, views);
    }

    /** Sets the text size in pixels. */
    public static void setTextSize(TextView view, int px) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public static void adjustSize(TextView view, int px) {
        setTextSize(view, px);
    }
}
