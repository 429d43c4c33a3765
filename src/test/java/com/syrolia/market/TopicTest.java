/*
 * Checks TopicDetailActivity, which is launched with a topic URL and title. It loads the URL in
 * the web view held as the first child of view_web_container and shows the title. Each
 * package-added or package-removed broadcast replaces that web view with a new one loading the
 * same URL. Back with MainActivity.isRunning false finishes the topic and starts MainActivity.
 */
package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syrolia.market.activity.MainActivity;
import com.syrolia.market.activity.TopicDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {
    private static final String URL = "http://store.example/AppMarket/Topic?classCode=T2";

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.reset();
    }

    private static WebView web(TopicDetailActivity a) {
        // Looked up each time, because package events swap the container's child.
        return (WebView) ((ViewGroup) a.findViewById(R.id.view_web_container)).getChildAt(0);
    }

    /** The topic page in the web view, reloaded on package events; back goes to the main screen. */
    @Test
    public void topicPageLoadsReloadsOnPackageEventsAndBackGoesToMain() throws Exception {
        TopicDetailActivity topic = Host.launch(TopicDetailActivity.class,
                new Intent().putExtra("topic_url", URL).putExtra("topic_title", "周末休闲游戏"));
        WebView first = web(topic);
        assertEquals(URL, shadowOf(first).getLastLoadedUrl());
        assertTrue(Host.texts(topic.getWindow().getDecorView()).contains("[周末休闲游戏]"));

        for (String action : new String[] {Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED}) {
            Host.app().sendBroadcast(new Intent(action, Uri.parse("package:com.sample.bubble")));
            Host.pump(100);
            assertNotSame(first, web(topic));
            assertEquals(URL, shadowOf(web(topic)).getLastLoadedUrl());
            // Keeps the new view, so the next event is compared against it.
            first = web(topic);
        }

        // With the flag false, back starts MainActivity as well as finishing.
        MainActivity.isRunning = false;
        topic.onBackPressed();
        assertTrue(topic.isFinishing());
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
