/*
 * Cancels the toast shared through ToastUtil.
 */
package com.syrolia.market.utils;

final class ToastHider implements Runnable {
    ToastHider() {
    }

    public final void run() {
        ToastUtil.toast.cancel();
    }
}
