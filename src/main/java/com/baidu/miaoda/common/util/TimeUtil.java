/*
 * Static helpers for time and number display. They cover the current hour and minute, a
 * time-of-day greeting, and two "time ago" variants. They also join and parse comma-separated id
 * sets, convert dp to pixels, and format counts and dates. Text comes from app resources through
 * AppGlobals.context, and formatTimeAgo shares static SimpleDateFormat and Date objects that are
 * not thread-safe.
 */
package com.baidu.miaoda.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.baidu.common.helper.AppGlobals;
import com.baidu.miaoda.core.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class TimeUtil {
    private static TimeUtil instance = new TimeUtil(); 
    private static Set<String> syncSet = Collections.synchronizedSet(new HashSet<String>());
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    
    public static String IMAGE_PLACEHOLDER = "[image]";
    
    private TimeUtil() {
        
    }

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());
    
    private static SimpleDateFormat fallbackFormat = new SimpleDateFormat("",
            Locale.getDefault());

    private static Date date = new Date();
    
    /**
     * Deprecated Date getters read the time in the default time zone.
     */
    public static int getCurrentHour() {
        Date date = Calendar.getInstance().getTime();
        return date.getHours();
    }
    
    public static int getCurrentMinute() {
        Date date = Calendar.getInstance().getTime();
        return date.getMinutes();
    }

    /**
     * Picks a band by local hour: 5–8, 9–11, 12–13, 14–17, 18–22, and the rest (23–4). Each band
     * also checks minute 0 of its starting hour separately.
     */
    public static String getGreeting() {
        int now = getCurrentHour();
        int m = getCurrentMinute();
        String greeting;
        if (now >= 5 && now < 9) {
            greeting = "";
            if (now == 5 && m == 0) {
                greeting = "";
            }
        } else if (now >= 9 && now < 12) {
            greeting = "";
            if (now == 9 && m == 0) {
                greeting = "";
            }
        } else if (now >= 12 && now < 14) {
            greeting = "";
            if (now == 12 && m == 0) {
                greeting = "";
            }
        } else if (now >= 14 && now < 18) {
            greeting = "";
            if (now == 14 && m == 0) {
                greeting = "";
            }
        } else if (now >= 18 && now < 23) {
            greeting = "";
            if (now == 18 && m == 0) {
                greeting = "";
            }
        } else {
            greeting = "";
            if (now == 23 && m == 0) {
                greeting = "";
            }
        }
        return greeting;
    }
    public static String formatTimeAgo(long time) {
        return formatTimeAgo(time, true);
    }

    /**
     * Uses the same thresholds and UTC-day rule as the StringUtil variant, except that a future
     * time returns a fixed literal instead of an empty string.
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
            return "刚刚";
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

    /**
     * Order follows the set's iteration order, and the trailing comma is removed. Example: {1,2,3}
     * gives "1,2,3" in HashSet order, and an empty set gives "".
     */
    public static String joinIds(Set<Integer> ids) {
        String result = "";
        if (ids.size() > 0) {
            StringBuilder sb = new StringBuilder();

            Iterator<Integer> it = ids.iterator();
            while (it.hasNext()) {
                Integer id = it.next();
                sb.append(id).append(",");
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
            result = sb.toString();
        }

        return result;
    }

    /**
     * Entries that parseInt rejects are skipped after printing a stack trace, and duplicates
     * collapse. Example: "1,x,3,3" gives {1,3}. " 2" also fails because of its space.
     */
    public static Set<Integer> parseIds(String ids) {
        Set<Integer> set = new HashSet<Integer>();

        if (!TextUtils.isEmpty(ids)) {
            String[] tmp = ids.split(",");
            for (String id : tmp) {
                try {
                    set.add(Integer.parseInt(id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return set;
    }
    
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5, truncated to 28.
     */
    public static int dpToPx(float dp) {
        return (int)(dp * AppGlobals.context.getResources().getDisplayMetrics().density + 0.5f);
    }
    
    /**
     * Takes seconds and prints that instant as minutes and seconds in the default zone, without
     * hours. For zones with whole-hour offsets, 125 gives "02:05" and 3725 also gives "02:05".
     */
    public static String formatUnixTime(long unixTime) {
        String result = "";
        result = formatDate("mm:ss", new Date(unixTime * 1000));

        return result;
    }
    
    /**
     * Below 10000 the plain number is returned. Otherwise ten_thousand receives the whole
     * ten-thousands and one truncated decimal, which is dropped when it would be 0. Example: 12345
     * gives base 1 and small 2345, so "1.2"; 10500 gives "1".
     */
    public static String formatCount(int count) {
        if (count < 10 * 1000) {
            return String.valueOf(count);
        }
        int base = count / 10000;
        int small = count % 10000;
        if (small < 1000) {
            return AppGlobals.context.getString(R.string.ten_thousand, String.valueOf(base));
        }
        return AppGlobals.context.getString(R.string.ten_thousand,
                String.valueOf(base) + "." + (small / 1000));
    }
    
    /**
     * Unlike formatUnixTime, this takes milliseconds.
     */
    public static String formatChineseDateTime(long unixTime) {
        String result = "";
        result = formatDate("yyyy年MM月dd日 HH:mm", new Date(unixTime));
        return result;
    }
    
    public static String formatDefaultDate(Date date) {
        return formatDate("yyyy-MM-dd", date);
    }
    
    /**
     * Builds a new SimpleDateFormat on every call, so it shares no state between threads.
     */
    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
    
  /**
   * Uses the same thresholds as formatTimeAgo, but the hours case needs the same local
   * day-of-month (Date.getDate), and older times always use yyyy-MM-dd. Example: 23:00 yesterday
   * seen at 02:00 is 3 h ago, but the days differ, so the date is returned.
   */
  public static String formatRelativeTime(Date date) {
      String result = null;
      Context context = AppGlobals.context.getApplicationContext();
      long time = date.getTime();
      final long now = System.currentTimeMillis();

      // show a string like "xx秒前" for the duration < 60s
      final long duration = now - time;
      final long sec = duration / 1000;
      final long minute = sec / 60;
      final long hour = minute / 60;
      if (sec < 0) {
          result = "刚刚";
      } else {
          Date now1 = new Date(now);
          if (sec < 60) {
              // one second as minimum
              final long lSec = (sec == 0) ? 1 : sec;
              result = context.getString(R.string.n_second_ago, lSec);
          } else if (minute < 60) {
              result = context.getString(R.string.n_minute_ago, minute);
          } else if (minute < 24 * 60 && now1.getDate() == date.getDate()) {
              result = context.getString(R.string.n_hour_ago, hour);
          } else {
              result = formatDefaultDate(date);
          }
      }

      return result;
  }
}
