// Small stand-in for the ad SDK (com.ak.android, not served on Maven Central), written from the app's calls: no ad ever loads.
package com.ak.android.engine.nav;

public interface NativeActionListener {
    void onLandingPageSystemOpen();

    void onLandingPageInnerOpen();

    void onLandingPageExit();

    void onAlertShow();

    void onAlertPositiveClicked();

    void onAlertNegativeClicked();

    void onAlertDismiss();
}
