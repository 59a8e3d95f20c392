// Stand-in for the maker's task library (com.baidu.task): a queue that runs its jobs one at a time, in order, on another executor.
package com.baidu.task;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class TaskQueue implements Executor {
    public enum Type {
        SERIAL
    }

    private final Executor executor;
    private final ArrayDeque<Runnable> jobs = new ArrayDeque<>();
    private Runnable active;

    public TaskQueue(Type type, Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(final Runnable job) {
        jobs.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } finally {
                    scheduleNext();
                }
            }
        });
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        active = jobs.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
