/*
 * Runs RequestFacade.decode on a websocket frame's bytes off the calling thread and passes the
 * PendingRequest it yields to one TaskCallback. The constructor stores the bytes and the callback,
 * doInBackground reads the bytes, and onPostExecute delivers the result.
 */
package com.baidu.net;

import com.baidu.task.BackgroundTask;
import com.baidu.task.TaskCallback;

/**
 * Decodes a received websocket frame in the background and hands the result to the callback on
 * the UI thread. The reverse of BodyLoadTask.
 */
public class DecodeTask extends BackgroundTask<Void, Void, PendingRequest> {

    /**
     * Required: onPostExecute calls it without a null check, so it must be set through the
     * constructor.
     */
    private TaskCallback<PendingRequest> callback = null;

    private byte[] content = null;

    public DecodeTask(byte[] content, TaskCallback<PendingRequest> callback) {
        // The priority is set before the task is run, so the queue sees it when the task is
        // submitted.
        setPriority(4);
        this.callback = callback;
        this.content = content;
    }

    @Override
    protected PendingRequest doInBackground(Void... arg0) {
        // Whatever decode returns, null included, goes to the callback unchanged.
        return RequestFacade.decode(content);
    }

    @Override
    protected void onPostExecute(PendingRequest response) {
        callback.onResult(response);
    }

}
