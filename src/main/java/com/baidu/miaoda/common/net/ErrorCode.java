/*
 * A single constant, SUCCESS, carrying code 0 through getCode.
 */
package com.baidu.miaoda.common.net;

/**
 * The server's errNo for a request that went through.
 */
public enum ErrorCode {
    SUCCESS(0);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
