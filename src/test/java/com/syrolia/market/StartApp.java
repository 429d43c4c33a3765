package com.syrolia.market;

import android.app.Activity;
import android.content.Intent;

import com.syrolia.market.activity.MainActivity;
import com.syrolia.market.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): Android's part played by Robolectric. Starts the store server
 * stand-in, lets Robolectric create BaseApplication, launches the manifest's LAUNCHER activity,
 * runs the main looper until the splash has handed over to MainActivity, and prints and saves
 * each screen shown under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.server();
        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        Activity shown = Host.launch(SplashActivity.class, launcher);
        Host.startRequestedServices();
        show(shown, "1-splash");
        for (int i = 0; i < 100 && !(shown instanceof MainActivity); i++) {
            Host.pump(100);
            Activity next = Host.followStarted();
            if (next != null) shown = next;
        }
        Host.pump(3000);
        show(shown, "2-main");
    }

    private static void show(Activity a, String name) throws Exception {
        System.out.println("== " + a.getClass().getSimpleName() + ": " + Host.texts(a.getWindow().getDecorView()));
        System.out.println("   saved " + Host.screenshot(a, name));
    }
}
