package com.syrolia.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 类描述：专题详情Activity 广播接收者
 * An app installed or removed while a topic is open: the topic page loads again so that its
 * buttons show the new state.
 */
final class TopicPackageReceiver extends BroadcastReceiver
{
    final TopicDetailActivity activity;

    TopicPackageReceiver(TopicDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String intentAction = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intentAction) || Intent.ACTION_PACKAGE_REMOVED.equals(intentAction))
        {
            activity.webView.createNewWebview(activity.getIntent().getStringExtra("topic_url"));
        }
    }
}
