/*
 * Runs a batch of tasks on an executor and blocks the caller until every task has counted down the
 * shared latch, or until ten minutes pass.
 */
package com.baidu.miaoda.yap.core.startup;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class StartupConcurrentStrategy extends StartupRunStrategy {

    private ExecutorService mExecutorService;

    public StartupConcurrentStrategy(ExecutorService executorService) {
        mExecutorService = executorService;
    }

    public void run(Application application, List<StartupTask> tasks) {
        //多线程执行,需要等待所有任务执行完成
        CountDownLatch downLatch = new CountDownLatch(tasks.size());
        for (StartupTask task : tasks) {
            StartupRunnable runnable = new StartupRunnable(application, task);
            runnable.setDownLatch(downLatch);
            mExecutorService.submit(runnable);
        }
        try {
            // If the timeout passes, the method returns even while tasks are still running; an
            // interrupt is reported as an error instead.
            downLatch.await(10, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            StartupManager.getInstance().error("ConcurrentTask", "yap-core", e);
        }
    }
}
