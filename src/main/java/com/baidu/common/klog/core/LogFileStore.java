/*
 * Stages log lines for one uploader. append collects lines in memory, writeBuffer appends them
 * asynchronously to a "Writing" file named with the process tag, and flushOrRename turns that file
 * into a timestamped "Uploading" file before asking LogUploader to send. listUploadingFiles
 * returns the renamed files still waiting and drops stale ones; deleteFiles and deleteFilesSync
 * remove files by exact name. writtenLength records what has gone to disk since the last
 * successful rename and decides whether there is a file to rename. logDir, prefix, suffix,
 * retryOnFailure and debugMode are package-private settings shared by every task this store
 * builds.
 */
package com.baidu.common.klog.core;

import android.text.TextUtils;

import com.baidu.storage.FileAcceptor;
import com.baidu.storage.request.StorageRequest;

import java.io.File;
import java.util.ArrayList;

public class LogFileStore {
    /**
     * Storage task whose accept selects files whose name exactly equals one of the given names;
     * null names select nothing.
     */
    private static class FileDeleteTask extends LogFileTask implements FileAcceptor {
        private ArrayList<String> names;

        public FileDeleteTask(String dir, ArrayList<String> fileNames, StorageRequest.Operation operation) {
            super(dir, null, operation);
            names = fileNames;
        }

