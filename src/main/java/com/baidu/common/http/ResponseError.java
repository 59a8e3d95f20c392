/*
 * Sets parse failures apart from transport and status errors, with or without a cause.
 */
package com.baidu.common.http;

/**
 * The response arrived but could not be parsed.
 */
public class ResponseError extends HttpError {

    public ResponseError() {
        super();
    }

    public ResponseError(Throwable cause) {
        super(cause);
    }
}
