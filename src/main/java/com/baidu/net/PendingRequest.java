/*
 * Carries one socket request or decoded reply. requestId keys the dispatcher's pending map, and
 * callbacks is never null.
 */
package com.baidu.net;

/**
 * 发送请求类
 */
public class PendingRequest {

    public long requestId;
    public int statusCode;
    public String etag;
    public byte[] body;
    public Object result;

    private RequestCallbacks callbacks = new RequestCallbacks();

    public RequestCallbacks getCallbacks() {
        return callbacks;
    }
}
