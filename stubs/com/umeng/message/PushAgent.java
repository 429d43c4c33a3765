// Small stand-in for the push SDK (com.umeng.message, not served on Maven Central), written from the app's calls: no push service runs.
package com.umeng.message;

import android.content.Context;

/** Keeps the message handler set by the app; nothing arrives by itself, a message reaches it only when handed to it. */
public final class PushAgent {
    private static PushAgent instance;
    private UmengMessageHandler messageHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void enable() {
    }

    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }
}
