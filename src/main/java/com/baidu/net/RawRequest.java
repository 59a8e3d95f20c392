/*
 * Gives a request a String result by passing the whole HTTP response to ResponseDecoder, with no
 * model parsing.
 */
package com.baidu.net;

import com.baidu.common.http.NetworkResponse;

/**
 * A request whose result is the response text as is, decoded with the charset of its
 * Content-Type. The protocol handler passes it through without reading an errNo wrapper.
 */
public abstract class RawRequest extends BaseRequest<String> {

    @Override
    protected String parseHttpResponse(NetworkResponse response) {
        // Both the body bytes and the headers the charset is read from come from this one
        // NetworkResponse.
        return ResponseDecoder.decodeResponse(response);
    }
}
