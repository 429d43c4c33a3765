/*
 * Empties the external splash image directory on a worker thread for AppUtil.clearSplashCache,
 * leaving the directories themselves.
 */
package com.syrolia.market.utils;

import com.syrolia.market.constants.StoragePaths;

import java.io.File;

final class SplashCacheCleaner implements Runnable {
    SplashCacheCleaner() {
    }

    public final void run() {
        File splashDir = new File(StoragePaths.externalImageDir);
        if (splashDir.exists()) {
            AppUtil.deleteRecursively(splashDir);
        }
    }
}
