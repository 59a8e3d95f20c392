/*
 * Sends a string body as a UTF-8 form-encoded request and hands the result parsed by the subclass
 * to the constructor's listener.
 */
package com.baidu.net;

import com.baidu.common.http.HttpLog;
import com.baidu.common.http.HttpRequest;
import com.baidu.common.http.HttpResponse;
import com.baidu.common.http.NetworkResponse;

import java.io.UnsupportedEncodingException;

/**
 * 用于封装表单提交的请求
 */
public abstract class FormRequest<T> extends HttpRequest<T> {

    private final HttpResponse.Listener<T> listener;

    private byte[] body;


    public FormRequest(int method, String url, String body, HttpResponse.Listener<T> listener, HttpResponse.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        try {
            // The body is encoded once, here. If UTF-8 is reported unsupported, the error is
            // logged and body stays null, and getBody and getPostBody then return that null.
            this.body = body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            HttpLog.error("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
        }
    }


    /**
     * Subclasses turn the raw network bytes into the typed response that deliverResponse passes
     * on.
     */
    @Override protected abstract HttpResponse<T> parseNetworkResponse(NetworkResponse response);


    @Override protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    /**
     * The post-body pair delegates to getBody and getBodyContentType, so overriding those two
     * changes both paths.
     */
    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded;charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body;
    }
}
