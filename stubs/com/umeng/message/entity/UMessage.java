// Small stand-in for the push SDK (com.umeng.message, not served on Maven Central), written from the app's calls: no push service runs.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/** One push message: title and text of the notification, the activity to open and extra key/values. */
public class UMessage {
    public String title;
    public String text;
    public String activity;
    public Map<String, String> extra = new HashMap<String, String>();
}
