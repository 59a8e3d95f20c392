// Stand-in for the maker's task library (com.baidu.task), which can't be had: a thin wrapper that
// hands on to Bolts (bolts-tasks), whose Task it follows.
package com.baidu.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import bolts.Continuation;
import bolts.TaskCompletionSource;

public class Task<T> {
    public static final Executor UI_THREAD_EXECUTOR = bolts.Task.UI_THREAD_EXECUTOR;
    public static final Executor BACKGROUND_EXECUTOR = bolts.Task.BACKGROUND_EXECUTOR;

    private final bolts.Task<T> task;

    private Task(bolts.Task<T> task) {
        this.task = task;
    }

    public static <T> Task<T> call(Callable<T> callable) {
        return new Task<>(bolts.Task.call(callable));
    }

    public static <T> Task<T> call(Callable<T> callable, Executor executor) {
        return new Task<>(bolts.Task.call(callable, executor));
    }

    public static <T> Task<T> callInBackground(Callable<T> callable) {
        return new Task<>(bolts.Task.callInBackground(callable));
    }

    public static <T> Task<T> callInBackground(Callable<T> callable, Executor executor) {
        return call(callable, executor);
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(bolts.Task.forResult(result));
    }

    public static <T> TaskSource<T> create() {
        return new TaskSource<>();
    }

    public T getResult() {
        return task.getResult();
    }

    public Exception getError() {
        return task.getError();
    }

    public boolean isFaulted() {
        return task.isFaulted();
    }

    public boolean isCancelled() {
        return task.isCancelled();
    }

    public <R> Task<R> continueWith(TaskContinuation<T, R> continuation) {
        return new Task<>(task.continueWith(wrap(continuation)));
    }

    public <R> Task<R> continueWith(TaskContinuation<T, R> continuation, Executor executor) {
        return new Task<>(task.continueWith(wrap(continuation), executor));
    }

    public <R> Task<R> continueWithTask(TaskContinuation<T, Task<R>> continuation) {
        return continueWithTask(continuation, IMMEDIATE);
    }

    public <R> Task<R> continueWithTask(final TaskContinuation<T, Task<R>> continuation,
            Executor executor) {
        return new Task<>(task.continueWithTask(new Continuation<T, bolts.Task<R>>() {
            @Override
            public bolts.Task<R> then(bolts.Task<T> t) throws Exception {
                Task<R> next = continuation.then(new Task<>(t));
                return next == null ? bolts.Task.<R>forResult(null) : next.task;
            }
        }, executor));
    }

    private static final Executor IMMEDIATE = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private static <T, R> Continuation<T, R> wrap(final TaskContinuation<T, R> continuation) {
        return new Continuation<T, R>() {
            @Override
            public R then(bolts.Task<T> t) throws Exception {
                return continuation.then(new Task<>(t));
            }
        };
    }

    /** Completes its task by hand. */
    public static class TaskSource<T> {
        private final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        private final Task<T> task = new Task<>(source.getTask());

        public Task<T> getTask() {
            return task;
        }

        public void setResult(T result) {
            source.setResult(result);
        }

        public void setError(Exception error) {
            source.setError(error);
        }

        public void setCancelled() {
            source.setCancelled();
        }
    }
}
