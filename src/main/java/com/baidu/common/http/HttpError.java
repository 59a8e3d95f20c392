/*
 * Error type handed to ErrorListener; the response constructor keeps the raw reply so callers can
 * still read its body and headers.
 */
package com.baidu.common.http;

import com.baidu.net.NetException;

/**
 * Failure of a request: a non-2xx status (code = status, networkResponse set), an IO failure or
 * timeout (cause set), or a bare error.
 */
public class HttpError extends NetException {
    public final NetworkResponse networkResponse;

    public HttpError() {
        this.networkResponse = null;
    }

    public HttpError(NetworkResponse response) {
        // The status becomes both the exception code and the message; for example, 404 gives "HTTP
        // 404".
        super(response.statusCode, "HTTP " + response.statusCode);
        this.networkResponse = response;
    }

    public HttpError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }
}
