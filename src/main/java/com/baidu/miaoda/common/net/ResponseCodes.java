/*
 * Pairs each code with a user-facing Chinese message and turns any constant into a NetException
 * carrying both, e.g. NETWORK_UNAVAILABLE gives a NetException with code -2 and its message.
 */
package com.baidu.miaoda.common.net;

import com.baidu.net.NetException;

/**
 * Result codes: the server's errNo values that the app acts on, and the app's own negative ones.
 */
public enum ResponseCodes {
    NET_EXCEPTION(-1, "网络异常，请稍后重试"),
    NETWORK_UNAVAILABLE(-2, "网络不可用，请检查网络设置"),
    USER_NOT_LOGIN(10001, "请先登录"),
    ANTISPAM_SIGNERR(20001, "签名错误"),
    ANTISPAM_REQUESTID_DULPLICATE(20002, "重复的请求");

    private final int code;
    private final String message;

    ResponseCodes(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * code must be non-null.
     */
    public static NetException createError(ResponseCodes code) {
        return new NetException(code.getCode(), code.getMessage());
    }

    /**
     * Same result as createError; both build a new NetException from the constant's code and
     * message on each call.
     */
    public static NetException toError(ResponseCodes code) {
        return createError(code);
    }
}
