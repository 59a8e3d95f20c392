/*
 * Counts crashes whose stack trace contains one of a policy's keywords. The count is kept in
 * shared preferences under the policy's key prefix. Once the count reaches the policy's limit, the
 * counter records the policy version and calls setEnabled with false to switch the feature off.
 */
package com.baidu.common.crash;

import android.content.SharedPreferences;

import com.baidu.common.helper.AppGlobals;

public class CrashCounter {

	public static String countSuffix = "_crash_count";
	public static String valueSuffix = "_crash_value";

	private int crashCount;
	private int lastCrashValue;

	private CrashPolicy policy;

	/**
	 * Writes through apply(), which is asynchronous, so the value may reach disk after this method
	 * returns.
	 */
	private void saveCrashValue (int value) {
		SharedPreferences prefs = AppGlobals.context.getSharedPreferences("com_baidu_common_switcher", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(this.policy.getKeyPrefix() + valueSuffix, value);
		editor.apply();
	}

	private void saveCrashCount (int count) {
		SharedPreferences prefs = AppGlobals.context.getSharedPreferences("com_baidu_common_switcher", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(this.policy.getKeyPrefix() + countSuffix, count);
		editor.apply();
	}

	public boolean checkStackTrace (String stackTrace) {
		boolean match = false;
		if (stackTrace == null || this.policy.getMaxCrashCount() <= 0) return false;
		if (this.policy.getKeywords() == null) return false;

		for (String keyword : this.policy.getKeywords()) {
			if (stackTrace.contains(keyword)) {
				match = true;
				break;
			}
		}

		if (!match) return match;

		// The stored count takes precedence; the in-memory field is only the fallback when no
		// stored key exists yet.
		this.crashCount = AppGlobals.context.getSharedPreferences("com_baidu_common_switcher", 0)
				.getInt(this.policy.getKeyPrefix() + countSuffix, this.crashCount);
		this.crashCount++;
		this.saveCrashCount(this.crashCount);

		// too many matching crashes: remember the version and switch the feature off
		if (this.crashCount >= this.policy.getMaxCrashCount()) {
			this.saveCrashValue(this.policy.getVersion());
			this.lastCrashValue = this.policy.getVersion();
			this.policy.setEnabled(this.policy.getVersion(), false);
		}

		return match;
	}
}
