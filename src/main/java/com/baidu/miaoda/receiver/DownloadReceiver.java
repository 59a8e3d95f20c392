/*
 * Handles two system broadcasts. When a package is installed and it is this app's own package, the
 * update notification is cancelled. When a DownloadManager download finishes, its id is looked up
 * in FileDownloader, and only ids with a recorded file type are handled. For those, the local URI
 * is read from DownloadManager, an APK is opened through ScreenUtils.openFile, and the id's type
 * entry is then removed.
 */
package com.baidu.miaoda.receiver;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.common.helper.ScreenUtils;
import com.baidu.common.widgets.toast.ToastUtil;
import com.baidu.miaoda.common.net.FileDownloader;
import com.baidu.miaoda.core.R;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // 广播数据形如 "package:<包名>"，取出包名再比较
            Uri data = intent.getData();
            String packageName = data != null ? data.getSchemeSpecificPart() : null;
            if (context.getPackageName().equals(packageName)) {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(R.id.update_notification_id);
            }
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // A missing extra gives -1, which is still passed to getFileType.
            final long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            FileDownloader.FileType type = FileDownloader.getFileType(id);
            if (type != null) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(id);
                DownloadManager downloadManager = (DownloadManager) context
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = downloadManager.query(query);
                if (null != cursor) {
                    String uriString;
                    try {
                        // Only the first row is read, since the query filters on a single id. The
                        // finally block closes the cursor on every path, including both early
                        // returns.
                        cursor.moveToFirst();
                        uriString = cursor.getString(cursor
                                .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        // A null local URI shows the failure toast and returns before
                        // removeFileType, so the id's type stays recorded.
                        if (uriString == null) {
                            ToastUtil.show("下载文件失败！");
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtil.show("下载文件失败！");
                        return;
                    } finally {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Only APK has an action; other types go straight on to removal without
                    // opening anything.
                    switch (type) {
                        case APK:
                            ScreenUtils.openFile(context, Uri.parse(uriString));
                            break;
                        default:
                            break;
                    }
                    FileDownloader.removeFileType(id);
                }
            }
        }
    }
}
