/*
 * Produces a PendingRequest's body bytes through RequestFacade.encode on a background thread, then
 * passes them to the callback from onPostExecute.
 */
package com.baidu.net;

import com.baidu.task.BackgroundTask;
import com.baidu.task.TaskCallback;

public class BodyLoadTask extends BackgroundTask<Void, Void, byte[]> {

    private TaskCallback<byte[]> callback = null;

    private PendingRequest request = null;

    public BodyLoadTask(PendingRequest request, TaskCallback<byte[]> callback) {
        setPriority(4);
        this.callback = callback;
        this.request = request;
    }

    @Override
    protected byte[] doInBackground(Void... arg0) {
        return RequestFacade.encode(request);
    }

    @Override
    protected void onPostExecute(byte[] body) {
        callback.onResult(body);
    }

}
