/*
 * Times a flow as a list of items stamped with SystemClock.elapsedRealtime: start opens it with a
 * begin item, mark appends interval items, and end appends an end item and calls stop. stop takes
 * the total from the first to the last item and, when it is positive, dispatches one KNameStatItem
 * under the meter name whose pairs give each interval's milliseconds since the previous item plus
 * the end item's total. A successful stop sets finished, so later marks and ends are ignored until
 * start runs again.
 */
package com.baidu.common.klog;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.baidu.common.klog.core.EnvironmentInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * KPerfMeter class performing performance measurement and reporting
 */
public class KPerfMeter {

    /**
     * Eighty dashes: each zero char of a fresh char array is replaced by "-".
     */
    private static final String divider = new String(new char[80]).replace("\0", "-");
    private List<KPerfMeterItem> items = new ArrayList<>();
    private String meterName;
    /**
     * Item name to its duration in milliseconds as a string; a repeated name keeps only the last
     * value.
     */
    private Map<String, String> timings = new HashMap<>();
    private Map<String, Boolean> flags = new HashMap<>();
    private String tag = "KPerfMeter";
    // start is always called, end must be called to trigger this becomes true
    private boolean finished = false;

    /**
     * start runs first, so timing begins at construction.
     */
    KPerfMeter(String meterName, String tag) {
        start(meterName);
        this.tag = tag;
    }

    /**
     * Example: begin at 1000, mark "load" at 1300, end "done" at 1500 gives load=300 and done=500;
     * the end item's own delta is not stored, only the total.
     */
    private void reportTimings(long totalTime) {
        KPerfMeterItem item;
        long previous, current;
        previous = items.get(0).time;

        for (int i = 1; i < items.size(); ++i) {
            item = items.get(i);
            current = item.time;

            if (item.type == KPerfMeterItem.MeterItemType.TYPE_INTERVAL) {
                timings.put(item.name, String.valueOf(current - previous));
            }

            previous = current;
        }

        // Only an end item gets the total; when stop is reached without one, no total pair is
        // sent.
        item = items.get(items.size() - 1);

        if (item.type == KPerfMeterItem.MeterItemType.TYPE_END) {
            timings.put(item.name, String.valueOf(totalTime));
        }

        KLog.dispatchStat(new KNameStatItem(meterName, toKeyValueArray()));
    }

    private void logPercentages(long totalTime) {
        synchronized (KPerfMeter.class) {
            KPerfMeterItem item;
            long previous, current;
            previous = items.get(0).time;
            double percentage;

            for (int i = 1; i < items.size(); ++i) {
                item = items.get(i);
                current = item.time;
                percentage = ((double) (current - previous) / totalTime) * 100;

                if (item.type != KPerfMeterItem.MeterItemType.TYPE_END) {
                    String name = item.name;
                }

                previous = current;
            }
        }
    }

    /**
     * Flattens timings into [key0, value0, key1, value1, ...] in HashMap order, the shape addPairs
     * reads.
     */
    private String[] toKeyValueArray() {
        String[] pairs = new String[timings.size() * 2];
        int i = 0;

        for (Map.Entry<String, String> entry : timings.entrySet()) {
            pairs[2 * i] = entry.getKey();
            pairs[2 * i + 1] = entry.getValue();
            i++;
        }

        return pairs;
    }

    /**
     * A lone begin item also gives 0, as does an end in the same millisecond as the start.
     */
    private long totalTime() {
        long totalTime;

        if (items.size() == 0) {
            totalTime = 0;
        } else {
            long startTime = items.get(0).time;
            long endTime = items.get(items.size() - 1).time;
            totalTime = endTime - startTime;
        }

        return totalTime;
    }

    public void stop() {
        long totalTime = this.totalTime();

        // With a zero total nothing is reported and finished stays false, so the meter keeps
        // accepting marks.
        if (totalTime > 0) {
            if (EnvironmentInfo.getInstance().isDebuggable()) {
                this.logPercentages(totalTime);
            }

            this.reportTimings(totalTime);
            finished = true;
        }
    }

    /**
     * Clearing items and finished lets one meter be reused for a new run.
     */
    public void start(@NonNull String name) {
        items.clear();
        finished = false;
        this.meterName = name;
        KPerfMeterItem item = new KPerfMeterItem(name, SystemClock.elapsedRealtime());
        item.type = KPerfMeterItem.MeterItemType.TYPE_BEGIN;
        items.add(item);
    }

    /**
     * The mark takes endName and the end item takes name.
     */
    public void markAndEnd(@NonNull String name, @NonNull String endName) {
        this.mark(endName);
        this.end(name);
    }

    public void mark(@NonNull String name) {
        if (!finished) {
            KPerfMeterItem item = new KPerfMeterItem(name, SystemClock.elapsedRealtime());
            item.type = KPerfMeterItem.MeterItemType.TYPE_INTERVAL;
            items.add(item);
        }
    }

    public void end(@NonNull String name) {
        if (!finished) {
            KPerfMeterItem item = new KPerfMeterItem(name, SystemClock.elapsedRealtime());
            item.type = KPerfMeterItem.MeterItemType.TYPE_END;
            items.add(item);
            this.stop();
        }
    }

    public static class KPerfMeterItem {

        public String name;
        public long time;
        public int type;

        public KPerfMeterItem(String name, long time) {
            this.name = name;
            this.time = time;
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface MeterItemType {

            int TYPE_BEGIN = 0;
            int TYPE_INTERVAL = 1;
            int TYPE_END = 4;
        }
    }
}
