// Plain stand-in for the maker's push SDK, which can't be had. No push service runs here: a start
// binds this device at once and hands the bind to the app's push receivers (those in its manifest
// that extend PushMessageReceiver) as an explicit broadcast.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {

    /**
     * Ids are decimal: app id from the API key, user and channel id from the device and app. A
     * device with no Android id (as under the test host) gets one kept for the install.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) {
            SharedPreferences prefs = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
            device = prefs.getString("device", UUID.randomUUID().toString());
            prefs.edit().putString("device", device).apply();
        }
        Intent bind = new Intent(PushMessageReceiver.ACTION_BIND).putExtra("error_code", 0)
                .putExtra("app_id", number(apiKey)).putExtra("user_id", number(device + apiKey))
                .putExtra("channel_id", number(device + context.getPackageName()))
                .putExtra("request_id", String.valueOf(System.currentTimeMillis()));
        try {
            for (ActivityInfo receiver : context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
                if (PushMessageReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                    context.sendBroadcast(new Intent(bind).setClassName(context, receiver.name));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String number(String text) {
        return String.valueOf(UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits() >>> 1);
    }

    public static void enableXiaomiProxy(Context context, boolean enable, String appId, String appKey) {
    }

    public static void enableMeizuProxy(Context context, boolean enable, String appId, String appKey) {
    }

    public static void enableHuaweiProxy(Context context, boolean enable) {
    }

    public static int getBindType(Context context) {
        return 0;
    }
}
