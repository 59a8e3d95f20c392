/*
 * Holds shared Charset constants so callers need not look them up by name; the class cannot be
 * instantiated.
 */
package com.baidu.common.helper;

import java.nio.charset.Charset;

/**
 * Charsets used for stored and sent text.
 */
public final class Charsets {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The app's own text (cached replies, URL encoding) is UTF-8.
     */
    public static final Charset DEFAULT = UTF_8;

    private Charsets() {
    }
}
