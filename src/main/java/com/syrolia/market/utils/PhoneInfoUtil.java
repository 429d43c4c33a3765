package com.syrolia.market.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class PhoneInfoUtil {

    /** The phone's IMEI, or null when the system hands out none. */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            // Without the permission no identifier is readable.
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        return getImei(context);
    }
}
