// Small stand-in for the ad SDK (com.ak.android, not served on Maven Central), written from the app's calls: no ad ever loads.
package com.ak.android.shell;

import android.content.Context;

import com.ak.android.engine.nav.NativeAdLoader;
import com.ak.android.engine.nav.NativeDataListener;

/** SDK entry: init does nothing; loaders are the no-ad stand-in. */
public final class AKAD {
    private AKAD() {
    }

    public static void initSdk(Context context, boolean debug, boolean test) {
    }

    public static NativeAdLoader initNativeAdLoader(Context context, String adSpaceId, int width, int height, NativeDataListener listener) {
        return new NativeAdLoader(listener);
    }
}
