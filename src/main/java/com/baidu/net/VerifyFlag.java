/*
 * Holds one enabled flag set at construction, with no accessor here.
 */
package com.baidu.net;

public class VerifyFlag {
    private boolean enabled;

    public VerifyFlag(boolean enabled) {
        this.enabled = enabled;
    }

}
