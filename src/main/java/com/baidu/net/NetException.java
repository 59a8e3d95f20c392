/*
 * Checked exception carrying an int code alongside the message and cause. Constructors without a
 * code store Integer.MIN_VALUE. toString shows the code and full text only in debuggable builds.
 */
package com.baidu.net;

import android.util.SparseArray;

import com.baidu.common.helper.AppEnvironment;

public class NetException extends Exception {
    private static final SparseArray<String> messages = new SparseArray<String>();
    private final int code;

    public NetException() {
        this.code = Integer.MIN_VALUE;
    }

    public NetException(int code, String message) {
        super(message);
        this.code = code;
    }

    public NetException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public NetException(Throwable cause) {
        super(cause);
        this.code = Integer.MIN_VALUE;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        if (AppEnvironment.isDebuggable()) {
            return String.format("错误码[%d],详细信息[%s]", code, super.toString());
        } else {
            // Outside debuggable builds this returns getMessage(), which is null for the
            // no-argument constructor.
            return getMessage();
        }
    }

}
