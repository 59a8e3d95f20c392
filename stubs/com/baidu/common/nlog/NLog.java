// Plain stand-in for the maker's statistics SDK (com.baidu.common.nlog), which can't be had: it
// takes its settings and commands and sends nothing. Its map helpers work as the callers use them.
package com.baidu.common.nlog;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class NLog {
    private static boolean initialized;

    /** Called by the SDK on session and page events. */
    public interface EventListener {
        void onEvent(Map<String, Object> params);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(Context context, Object[] settings) {
        initialized = true;
    }

    public static void cmd(String command, Object[] args) {
        Log.d("NLog", command);
    }

    public static void flush() {
    }

    /** Pairs of key and value; a key's trailing "=" is dropped. */
    public static Map<String, Object> buildMap(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            String key = String.valueOf(pairs[i]);
            map.put(key.endsWith("=") ? key.substring(0, key.length() - 1) : key, pairs[i + 1]);
        }
        return map;
    }

    /** The later maps win on a shared key. */
    public static Map<String, Object> mergeMaps(Map[] maps) {
        Map<String, Object> merged = new HashMap<>();
        for (Map map : maps) {
            if (map != null) {
                merged.putAll(map);
            }
        }
        return merged;
    }

    @SuppressWarnings("unchecked")
    public static <T> T convert(Object value, T defaultValue) {
        return value == null ? defaultValue : (T) value;
    }
}
