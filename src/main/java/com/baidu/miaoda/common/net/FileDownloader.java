/*
 * Downloads one URL into a given file on an AsyncTask and hands the listener the file, or null on
 * failure, on the UI thread. The response is copied in 1 KB chunks, with percent progress
 * published when the server sends a length. fileTypes maps request ids to FileType; here it is
 * only read and removed.
 */
package com.baidu.miaoda.common.net;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.common.helper.NetworkUtils;
import com.baidu.net.ResultListener;
import com.baidu.common.widgets.toast.ToastUtil;
import com.baidu.miaoda.core.R;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description ：文件下载器（适用于独立文件）
 * PackageName ：com.baidu.miaoda.common.net
 */

public class FileDownloader {
    private static final String TAG = FileDownloader.class.getSimpleName();

    private static Map<Long, FileType> fileTypes = new LinkedTreeMap<>();

    private static Map<Integer, AsyncTask> asyncTasks = new HashMap<>();

    private static AtomicInteger requestIds = new AtomicInteger(1);

    /**
     * Returns null for an unknown id.
     */
    public static FileType getFileType(long requestId) {
        if (fileTypes.containsKey(requestId)) {
            return fileTypes.get(requestId);
        }

        return null;
    }

    /**
     * 下载文件
     *
     * @param url      url
     * @param fileToSave  要保存的文件
     * @param listener 监听器
     */
    public static void download(final Context context, final String url, final File fileToSave, final ResultListener<File> listener) {
        // 设备网络不可用时
        if (!NetworkUtils.isNetworkConnected()) {
            // The listener is never called in this case.
            ToastUtil.show(R.string.network_unavailable);
            return;
        }

        // Deleting first means a request that fails before the file is opened leaves no old copy
        // behind.
        if (fileToSave != null && fileToSave.exists()) {
            fileToSave.delete();
        }

        new AsyncTask<String, Integer, File>() {
            @Override
            protected File doInBackground(String... unused) {
                InputStream input = null;
                FileOutputStream output = null;
                HttpURLConnection connection;

                try {
                    URL uri = new URL(url);
                    connection = (HttpURLConnection) uri.openConnection();

                    input = connection.getInputStream();
                    // A missing header gives 0, which turns off progress; a non-numeric header
                    // throws and the download returns null.
                    final int fileLength = connection.getHeaderField("Content-Length") != null ? Integer
                            .parseInt(connection.getHeaderField("Content-Length")) : 0;
                    output = new FileOutputStream(fileToSave);

                    byte data[] = new byte[1024];
                    int total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                        total += count;
                        // progress is only known when the server sent a length
                        if (fileLength > 0) {
                            // E.g. 512 bytes of a 2048-byte file publishes 512 * 100 / 2048 = 25.
                            publishProgress(total * 100 / fileLength);
                        }
                    }

                    return fileToSave;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(input);
                    closeQuietly(output);
                }

                // Reached after any exception, including a null fileToSave, which makes the
                // FileOutputStream constructor throw.
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {

            }

            @Override
            protected void onPostExecute(File result) {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        }.execute();
    }

    /**
     * 移除文件类型记录
     *
     * @param requestId
     */
    public static void removeFileType(long requestId) {
        fileTypes.remove(requestId);
    }

    /**
     * Closes the given stream/writer without throwing any exceptions
     *
     * @param closeable any closeable stream/writer
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件类型枚举
     */
    public enum FileType {
        APK, BOOK;
    }
}
