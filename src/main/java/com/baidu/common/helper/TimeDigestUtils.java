/*
 * Formats timestamps as relative text or calendar dates, and hashes data to lowercase hex MD5.
 * Date and SimpleDateFormat objects come from two synchronized pools of up to 20 each. obtainDate
 * and formatDate take an instance, reset it to the new time or pattern, and release it after use,
 * creating a fresh one when the pool is empty. formatRelativeTime falls back to formatFullDate or
 * formatMonthDay once the age reaches 24 hours.
 */
package com.baidu.common.helper;

import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SynchronizedPool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeDigestUtils {
    private static Date obtainDate(long time) {
        Date date = datePool.acquire();
        if (date == null) {
            date = new Date(time);
        } else {
            date.setTime(time);
        }
        return date;
    }

    private static Pool<Date> datePool = new SynchronizedPool<>(20);

    private static Pool<SimpleDateFormat> dateFormatPool = new SynchronizedPool<>(
            20);

    public static String formatRelativeTime(long time) {
        return formatRelativeTime(time, true);
    }

    public static String formatRelativeTime(long time, boolean daysAgo) {
        String text;
        String timeUnit;
        long current = System.currentTimeMillis();
        // Age in whole seconds, truncated; a timestamp more than a second in the future gives a
        // negative age and the fixed text with no number.
        long diff = (current - time) / 1000L;

        if (diff < 0L) {
            text = "刚刚";
            return text;
        } else if (diff < 60L) {
            timeUnit = "秒";
            // Zero seconds is shown as 1, so the text never reads 0.
            if (diff == 0L) {
                diff = 1L;
            }
        } else {
            // Example: 90 seconds becomes 1 minute; 18000 seconds becomes 300 minutes, then 5
            // hours; 30 hours is not below 24 and goes to a date.
            diff /= 60L;
            if (diff < 60L) {
                timeUnit = "分钟";
            } else {
                diff /= 60L;
                if (diff < 24L && (current - 28800000) / 86400000 == (current - 28800000) / 86400000) {
                    timeUnit = "小时";
                } else {
                    // true gives yyyy-MM-dd, false gives MM-dd.
                    if (daysAgo) {
                        text = formatFullDate(time);
                    } else {
                        text = formatMonthDay(time);
                    }
                    return text;
                }
            }
        }

        text = diff + timeUnit + "前";
        return text;
    }

    private static void recycleDate(Date date) {
        datePool.release(date);
    }

    public static String formatFullDate(long time) {
        Date date = obtainDate(time);
        String result = formatDate("yyyy-MM-dd", date);
        recycleDate(date);
        return result;
    }

    public static String formatMonthDay(long time) {
        Date date = obtainDate(time);
        String result = formatDate("MM-dd", date);
        recycleDate(date);
        return result;
    }

    public static String formatDate(String format, Date date) {
        SimpleDateFormat dateFormat = dateFormatPool.acquire();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        } else {
            // A pooled formatter may hold another pattern, so it is reset before use.
            dateFormat.applyPattern(format);
        }
        String result = dateFormat.format(date);
        dateFormatPool.release(dateFormat);
        return result;
    }

    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5Hex(byte[] data) {
        String result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            byte[] bytes = md5.digest();
            int i;
            char[] c = new char[32];
            int index = 0;
            // Each of the 16 digest bytes becomes two hex chars, high nibble first. Byte -85
            // (0xAB) sign-extends, yet >>> 4 & 0xf still gives 0xa and & 0xf gives 0xb, so it
            // prints ab.
            for (i = 0; i < 16; i++) {
                int j = bytes[i];
                c[index++] = hexDigits[(j >>> 4 & 0xf)];
                c[index++] = hexDigits[(j & 0xf)];
            }
            result = new String(c);
        } catch (NoSuchAlgorithmException e) {
        }
        // null when the MD5 algorithm is unavailable.
        return result;
    }

    public static String md5(String value) {
        return md5Hex(value.getBytes(Charsets.UTF_8));
    }

    public static String md52(String value) {
        return md5(value);
    }
}
