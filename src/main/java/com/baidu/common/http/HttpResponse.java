/*
 * Carries a parse outcome from the worker thread to delivery: a success holds a result and an
 * optional cache entry, and an error holds only the HttpError.
 */
package com.baidu.common.http;

/**
 * Parsed result of a request: either a result with its cache entry, or an error.
 */
public class HttpResponse<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(HttpError error);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final HttpError error;

    private HttpResponse(T result, Cache.Entry cacheEntry, HttpError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> HttpResponse<T> success(T result, Cache.Entry cacheEntry) {
        return new HttpResponse<T>(result, cacheEntry, null);
    }

    public static <T> HttpResponse<T> error(HttpError error) {
        return new HttpResponse<T>(null, null, error);
    }

    /**
     * Success means only that there is no error, so a success whose result is null still counts as
     * a success.
     */
    public boolean isSuccess() {
        return error == null;
    }
}
