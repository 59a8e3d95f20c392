package com.baidu.common.klog;

import com.baidu.common.klog.KBaseStatItem.ActionType;
import com.baidu.common.klog.core.KLogManager;
import com.baidu.common.klog.core.StatParams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KLog {

    public static boolean enabled = false;
    /**
     * Copy-on-write, so the dispatch loops can run while sinks are added or removed on other
     * threads.
     */
    private static List<LogSink> sinks = new CopyOnWriteArrayList<>();
    private static boolean filterEnabled = false;
    /**
     * Consulted only while filterEnabled is set.
     */
    private static String[] allowedEvents = {"shutdown", "start", "upgrade"};

    /**
     * Create meter for end to end performance measurement
     *
     * @param name name of meter
     * @param tag  tag used in console log
     */
    public static KPerfMeter createMeter(String name, String tag) {
        return new KPerfMeter(name, tag);
    }

    /**
     * Dispatch StatParams to the log manager
     *
     * @param params StatParams
     */
    public static void dispatchStat(StatParams params) {
        KLogManager.getInstance().onEvent(params);
    }

    /**
     * Register custom class aliases
     *
     * @param klass  class of the alias
     * @param simple the alias name
     */
    public static void registerAlias(Class<?> klass, String simple) {
        KStatUploader.getInstance().registerAlias(klass, simple);
    }

    /**
     * Record stat object, with object toString returns its stat params
     *
     * @param action stat action
     * @param name   stat name
     * @param params stat params, as many as possible
     */
    public static void recordStatValues(@ActionType String action, String name, Object... params) {
        recordStat(action, name, toStrings(params));
    }

    /**
     * Record stat object
     *
     * @param action stat action
     * @param name   stat name
     * @param params stat params, as many as possible
     */
    public static void recordStat(@ActionType String action, String name, String... params) {
        if (isFiltered(action)) {
            return;
        }

        KLog.dispatchStat(new KStatItem(action, name, params));
    }

    public static void warnAll(String tag, Throwable throwable, String message, Object... args) {
        for (int i = 0; i < sinks.size(); ++i) {
            sinks.get(i).warn(tag, throwable, message, args);
        }
    }

    /**
     * Returns true for a listed action only while filterEnabled is set. Otherwise nothing is
     * filtered.
     */
    public static boolean isFiltered(String action) {
        if (filterEnabled) {
            for (int i = 0; i < allowedEvents.length; ++i) {
                if (allowedEvents[i].equals(action)) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * A null element throws NullPointerException.
     */
    public static String[] toStrings(Object[] objects) {
        String[] params = new String[objects.length];

        for (int i = 0; i < objects.length; ++i) {
            params[i] = objects[i].toString();
        }

        return params;
    }

    public static void debugAll(String tag, String message, Object... args) {
        for (int i = 0; i < sinks.size(); ++i) {
            sinks.get(i).debug(tag, message, args);
        }
    }

    public static void errorAllWithThrowable(String tag, Throwable throwable, String message, Object... args) {
        for (int i = 0; i < sinks.size(); ++i) {
            sinks.get(i).errorWithThrowable(tag, throwable, message, args);
        }
    }

    public static void errorAll(String tag, String message, Object... args) {
        for (int i = 0; i < sinks.size(); ++i) {
            sinks.get(i).error(tag, message, args);
        }
    }
}
