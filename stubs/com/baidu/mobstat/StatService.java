// Plain stand-in for the maker's statistics SDK, which can't be had: events and page times are
// written to the log, and nothing is sent.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class StatService {
    private static final String TAG = "StatService";

    public static void start(Context context) {
        Log.d(TAG, "start");
    }

    public static void setAppChannel(Context context, String channel, boolean withCustom) {
        Log.d(TAG, "channel " + channel);
    }

    public static void setUserId(Context context, String userId) {
        Log.d(TAG, "user " + userId);
    }

    public static void onPageStart(Context context, String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        onEvent(context, eventId, label, count, null);
    }

    public static void onEvent(Context context, String eventId, String label, int count,
            Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " " + label + " x" + count + " " + attributes);
    }
}
