/*
 * Caches app facts in static fields, read through AppGlobals.context or a passed context. Display
 * metrics load lazily on the first dpToPx call, and package info on the first getVersionName call;
 * each is guarded by its own initialized flag. The debuggable flag is re-read on every call. The
 * process-name lookup matches the current pid against the running app processes.
 */
package com.baidu.common.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class AppEnvironment {
    private static DisplayMetrics displayMetrics;
    private static float density;
    private static int screenWidth;
    private static int screenHeight;
    private static boolean displayInitialized = false;
    private static boolean versionInitialized = false;
    private static boolean debuggable = false;

    private static String versionName;
    private static int versionCode;
    private static String packageName;

    public static int dpToPx(float dp) {
        if (!displayInitialized) {
            initDisplayMetrics(AppGlobals.context);
        }
        // Rounds to the nearest pixel: density 2.75 and 10 dp give 27.5 + 0.5, truncated to 28. If
        // the context was null, initialization is skipped, density stays 0 and the result is 0.
        return (int) (density * dp + 0.5f);
    }

    /**
     * 是否以Debug方式编译
     */
    public static boolean isDebuggable() {
        return checkDebuggable(AppGlobals.context);
    }

    public static boolean checkDebuggable(Context context) {
        // A null context yields false and overwrites the cached flag, so the result always
        // reflects the latest call.
        if (context == null) {
            debuggable = false;
        } else {
            debuggable = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        return debuggable;
    }

    /**
     * @return App版本号
     */
    public static String getVersionName() {
        return getVersionName(AppGlobals.context);
    }

    /**
     * 获取当前进程名称
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        // Empty when the system lists no processes or none has this pid.
        return "";
    }

    /**
     * @return App版本号
     */
    public static String getVersionName(Context context) {
        if (!versionInitialized) {
            loadPackageInfo(context);
        }
        return versionName;
    }

    /**
     * Reached only while versionInitialized is false. The flag is set in finally, so after a
     * swallowed error versionName stays null and later calls return null without retrying. A null
     * context throws at getPackageManager, before the try, and leaves the flag unset.
     */
    private static void loadPackageInfo(Context context) {
        PackageManager pm;
        PackageInfo packageInfo;

        pm = context.getPackageManager();
        try {
            if (pm != null) {
                packageInfo = pm.getPackageInfo(context.getPackageName(), 16384);
                packageName = packageInfo.packageName;
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
        } finally {
            versionInitialized = true;
        }
    }

    private static void initDisplayMetrics(Context context) {
        // Without a context or resources the flag stays false, so the next dpToPx tries again.
        if (context != null && context.getResources() != null) {
            displayMetrics = context.getResources().getDisplayMetrics();
            density = displayMetrics.density;
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            displayInitialized = true;
        }
    }
}
