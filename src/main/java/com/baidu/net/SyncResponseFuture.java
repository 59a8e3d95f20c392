/*
 * Adapts the result callback to a blocking Future. sendSync passes it to _send, and onResult,
 * running on the UI thread, stores the data or error and wakes waiters. get() blocks on this
 * object's monitor until then.
 */
package com.baidu.net;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SyncResponseFuture<T> implements Response.ResultCallback<T>, Future<T> {
    private T               result;
    private boolean         done  = false;
    private NetException    error;
    private BaseRequest<?>  request;

    private SyncResponseFuture() {

    }

    public static <E> SyncResponseFuture<E> create() {
        return new SyncResponseFuture<E>();
    }

    private synchronized T awaitResult(Long timeoutMs) throws InterruptedException,
            ExecutionException, TimeoutException {

        // Checked before done, because a failure also sets done and must still throw.
        if (error != null) {
            throw new ExecutionException(error);
        }

        if (done) {
            return result;
        }

        // A null timeout waits without limit, and the loop absorbs spurious wakeups.
        if (timeoutMs == null) {
            while (!done) {
                wait(0);
            }
        } else if (timeoutMs > 0) {
            long end = System.currentTimeMillis() + timeoutMs;
            // The remaining time is recomputed from the deadline. With a 500 ms timeout and a
            // wakeup at 200 ms, it waits about 300 ms more. A timeout of zero or less never waits.
            for (long left = timeoutMs; !done && left > 0; left = end - System.currentTimeMillis()) {
                wait(left);
            }
        }

        if (error != null) {
            throw new ExecutionException(error);
        }

        if (!done) {
            throw new TimeoutException();
        }

        return result;
    }

    @Override
    public synchronized void onResult(Response<T> response) {
        // done is set for failures too, and the error is later rethrown as an ExecutionException
        // wrapping the NetException.
        done = true;
        if (response.isSuccess()) {
            this.result = response.data;
            
        } else {
            this.error = response.error;
        }

        notifyAll();
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (null == request || isDone()) {
            return false;
        }
        request.cancel();
        return true;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            return awaitResult((Long) null);
        } catch (TimeoutException e) {
            // Without a timeout TimeoutException cannot occur, so it is turned into an
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        // Converted to milliseconds, e.g. 2 seconds becomes 2000.
        return awaitResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    @Override
    public boolean isCancelled() {
        return request == null ? false : request.isCanceled();
    }

    @Override
    public synchronized boolean isDone() {
        return done || error != null || isCancelled();

    }

}
