/*
 * Per-request hooks the dispatcher uses on reply, 304 or timeout.
 */
package com.baidu.net;

import com.baidu.common.http.Cache;

public class RequestCallbacks {

    public WsCallback callback;
    public BaseRequest request;
    public Cache.Entry cacheEntry;
    public Runnable timeoutTask;

}
