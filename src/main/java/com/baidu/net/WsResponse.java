/*
 * Adapts a socket reply to NetworkResponse, with no headers and not-modified false, and adds the
 * etag that the dispatcher's caching checks.
 */
package com.baidu.net;

import com.baidu.common.http.NetworkResponse;

import java.util.Collections;

public class WsResponse extends NetworkResponse {

    public String etag = "";

    public WsResponse(int statusCode, String etag, byte[] content) {
        super(statusCode, content, Collections.emptyMap(), false);
        this.etag = etag;
    }
}
