/*
 * A lazily created singleton that prints an uncaught throwable's stack trace to text. It offers
 * that text to each crash counter until one of them reports a keyword match.
 */
package com.baidu.common.crash;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

public class CrashHandler {
	
	private HashMap<String, CrashCounter> counters = null;

	public static CrashHandler getInstance () {
		if (instance == null) {
			synchronized(CrashHandler.class) {
				if (instance == null) {
					instance = new CrashHandler();
				}
			}
		}
		return instance;
	}
	
	private static CrashHandler instance = null;
	
	private CrashHandler () {
		counters = new HashMap<>();
	}

	public void dispatchStackTrace (String stackTrace) {
		// HashMap iteration order is unspecified, so which counter gets the first claim on a trace
		// is not fixed.
		for (CrashCounter counter : this.counters.values()) {
			if (counter.checkStackTrace(stackTrace)) break;
		}
	}

	public void handleException (Thread thread, Throwable ex) {
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			ex.printStackTrace(new PrintStream(os));
			byte[] bytes = os.toByteArray();
			dispatchStackTrace(new String(bytes));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