        @Override
        public boolean accept(File file) {
            if (names == null)
                return false;
            if (file != null) {
                String fileName = file.getName();
                if (!TextUtils.isEmpty(fileName)) {
                    for(String name : names) {
                        if (fileName.equals(name)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    String logDir = null;
    String prefix = "prefix";
    String suffix = ".log";

    /**
     * Updated after every append attempt, whether it succeeded or not.
     */
    long lastAppendTime = 0;

    long writtenLength = 0;

    boolean retryOnFailure = true;

    boolean debugMode = false;

    /**
     * Counts failed writes in a row, meaning a task that could not start or one that finished with
     * no file. A successful write resets it.
     */
    private int failCount = 0;

    private StringBuffer buffer = null;

    private String writingFileName;
    private int bufferCount = 0;

    public int getFailCount() {
        return failCount;
    }

    /**
     * Example: prefix "prefix", timestamp 1000 and process tag "Main" give
     * "prefix1000MainUploading.log". The timestamp separates renames made in different
     * milliseconds.
     */
    private String uploadingFileName(long timestamp) {
        StringBuilder builder = new StringBuilder(40);
        builder.append(prefix);
        builder.append(timestamp);
        builder.append(EnvironmentInfo.getInstance().getProcessName());
        builder.append("Uploading");
        builder.append(suffix);
        return builder.toString();
    }

    private boolean canUpload(AbstractStatUploader uploader) {
        String networkType = EnvironmentInfo.getInstance().getNetworkType();
        // isBatchReady is true when the uploader reports not enabled or the network is "wifi".
        // Uploading also needs the manager's enabled flag.
        boolean isBatchReady = !uploader.isEnabled() || networkType.equals("wifi");
        return KLogManager.getInstance().enabled && isBatchReady;
    }

    /**
     * Returns null when the INFO task fails or yields no file.
     */
    private File[] listLogFiles() {
        File[] logFiles = null;

        LogFileTask task = new LogFileTask(logDir, null, StorageRequest.Operation.INFO);

        task.setDebug(debugMode);
        task.setState(StorageRequest.RequestState.MUST_SUCCESS);
        if (task.execute() && task.getFile() != null) {
            logFiles = task.getFile().listFiles();
        }

        return logFiles;
    }

    /**
     * Built once and cached, for example "prefixMainWriting.log", so the process tag is fixed at
     * first use.
     */
    private String writingFileName() {
        if (writingFileName == null) {
            StringBuilder builder = new StringBuilder(30);
            builder.append(prefix);
            builder.append(EnvironmentInfo.getInstance().getProcessName());
            builder.append("Writing");
            builder.append(suffix);

            writingFileName = builder.toString();
        }

        return writingFileName;
    }

    /**
     * bufferCount counts the lines appended since the last clearBuffer; writeBuffer does not reset
     * it.
     */
    public void append(StatParams params) {
        if (buffer == null)
            buffer = new StringBuffer();

        buffer.append(params.toString());
        buffer.append("\r\n");

        bufferCount++;
    }

    public void flushOrRename(final AbstractStatUploader uploader) {
        // With nothing written to disk and a max cache size of 0, no file is renamed and the
        // upload runs at once.
        if (writtenLength == 0 && uploader.maxCacheSize() == 0) {
            if (canUpload(uploader)) {
                LogUploader.upload(uploader);
            }
        } else {
            LogFileTask task = new LogFileTask(logDir, writingFileName(), logDir, uploadingFileName(System.currentTimeMillis()),
                    StorageRequest.Operation.RENAME) {
                @Override
                public void onComplete(boolean success) {
                    // The upload is tried whether or not the rename succeeded; only a successful
                    // rename resets writtenLength.
                    super.onComplete(success);

                    if (success) {
                        writtenLength = 0;
                    }

                    if (canUpload(uploader)) {
                        LogUploader.upload(uploader);
                    }
                }
            };

            task.setDebug(debugMode);
            if (!retryOnFailure) {
                task.setState(StorageRequest.RequestState.TRY_SUCCESS);
                task.setRetryLimit(3);
            }
            task.runAsync();
        }
    }

    public void writeBuffer(final Callback callback) {
        // Returns without calling callback when the buffer is empty.
        if (buffer == null || buffer.length() == 0)
            return;

        // This is a snapshot of the buffer. After a successful write only its first
        // content.length() characters are removed, so lines appended while the write was running
        // stay for the next write.
        final String content = buffer.toString();

        LogReadTask task = new LogReadTask(logDir, writingFileName(), StorageRequest.Operation.APPEND) {
            @Override
            public void onComplete(boolean success) {
                try {
                    super.onComplete(success);
                    if (success) {
                        if (getFile() != null) {
                            failCount = 0;
                            writtenLength += getFile().length();
                            buffer.delete(0, content.length());
                        } else {
                            failCount++;
                        }
                    }

                    lastAppendTime = System.currentTimeMillis();
                } finally {
                    if (callback != null) {
                        callback.onResult(success);
                    }
                }
            }
        };

        task.setDebug(debugMode);
        if (!retryOnFailure) {
            task.setState(StorageRequest.RequestState.TRY_SUCCESS);
            task.setRetryLimit(3);
        }
        task.append(content);
        // A task that could not be started counts as a failure.
        if (!task.runAsync()) {
            failCount++;
        }
    }

    public ArrayList<LogFileEntry> listUploadingFiles() {
        String uploadingSuffix = "Uploading" + suffix;
        ArrayList<LogFileEntry> entries = new ArrayList<LogFileEntry>();

        File[] files = listLogFiles();

        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    String fileName = file.getName();
                    // The current Writing file is skipped. Only names that start with prefix and
                    // end in "Uploading" plus suffix are kept.
                    if (fileName != null && !fileName.equals(writingFileName())) {
                        long fileSize = file.length();
                        if (fileName.endsWith(uploadingSuffix) && fileName.startsWith(prefix)) {
                            LogFileEntry entry = new LogFileEntry(logDir, debugMode, retryOnFailure, fileName, fileSize,
                                    file.lastModified());
                            entries.add(entry);
                        }
                    }
                }
            }
        }

        long now = System.currentTimeMillis();

        ArrayList<LogFileEntry> results = new ArrayList<LogFileEntry>();
        ArrayList<String> removeFileNames = new ArrayList<String>();
        if (prefix != null) {
            for (LogFileEntry entry : entries) {
                if (entry != null) {
                    long timestamp = entry.lastModified;
                    // files older than three days are deleted instead of uploaded
                    if (timestamp != 0 && timestamp + 259200000L < now) {
                        removeFileNames.add(entry.fileName);
                    } else {
                        results.add(entry);
                    }
                }
            }
            entries = results;
        }

        // Stale files are deleted asynchronously, so they may still exist when the list is
        // returned.
        if (removeFileNames.size() > 0) {
            deleteFiles(removeFileNames);
        }

        return entries;
    }

    public void deleteFiles(ArrayList<String> names) {
        FileDeleteTask task = new FileDeleteTask(logDir, names, StorageRequest.Operation.DELETE_FILES);
        task.setDebug(debugMode);
        task.setState(StorageRequest.RequestState.MUST_SUCCESS);
        task.runAsync();
    }

    public void clearBuffer() {
        if (buffer != null) {
            buffer.setLength(0);
            bufferCount = 0;
        }
    }

    /**
     * Same as deleteFiles, but it runs the task on the calling thread through execute.
     */
    public void deleteFilesSync(ArrayList<String> names) {
        FileDeleteTask task = new FileDeleteTask(logDir, names, StorageRequest.Operation.DELETE_FILES);
        task.setDebug(debugMode);
        task.setState(StorageRequest.RequestState.MUST_SUCCESS);
        task.execute();
    }

    public int getBufferCount() {
        return bufferCount;
    }

    /**
     * Null until the first append; empty after clearBuffer.
     */
    public String getBufferContent() {
        return buffer == null ? null : buffer.toString();
    }

    public static interface Callback {
        void onResult(boolean success);
    }
}
