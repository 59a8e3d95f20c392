/*
 * Receives callbacks from the Baidu cloud push service. On binding it stores the channel id and
 * registers it with the app server, together with the app channel and the logged-in uid.
 * Pass-through messages are parsed as JSON and handed to PushMessageHandler, and a clicked
 * notification logs the click and opens the URL in its custom content. The tag, unbind and arrival
 * callbacks only write debug logs.
 */
package com.baidu.miaoda.push;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.apifinal.request.RegisterPushV1Request;
import com.baidu.common.helper.LogUtils;
import com.baidu.common.c.Preferences;
import com.baidu.miaoda.common.stat.ZhidaoStat;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.miaoda.common.util.CustomUrlSpan;
import com.baidu.miaoda.login.LoginManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BdCloudPushReceiver extends PushMessageReceiver {

    /**
     * Log tag shared by every callback.
     */
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId,
            String requestId) {
        LogUtils.debug(TAG, "onBind errorCode=" + errorCode + " appid=" + appId + " userId=" + userId
                + " channelId=" + channelId + " requestId=" + requestId);
        LogUtils.debug(TAG, PushManager.getBindType(context) + "");

        // Stored before the server call is sent, so the preference is set whatever happens to the
        // asynchronous registration.
        Preferences.putString("channel_id", channelId);

        // The uid is read at bind time, so the registration carries whichever uid getUid returns
        // at that moment.
        RegisterPushV1Request request = new RegisterPushV1Request(channelId, AppConfig.getChannel(),
                LoginManager.getInstance().getUid(), 0);
        request.sendAsync();

    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId) {
        LogUtils.debug(TAG,
                "onDelTags errorCode=" + errorCode + " successTags=" + sucessTags + " failTags=" +
                        failTags + " requestId=" + requestId);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        LogUtils.debug(TAG, "onListTags errorCode=" + errorCode + " tags=" + tags);
    }

    @Override
    public void onMessage(Context context, String messageString, String customContentString) {
        LogUtils.debug(TAG, "透传消息 onMessage=\"" + messageString
                + "\" customContentString=" + customContentString);
        try {
            // A body that isn't valid JSON is caught below and only logged. So is a JSONException
            // thrown inside handleMessage, such as for a type 1 message lacking "ext".
            JSONObject message = new JSONObject(messageString);
            PushMessageHandler.handleMessage(message);
        } catch (JSONException e) {
            LogUtils.error(TAG, "json format error");
        }

    }

    @Override
    public void onNotificationArrived(Context context, String title, String description,
            String customContentString) {
        LogUtils.debug(TAG, "通知到达 onNotificationArrived  title=\"" + title + "\" description=\"" +
                description + "\" customContent=" + customContentString);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description,
            String customContentString) {
        LogUtils.debug(TAG, "通知点击 onNotificationClicked title=\"" + title + "\" description=\"" +
                description + "\" customContent=" + customContentString);
        try {
            // customContentString must parse as a JSON object. A missing "schema" gives an empty
            // URL, so nothing is logged or opened, and a missing "identifier" defaults to 0.
            JSONObject object = new JSONObject(customContentString);
            String url = object.optString("schema", "");
            int identifier = object.optInt("identifier", 0);
            if (!TextUtils.isEmpty(url)) {
                // The click is recorded before the URL is opened.
                ZhidaoStat.logPushNoticeClick(url, identifier);
                CustomUrlSpan.openUrl(context, url);
            }
        } catch (JSONException e) {
            LogUtils.error(TAG, "json format error");
        }

    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId) {
        LogUtils.debug(TAG, "onSetTags errorCode=" + errorCode + " successTags=" + sucessTags +
                " failTags=" + failTags + " requestId=" + requestId);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        LogUtils.debug(TAG, "onUnbind errorCode=" + errorCode + " requestId = " + requestId);
    }
}
