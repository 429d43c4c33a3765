package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syrolia.market.activity.MainActivity;
import com.syrolia.market.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.reset();
    }

    @Test
    public void withoutAdsTheSplashHandsOverToMain() throws Exception {
        Activity splash = Host.launch(SplashActivity.class, null);
        Host.pump(100);
        assertTrue(splash.isFinishing());
        Activity next = Host.followStarted();
        assertEquals(MainActivity.class, next.getClass());
    }
}
