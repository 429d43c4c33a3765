package com.syrolia.market.utils;

import android.content.Context;
import android.content.Intent;

import com.syrolia.market.activity.MainActivity;

public final class NavigationUtils {

    /** Brings the main screen forward on its featured (classic) tab, index 0. */
    public static void openFeatured(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("main_tab", 0);
        context.startActivity(intent);
    }
}
