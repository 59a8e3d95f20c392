/*
 * Storage request that roots its files under "klog/" plus EnvironmentInfo's app id; before init
 * the id is null, which gives "klog/null".
 */
package com.baidu.common.klog.core;

import com.baidu.storage.request.StorageRequest;

public class LogFileTask extends StorageRequest {
    public LogFileTask(String sourceDir, String sourceFileName, Operation operation) {
        super(sourceDir, sourceFileName, operation);
    }

    public LogFileTask(String sourceDir, String sourceFileName, String targetDir, String targetFileName, Operation operation) {
        super(sourceDir, sourceFileName, targetDir, targetFileName, operation);
    }

    @Override
    public String getSubDir() {
        return "klog/" + EnvironmentInfo.getInstance().getAppId();
    }
}
