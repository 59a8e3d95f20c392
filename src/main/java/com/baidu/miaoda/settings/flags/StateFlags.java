/*
 * Holds one process-wide static switch, which is false until some code sets it.
 */
package com.baidu.miaoda.settings.flags;

public class StateFlags {
    public static boolean enabled;
}
