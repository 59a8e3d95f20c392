/*
 * Holds process-wide environment facts for the logging code: a debug flag and app id set once by
 * init, an app key and secret written by KLogManager.setKeys, and process and network labels
 * worked out on demand. getProcessName turns the current process into a short tag: "Main" for the
 * package's own process or on any failure, otherwise the last 8 hex digits of an MD5 of the
 * process name. LogFileStore puts that tag into its log file names. getNetworkType maps the active
 * connection to "wifi", "2G", "3G", "4G" or "Unknown", and the store uploads only on "wifi" for
 * uploaders whose isEnabled is true. The methods that read application fall back to defaults until
 * init has run.
 */
package com.baidu.common.klog.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class EnvironmentInfo {

    private static EnvironmentInfo instance = null;

    private Application application;
    private String networkType;
    private String processName;
    private String packageName;
    private String appId;
    private boolean debuggable;

    /**
     * Written by KLogManager.setKeys and returned unchanged by the getters; null until then.
     */
    String appKey = null;
    String appSecret = null;

    boolean networkStale = true;
    private boolean initialized = false;

    /**
     * Lazily creates the singleton with double-checked locking on KLogManager.class, the same lock
     * that KLogManager.getInstance uses.
     */
    public static EnvironmentInfo getInstance() {
        if (instance == null) {
            synchronized (KLogManager.class) {
                if (instance == null) {
                    instance = new EnvironmentInfo();
                }
            }
        }

        return instance;
    }

    /**
     * Reads the package name through PackageManager into packageName. Any failure leaves it
     * unchanged, null on first use, so getProcessName then hashes even the package's own process
     * name.
     */
    private void loadPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo info = packageManager.getPackageInfo(context.getPackageName(),
                        16384);

                packageName = info.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the 32-character lowercase hex MD5 of source, or null if the digest cannot be
     * computed.
     */
    public String md5Hex(byte[] source) {
        String s = null;
        char hexDigits[] = {// 用来将字节转换成 16 进制表示的字符
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                'd', 'e', 'f' };
        try {
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            md.update(source);
            byte tmp[] = md.digest(); // MD5 的计算结果是一个 128 位的长整数，
            // 用字节表示就是 16 个字节
            char str[] = new char[16 * 2]; // 每个字节用 16 进制表示的话，使用两个字符，
            // 所以表示成 16 进制需要 32 个字符
            int k = 0; // 表示转换结果中对应的字符位置
            for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节
                // 转换成 16 进制字符的转换
                byte byte0 = tmp[i]; // 取第 i 个字节
                // Example for byte 0xA3 (-93): it widens to 0xFFFFFFA3, >>> 4 gives 0x0FFFFFFA,
                // and & 0xf keeps 0xA, so 'a' is written; the low nibble 3 then gives '3'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换,
                // >>>
                // 为逻辑右移，将符号位一起右移
                str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
            }
            s = new String(str); // 换后的结果转换为字符串

        } catch (Exception e) {

        }
        return s;
    }

    /**
     * Only the first call takes effect, and later calls keep the first application and app id.
     * debuggable comes from the FLAG_DEBUGGABLE bit of the app's ApplicationInfo.
     */
    void init(Application application, String appId) {
        if (initialized) {
            return;
        }
        this.application = application;
        this.initialized = true;
        this.debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        this.appId = appId;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    /**
     * The result is cached in processName once computed. Before init it returns "Main" without
     * caching.
     */
    String getProcessName() {
        if (application == null) {
            return "Main";
        }

        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // The package name is loaded here so the main-process check below has something to compare
        // against.
        if (TextUtils.isEmpty(packageName)) {
            loadPackageName(application);
        }

        String processName = null;

        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager == null) {
            this.processName = "Main";
            return this.processName;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();

        if (processInfoList == null) {
            this.processName = "Main";
            return this.processName;
        }

        int pid = Process.myPid();

        // Scans the running processes for this pid; the first matching entry with a non-empty name
        // wins.
        for (int i = 0; i < processInfoList.size(); i++) {
            if (processInfoList.get(i).pid == pid) {
                processName = processInfoList.get(i).processName;
                if (!TextUtils.isEmpty(processName)) {
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(processName)) {
            this.processName = "Main";
            return this.processName;
        }

        // Example: a process named exactly like the package maps to "Main", while a process named
        // "pkg:push" becomes the last 8 of its 32 hex digits.
        if (processName.equals(packageName)) {
            processName = "Main";
        } else {
            try {
                processName = md5Hex(processName.getBytes("UTF-8"));
                if (!TextUtils.isEmpty(processName) && processName.length() > 8) {
                    processName = processName.substring(processName.length() - 8);
                }
            } catch (UnsupportedEncodingException e) {

            }
        }

        // If md5Hex returns null or the encoding fails, the name ends up empty and falls back to
        // "Main".
        if (TextUtils.isEmpty(processName)) {
            this.processName = "Main";
        } else {
            this.processName = processName;
        }

        return this.processName;
    }

    /**
     * Reports connected only when an active network exists and says it is connected; before init
     * it returns false. A NullPointerException, ClassCastException or
     * StringIndexOutOfBoundsException counts as connected, so an upload attempt still goes ahead.
     */
    public boolean isNetworkConnected() {
        if (application == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        try {
            if (connectivityManager != null) {
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null) {
                    return activeNetInfo.isConnected();
                }
            }
        } catch (NullPointerException e) {
            return true;
        } catch (ClassCastException e) {
            return true;
        } catch (StringIndexOutOfBoundsException e) {
            return true;
        }

        return false;
    }

    /**
     * Always returns a non-null label. Any exception, including the one from application still
     * being null before init, is printed and leaves "Unknown".
     */
    public String detectNetworkType() {
        String result = "Unknown";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return result;
            }
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                return result;
            }

            // Type 9 is reported as "wifi" alongside TYPE_WIFI.
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI || activeNetInfo.getType() == 9) {
                return "wifi";
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype is read from the mobile network's NetworkInfo, not from the active
                // one.
                NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileNetworkInfo == null) {
                    return result;
                }

                switch (mobileNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        result = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        result = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        result = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        result = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        result = "4G";
                        break;
                    // Any subtype not listed here gives "Unknown".
                    default:
                        result = "Unknown";
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * networkStale stays set, so every call detects the current type and a network change is seen.
     */
    public String getNetworkType() {
        if (TextUtils.isEmpty(networkType) || networkStale) {
            networkType = detectNetworkType();
        }

        return networkType;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppId() {
        return appId;
    }
}
