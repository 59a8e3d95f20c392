/*
 * Describes one pending upload file by its name, size and modification time, and reads the file's
 * whole text synchronously when readContent is called.
 */
package com.baidu.common.klog.core;

import com.baidu.storage.request.StorageRequest;

class LogFileEntry {
    public String fileName;
    public long lastModified;
    public long length;

    private String logDir;
    private boolean debugMode;
    private boolean trySuccess;

    /**
     * trySuccess receives the store's retryOnFailure setting.
     */
    public LogFileEntry(String logDir, boolean debugMode, boolean trySuccess, String fileName, long length, long lastModified) {
        this.logDir = logDir;
        this.debugMode = debugMode;
        this.trySuccess = trySuccess;
        this.fileName = fileName;
        this.length = length;
        this.lastModified = lastModified;
    }

    /**
     * Returns the file text, or null if the read fails. When trySuccess is false, the read runs in
     * TRY_SUCCESS state with a limit of 3 retries.
     */
    public String readContent() {
        LogReadTask task = new LogReadTask(logDir, fileName, StorageRequest.Operation.READ);

        task.setDebug(debugMode);
        if (!trySuccess) {
            task.setState(StorageRequest.RequestState.TRY_SUCCESS);
            task.setRetryLimit(3);
        }
        task.execute();
        if (task.isSuccess()) {
            return task.getResult();
        }

        return null;
    }
}
