// Plain stand-in for the maker's push SDK, which can't be had: no push service runs here, so a
// start binds nothing and no message arrives.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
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
