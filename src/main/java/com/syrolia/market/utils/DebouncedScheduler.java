/*
 * Tells whether a call comes within a 2-second window opened by an earlier call; the pending flag
 * is shared between schedule and the resetTask that clears it after 2000 ms.
 */
package com.syrolia.market.utils;

import android.os.Handler;
import android.os.Looper;

public final class DebouncedScheduler {
    boolean pending = false;
    private Runnable resetTask = new Runnable() {
        @Override
        public final void run() {
            pending = false;
        }
    };
    /**
     * Posting on the main looper makes resetTask run on the main thread whichever thread calls
     * schedule.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 判断是否在上一次调用后的2秒内再次调用。
     * 首次调用开启2秒窗口并返回false；窗口内再次调用则取消重置任务并返回true。
     * @return 是否在2秒窗口内重复调用
     */
    public final boolean schedule() {
        boolean wasPending;
        if (pending) {
            handler.removeCallbacks(resetTask);
            wasPending = true;
        } else {
            pending = true;
            handler.postDelayed(resetTask, 2000);
            wasPending = false;
        }
        return wasPending;
    }
}
