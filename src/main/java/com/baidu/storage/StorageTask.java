/*
 * Runs one StorageRequest in the background by wrapping it in a StorageWorker, then reports the
 * outcome through the request's notifyResult. Cancelling the task sets the worker's cancel flag so
 * a running operation can stop early, and a cancelled task reports failure.
 */
package com.baidu.storage;

import com.baidu.storage.request.StorageRequest;
import com.baidu.task.BackgroundTask;

import java.security.InvalidParameterException;

/**
 * 读盘和写盘任务, 表示一个读盘和写盘任务所对应的一个工作线程。
 */
class StorageTask extends BackgroundTask<StorageRequest, Integer, StorageRequest> {
    private StorageDirectory directory = null;
    /**
     * volatile because cancel can run on a different thread from the one that creates the worker
     * in doInBackground.
     */
    private volatile StorageWorker worker = null;
    private StorageRequest request = null;

    public StorageTask(final StorageDirectory directory, StorageRequest request) {
        super();
        if (directory == null || request == null ) {
            throw new InvalidParameterException("StorageTask parameter null");
        }
        this.directory = directory;
        this.request = request;
    }


    @Override
    protected StorageRequest doInBackground(StorageRequest... ts) {
        worker = new StorageWorker(this.directory, request);
        worker.execute();
        return request;
    }



    @Override
    protected void onPostExecute(StorageRequest result) {
        super.onPostExecute(result);
        // doInBackground always returns the request, so the else branch only guards against a null
        // result.
        if (result != null) {
            request.notifyResult(result.isSuccess());
        } else {
            request.notifyResult(false);
        }
    }



    @Override
    public void cancel() {
        super.cancel();
        // 取消该任务时，同时取消工作者线程的工作
        if (worker != null) {
            worker.cancel();
        }
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
        request.notifyResult(false);
    }
}
