// Plain stand-in for the maker's push SDK (com.baidu.android.pushservice): the receiver that the
// app extends. No push service runs here to send it anything.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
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
