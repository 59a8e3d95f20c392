/*
 * String helpers for relative "time ago" text, null-safe emptiness checks, joining a list with a
 * separator, and turning a URL query into a map. parseQuery splits the query with parseParams,
 * then URL-decodes each value with decodeValues. formatTimeAgo shares static SimpleDateFormat and
 * Date objects, which are not thread-safe, so calls must come from one thread.
 */
package com.baidu.miaoda.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateUtils;

import com.baidu.common.helper.AppGlobals;
import com.baidu.miaoda.core.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtil {
    static Pattern digitsPattern = Pattern.compile("^[0-9]+$");
    
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());

    private static SimpleDateFormat fallbackFormat = new SimpleDateFormat("",
            Locale.getDefault());

    private static Date date = new Date();
    
    public static String formatTimeAgo(long time) {
        return formatTimeAgo(time, true);
    }

    /**
     * Elapsed time picks the unit. A future time gives an empty string. Under 60 s gives seconds,
     * with 0 shown as 1. Under 60 min gives minutes. Under 24 h on the same UTC day gives hours,
     * since day numbers are epoch millis divided by DAY_IN_MILLIS. Anything else gives a date.
     * Example: 90 s ago gives the one-minute string, while 5 h ago across UTC midnight gives the
     * date. optimize chooses yyyy-MM-dd over fallbackFormat.
     */
    public static String formatTimeAgo(long time, boolean optimize) {
        Context context = AppGlobals.context;
        SimpleDateFormat format;
        long now = System.currentTimeMillis();
        long diff = now - time;
        long sec = diff / 1000;
        long minute = sec / 60;
        long hour = minute / 60;
        if (sec < 0) {
            return "";
        } else if (sec < 60) {
            if (sec == 0) { // 秒数为0 显示为1
                sec = 1;
            }
            return context.getString(R.string.n_second_ago, sec);
        } else if (minute < 60) {
            return context.getString(R.string.n_minute_ago, minute);
        }

        if (minute < 24 * 60 && now / DateUtils.DAY_IN_MILLIS == time / DateUtils.DAY_IN_MILLIS) {
            return context.getString(R.string.n_hour_ago, hour);
        }

        format = optimize ? dateFormat : fallbackFormat;
        date.setTime(time);
        return format.format(date);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Puts the separator only between items, so ["a","b","c"] with "," gives "a,b,c"; a null or
     * empty list gives "".
     */
    public static String join(List<String> list, String mark) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i)).append(mark);
                } else {
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString();
    }

    public static Map<String, String> parseQuery(String query) {
        Map<String, String> params = parseParams(query);
        return decodeValues(params);
    }
    
    /**
     * Builds a new map in which each value goes through Uri.decode, so "%20" becomes a space; keys
     * are copied unchanged.
     */
    private static Map<String, String> decodeValues(Map<String, String> params) {
        Map<String, String> result = null;
        if (params == null) {
            return result;
        }

        result = new HashMap<String, String>();
        for(Map.Entry<String, String> entry : params.entrySet()) {
            result.put(entry.getKey(), Uri.decode(entry.getValue()));
        }
        return result;
    }
    
    /**
     * Splits on '&' and then on '=', keeping only pairs that yield exactly two parts. Example:
     * "a=1&b&c=x=y&d=" keeps only a=1, because "d=" drops its trailing empty part and splits into
     * one. A later duplicate key overwrites an earlier one, and an empty query gives an empty map.
     */
    private static Map<String, String> parseParams(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (isEmpty(query)) {
            return params;
        }

        String[] queryArray = query.split("&");
        for(String s : queryArray) {
            if (s.contains("=")) {
                String[] temp = s.split("=");
                if(temp.length == 2) {
                    params.put(temp[0], temp[1]);
                }
            }
        }
        return params;
    }
    
}
