/*
 * Robolectric tests of DownloadService's push handling, its timed fetch of a pushed app, and its
 * restart behavior. Notifications are read through the shadow NotificationManager, and opens turns
 * a posted notification into the intent its tap would start. Time passes by idling the main looper
 * for a set duration and then pumping through Host, so replies to the service's requests arrive.
 */
package com.syrolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.syrolia.market.activity.AppDetailActivity;
import com.syrolia.market.activity.TopicDetailActivity;
import com.syrolia.market.service.DownloadService;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

/** The service: pushed messages, the periodic push-app fetch, staying alive. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.reset();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Asserts that the notification exists first, so a missing one fails with its id instead of a
     * null pointer.
     */
    private static Intent opens(int id) {
        Notification n = notifications().getNotification(id);
        assertNotNull("notification " + id, n);
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagesNotifyAndOpenDetailOrTopic() {
        // The service is only created, not started; that alone is enough for the messages below to
        // turn into notifications.
        Robolectric.buildService(DownloadService.class).create();
        UMessage msg = new UMessage();
        msg.title = "Weather";
        msg.text = "New version";
        msg.activity = "com.syrolia.market.activity.AppDetailActivity";
        msg.extra.put("packageName", "com.sample.weather");
        // With an activity named, the message opens that activity and passes its extras along.
        PushAgent.getInstance(Host.app()).getMessageHandler().dealWithNotificationMessage(Host.app(), msg);
        Intent detail = opens(9007);
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.sample.weather", detail.getStringExtra("packageName"));
        // Without an activity but with topic_url, the message opens the topic screen; it reuses id
        // 9007, so it replaces the first notification.
        msg.activity = null;
        msg.extra.put("topic_url", "http://store.example/appmarket/topic?classCode=T1");
        PushAgent.getInstance(Host.app()).getMessageHandler().dealWithNotificationMessage(Host.app(), msg);
        Intent topic = opens(9007);
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("http://store.example/appmarket/topic?classCode=T1", topic.getStringExtra("topic_url"));
    }

    @Test
    public void pushedAppIsFetchedAfter30SecondsAndEveryThreeHours() {
        ServiceController<DownloadService> c = Robolectric.buildService(DownloadService.class).create();
        // 29 seconds is one short of the delay, so nothing may be posted yet even after the pump.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        Host.pump(500);
        assertNull(notifications().getNotification(9006));
        // The 30th second starts the fetch, whose reply posts notification 9006.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitNotification(9006);
        assertEquals("com.sample.weather", opens(9006).getStringExtra("packageName"));
        ((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Notifications were cleared just before this, so the wait below needs a new post from the
        // three-hour repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        awaitNotification(9006);
        // START_STICKY asks the system to recreate the service if it is killed.
        assertEquals(Service.START_STICKY, c.get().onStartCommand(new Intent(), 0, 1));
        // Cleared first, so the service found after destroy is the restart the service asks for on
        // its own.
        shadowOf(Host.app()).clearStartedServices();
        c.destroy();
        assertEquals(DownloadService.class.getName(), shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
    }

    private static void awaitNotification(int id) {
        // Stops as soon as the notification is posted, or after 60 rounds without failing itself.
        for (int i = 0; i < 60 && notifications().getNotification(id) == null; i++) Host.pump(100);
    }
}
