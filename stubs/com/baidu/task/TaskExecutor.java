// Stand-in for the maker's task library (com.baidu.task): the shared thread pool that background work runs on, handed on to java.util.concurrent.
package com.baidu.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor extends ThreadPoolExecutor {
    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
    private static volatile TaskExecutor instance;

    private TaskExecutor() {
        super(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "TaskExecutor #" + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        allowCoreThreadTimeOut(true);
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }
}
