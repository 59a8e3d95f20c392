/*
 * Lazily created singleton of device and app values read by KStatUploader. init stores the context
 * in a static field, fills each public field from the arguments, the display, the runtime,
 * /proc/meminfo, the telephony service and Build, then marks the instance initialized. The static
 * getters read that context, so getScreenSize needs init to have run first.
 */
package com.baidu.common.klog.core;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DeviceInfo {
    private static DeviceInfo instance;
    private static Context context;
    public String screenSize;
    public String appVersion;
    public int protocolVersion;
    public String deviceId;
    public String channel;
    public String osVersion;
    public String model;
    public String manufacturer;
    public String operator;
    /**
     * In kilobytes, from /proc/meminfo; 0 when it cannot be read.
     */
    public long totalRam = 0;
    /**
     * In bytes, from getMaxMemory.
     */
    public long maxMemory = 0;
    private boolean initialized = false;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }

        return instance;
    }

    public static String getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width then height in pixels, for example "1080*1920".
        return String.format("%d*%d", metrics.widthPixels, metrics.heightPixels);
    }

    public static long getMaxMemory() {
        // maxMemory returns Long.MAX_VALUE when the heap has no limit; totalMemory is used then.
        return Runtime.getRuntime().maxMemory() != Long.MAX_VALUE ? Runtime.getRuntime().maxMemory() : Runtime
                .getRuntime().totalMemory();
    }

    public static long getTotalRam() {
        RandomAccessFile reader = null;
        String load = "/proc/meminfo";
        long totalRam = 0;

        try {
            reader = new RandomAccessFile(load, "r");
            String line = reader.readLine();
            // Reads only the first line, "MemTotal:" on Linux; for example "MemTotal: 3809036 kB"
            // splits to give 3809036.
            String[] numbers = line.split("\\s+");
            totalRam = Long.parseLong(numbers[1]) /* KB */;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return totalRam;
    }

    public static String getOperator() {
        String operator = "";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // On any exception, including a missing service, the empty string is returned.
            operator = tm.getNetworkOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return operator;
    }

    public void init(Context ctx, String id, String channel, String version, int protocolVer) {
        this.context = ctx;
        screenSize = getScreenSize();
        maxMemory = getMaxMemory();
        appVersion = version;
        protocolVersion = protocolVer;
        deviceId = id;
        this.channel = channel;
        operator = getOperator();
        totalRam = getTotalRam();
        osVersion = Build.VERSION.RELEASE;
        model = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
