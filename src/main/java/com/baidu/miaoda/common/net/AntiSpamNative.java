/*
 * JNI entry points used by AntiSpam: building sign A from context and channel, installing a sign
 * pair, and signing a string.
 */
package com.baidu.miaoda.common.net;

import android.content.Context;

public class AntiSpamNative {
    public static native String nativeInitAntispam(Context context, String className, String channel);

    public static native boolean nativeSetToken(Context context, String className, String channel, String antiSpamA,
                                                String antiSpamB);

    public static native String nativeGetSign(String className, String unsignString);
}
