/*
 * Turns an HTTP response's headers into a Cache.Entry with soft and hard expiry times, and
 * supplies the helpers it relies on: RFC 1123 date parsing and formatting, tolerant number parsing
 * and a case-insensitive header lookup. When Cache-Control is present it decides the lifetime, and
 * Expires is never read; without it, the difference between Expires and Date is used. Unparsable
 * dates and numbers become 0 instead of throwing, so a malformed header gives a shorter-lived
 * entry, not an error. parseCharset works separately, on Content-Type alone.
 */
package com.baidu.common.http.util;

import com.baidu.common.http.Cache;
import com.baidu.common.http.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads cache metadata and the charset from response headers. Header names match case-insensitively.
 */
public class HeaderParser {
    /**
     * Pattern for HTTP dates such as "Sun, 06 Nov 1994 08:49:37 GMT"; it is parsed with Locale.US
     * so day and month names match whatever the device language is.
     */
    private static final String RFC1123 = "EEE, dd MMM yyyy HH:mm:ss zzz";

    /**
     * Returns null when the response forbids caching (no-cache / no-store). Without Cache-Control
     * or Expires the entry is stale at once, so it is only used for conditional requests.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        // Both expiry times are absolute device-clock milliseconds counted from this moment.
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = parseDate(get(headers, "Date"));
        long serverExpires = parseDate(get(headers, "Expires"));
        long maxAge = 0;
        long staleWhileRevalidate = 0;
        boolean mustRevalidate = false;
        String cacheControl = get(headers, "Cache-Control");
        if (cacheControl != null) {
            // A no-cache or no-store token returns null wherever it appears in the list, even
            // after max-age has been read.
            for (String token : cacheControl.split(",")) {
                token = token.trim().toLowerCase(Locale.US);
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    // 8 is the length of "max-age=", so "max-age=60" gives 60; a bad number gives
                    // 0.
                    maxAge = parseLong(token.substring(8));
                } else if (token.startsWith("stale-while-revalidate=")) {
                    // 23 is the length of "stale-while-revalidate=".
                    staleWhileRevalidate = parseLong(token.substring(23));
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        }
        long softExpire = 0;
        long finalExpire = 0;
        if (cacheControl != null) {
            // Example: "max-age=60, stale-while-revalidate=30" gives softTtl now+60000 and ttl
            // now+90000; adding must-revalidate makes ttl now+60000 too. Cache-Control with no
            // max-age leaves both at now.
            softExpire = now + maxAge * 1000;
            finalExpire = mustRevalidate ? softExpire : softExpire + staleWhileRevalidate * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            softExpire = now + (serverExpires - serverDate);
            finalExpire = softExpire;
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = get(headers, "ETag");
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = parseDate(get(headers, "Last-Modified"));
        entry.responseHeaders = headers;
        return entry;
    }

    /**
     * The charset parameter of Content-Type, or defaultCharset when there is none.
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = get(headers, "Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return defaultCharset;
    }

    /**
     * Milliseconds since the epoch, or 0 for a null or unparsable date; callers treat 0 as
     * "absent".
     */
    public static long parseDate(String date) {
        if (date == null) {
            return 0;
        }
        try {
            return format().parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatDate(long time) {
        return format().format(new Date(time));
    }

    /**
     * A new formatter on every call, since SimpleDateFormat keeps mutable state and one shared
     * instance would be unsafe across threads.
     */
    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat(RFC1123, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /**
     * Surrounding spaces are trimmed; a non-number gives 0 rather than an exception.
     */
    private static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Linear scan returning the first key that matches ignoring case; a null key never matches,
     * and a null map gives null.
     */
    private static String get(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (name.equalsIgnoreCase(header.getKey())) {
                return header.getValue();
            }
        }
        return null;
    }
}
