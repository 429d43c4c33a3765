package com.syrolia.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StoreServer;

/**
 * Plays Android's part for the start command and the tests: starts the store server stand-in as the
 * JVM's HTTP proxy, runs the main looper, and launches the activities and services that the app
 * asks for with startActivity / startService.
 */
public final class Host {
    public static StoreServer server;

    public static StoreServer server() throws Exception {
        if (server == null) {
            System.setProperty("java.awt.headless", "true");
            server = StoreServer.useAsProxy();
        }
        return server;
    }

    /** Points the app's hosts at a closed port: every request fails as with the server down. */
    public static void serverDown() throws Exception {
        java.net.ServerSocket free = new java.net.ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        free.close();
    }

    /**
     * Robolectric keeps one class loader for many tests, so the app's singletons outlive the
     * Application they were made for. Drops them, the databases and stored APKs, and runs
     * BaseApplication.onCreate again; the app's hosts point at the server again.
     */
    public static void reset() throws Exception {
        String[][] fields = {
            {"com.syrolia.market.utils.DownloadManager", "instance"},
            {"com.syrolia.market.utils.SharedPrefs", "instance"},
            {"com.syrolia.market.utils.MarketSettings", "instance"},
            {"com.syrolia.market.utils.AppCleaner", "instance"},
            {"com.syrolia.market.utils.AppUtil", "dbUtils"},
            {"com.syrolia.market.utils.BitmapHelper", "bitmapUtils"},
            {"com.syrolia.libdrawlottery.util.PreferUtil", "instance"},
            {"com.syrolia.market.activity.BaseApplication", "upgradeList"},
            {"com.syrolia.market.activity.BaseApplication", "dbApkInfos"},
            {"de.greenrobot.event.EventBus", "defaultInstance"},
            {"com.syrolia.libdrawlottery.AppStore", "context"},
        };
        for (String[] f : fields) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // DbUtils keeps its databases by name, and StoragePaths the first test's folders, for the JVM.
        java.lang.reflect.Field dbs = com.lidroid.xutils.DbUtils.class.getDeclaredField("INSTANCES");
        dbs.setAccessible(true);
        ((java.util.Map<?, ?>) dbs.get(null)).clear();
        if (server != null) server.setAsProxy();
        app().onCreate();
        new File(com.syrolia.market.constants.StoragePaths.adFileBase).getParentFile().mkdirs();
        File[] files = new File(com.syrolia.market.utils.AppUtil.getDownloadDir()).listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.getName().endsWith(".apk")) f.delete();
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for about ms milliseconds of clock time, letting network replies arrive. */
    public static void pump(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        if (intent == null) intent = new Intent(app(), cls);
        intent.setComponent(new ComponentName(app(), cls));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Launches the activity that the app started last, as Android would; null when there is none. */
    @SuppressWarnings("unchecked")
    public static Activity followStarted() throws Exception {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return launch(cls, next);
    }

    /** Creates the services that the app started, as Android would. */
    @SuppressWarnings("unchecked")
    public static void startRequestedServices() throws Exception {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            Robolectric.buildService(cls, next).create().startCommand(0, 1);
        }
    }

    /** The texts of the visible TextViews (buttons included) under a view. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
