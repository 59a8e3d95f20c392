package com.baidu.miaoda.yap.core.startup;

import java.util.Map;

public interface StartupCallback {

    /**
     * 任务执行完毕，返回任务启动耗时
     * @param taskTimeMap  key=taskName
     * @param moduleTimeMap key=moduleName
     */
    void onTaskComplete(Map<String, Long> taskTimeMap, Map<String, Long> moduleTimeMap);

    /**
     * 任务发生异常
     */
    void onTaskError(String taskName, String moduleName, Exception ex);

}
