/*
 * A single static flag gates error logging: while it is false, error() writes nothing.
 */
package com.baidu.imageloader.cache;

import android.util.Log;

/**
 * Logging switch of the image loader; the app turns it off at start-up.
 */
public class Logger2 {
    public static boolean enabled = true;

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
