/*
 * Singleton that runs storage requests in one of two ways: synchronously on the caller's thread,
 * or as tasks run one at a time on a serial queue backed by the shared TaskExecutor. An
 * asynchronous submission from a non-main thread is posted to a main-looper Handler, which builds
 * and queues the task. As a result, tasks are always created and started on the main thread. A
 * pending counter tracks requests that were posted but not yet started. For requests in the
 * TRY_SUCCESS state, that counter plus the executor's active count caps how many are accepted.
 */
package com.baidu.storage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.storage.request.StorageRequest;
import com.baidu.task.BackgroundTask;
import com.baidu.task.TaskExecutor;
import com.baidu.task.TaskQueue;

import java.util.concurrent.atomic.AtomicInteger;

public class StorageTaskManager  {
    public static TaskExecutor executor = TaskExecutor.getInstance();
    private static StorageTaskManager instance = null;
    private final int retryLimit = 1;
    private Handler mainHandler = null;
    /**
     * Counts requests posted to mainHandler that have not yet run. It is incremented before
     * sendMessage and decremented when the message is handled.
     */
    private AtomicInteger pendingCount = null;
    private TaskQueue serialExecutor = null;

    private StorageTaskManager() {
        serialExecutor = new TaskQueue(TaskQueue.Type.SERIAL, TaskExecutor.getInstance());
        pendingCount = new AtomicInteger(0);
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                
                case 1: // Start task
                    // Decremented first, even when the payload is not a request, so it always
                    // balances the increment made in submit.
                    pendingCount.decrementAndGet();
                    if (message.obj != null && message.obj instanceof StorageRequest) {
                        StorageRequest request = (StorageRequest) message.obj;
                        runStorageTask(request);
                    }
                    break;
                default:
                    break;
                }
            }
        };
    }

    public static StorageTaskManager getInstance() {
        if (instance == null) {
            synchronized (StorageTaskManager.class) {
                if (instance == null) {
                    instance = new StorageTaskManager();
                }
            }
        }
        return instance;
    }

    private boolean runStorageTask(StorageRequest request) {
        StorageTask task = new StorageTask(request.getStorageDirectory(), request);
        task.setPriority(4);
        // Empty argument array: the task uses the request it was built with, not the execute
        // arguments. The serial queue runs it on the shared executor's pool.
        task.executeOnExecutor(serialExecutor, new StorageRequest[0]);
        return true;
    }
    
    /**
     * 立即执行一个读盘任务,请确保调用着的线程是一个可以独立工作的线程，这样做有利于并发，
     * 如果你在工程中的UI线程中使用该方法，那么在调用时会阻塞
     * @param request    读盘请求对象
     * @return   true已接受请求，否则返回false
     */
    public boolean executeSync(StorageRequest request) {
        if (null == request) {
            return false;
        }
        StorageWorker worker = new StorageWorker(request.getStorageDirectory(), request);
        boolean ret = worker.execute();
        // 通知回调
        request.notifyResult(ret);
        return ret;
    }

    /**
     * 异步提交一个读取任务
     * @param request    读盘请求对象
     * @return   true已接受请求，否则返回false
     */
    public boolean submit(StorageRequest request) {
        if (null == request) {
            return false;
        }

        if (request.getState() == StorageRequest.RequestState.TRY_SUCCESS) { 
            // Example: with the limit of 6 from StorageConfig, an extra count of 2, 5 active tasks
            // and 3 pending posts, 8 >= 8, so the request is refused. Requests in any other state
            // skip this check.
            if (BackgroundTask.getActiveCount(executor) + pendingCount.get() >= (StorageConfig.getMaxCacheCount() + request.getExtraCacheCount())) {
                return false;   //如果工作线程繁忙，拒绝提交读取任务
            }
        }

        // On the main thread the task starts at once. myLooper is null on threads without a
        // looper, and those threads post the request instead.
        if ((Looper.myLooper() != null) && (Looper.getMainLooper() == Looper.myLooper())) {
            runStorageTask(request);
        } else {
            pendingCount.incrementAndGet();
            mainHandler.sendMessage(mainHandler.obtainMessage(1, request));
        }

        return true;
    }
}
