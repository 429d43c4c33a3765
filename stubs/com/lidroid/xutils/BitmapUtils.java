// Small stand-in replacement for xUtils 2 (com.lidroid.xutils, not served on Maven Central), written from the app's calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images in views: the loading image at once, then the picture fetched over HTTP (or read
 * from a local file path) and decoded in the background, or the failure image. An ImageView gets
 * it as its image, any other view as its background. Decoded pictures are kept in a small memory cache.
 */
public class BitmapUtils {
    private static final ExecutorService LOADERS = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "BitmapUtils");
        t.setDaemon(true);
        return t;
    });
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The uri each view was last asked to show, so a recycled list row keeps only its latest picture. */
    private final Map<View, String> pending = new WeakHashMap<View, String>();
    private final Object pauseLock = new Object();
    private boolean paused;
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }

    public void pauseTasks() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resumeTasks() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    /** Call on the main thread. */
    public void display(final View view, final String uri) {
        pending.put(view, uri);
        Bitmap cached = uri == null ? null : CACHE.get(uri);
        if (cached != null) {
            show(view, cached, 0);
            return;
        }
        show(view, null, loadingImage);
        final int failedImage = loadFailedImage;
        final Bitmap.Config config = bitmapConfig;
        LOADERS.execute(() -> {
            Bitmap bitmap = load(uri, config);
            if (bitmap != null) CACHE.put(uri, bitmap);
            main.post(() -> {
                if (uri == null ? pending.get(view) == null : uri.equals(pending.get(view))) show(view, bitmap, failedImage);
            });
        });
    }

    private Bitmap load(String uri, Bitmap.Config config) {
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return null;
                }
            }
        }
        if (uri == null || uri.length() == 0) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) return BitmapFactory.decodeFile(uri, options);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** Shows the bitmap, or else the image resource resId (nothing when 0). */
    private void show(View view, Bitmap bitmap, int resId) {
        if (bitmap == null && resId == 0) return;
        if (view instanceof ImageView) {
            if (bitmap != null) ((ImageView) view).setImageBitmap(bitmap);
            else ((ImageView) view).setImageResource(resId);
        } else if (bitmap != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
