/*
 * Supplies the keywords, crash limit, version, key prefix and disabling hook that a crash counter
 * consults.
 */
package com.baidu.common.crash;

public abstract class CrashPolicy {
	protected abstract String[] getKeywords();
	protected abstract int getMaxCrashCount();
	protected abstract int getVersion();
	protected abstract String getKeyPrefix();
	protected abstract void setEnabled(int lastVersion, boolean force);
}
