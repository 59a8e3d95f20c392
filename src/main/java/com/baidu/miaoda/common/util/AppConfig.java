/*
 * Holds app-wide settings as static fields, filled by init or initWithChannel from package info
 * and two asset property files. miaoda.properties supplies the HTTP and lcs hosts, update
 * interval, pass environment, qb page URL, feature switches and optional stat rule and report
 * URLs. lcs.properties tunes the lcs timing and retry limits. The hosts end up in a DomainConfig
 * that getHost and getLcsHost read. Field defaults remain for absent keys and for any values left
 * unread when a file fails.
 */
package com.baidu.miaoda.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.baidu.android.common.util.ChannelUtils;
import com.baidu.common.helper.AppGlobals;
import com.baidu.common.klog.KLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class AppConfig {
    public static long networkChangeDelay = 5000L; //网络切换事件延迟时间
    public static long checkInterval = 300000L; //定期检查间隔
    public static int statStep = 20; //统计粒度
    public static long pullMinInterval = 600000L; //pull消息最小时间间隔
    public static long pingMinInterval = 60000L; //ping消息最小时间间隔
    public static int pingTimeoutLimit = 3; //ping超时临界值
    public static int reconnectLimit = 10; //重连次数上限
    public static long reconnectResetInterval = 600000L; //重连次数重置间隔
    public static long noMsgReconnectInterval = 3600000L; //无消息重连间隔
    /**
     * Computed once at class load from the default checkInterval (300000 + 5000 = 305000);
     * reloading checkInterval in initWithChannel does not change it.
     */
    public static long checkIntervalGrace = checkInterval + 5000L; //定期检查间隔
    public static boolean lcsOn = true;
    public static String channel = ""; //渠道

    public static long updateInterval = 86400000L; //更新间隔

    /**
     * Replaced in initWithChannel only by a non-empty nlog_report_path, and ruleUrl likewise only
     * by a non-empty nlog_rule_path.
     */
    public static String reportUrl = "https://stats.example/ctj/app";
    public static String ruleUrl = "https://stats.example/rule/app.rule";
    /**
     * Also serves as the done flag for initWithChannel: while it is null, the whole load runs
     * again on the next call.
     */
    private static String assetChannel = null;

    private static DomainConfig domains = null;
    public static int passEnv = 0;

    public static String qbUrl = "http://testing.example:8888/app/question/qbpage"; //qb页面地址

    /**
     * Uses the default when the key is absent; a non-numeric value throws NumberFormatException.
     */
    private static int getIntProperty(Properties pro, String key, int defaultValue) {
        String value = pro.getProperty(key, defaultValue + "");
        return Integer.parseInt(value);
    }

    /**
     * Uses the default when the key is absent, but any value that fails to parse, such as "5s",
     * yields 0.
     */
    private static long getLongProperty(Properties pro, String key, final long defaultValue) {
        String value = pro.getProperty(key, defaultValue +"");
        long v;
        try {
            v = Long.parseLong(value);
        } catch (Exception e) {
            v = 0L;
        }

        return v;
    }
    public static String getAssetChannel() {
        return assetChannel;
    }
    /**
     * Looks the channel up with ChannelUtils and passes it to initWithChannel.
     */
    public static void init(Context context) {
        String channel = ChannelUtils.getChannel(context);
        initWithChannel(context, channel);
    }

    public static void initWithChannel(Context context, String channel) {
        if(assetChannel == null) {
            try {
                PackageManager pm = context.getPackageManager();
                if(pm != null) {
                    // Version name and code are read first, so they are set even if the asset
                    // files fail later. A missing package leaves them unset.
                    PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                    versionName = pi.versionName;
                    versionCode = pi.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                ;
            }

            InputStream is = null;
            // The passed channel is stored before any asset I/O, so getChannel returns it even
            // when loading fails.
            AppConfig.channel = channel;

            try {
                // Reads the channel asset through AppGlobals.context rather than the passed
                // context, and is null when that asset cannot be read.
                assetChannel = readAssetChannel();
                is = context.getAssets().open("miaoda.properties", 3);
                Properties pro = new Properties();
                pro.load(is);
                String hostValue;
                String host = hostValue = pro.getProperty("host", "https://qa.example/");
                if(hostValue == null) {
                    throw new NullPointerException("host can not be null, please check miaoda.properties");
                }

                if(host.endsWith("/")) {
                    host = host.substring(0, host.length() - 1);
                }

                String rawValue;
                String lcsHost = rawValue = pro.getProperty("lcs", "ws://lcs.qa.example:8080");
                if(rawValue == null) {
                    throw new NullPointerException("lcs can not be null, please check miaoda.properties");
                }

                if(lcsHost.endsWith("/")) {
                    lcsHost = lcsHost.substring(0, lcsHost.length() - 1);
                }

                // An empty update_interval falls back to the default 86400000.
                String updateInterval = rawValue = pro.getProperty("update_interval", "86400000");
                if(TextUtils.isEmpty(rawValue)) {
                    updateInterval = "86400000";
                }

                passEnv = Integer.parseInt(pro.getProperty("pass_env", "0"));

                qbUrl = pro.getProperty("qb_url", "http://testing.example:8888/app/question/qbpage");
                lcsOn = Boolean.parseBoolean(pro.getProperty("lcs_on", "true"));

                AppConfig.updateInterval = Long.parseLong(updateInterval);

                showFloatWindow = Boolean.parseBoolean(pro.getProperty("show_float_window", "false"));


                // An empty or absent nlog_rule_path keeps the built-in rule URL.
                String ruleUrl = rawValue = pro.getProperty("nlog_rule_path", "");
                if(rawValue != null && !"".equals(ruleUrl)) {
                    AppConfig.ruleUrl = ruleUrl;
                }

                String reportUrl = rawValue = pro.getProperty("nlog_report_path", "");
                if(rawValue != null && !"".equals(reportUrl)) {
                    AppConfig.reportUrl = reportUrl;
                }

                // Set only after both hosts are read; if miaoda.properties fails earlier, the
                // finally block supplies fallback hosts.
                domains = new DomainConfig("DOMAIN_ONLINE", host, lcsHost);
                // Closed before the stream variable is reused for lcs.properties; the finally
                // block then closes whichever stream it still holds.
                is.close();
                is = context.getAssets().open("lcs.properties", 3);
                pro = new Properties();
                pro.load(is);
                // 网络切换事件延迟时间
                networkChangeDelay = getLongProperty(pro, "lcs.check.networkChangeDelay", networkChangeDelay);
                // 定期检查间隔
                checkInterval = getLongProperty(pro, "lcs.check.interval", checkInterval);
                // 统计粒度
                statStep = getIntProperty(pro, "lcs.check.statStep", statStep);
                // pull消息最小时间间隔
                pullMinInterval = getLongProperty(pro, "lcs.pull.minInterval", pullMinInterval);
                // ping消息最小时间间隔
                pingMinInterval = getLongProperty(pro, "lcs.ping.minInterval", pingMinInterval);
                // ping消息超时临界值
                pingTimeoutLimit = getIntProperty(pro, "lcs.ping.timeoutLimit", pingTimeoutLimit);
                // 重连次数上限
                reconnectLimit = getIntProperty(pro, "lcs.reconnect.limit", reconnectLimit);
                // 重连次数重置间隔
                reconnectResetInterval = getLongProperty(pro, "lcs.reconnect.resetInterval", reconnectResetInterval);
                // 无消息重连间隔
                noMsgReconnectInterval = getLongProperty(pro, "lcs.reconnect.noMsgAutoReconnectInterval", noMsgReconnectInterval);
                is.close();
            } catch (IOException e) {
                // I/O failures are only logged, and fields keep whatever values were set before
                // the failure.
                KLog.errorAll("Config", "配置信息加载失败", e);
            } finally {
                try {
                    if(is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    KLog.errorAll("Config", "配置文件关闭失败", e);
                }

                // Makes domains non-null once initWithChannel returns or throws, so the host
                // getters can read it.
                if(domains == null) {
                    domains = new DomainConfig("DOMAIN_ONLINE", "https://qa.example", "ws://lcs.qa.example:8080");
                }
            }

        }
    }

    private static boolean showFloatWindow;

    /**
     * BaseLog's session listener calls this with the current session id.
     */
    public static void setExtraTag(String extraTag) {
        AppConfig.extraTag = extraTag;
    }

    private static String extraTag;
    private static String versionName;
    private static int versionCode;


    public static String getQbUrl() {
        return qbUrl;
    }

    /**
     * Needs initWithChannel to have run first, because domains is null until then.
     */
    public static String getHost() {
        return domains.httpDomain;
    }

    public static String getLcsHost() {
        return domains.lcsDomain;
    }

    /**
     * Reads the whole channel asset as UTF-8 in 1024-char chunks and trims it. It returns null if
     * opening or reading fails, and an empty string for a blank file.
     */
    public static String readAssetChannel() {
        String channel = null;
        AssetManager mgr = AppGlobals.context.getAssets();
        InputStreamReader isr = null;

        try {
            isr = new InputStreamReader(mgr.open("channel"), "utf-8");
            StringBuilder builder = new StringBuilder();
            char[] buf = new char[1024];

            while (true) {
                int len;
                if ((len = isr.read(buf)) < 0) {
                    channel = builder.toString().trim();
                    break;
                }

                builder.append(buf, 0, len);
            }
        } catch (IOException e) {
            ;
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    ;
                }
            }

        }

        return channel;
    }

    /** The long-lived connection's URL: the lcs host. */
    public static String getServerUrl() {
        return getLcsHost();
    }

    public static String getContentType() {
        return "application/x-www-form-urlencoded;charset=utf-8";
    }

    public static String getTerminal() {
        return "android";
    }

    public static String getProductName() {
        return "zhidao";
    }

    public static String getVersionName() {
        return versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * e.g. channel "abc" gives "android_abc"; before init the channel is "", so the result is
     * "android_".
     */
    public static String getPlatformChannel() {
        return "android_" + getChannel();
    }
}
