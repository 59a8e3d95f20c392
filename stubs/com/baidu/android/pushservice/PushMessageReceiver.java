// Plain stand-in for the maker's push SDK (com.baidu.android.pushservice): the receiver that the
// app extends. It hands the push service's broadcasts (below; PushManager.startWork sends the bind)
// to the methods that the app implements.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";
    private static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    private static final String ACTION_CLICK = "com.baidu.android.pushservice.action.NOTIFICATION_CLICK";
    private static final String ACTION_UNBIND = "com.baidu.android.pushservice.action.UNBIND";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        if (action.equals(ACTION_BIND)) {
            onBind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("app_id"),
                    intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
                    intent.getStringExtra("request_id"));
        } else if (action.equals(ACTION_MESSAGE)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        } else if (action.equals(ACTION_CLICK)) {
            onNotificationClicked(context, intent.getStringExtra("title"),
                    intent.getStringExtra("description"), intent.getStringExtra("custom_content"));
        } else if (action.equals(ACTION_UNBIND)) {
            onUnbind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("request_id"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appId, String userId,
            String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags,
            String requestId);

    public abstract void onMessage(Context context, String message, String customContent);

    public abstract void onNotificationArrived(Context context, String title, String description,
            String customContent);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContent);
}
