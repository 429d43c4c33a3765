/*
 * Saves each splash ad with its list position and the local image path ImageDownloader writes for
 * that position, so stored rows point at cached files. The first failure stops the loop, and later
 * items stay unsaved.
 */
package com.syrolia.market.utils;

import com.syrolia.market.constants.StoragePaths;
import com.syrolia.market.entity.SplashADInfo;

import java.util.List;

final class SplashListSaver implements Runnable {
    private final List<SplashADInfo.ApkListBean> items;

    SplashListSaver(List<SplashADInfo.ApkListBean> list) {
        this.items = list;
    }

    public final void run() {
        try {
            for (int i = 0; i < this.items.size(); i++) {
                this.items.get(i).setPlace(i);
                this.items.get(i).setImgUrl(StoragePaths.adFileBase + i + ".jpg");
                AppUtil.getDb().saveOrUpdate(this.items.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
