// Plain stand-in for the maker's crash-reporting SDK, which can't be had: it takes the app's
// settings and reports nothing.
package com.baidu.crabsdk;

import android.app.Application;

public class CrabSDK {

    public static void init(Application application, String appKey) {
    }

    public static void openNativeCrashHandler() {
    }

    public static void setCollectScreenshot(boolean collect) {
    }

    public static void setEnableLog(boolean enable) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setSendPrivacyInformation(boolean send) {
    }

    public static void setChannel(String channel) {
    }

    public static void setAppVersionName(String versionName) {
    }

    public static void setUid(String uid) {
    }

    public static void setUserName(String userName) {
    }

    public static void setUsersCustomKV(String key, String value) {
    }
}
