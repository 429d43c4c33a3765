/*
 * Downloads one splash image over HTTP GET, decodes it at reduced size, stores it as JPEG under a
 * name built from its index, then sets the picOk flag in SharedPrefs. The file name adFileBase +
 * index + ".jpg" matches the path SplashListSaver records for the same index.
 */
package com.syrolia.market.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syrolia.market.constants.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class ImageDownloader implements Runnable {
    private final int index;
    private final String url;

    ImageDownloader(String url, int index) {
        this.url = url;
        this.index = index;
    }

    public final void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(this.url).openConnection();
            // Only connecting has a 5 s limit; no read timeout is set here.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sample size 2 halves each side, so 1080×1920 becomes 540×960, a quarter of the
            // pixels. RGB_565 uses 2 bytes per pixel with no alpha.
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inScaled = true;
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(conn.getInputStream(), null, options);
            } finally {
                conn.disconnect();
            }
            FileOutputStream fout = new FileOutputStream(StoragePaths.adFileBase + this.index + ".jpg");
            try {
                // JPEG quality 70 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fout);
            } finally {
                fout.close();
            }
            bitmap.recycle();
            SharedPrefs.getInstance().putBoolean("picOk", true);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            new File(StoragePaths.adFileBase + this.index + ".jpg").delete();
            e.printStackTrace();
        }
    }
}
