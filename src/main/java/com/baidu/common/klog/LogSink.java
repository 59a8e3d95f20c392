/*
 * Base for log outputs: subclasses implement only log, and each helper forwards with an
 * android.util.Log level, passing a null throwable where the helper takes none.
 */
package com.baidu.common.klog;

import android.util.Log;

public abstract class LogSink {
	public abstract void log(int level, String tag, Throwable throwable, String message, Object... args);

	public void debug(String tag, String message, Object...args) {
		this.log(Log.DEBUG, tag, null, message, args);
	}

	public void warn(String tag, Throwable throwable, String message, Object...args) {
		this.log(Log.WARN, tag, throwable, message, args);
	}

	public void error(String tag, String message, Object...args) {
		this.log(Log.ERROR, tag, null, message, args);
	}

	public void errorWithThrowable(String tag, Throwable throwable, String message, Object...args) {
		this.log(Log.ERROR, tag, throwable, message, args);
	}

}
