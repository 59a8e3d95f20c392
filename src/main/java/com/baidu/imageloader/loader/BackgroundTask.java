/*
 * Runs doInBackground on a shared thread pool and hands the result back through a static Handler,
 * where onPostExecute or onCancelled runs. executeOnExecutor moves the status from PENDING to
 * RUNNING, calls onPreExecute on the caller's thread, stores the params in the worker and submits
 * the FutureTask. The worker posts its own result message, and the future's done hook posts one
 * only when the worker never ran, so each task delivers once. finish then picks the callback from
 * the cancelled flag and marks the task FINISHED.
 */
package com.baidu.imageloader.loader;

import android.os.Handler;
import android.os.Message;

import com.baidu.common.helper.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lightweight implementation of AsyncTask.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    private static final int CORE_POOL_SIZE;
    private static final int MAXIMUM_POOL_SIZE;

    static {
        final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // Sized from the CPU count: with 4 cores the pool keeps 5 core threads and can grow to 9.
        CORE_POOL_SIZE = CPU_COUNT + 1;
        MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    }

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "AsyncTask #" + threadNumber.getAndIncrement());
        }
    };

    /**
     * Holds up to 128 waiting tasks; ThreadPoolExecutor only adds threads past the core size once
     * this queue is full, and rejects work when both the queue and the maximum thread count are
     * used up.
     */
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE =
            new LinkedBlockingQueue(128);

    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
            POOL_WORK_QUEUE, THREAD_FACTORY);

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    /**
     * Created with no looper argument during class initialization, so results are delivered on the
     * looper of the thread that first loads this class.
     */
    private static final ResultHandler INTERNAL_HANDLER = new ResultHandler();

    private static volatile Executor defaultExecutor = THREAD_POOL_EXECUTOR;

    public enum TaskStatus {
        PENDING, RUNNING, FINISHED;
    }

    private volatile TaskStatus status = TaskStatus.PENDING;

    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean taskInvoked = new AtomicBoolean();

    private final TaskWorker<Params, Result> worker;
    private final FutureTask<Result> future;

    /**
     * Invoked on background thread
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * Invoked on the calling thread before the task is executed
     */
    protected void onPreExecute() {
    }


    protected void onPostExecute(Result result) {
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so finish sees it and calls onCancelled
        // even when the worker has already produced a result.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    protected void onCancelled(Result result) {
    }

    /**
     * Invoked through the internal handler to publish progress
     */
    protected void onProgressUpdate(Progress... progress) {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor executor,
                                                                            Params... params) {

        // A task runs once: any status other than PENDING throws.
        if (status != TaskStatus.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }

        status = TaskStatus.RUNNING;

        onPreExecute();

        // Params must be in place before submission because the worker reads them on the pool
        // thread.
        worker.params = params;
        executor.execute(future);
        return this;
    }



    public BackgroundTask() {
        worker = new TaskWorker<Params, Result>() {
            public Result call() {
                // Marks that the worker ran, so done() does not post a second result.
                taskInvoked.set(true);
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // The result is posted from here, on the pool thread, as soon as doInBackground
                // returns.
                return postResultMessage(doInBackground(params));
            }
        };

        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                try {
                    deliverResult(get());
                } catch (InterruptedException e) {
                    LogUtils.warn("AsyncTask", e);
                } catch (ExecutionException e) {
                    LogUtils.warn("AsyncTask", e);
                    // A doInBackground that threw is delivered as a null result.
                    postResultMessage(null);
                } catch (CancellationException e) {
                    // Cancellation before the worker started still yields one null delivery
                    // through deliverResult.
                    deliverResult(null);
                }
            }
        };
    }



    private void deliverResult(Result result) {
        if (!taskInvoked.get()) {
            postResultMessage(result);
        }
    }

    private Result postResultMessage(Result result) {
        // The result is wrapped as the single element of the data array, which handleMessage reads
        // back as data[0].
        INTERNAL_HANDLER.obtainMessage(MESSAGE_POST_RESULT,
                new TaskResult<Result>(this, result)).sendToTarget();
        return result;
    }

    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // Status turns FINISHED after the callback, so a second execute throws.
        status = TaskStatus.FINISHED;
    }

    private static class TaskResult<Data> {
        final BackgroundTask task;
        final Data[] data;
        TaskResult(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private static abstract class TaskWorker<Params, Result>
        implements Callable<Result> {
        Params[] params;
    }

    private static class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // Runs on the handler's thread, so finish and the completion callbacks run
                    // there too.
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
                default:
            }
        }
    }
}
