/*
 * Process-wide session state behind a lazily created singleton. getSessionId starts a new session
 * on the first call or after more than timeout seconds without a call; each start raises the
 * sequence, records a "shutdown" stat when an earlier id exists and a "start" stat for the new
 * one.
 */
package com.baidu.common.klog;

import android.text.TextUtils;

public class KSession {

	private static KSession instance;
	private long lastActiveTime = System.currentTimeMillis();
	private String sessionId;
	private long startTime = 0;
	private int sequence;
	/**
	 * In seconds; getSessionId multiplies it by 1000.
	 */
	private long timeout = 60;
	private boolean started = false;

	public static KSession getInstance() {
		if (instance == null) {
			synchronized (KSession.class) {
				if (instance == null) {
					instance = new KSession();
				}
			}
		}
		return instance;
	}

	private void startSession() {
		if (!TextUtils.isEmpty(this.sessionId)) {
			KLog.recordStat("shutdown", "session");
		}

		long currentTime = System.currentTimeMillis();
		++this.sequence;
		this.sessionId = Long.toString(currentTime, 36);
		// The random part is below 1679616, which is 36^4, so it adds at most four base-36 digits.
		this.sessionId += Long.toString((long) (Math.random() * 1679616), 36);
		this.startTime = currentTime;
		this.lastActiveTime = currentTime;
		started = true;
		KLog.recordStat("start", "session");
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public String getSessionId() {
		long currentTime = System.currentTimeMillis();
		// Example: with timeout 60, a call 61000 ms after the last one gives 61000 > 60000 and
		// starts a new session.
		boolean expired = started && currentTime - lastActiveTime > timeout * 1000;
		// Refreshed before any restart, so the shutdown stat still sees the old session.
		this.lastActiveTime = currentTime;
		if (!started || expired) {
			this.startSession();
		}
		return sessionId;
	}

	public String getSequence() {
		return String.valueOf(sequence);
	}

	public String getElapsed() {
		long currentTime = System.currentTimeMillis();
		// Milliseconds since the session started, in base 36. startTime changes only in
		// startSession.
		return Long.toString(currentTime - startTime, 36);
	}
}
