package com.baidu.net;

import com.baidu.concurrent.AsyncWorker;
import com.baidu.concurrent.DataCallback;

public class BodyLoadTask extends AsyncWorker<Void, Void, byte[]> {

    private DataCallback<byte[]> callback = null;

    private PendingRequest request = null;

    public BodyLoadTask(PendingRequest request, DataCallback<byte[]> callback) {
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
        callback.onData(body);
    }

}
