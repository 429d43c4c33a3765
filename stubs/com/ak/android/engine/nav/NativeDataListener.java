// Small stand-in for the ad SDK (com.ak.android, not served on Maven Central), written from the app's calls: no ad ever loads.
package com.ak.android.engine.nav;

import java.util.ArrayList;

public interface NativeDataListener {
    void onAdLoadSuccess(ArrayList<NativeAd> ads);

    void onAdLoadFailed(int errorCode, String errorMessage);
}
