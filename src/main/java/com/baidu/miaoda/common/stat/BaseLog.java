/*
 * Sends click and view statistics either as NLog commands or as KLog stat values, and sets NLog up
 * once. The enabled flag picks the path: when it is false, events go to NLog carrying a merged
 * parameter map; when true, they go to KLog. init reads the rule URL, report URL, channels and
 * version from AppConfig, so AppConfig must be loaded first. Its session listener also writes the
 * session id back into AppConfig. Exceptions raised while logging are caught and reported through
 * KLog rather than passed to the caller.
 */
package com.baidu.miaoda.common.stat;

import android.content.Context;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.AppGlobals;
import com.baidu.common.klog.KLog;
import com.baidu.common.nlog.NLog;
import com.baidu.miaoda.common.util.AppConfig;

import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseLog {

    protected static final Object logTag = "log";
    /**
     * Chooses the sink for every logClick and logView call; isEnabled returns it unchanged.
     */
    public static boolean enabled = true;
    private static boolean debugChecked = false;

    /**
     * For NLog, the caller's key/value pairs are merged with name and act "clk" into one event
     * map, and action becomes the NLog command name; e.g. params ("type","a") with name "x" yield
     * a map holding type, name and act.
     */
    protected static void logClick(String action, String name, Object... params) {
        try {
            if(!isEnabled()) {
                NLog.cmd(action, new Object[]{
                        "event", NLog.mergeMaps(new Map[]{
                        NLog.buildMap(params),
                        NLog.buildMap(new Object[]{
                                "name", name,
                                "act", "clk"
                        })
                })});
            } else {
                KLog.recordStatValues("clk", name, params);
            }
        } catch (Exception e) {
            KLog.errorAll("BaseLog", "action:" + action + " | log:" + name, e);
        }

    }

    /**
     * Same flow as logClick, with act "view" for NLog and the "view" tag for KLog.
     */
    protected static void logView(String action, String name, Object... params) {
        try {
            if(!isEnabled()) {
                NLog.cmd(action, new Object[]{
                        "event", NLog.mergeMaps(new Map[]{
                        NLog.buildMap(params),
                        NLog.buildMap(new Object[]{
                                "name", name,
                                "act", "view"
                        })
                })});
            } else {
                KLog.recordStatValues("view", name, params);
            }
        } catch (Exception e) {
            KLog.errorAll("BaseLog", "action:" + action + " | log:" + name, e);
        }

    }

    public static void flush() {
        NLog.flush();
    }

    /**
     * Sets debugChecked on the first call, but that flag never changes what is returned.
     */
    public static boolean isEnabled() {
        if(!debugChecked) {
            debugChecked = true;
        }
        return enabled;
    }

    /**
     * Runs only when READ_PHONE_STATE is granted and NLog is not yet initialized, so calls after
     * the first successful one do nothing. The permission is checked against AppGlobals.context,
     * not the passed context.
     */
    public static void init(Context context) {
        if(EasyPermissions.hasPermissions(AppGlobals.context, "android.permission.READ_PHONE_STATE")) {
            if(!NLog.isInitialized()) {
                // Configures NLog with debug taken from the app's debuggable flag, the AppConfig
                // rule URL, sessionTimeout 30 and sendMaxLength 200. It also registers listeners
                // for session creation and end, page follow, upgrade and report events.
                NLog.init(context, new Object[]{
                        "debug=", Boolean.valueOf(AppEnvironment.checkDebuggable(context)),
                        "ruleUrl=", AppConfig.ruleUrl,
                        "sessionTimeout", 30,
                        "sendMaxLength", 200,
                        "onCreateSession=", new NLog.EventListener() {
                        @Override
                        public void onEvent(Map<String, Object> params) {
                            if(!BaseLog.isEnabled()) {
                                NLog.cmd("zhidao.send", new Object[]{"appview", "act", "start"});
                            }

                            // A missing session id stores an empty extra tag rather than the text
                            // "null".
                            Object sessionId = params.get("sessionId");
                            AppConfig.setExtraTag(sessionId == null ? "" : sessionId.toString());
                        }
                    },"onDestorySession=",
                        new NLog.EventListener() {
                            @Override
                            public void onEvent(Map<String, Object> params) {
                                if(!BaseLog.isEnabled()) {
                                    // On session end, sends a shutdown timing with a synchronous
                                    // save and the duration converted to an integer, 0 when
                                    // absent.
                                    NLog.cmd("zhidao.send", new Object[]{
                                            "timing", "syncSave=", Boolean.valueOf(true),
                                            "act=", "shutdown",
                                            "duration=", NLog.convert(params.get("duration"), Integer.valueOf(0)),
                                            "time=", params.get("time")
                                    });
                                }

                            }
                        },"onFollow=",
                        new NLog.EventListener() {

                            @Override
                            public void onEvent(Map<String, Object> params) {
                                // Only onResume follow events with a non-empty page name produce a
                                // view timing.
                                if("onResume".equals(params.get("method"))) {
                                    String pageName = NLog.convert(params.get("name"), "");
                                    if(!"".equals(pageName) && !BaseLog.isEnabled()) {
                                        NLog.cmd("zhidao.send", new Object[]{"timing", "act=", "view", "name=", pageName});
                                    }
                                }

                            }
                        },"onUpgrade=",
                        new NLog.EventListener() {
                            @Override
                            public void onEvent(Map<String, Object> params) {
                                if(!BaseLog.isEnabled()) {
                                    // Reports the version recorded before the upgrade under pav.
                                    NLog.cmd("zhidao.send", new Object[]{"event", "act", "upgrade", "pav", params.get("oldVersion")});
                                }

                            }
                        },"onReport", new NLog.EventListener() {
                        @Override
                        public void onEvent(Map<String, Object> params) {
                            Map reportData = (Map) params.get("data");
                        }
                    }
                });
                // Starts posting to AppConfig.reportUrl. Protocol fields are mapped to short keys
                // (time to t, appVer to av, model to mc), and fixed aid and v values are attached
                // with the asset channel, version name, channel and platform.
                NLog.cmd("zhidao.start", new Object[]{
                        "postUrl=", AppConfig.reportUrl,
                        "protocolParameter=", NLog.buildMap(new Object[]{
                        "ht=", null,
                        "time=", "t",
                        "eventAction=", "act",
                        "operator=", "op",
                        "appVer=", "av",
                        "sysVer=", "sv",
                        "display=", "s",
                        "model=", "mc",
                        "network=", "l"}),
                        "aid", Integer.valueOf(9),
                        "v", Integer.valueOf(1),
                        "c", AppConfig.getAssetChannel(),
                        "av", AppConfig.getVersionName(),
                        "i", AppConfig.getChannel(),
                        "fr", "android"
                });
            }
        }
    }
}
