/*
 * Thin wrappers over android.util.Log that emit only when AppEnvironment.isDebuggable is true.
 * That check re-reads the application flags from AppGlobals.context on every call. So nothing is
 * logged while that context is null, and each log call pays for the lookup.
 */
package com.baidu.common.helper;

import android.util.Log;

public class LogUtils {
    /**
     * The caller builds the message string even when logging is off, since the check happens
     * inside.
     */
    public static void error(String tag, String msg) {
        if (AppEnvironment.isDebuggable()) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (AppEnvironment.isDebuggable()) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Logs only the throwable, with no message text.
     */
    public static void warn(String tag, Throwable tr) {
        if (AppEnvironment.isDebuggable()) {
            Log.w(tag, tr);
        }
    }

    public static void warn(String tag, String msg) {
        if (AppEnvironment.isDebuggable()) {
            Log.w(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (AppEnvironment.isDebuggable()) {
            Log.w(tag, msg, tr);
        }
    }

    public static void info(String tag, String msg) {
        if (AppEnvironment.isDebuggable()) {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (AppEnvironment.isDebuggable()) {
            Log.i(tag, msg, tr);
        }
    }

    public static void verbose(String tag, String msg) {
        if (AppEnvironment.isDebuggable()) {
            Log.v(tag, msg);
        }
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (AppEnvironment.isDebuggable()) {
            Log.v(tag, msg, tr);
        }
    }

    public static void debug(String tag, String msg) {
        if (AppEnvironment.isDebuggable()) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (AppEnvironment.isDebuggable()) {
            Log.d(tag, msg, tr);
        }
    }

    public static void wtf(String tag, String msg) {
        if (AppEnvironment.isDebuggable()) {
            Log.wtf(tag, msg);
        }
    }
}
