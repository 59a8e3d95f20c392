/*
 * Process-wide registry that runs startup tasks in numbered rounds and collects their timings.
 * Tasks are added as blocking or non-blocking under a round number, and run walks the rounds in
 * ascending order. Runners report back through trace and error, and complete or shutdown passes
 * the collected timings to the registered callback.
 */
package com.baidu.miaoda.yap.core.startup;

import android.app.Application;
import android.os.SystemClock;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartupManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile StartupManager sInstance;

    public static StartupManager getInstance() {
        if (sInstance == null) {
            synchronized (StartupManager.class) {
                if (sInstance == null) {
                    sInstance = new StartupManager();
                }
            }
        }
        return sInstance;
    }

    public static final int CONCURRENT_TASK_THRESHOLD = 10;
    public static final int THREAD_POOL_SIZE = 5;
    /**
     * Highest round number seen by either add method; run iterates from 0 up to this value.
     */
    private int mMaxRound;
    /**
     * Blocking tasks by round; each list keeps the order in which tasks were added.
     */
    private SparseArray<List<StartupTask>> mTaskContainer;
    /**
     * Non-blocking tasks by round, run on the pool without waiting.
     */
    private SparseArray<List<StartupTask>> mUnblockContainer;
    private Map<String, Long> mStartupTimes;
    private Map<String, Long> mModulesTimes;
    private ExecutorService mExecutorService;
    private StartupCallback mStartupCallback;
    private StartupRunStrategy mNaiveStrategy;
    private StartupRunStrategy mConcurrentStrategy;

    private StartupManager() {
        mStartupTimes = new LinkedHashMap<>();
        mModulesTimes = new LinkedHashMap<>();
        mTaskContainer = new SparseArray<>();
        mUnblockContainer = new SparseArray<>();
        mExecutorService = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        mNaiveStrategy = new StartupNaiveStrategy();
        mConcurrentStrategy = new StartupConcurrentStrategy(mExecutorService);
    }

    public void addAllBlock(int round, StartupTask[] tasks) {
        for (StartupTask task : tasks) {
            addBlock(round, task);
        }
    }

    public void addAllUnblock(int round, StartupTask[] tasks) {
        for (StartupTask task : tasks) {
            addUnblock(round, task);
        }
    }

    public void addBlock(int round, StartupTask task) {
        List<StartupTask> data = mTaskContainer.get(round);
        if (data == null) {
            data = new ArrayList<>();
            mTaskContainer.put(round, data);
        }
        data.add(task);
        if (round > mMaxRound) {
            mMaxRound = round;
        }
    }

    public void addUnblock(int round, StartupTask task) {
        List<StartupTask> data = mUnblockContainer.get(round);
        if (data == null) {
            data = new ArrayList<>();
            mUnblockContainer.put(round, data);
        }
        data.add(task);
        if (round > mMaxRound) {
            mMaxRound = round;
        }
    }

    /**
     * Passes the live timing maps, not copies, so they may still change if pool tasks are running;
     * with no callback set, nothing happens.
     */
    public void complete() {
        if (mStartupCallback != null) {
            mStartupCallback.onTaskComplete(mStartupTimes, mModulesTimes);
        }
    }

    public void error(String taskName, String moduleName, Exception ex) {
        if (mStartupCallback != null) {
            mStartupCallback.onTaskError(taskName, moduleName, ex);
        }
    }

    public Map<String, Long> getModulesTimes() {
        return mModulesTimes;
    }

    public Map<String, Long> getStartupTimes() {
        return mStartupTimes;
    }

    /**
     * Rounds with negative numbers are stored but never reached, because the loop starts at 0.
     */
    public void run(Application application) {
        long start = SystemClock.elapsedRealtime();
        List<StartupTask> tasks;
        for (int i = 0; i <= mMaxRound; i++) {
            tasks = mTaskContainer.get(i);
            if (tasks != null) {
                // Blocking tasks of a round run one by one on the calling thread, so the next
                // round starts only after they finish.
                mNaiveStrategy.run(application, tasks);
            }
            //处理UN_BLOCK的，放在线程池的线程任务
            tasks = mUnblockContainer.get(i);
            if (tasks != null) {
                for (StartupTask task : tasks) {
                    // These are only submitted, not awaited, so they may overlap later rounds and
                    // may still be running when run returns.
                    mExecutorService.submit(new StartupRunnable(application, task));
                }
            }
        }
        long end = SystemClock.elapsedRealtime();
        // Prints the elapsed time for the whole run to standard output.
        System.out.println(end - start);

    }

    public void setStartupCallback(StartupCallback startupCallback) {
        mStartupCallback = startupCallback;
    }

    /**
     * Clears the singleton so the next getInstance call builds a new, empty manager with a new
     * pool.
     */
    public void shutdown() {
        complete();
        sInstance = null;
    }

    /**
     * Stores each task's time under its name, replacing any earlier entry with the same name, and
     * adds the time to its module's total; for example, 30 ms and then 20 ms in one module give
     * 50.
     */
    public void trace(StartupTask task, Long time) {
        mStartupTimes.put(task.getTaskName(), time);
        Long moduleTime = mModulesTimes.get(task.getModuleName());
        moduleTime = moduleTime == null ? 0 : moduleTime;
        mModulesTimes.put(task.getModuleName(), moduleTime + time);
    }

}
