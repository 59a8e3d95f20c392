/*
 * Loops until an attempt returns or throws. Each pass rereads the request's cache entry, sends it
 * with conditional headers, and sorts the reply by status. Only socket timeouts go round again,
 * and the RetryPolicy decides when they stop.
 */
package com.baidu.common.http.toolbox;

import com.baidu.common.http.Cache;
import com.baidu.common.http.HttpError;
import com.baidu.common.http.HttpLog;
import com.baidu.common.http.HttpRequest;
import com.baidu.common.http.NetworkResponse;
import com.baidu.common.http.stack.OkHttpStack;
import com.baidu.common.http.util.HeaderParser;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Performs a request over the stack: conditional headers from the request's cache entry, a 304
 * answered with the cached body, non-2xx as HttpError, timeouts retried as the RetryPolicy allows.
 */
public class HttpNetwork {
    private final OkHttpStack stack;

    public HttpNetwork(OkHttpStack stack) {
        this.stack = stack;
    }

    public NetworkResponse performRequest(HttpRequest<?> request) throws HttpError {
        while (true) {
            Cache.Entry entry = request.getCacheEntry();
            try {
                NetworkResponse response = stack.performRequest(request, conditionalHeaders(entry));
                if (response.statusCode == 304) {
                    if (entry == null) {
                        // There is no entry to fill from, so the data is null and the parser must
                        // handle a 304 without a body.
                        return new NetworkResponse(304, null, response.headers, true);
                    }
                    Map<String, String> headers =
                            new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                    // Cached headers go in first and the 304's headers over them, so fresh values
                    // such as Date win.
                    headers.putAll(entry.responseHeaders);
                    headers.putAll(response.headers);
                    return new NetworkResponse(304, entry.data, headers, true);
                }
                // For example, 404 or 500 throws with the response attached; 1xx and 3xx codes
                // other than 304 also count as errors.
                if (response.statusCode < 200 || response.statusCode > 299) {
                    throw new HttpError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                // retry throws once the budget is spent; otherwise the loop resends with the
                // longer timeout.
                request.getRetryPolicy().retry(new HttpError(e));
                HttpLog.debug("timeout, retry %s", request.getUrl());
            } catch (IOException e) {
                // Other IO failures are not retried; SocketTimeoutException is caught first, since
                // it is a subclass of IOException.
                throw new HttpError(e);
            }
        }
    }

    private static Map<String, String> conditionalHeaders(Cache.Entry entry) {
        Map<String, String> headers = new HashMap<String, String>();
        if (entry != null) {
            if (entry.etag != null) {
                headers.put("If-None-Match", entry.etag);
            }
            // Zero means the date is unknown, so no If-Modified-Since header is sent.
            if (entry.lastModified > 0) {
                headers.put("If-Modified-Since", HeaderParser.formatDate(entry.lastModified));
            }
        }
        return headers;
    }
}
