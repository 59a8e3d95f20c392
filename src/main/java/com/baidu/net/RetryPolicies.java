/*
 * Turns a RetryType, which pairs a timeout with a retry count, into a RetryPolicy object for a
 * request.
 */
package com.baidu.net;

import com.baidu.common.http.RetryPolicy;

/**
 * Retry policies by kind. Every API call is a POST submit, so none is retried.
 */
public class RetryPolicies {

    /**
     * NORMAL is the only kind, so every policy made here uses the same values.
     */
    public enum RetryType {
        /** 10 s, no retry. */
        NORMAL(10000, 0);

        final int timeoutMs;
        final int maxRetries;

        RetryType(int timeoutMs, int maxRetries) {
            this.timeoutMs = timeoutMs;
            this.maxRetries = maxRetries;
        }
    }

    public static RetryPolicy create(RetryType type) {
        // A new policy is built on each call, so two requests never share one policy object.
        return new RetryPolicy(type.timeoutMs, type.maxRetries, 1f);
    }
}
