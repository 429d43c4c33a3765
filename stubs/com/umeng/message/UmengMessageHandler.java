// Small stand-in for the push SDK (com.umeng.message, not served on Maven Central), written from the app's calls: no push service runs.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Receives push messages; the app overrides the notification handling. */
public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
