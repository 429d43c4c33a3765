// Small stand-in for the ad SDK (com.ak.android, not served on Maven Central), written from the app's calls: no ad ever loads.
package com.ak.android.engine.nav;

/** Loads no ad: each loadAds reports a failure to its listener. */
public class NativeAdLoader {
    private NativeDataListener listener;

    public NativeAdLoader(NativeDataListener listener) {
        this.listener = listener;
    }

    public void loadAds(int count) {
        if (listener != null) listener.onAdLoadFailed(-1, "no ad");
    }

    public void destroy() {
        listener = null;
    }
}
