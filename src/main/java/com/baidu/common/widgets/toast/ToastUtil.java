/*
 * Routes every toast through ToastHelper on the main thread: calls already on it show at once,
 * others are posted to a Handler bound to the main Looper.
 */
package com.baidu.common.widgets.toast;

import android.os.Handler;
import android.os.Looper;

import com.baidu.common.helper.AppGlobals;
import com.baidu.common.widgets.ToastHelper;

/**
 * Static short toasts in the app's toast style (ToastHelper), callable from any thread.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        // Before AppGlobals.context is set, a resource toast is silently skipped.
        if (AppGlobals.context != null) {
            show(AppGlobals.context.getString(resId));
        }
    }

    public static void show(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastHelper.getInstance().show(message);
        } else {
            // Posted toasts show in the order they were posted.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.getInstance().show(message);
                }
            });
        }
    }
}
