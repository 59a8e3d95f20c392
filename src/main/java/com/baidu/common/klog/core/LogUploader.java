/*
 * Sends an uploader's pending logs over the network on one serial queue, running one UploadTask at
 * a time. For a disk-backed uploader, each pending file is read, parsed into ParamList batches and
 * uploaded. A file that keeps failing is dropped on its third failed attempt, and the successful
 * and dropped lists go to onSent. When the uploader is outside its limit or has a max cache size
 * of 0, the data from loadPending is sent once with no retry bookkeeping. Each batch is gzipped
 * and tagged with a CRC32 checksum, then sent with a WsLogRequest when KLog.enabled; otherwise, or
 * on a NetException, it goes out as an HTTP POST tried up to twice.
 */
package com.baidu.common.klog.core;

import com.baidu.task.BackgroundTask;
import com.baidu.task.TaskExecutor;
import com.baidu.task.TaskQueue;
import com.baidu.common.klog.KLog;
import com.baidu.common.klog.http.HttpExecutor;
import com.baidu.common.klog.http.HttpRequest;
import com.baidu.common.klog.http.HttpResponse;
import com.baidu.common.klog.http.WsLogRequest;
import com.baidu.net.NetException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

class LogUploader {
    private static TaskQueue serialExecutor = null;
    /**
     * Counts consecutive failures per file name. It is shared by all uploaders and kept across
     * tasks; an entry is removed when its file succeeds or is given up.
     */
    private static ConcurrentHashMap<String, Integer> retryCounts = new ConcurrentHashMap<String, Integer>();

    /**
     * Uploads go through a serial queue, so one runs at a time; the task's constructor makes the
     * queue before it is handed to executeOnExecutor.
     */
    static void upload(AbstractStatUploader uploader) {
        new UploadTask(uploader).executeOnExecutor(serialExecutor);
    }

    private static class UploadTask extends BackgroundTask<AbstractStatUploader, Integer, ArrayList<LogFileEntry>> {
        private AbstractStatUploader logItem;

        public UploadTask(AbstractStatUploader item) {
            this.logItem = item;

            if (serialExecutor == null) {
                serialExecutor = new TaskQueue(TaskQueue.Type.SERIAL, TaskExecutor.getInstance());
            }
        }

        /**
         * On a null or non-200 response, builds a request with the same URL, body, headers and
         * method and sends it once more. The second response is returned whatever it is.
         */
        private HttpResponse requestWithFallback(HttpRequest request) {
            HttpResponse response = HttpExecutor.execute(request);
            if (!isSuccess(response)) {
                HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
                builder.setUrl(request.getUrl()).setBody(request.getBody());
                for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }

                builder.setMethod(request.getMethod());
                request = builder.build();
                response = HttpExecutor.execute(request);
            }

            return response;
        }

        private boolean isSuccess(HttpResponse response) {
            return response != null && response.getCode() == 200;
        }

        /**
         * Returns true only if the WsLogRequest send completes or an HTTP POST gets status 200.
         */
        private boolean uploadBatch(List<ParamList> paramLists) {
            byte[] data = logItem.serialize(paramLists);

            byte[] gzipData = gzip(data);

            CRC32 crc = new CRC32();
            StringBuilder stringBuilder = new StringBuilder();

            // Example: 1200 raw bytes compressed to 300 give the string "1200%300", and its CRC32
            // becomes hash, while length carries "1200".
            stringBuilder.append(data.length);
            stringBuilder.append("%");
            stringBuilder.append(gzipData.length);

            crc.update(stringBuilder.toString().getBytes());

            String hash = String.valueOf(crc.getValue());
            String length = String.valueOf(data.length);

            boolean uploaded = false;

            // With KLog.enabled, a NetException from the synchronous send falls back to the same
            // HTTP POST used in the else branch.
            if (KLog.enabled) {
                try {
                    WsLogRequest request = new WsLogRequest(logItem.getUrl());
                    request.addBody(gzipData);
                    request.tag = hash;
                    request.message = length;
                    request.sendSync();
                    uploaded = true;
                } catch (NetException e) {
                    HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
                    String url = logItem.resolveUrl(data, gzipData);

                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Encoding", "gzip");
                    // The header named "md5" carries the CRC32 value computed above.
                    headers.put("md5", hash);
                    headers.put("length", length);

                    builder.setUrl(url).setBody(gzipData);

                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        builder.addHeader(entry.getKey(), entry.getValue());
                    }

                    builder.setMethod("POST");

                    HttpRequest request = builder.build();
                    HttpResponse response = requestWithFallback(request);

                    uploaded = isSuccess(response);
                }
            } else {
                HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
                String url = logItem.resolveUrl(data, gzipData);

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Encoding", "gzip");
                headers.put("md5", hash);
                headers.put("length", length);

                builder.setUrl(url).setBody(gzipData);

                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }

