/*
 * Runs tasks one after another on the calling thread, timing each one. An exception is reported
 * through the manager and does not stop the rest of the batch.
 */
package com.baidu.miaoda.yap.core.startup;

import android.app.Application;
import android.os.SystemClock;

import java.util.List;

public class StartupNaiveStrategy extends StartupRunStrategy {
    public void run(Application application, List<StartupTask> tasks) {
        for (StartupTask task : tasks) {
            try {
                long ts = SystemClock.elapsedRealtime();
                task.onApplicationCreate(application);
                long te = SystemClock.elapsedRealtime();
                StartupManager.getInstance().trace(task, te - ts);
            } catch (Exception e) {
                StartupManager.getInstance().error(task.getTaskName(), task.getModuleName(), e);
            }
        }
    }
}
