/*
 * Provides one method per tracked page view or click, and each method reports its event twice. The
 * first report goes through BaseLog's logView or logClick under the "zhidao.send" action. The
 * second goes to StatService, with the method's own name as both event id and label and a count of
 * 1. Methods that take a type also pass it to StatService in an attribute map. registerPage
 * records a class-to-name alias with KLog and keeps it in pageNames.
 */
package com.baidu.miaoda.common.stat;

import com.baidu.common.helper.AppGlobals;
import com.baidu.common.klog.KLog;
import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.Map;

public class ZhidaoStat extends BaseLog {

    private static boolean sendEnabled = true;


    /**
     * Maps a page class to its display name and is filled only by registerPage; registering a
     * class again overwrites its earlier name.
     */
    private static HashMap<Class, String> pageNames = new HashMap();

    public static void registerPage(Class cls, String name) {
        KLog.registerAlias(cls, name);
        pageNames.put(cls, name);
    }

    // 发起提问页面展示
    public static void logAskPageShow(String type) {
        logView("zhidao.send", "logAskPageShow", new Object[]{
                "type", type});
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        StatService.onEvent(AppGlobals.context, "logAskPageShow", "logAskPageShow", 1, map);
    }

    public static void logPushNoticeClick(String schema, int type) {
        // Sends schema and type to the BaseLog path, but only type, converted to a string, to
        // StatService.
        logClick("zhidao.send", "logPushNoticeClick", new Object[]{
                "schema", schema,
                "type", type
        });
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        StatService.onEvent(AppGlobals.context, "logPushNoticeClick", "logPushNoticeClick", 1, map);
    }

    public static void logIndexPageAskClick(String type) {
        logClick("zhidao.send", "logIndexPageAskClick", new Object[]{
                "type", type});
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        StatService.onEvent(AppGlobals.context, "logIndexPageAskClick", "logIndexPageAskClick", 1, map);
    }

    public static void logMessageListClick(String schema, int type) {
        // Unlike logPushNoticeClick, only schema reaches logClick and only type reaches
        // StatService.
        logClick("zhidao.send", "logMessageListClick", new Object[]{
                "schema", schema});
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        StatService.onEvent(AppGlobals.context, "logMessageListClick", "logMessageListClick", 1, map);
    }


    public static void logTopicSelectPageShow() {
        // Events without arguments pass no extra parameters and no attribute map.
        logView("zhidao.send", "logTopicSelectPageShow");
        StatService.onEvent(AppGlobals.context, "logTopicSelectPageShow", "logTopicSelectPageShow", 1);
    }

    public static void logAnswerTabPageShow() {
        logView("zhidao.send", "logAnswerTabPageShow");
        StatService.onEvent(AppGlobals.context, "logAnswerTabPageShow", "logAnswerTabPageShow", 1);
    }

    public static void logMySelfTabPageShow() {
        logView("zhidao.send", "logMySelfTabPageShow");
        StatService.onEvent(AppGlobals.context, "logMySelfTabPageShow", "logMySelfTabPageShow", 1);
    }

    public static void logUserCardPageShow() {
        logView("zhidao.send", "logUserCardPageShow");
        StatService.onEvent(AppGlobals.context, "logUserCardPageShow", "logUserCardPageShow", 1);
    }

    public static void logAnswerTabPageWaitingShow() {
        logView("zhidao.send", "logAnswerTabPageWaitingShow");
        StatService.onEvent(AppGlobals.context, "logAnswerTabPageWaitingShow", "logAnswerTabPageWaitingShow", 1);
    }

    public static void logAnswerTabPageWaitingClick() {
        logClick("zhidao.send", "logAnswerTabPageWaitingClick");
        StatService.onEvent(AppGlobals.context, "logAnswerTabPageWaitingClick", "logAnswerTabPageWaitingClick", 1);
    }

    public static void logAnswerTabPageCellClick() {
        logClick("zhidao.send", "logAnswerTabPageCellClick");
        StatService.onEvent(AppGlobals.context, "logAnswerTabPageCellClick", "logAnswerTabPageCellClick", 1);
    }

}
