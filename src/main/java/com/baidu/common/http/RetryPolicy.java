/*
 * Mutable per-request state that HttpRequest.getTimeoutMs reads and HttpNetwork advances on each
 * socket timeout.
 */
package com.baidu.common.http;

/**
 * Timeout and retry budget of one request. Each retry grows the timeout by the backoff multiplier.
 */
public class RetryPolicy {
    public static final int DEFAULT_TIMEOUT_MS = 2500;
    public static final int DEFAULT_MAX_RETRIES = 1;

    private int currentTimeoutMs;
    private int currentRetryCount;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public RetryPolicy() {
        // Defaults are 2500 ms, one retry and a multiplier of 1, so the single retry waits 5000
        // ms.
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, 1f);
    }

    public RetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    /**
     * Prepares the next attempt, or rethrows the error when the budget is spent.
     */
    public void retry(HttpError error) throws HttpError {
        currentRetryCount++;
        // The timeout grows by itself times the multiplier: 2500 with 1.0 becomes 5000, and with 0
        // it stays at 2500.
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        // The count rises before the check, so a maxNumRetries of 1 allows one retry, and the
        // second timeout rethrows.
        if (currentRetryCount > maxNumRetries) {
            throw error;
        }
    }
}
