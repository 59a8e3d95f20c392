/*
 * Shows a short error toast and blocks the calling thread for two seconds so it can appear. It
 * then finishes the top activity when that activity is not the task root, and otherwise kills the
 * process.
 */
package com.baidu.common.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

public class CrashExitHelper {

    public static void showCrashAndExit(final Context context) {

        // 显示友好提示
        new Thread() {
            // Toast needs a Looper on its thread; loop() keeps this thread running after the toast
            // is queued.
            public void run() {
                Looper.prepare();
                Toast toast = Toast.makeText(context, "很抱歉，程序出现异常", Toast.LENGTH_SHORT);
                toast.show();
                Looper.loop();
            }
        }.start();

        // 等待两秒，以免程序崩溃过快，提示消息无法显示
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        Activity activity = ActivityUtils.getTopActivity(context);
        if (activity != null && !activity.isTaskRoot()) {
            activity.finish();
        } else {
            Process.killProcess(Process.myPid());
        }
    }
}
