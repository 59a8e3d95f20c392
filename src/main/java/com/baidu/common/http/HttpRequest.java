/*
 * Base for requests run by HttpRequestQueue. Subclasses supply parseNetworkResponse and
 * deliverResponse. The queue and the network layer read the method, URL, headers, body, tag, retry
 * policy and cache flag. The queue may attach a cache entry before the network call so that
 * HttpNetwork can send conditional headers.
 */
package com.baidu.common.http;

import java.util.Collections;
import java.util.Map;

/**
 * One request for the {@link HttpRequestQueue}. Subclasses parse the raw response on a worker
 * thread and receive the result on the main thread. Responses are not cached unless
 * {@link #setShouldCache(boolean)} asks for it.
 */
public abstract class HttpRequest<T> {

    /** Method codes, as passed to the constructor. */
    public interface Method {
        /**
         * These codes are used as indexes into OkHttpStack's METHODS array, so their order must
         * match it.
         */
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    private final int method;
    private final String url;
    private final HttpResponse.ErrorListener errorListener;
    private Object tag;
    /**
     * Each request gets its own policy, because retry changes the timeout and count it holds.
     */
    private RetryPolicy retryPolicy = new RetryPolicy();
    private boolean shouldCache = false;
    /**
     * volatile because cancel may run on any thread while the workers and the main thread read the
     * flag.
     */
    private volatile boolean canceled;
    private Cache.Entry cacheEntry;

    public HttpRequest(int method, String url, HttpResponse.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /**
     * Runs on a worker thread; it may return HttpResponse.error instead of throwing, and the queue
     * then delivers that error.
     */
    protected abstract HttpResponse<T> parseNetworkResponse(NetworkResponse response);

    /**
     * Called on the main thread, and only for successful responses whose request has not been
     * canceled.
     */
    protected abstract void deliverResponse(T response);

    /**
     * With a null listener the error is dropped silently.
     */
    protected void deliverError(HttpError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The URL alone is the key, so requests that differ only in body or headers share one cache
     * entry.
     */
    public String getCacheKey() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /**
     * OkHttpStack parses this into the body's media type; if it does not parse, the string is sent
     * as a raw header.
     */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public byte[] getBody() {
        return null;
    }

    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    public byte[] getPostBody() {
        return getBody();
    }

    public HttpRequest<T> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public HttpRequest<T> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public int getTimeoutMs() {
        return retryPolicy.getCurrentTimeout();
    }

    public HttpRequest<T> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    /** A canceled request is never delivered. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Cache.Entry getCacheEntry() {
        return cacheEntry;
    }

    /**
     * Package-private so only the queue sets it; HttpNetwork reads it through getCacheEntry.
     */
    void setCacheEntry(Cache.Entry cacheEntry) {
        this.cacheEntry = cacheEntry;
    }
}
