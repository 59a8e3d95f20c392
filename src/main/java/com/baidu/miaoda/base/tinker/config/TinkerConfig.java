/*
 * Builds the request signature for the hot-fix service: parameters are sorted by name, joined into
 * one query-style string and hashed with TimeDigestUtils.md5.
 */
package com.baidu.miaoda.base.tinker.config;

import android.text.TextUtils;

import com.baidu.common.helper.TimeDigestUtils;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 热修复服务配置
 */
public class TinkerConfig {

    /**
     * 热修复服务地址. The hot-fix server can't be reached; this placeholder host only keeps the
     * request well formed (it fails and yields null).
     */
    public static String baseUrl = "https://hotfix.example";

    /**
     * 参数签名：按参数名排序后拼成 "k1=v1&k2=v2" 取 MD5（小写十六进制）。Returns "" for no params.
     */
    public static String sign(ConcurrentHashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // The TreeMap copy iterates in natural key order, so insertion order never changes the
        // result; for example {b=2, a=1} becomes "a=1&b=2" before hashing.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        String sign = TimeDigestUtils.md5(builder.toString());
        // A null or empty digest is turned into "", so callers never receive null.
        return TextUtils.isEmpty(sign) ? "" : sign;
    }
}