                builder.setMethod("POST");

                HttpRequest request = builder.build();
                HttpResponse response = requestWithFallback(request);

                uploaded = isSuccess(response);
            }

            return uploaded;
        }

        /**
         * Any IOException is printed, and whatever was compressed so far is returned. close()
         * writes the gzip trailer before the bytes are read.
         */
        private byte[] gzip(byte[] data) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gos;
            try {
                gos = new GZIPOutputStream(baos);
                gos.write(data);
                gos.flush();
                gos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return baos.toByteArray();
        }

        @Override
        protected ArrayList<LogFileEntry> doInBackground(AbstractStatUploader... params) {
            // Without a connection nothing is read or sent, and onSent is not called.
            if (!EnvironmentInfo.getInstance().isNetworkConnected()) {
                return null;
            }

            ArrayList<LogFileEntry> validFiles = null;

            ArrayList<LogFileEntry> deleteFiles = new ArrayList<LogFileEntry>();

            // The disk-backed path needs isWithinLimit and a non-zero max cache size; otherwise
            // the in-memory pending data is sent once.
            if (logItem.isWithinLimit() && logItem.maxCacheSize() != 0) {
                ArrayList<LogFileEntry> entries = logItem.getPendingItems();
                if (entries != null) {
                    validFiles = new ArrayList<LogFileEntry>();

                    for (LogFileEntry entry : entries) {
                        boolean success = false;

                        try {
                            // readContent gives null when the read fails. Any exception while
                            // parsing or sending counts as a failed upload.
                            success = uploadBatch(ParamList.parse(entry.readContent()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (success) {
                            validFiles.add(entry);
                            try {
                                if (retryCounts.containsKey(entry.fileName)) {
                                    retryCounts.remove(entry.fileName);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                if (retryCounts.containsKey(entry.fileName)) {
                                    Integer retryCount = retryCounts.get(entry.fileName);
                                    retryCount++;
                                    // Trace: the first failure stores 0, the second raises it to 1
                                    // (1 + 1 < 3, so it is kept), and the third raises it to 2 (2
                                    // + 1 >= 3). The file therefore joins deleteFiles on its third
                                    // consecutive failure.
                                    if (retryCount + 1 >= 3) {
                                        deleteFiles.add(entry);
                                        retryCounts.remove(entry.fileName);
                                    } else {
                                        retryCounts.put(entry.fileName, retryCount);
                                    }
                                } else {
                                    retryCounts.put(entry.fileName, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                List<ParamList> paramLists = logItem.loadPending();
                if (paramLists != null) {
                    // The upload result is ignored here and validFiles stays null, so onSent gets
                    // null and an empty delete list.
                    uploadBatch(paramLists);
                }
            }

            // Called after every run that had a connection; validFiles is null if getPendingItems
            // returned null.
            logItem.onSent(validFiles, deleteFiles);

            return validFiles;
        }

        @Override
        protected void onPostExecute(ArrayList<LogFileEntry> files) {
            super.onPostExecute(files);
        }
    }
}
