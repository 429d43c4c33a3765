/*
 * Waits one second on its worker thread, then hands its url and index to
 * AppUtil.downloadImageAsync, which queues the actual download.
 */
package com.syrolia.market.utils;

import android.os.SystemClock;

final class DelayedImageDownloader implements Runnable {
    private final int index;
    private final String url;

    DelayedImageDownloader(String url, int index) {
        this.url = url;
        this.index = index;
    }

    public final void run() {
        SystemClock.sleep(1000);
        AppUtil.downloadImageAsync(this.url, this.index);
    }
}
