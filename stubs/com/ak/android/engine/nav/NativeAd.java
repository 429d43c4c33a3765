// Small stand-in for the ad SDK (com.ak.android, not served on Maven Central), written from the app's calls: no ad ever loads.
package com.ak.android.engine.nav;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

/** An ad's content and its show/click reports; the stand-in never creates one. */
public interface NativeAd {
    JSONObject getContent();

    void onAdShowed(View view);

    void onAdClick(Activity activity, View view, NativeActionListener listener);
}
