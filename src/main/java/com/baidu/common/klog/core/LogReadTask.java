/*
 * Read-capable storage request, used for reads and appends, under the same "klog/" plus app-id
 * subdirectory as LogFileTask.
 */
package com.baidu.common.klog.core;

import com.baidu.storage.request.StorageReadRequest;
import com.baidu.storage.request.StorageRequest;

public class LogReadTask extends StorageReadRequest {
    public LogReadTask(String sourceDir, String sourceFileName, StorageRequest.Operation operation) {
        super(sourceDir, sourceFileName, operation);
    }

    @Override
    public String getSubDir() {
        return "klog/" + EnvironmentInfo.getInstance().getAppId();
    }
}
