/*
 * Builds and clears the app's status-bar notifications through one private notify helper. Each
 * public method picks a fixed id, the activity a tap opens, and the texts. notify wraps the intent
 * in a PendingIntent whose request code is that id, so each notice keeps its own intent, and a new
 * call with the same id replaces the notice shown. The running-downloads notice is ongoing; the
 * others cancel themselves when tapped.
 */
package com.syrolia.market.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.syrolia.market.R;
import com.syrolia.market.activity.AppDetailActivity;
import com.syrolia.market.activity.DownLoadTaskActivity;
import com.syrolia.market.entity.AppDetailInfo;

/**
 * The app's status-bar notifications: 9001 downloads running, 9002 downloads ended, 9006 a pushed
 * app (cleared when the app is launched). 9003 and 9004 are the upgrade notices that
 * PendingIntentReceiver clears.
 */
public final class ActivityUtil {
    static final int ID_DOWNLOADING = 9001;
    static final int ID_COMPLETE = 9002;
    static final int ID_PUSH_DETAIL = 9006;

    /** A launch of the app clears the notification it was started for. */
    public static void onLaunch(Context context, int notifyId) {
        // Clearing by id works for any notice this app has posted, including the upgrade ids.
        cancelNotification(context, notifyId);
    }

    public static void cancelNotification(Context context, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notifyId);
    }

    /** A pushed app: the notification opens its detail page. */
    public static void handlePushDetail(Context context, AppDetailInfo detail) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notify_push);
        rv.setTextViewText(R.id.tv_notify_title, detail.getAppName());
        rv.setTextViewText(R.id.tv_notify_msg, detail.getContent());
        // Hides the icon area of the custom layout, leaving only the title and message.
        rv.setViewVisibility(R.id.ly_notify_icon, View.GONE);
        Intent intent = new Intent(context, AppDetailActivity.class);
        intent.putExtra("packageName", detail.getPackName());
        intent.putExtra("sourceCode", detail.getSource());
        // The app name serves as both the title and the ticker, and the custom view rv supplies
        // the content.
        notify(context, ID_PUSH_DETAIL, intent, detail.getAppName(), detail.getContent(), detail.getAppName(), false, rv);
    }

    /** The running-downloads notification with the count; ticker names a download just started, or is null. */
    public static void showDownloadingNotification(Context context, String ticker, int count) {
        // A null ticker updates the count without announcing a new download.
        notify(context, ID_DOWNLOADING, new Intent(context, DownLoadTaskActivity.class),
                context.getString(R.string.utils_notify_downloading_title),
                context.getString(R.string.utils_notify_downloading_text, count), ticker, true, null);
    }

    /** All downloads have ended; failed is how many of them failed. */
    public static void showCompleteNotification(Context context, int failed) {
        // With failed 2, the failed-count text is used; with 0, the plain completion text is used,
        // and it also becomes the ticker.
        String text = failed > 0 ? context.getString(R.string.utils_notify_complete_failed, failed)
                : context.getString(R.string.utils_notify_complete_text);
        notify(context, ID_COMPLETE, new Intent(context, DownLoadTaskActivity.class),
                context.getString(R.string.utils_notify_complete_title), text, text, false, null);
    }

    private static void notify(Context context, int id, Intent intent, String title, String text, String ticker,
            boolean ongoing, RemoteViews content) {
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same id,
        // so a second pushed app opens its own detail page, not the first one's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setTicker(ticker);
        builder.setSmallIcon(R.drawable.icon);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(ongoing);
        // An ongoing notice cannot be swiped away and stays after a tap; the others disappear when
        // tapped.
        builder.setAutoCancel(!ongoing);
        // Without a custom view, the standard title and text layout is used.
        if (content != null) {
            builder.setContent(content);
        }
        // getNotification is the older NotificationCompat name for build.
        Notification notification = builder.getNotification();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }
}
