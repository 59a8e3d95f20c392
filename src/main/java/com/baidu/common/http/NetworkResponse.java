/*
 * Holds the status, body, headers and 304 flag of one HTTP exchange, as built by OkHttpStack and
 * HttpNetwork.
 */
package com.baidu.common.http;

import java.util.Collections;
import java.util.Map;

/**
 * Raw result of one HTTP exchange. {@code data} is left writable: the websocket dispatcher swaps in
 * cached bytes on a 304.
 */
public class NetworkResponse {
    public final int statusCode;
    public byte[] data;
    public final Map<String, String> headers;
    public final boolean notModified;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers,
            boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        // Null headers become an empty map, so readers never need a null check.
        this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
        this.notModified = notModified;
    }
}
