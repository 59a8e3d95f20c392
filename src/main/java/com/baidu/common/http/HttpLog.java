/*
 * Static log helpers under the tag Http; debug lines are formatted only when that tag is loggable
 * at DEBUG.
 */
package com.baidu.common.http;

import android.util.Log;

/**
 * Log lines of the request queue, formatted with String.format.
 */
public class HttpLog {
    public static final String TAG = "Http";

    public static void debug(String format, Object... args) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, format(format, args));
        }
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void error(Throwable tr, String format, Object... args) {
        Log.e(TAG, format(format, args), tr);
    }

    /**
     * Skips String.format when there are no arguments, so a literal percent sign in a plain
     * message does not throw.
     */
    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
