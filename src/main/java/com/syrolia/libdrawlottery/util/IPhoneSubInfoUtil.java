package com.syrolia.libdrawlottery.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Map;
import java.util.TreeMap;

/**
 * The device's IMEI to IMSI pairs, as far as the system hands them out.
 */
public class IPhoneSubInfoUtil {
    public static Map<String, String> getImeiMap(Context context) {
        Map<String, String> map = new TreeMap<>();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (imei != null) {
                map.put(imei, tm.getSubscriberId());
            }
        } catch (SecurityException e) {
            // Without the permission no identifier is readable.
        }
        return map;
    }

    public static String getSmallestImei(Context context) {
        TreeMap<String, String> map = new TreeMap<>(getImeiMap(context));
        return map.isEmpty() ? null : map.firstKey();
    }
}
