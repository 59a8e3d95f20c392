/*
 * Joins a string map into "key=value" pairs separated by a caller-chosen separator, optionally
 * URL-encoding each value with the default charset. Subclasses use it for query strings and cookie
 * headers.
 */
package com.baidu.net;

import com.baidu.common.helper.Charsets;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public abstract class BaseParams {

    /**
     * url编码
     */
    private static String encode(String value) {
        String r = null;
        try {
            // UnsupportedEncodingException is rethrown unchecked, so joinParams callers need no
            // checked handling.
            r = URLEncoder.encode(value, Charsets.DEFAULT.name());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return r;
    }

    /**
     * 个参数作为url queryString构造
     */
    protected static String joinParams(Map<String, String> values,
            String paramSep, boolean autoEncode) {
        StringBuilder queryString = new StringBuilder();
        int i = 0;
        for (Map.Entry<String, String> param : values.entrySet()) {
            // The counter puts the separator only between pairs: {a=1, b=2} with "&" gives
            // "a=1&b=2", and an empty map gives "". Only values are encoded, never keys, and pair
            // order follows the map's iteration order.
            if (i != 0) {
                queryString.append(paramSep);
            }
            i++;
            queryString.append(param.getKey());
            if (autoEncode) {
                queryString.append("=").append(encode(param.getValue()));
            } else {
                queryString.append("=").append(param.getValue());
            }
        }
        return queryString.toString();
    }
}
