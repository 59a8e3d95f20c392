/*
 * Wraps a single task so that a pool thread can run it. It times the task and reports the duration
 * or the exception to the manager. If a latch was set before submission, the latch is released in
 * all cases.
 */
package com.baidu.miaoda.yap.core.startup;

import android.app.Application;
import android.os.SystemClock;

import java.util.concurrent.CountDownLatch;

public class StartupRunnable implements Runnable {

    private Application mApplication;
    private StartupTask mTask;
    private CountDownLatch mDownLatch;

    public StartupRunnable(Application application, StartupTask task) {
        mApplication = application;
        mTask = task;
    }

    @Override
    public void run() {
        try {
            long ts = SystemClock.elapsedRealtime();
            mTask.onApplicationCreate(mApplication);
            long te = SystemClock.elapsedRealtime();
            StartupManager.getInstance().trace(mTask, te - ts);
        } catch (Exception exception) {
            StartupManager.getInstance().error(mTask.getTaskName(), mTask.getModuleName(), exception);
        } finally {
            // Tasks submitted straight from StartupManager.run get no latch, so the null check is
            // needed.
            if (mDownLatch != null) {
                mDownLatch.countDown();
            }
        }
    }

    public void setDownLatch(CountDownLatch downLatch) {
        mDownLatch = downLatch;
    }

}
