/*
 * Scans a throwable's stack frames by class-name prefix to tell whether a crash passed through
 * Tinker or Xposed's bridge.
 */
package com.baidu.miaoda.base.tinker.util;

/**
 * 判断异常是否与 tinker（或与之冲突的 xposed）有关
 */
public class TinkerExceptionChecker {

    /**
     * True when one of this throwable's own stack frames (its causes are not looked at) lies in
     * Tinker or in Xposed's bridge.
     */
    public static boolean isTinkerCrash(Throwable throwable) {
        // throwable must be non-null; an empty stack trace gives false.
        for (StackTraceElement element : throwable.getStackTrace()) {
            String className = element.getClassName();
            if (className.startsWith("com.tencent.tinker.")
                    || className.startsWith("de.robv.android.xposed.XposedBridge")) {
                return true;
            }
        }
        return false;
    }
}
