/*
 * Settles a dispatched request; onFail receives the request id.
 */
package com.baidu.net;

public interface WsCallback<T> {
    public void onSuccess(T result);
    public void onFail(long errorCode);
}
