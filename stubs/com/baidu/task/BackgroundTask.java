// Stand-in for the maker's task library (com.baidu.task): a background job with a result on the
// main thread, handed on to Android's AsyncTask.
package com.baidu.task;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class BackgroundTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {
    private int priority;

    /** A hint only: AsyncTask's workers all run at background priority. */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void cancel() {
        cancel(true);
    }

    /** Jobs running now on the executor's pool; 0 for an executor that is not a thread pool. */
    public static int getActiveCount(Executor executor) {
        return executor instanceof ThreadPoolExecutor
                ? ((ThreadPoolExecutor) executor).getActiveCount() : 0;
    }
}
