// Small stand-in for the push SDK (com.umeng.message, not served on Maven Central), written from the app's calls: no push service runs.
package com.umeng.message;

import android.content.Context;

public final class UmengRegistrar {
    private UmengRegistrar() {
    }

    /** No device is registered: always the empty token. */
    public static String getRegistrationId(Context context) {
        return "";
    }
}
