/*
 * Ordered key/value list behind one stat record: add drops empty keys or values, and toString
 * joins the pairs as a query string with sanitized, URL-encoded values.
 */
package com.baidu.common.klog.core;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.message.BasicNameValuePair;

public abstract class StatParams {

    /**
     * Created on first add, so a record with no accepted pairs gives an empty string from
     * toString.
     */
    private ParamList pairs;

    /**
     * Example: "a b[c]&d" becomes "a_b(c|d".
     */
    private String sanitize(String value) {
        return value.replace(" ", "_").replace("[", "(").replace("]", "").replace("&", "|");
    }

    public void add(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        if (pairs == null) {
            pairs = new ParamList();
        }

        pairs.add(new BasicNameValuePair(key, value));
    }

    public void addPairs(String... pairs) {
        // An odd trailing element has no value and is ignored: ("k1","v1","k2") adds only k1=v1.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            this.add(pairs[i], pairs[i+1]);
        }
    }

    @Override
    public String toString() {
        StringBuilder query = new StringBuilder(100);

        if (pairs != null) {
            for (BasicNameValuePair pair : pairs) {
                if (TextUtils.isEmpty(pair.getName()) || TextUtils.isEmpty(pair.getValue())) {
                    continue;
                }

                if (query.length() > 0) {
                    query.append('&');
                }

                query.append(pair.getName());
                query.append('=');

                try {
                    // Names go out as stored; only values are sanitized and encoded, so "(" and
                    // "|" become %28 and %7C.
                    query.append(URLEncoder.encode(sanitize(pair.getValue()), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    query.append(sanitize(pair.getValue()));
                }
            }
        }

        return query.toString();
    }
}
