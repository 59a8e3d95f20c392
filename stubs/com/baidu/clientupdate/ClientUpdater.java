// Plain stand-in for the maker's update SDK, which can't be had: a check asks the update service at
// update_url in assets/miaoda.properties (the API server stand-in) with the app's version code; a
// download fetches the package it names into a file and broadcasts its progress and status.
package com.baidu.clientupdate;

import android.content.Context;
import android.content.Intent;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Properties;

public class ClientUpdater {
    private final Context context;

    private ClientUpdater(Context context) {
        this.context = context;
    }

    /** Holds nothing but the application context, so each call may hand out a new one. */
    public static ClientUpdater getInstance(Context context) {
        return new ClientUpdater(context.getApplicationContext());
    }

    public void setOsName(String osName) {
    }

    public void setTypeId(String typeId) {
    }

    public void setFrom(String from) {
    }

    public void setUseRSA(boolean useRsa) {
    }

    public void setUseCFG(boolean useCfg) {
    }

    public void setDownloadPublicKey(boolean download) {
    }

    /** On its own thread: onCompleted with the service's answer, or onException. */
    public void checkUpdate(final IClientUpdaterCallback callback) {
        new Thread(() -> {
            try {
                Properties settings = new Properties();
                try (InputStream in = context.getAssets().open("miaoda.properties")) {
                    settings.load(in);
                }
                int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = new URL(settings.getProperty("update_url") + "?versioncode=" + versionCode).openStream()) {
                    copy(in, body, -1, null);
                }
                JSONObject answer = new JSONObject(body.toString("UTF-8"));
                ClientUpdateInfo info = new ClientUpdateInfo();
                info.mStatus = answer.getString("status");
                info.mIsForceUpdate = answer.getString("force");
                info.mChangelog = answer.getString("changelog");
                info.mDownUrl = answer.getString("url");
                callback.onCompleted(info, new RuleInfo());
            } catch (Exception e) {
                callback.onException(new JSONObject(Collections.singletonMap("error", e.toString())));
            }
        }).start();
    }

    public void cancelAutoCheckUpdate() {
    }

    public void startDownload(ClientUpdateInfo info, String savePath) {
        download(info.mDownUrl, savePath);
    }

    public void startPatchDownload(ClientUpdateInfo info, String savePath) {
        download(info.mPatchDownUrl, savePath);
    }

    /**
     * On its own thread: url into the directory savePath (null: the app's files directory) under
     * the url's last name, a PROGRESS_CHANGE broadcast per block read, then a STATUS_CHANGE one.
     */
    private void download(final String url, final String savePath) {
        new Thread(() -> {
            String key = context.getPackageName();
            DownloadState state = DownloadState.FINISH;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                File file = new File(savePath != null ? new File(savePath) : context.getFilesDir(),
                        url.substring(url.lastIndexOf('/') + 1));
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out, conn.getContentLength(), new Download(key, null));
                }
            } catch (IOException e) {
                state = DownloadState.FAILED;
            }
            context.sendBroadcast(new Intent("com.baidu.clientupdate.download.STATUS_CHANGE")
                    .setPackage(context.getPackageName()).putExtra("download", new Download(key, state)));
        }).start();
    }

    /** With a download, broadcasts the percent of length copied after each block. */
    private void copy(InputStream in, OutputStream out, long length, Download download) throws IOException {
        byte[] buf = new byte[8192];
        long done = 0;
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            done += n;
            if (download != null) {
                context.sendBroadcast(new Intent("com.baidu.clientupdate.download.PROGRESS_CHANGE")
                        .setPackage(context.getPackageName()).putExtra("download", download)
                        .putExtra("progress", (int) (done * 100 / length)));
            }
        }
    }
}
