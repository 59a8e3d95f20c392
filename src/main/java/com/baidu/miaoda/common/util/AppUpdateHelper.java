/*
 * Checks a remote update service for a newer app build, shows an update dialog on the UI thread,
 * and runs the download with progress shown in either a blocking dialog or a notification.
 * checkUpdate stores the silent flag and a weak Activity reference, configures the shared
 * ClientUpdater and starts the check; the callback's onCompleted posts the result to onUpdateInfo,
 * which decides whether to show the dialog. Accepting the dialog calls startDownload2, which
 * registers one broadcast receiver for progress, status and signature-failure actions and then
 * starts a full or patch download. The forceUpdate field, read from the update info, chooses the
 * dialog or the notification for progress and whether the second button exits the app or just
 * closes the dialog; the downloading flag blocks a second start until a receiver event clears it.
 */
package com.baidu.miaoda.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.common.helper.AppGlobals;
import com.baidu.common.helper.LogUtils;
import com.baidu.common.helper.NetworkUtils;
import com.baidu.common.klog.KLog;
import com.baidu.common.c.Preferences;
import com.baidu.common.widgets.dialog.CommonDialog;
import com.baidu.common.widgets.toast.ToastUtil;
import com.baidu.miaoda.core.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AppUpdateHelper {
    private static final String TAG = AppUpdateHelper.class.getSimpleName();

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private BroadcastReceiver receiver;
    private ClientUpdateInfo updateInfo;
    /**
     * Held weakly so a pending update check does not keep an Activity alive; onCompleted gives up
     * once the Activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set on each checkUpdate call; it suppresses the offline and "already latest" toasts and lets
     * onUpdateInfo skip an optional dialog that was already shown today.
     */
    private boolean silent;

    /**
     * Receives the updater's results; only onCompleted acts, and the other three methods just log
     * the JSON payload.
     */
    private IClientUpdaterCallback callback = new IClientUpdaterCallback() {
        @Override
        public void onError(JSONObject data) {
            LogUtils.error("UpdateHelper", "update onError:" + data.toString());
        }

        @Override
        public void onFetched(JSONObject data) {
            LogUtils.error("UpdateHelper", "update onFetched:" + data.toString());
        }

        @Override
        public void onCompleted(final ClientUpdateInfo appInfo, RuleInfo ruleInfo) {
            // activityRef stays null until some checkUpdate call has passed its network check.
            if (activityRef == null || appInfo == null) {
                return;
            }

            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Dialogs must be built on the UI thread, so the work is posted there rather than run
            // on the callback's thread.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    onUpdateInfo(activity, appInfo);
                }
            });
        }

        @Override
        public void onException(JSONObject data) {
            LogUtils.error("UpdateHelper", "update onException:" + data.toString());
        }
    };

    /**
     * Defaults to true, so the forced path applies whenever the update info carries no
     * mIsForceUpdate value.
     */
    private boolean forceUpdate = true;
    private CommonDialog.AlertDialogBuilder updateDialog = null;
    private ProgressDialog progressDialog = null;
    /**
     * Guards against a second concurrent download; startDownload2 sets it once the download has
     * started, and the receiver clears it on failure, finish or signature failure.
     */
    private boolean downloading = false;

    /**
     * With no network, a non-silent check shows a toast and stops, while a silent check still goes
     * on to ask the updater.
     */
    public void checkUpdate(Activity activity, boolean silent) {
        this.silent = silent;
        if (!NetworkUtils.isNetworkConnected() && !silent) {
            ToastUtil.show(R.string.network_unavailable);
            return;
        }
        activityRef = new WeakReference<Activity>(activity);
        // 当前Context对象，通常是Activity
        ClientUpdater mUpdater = ClientUpdater.getInstance(activity);
        mUpdater.setOsName("miaoda");
        mUpdater.setTypeId("0");
        mUpdater.setFrom(AppConfig.getAssetChannel());
        mUpdater.setUseRSA(true);
        mUpdater.setUseCFG(false);
        mUpdater.setDownloadPublicKey(true);
        mUpdater.checkUpdate(callback);
    }

    /**
     * Unregisters the download receiver if one was registered, then stops the updater's automatic
     * checks.
     */
    public void cancelUpdate(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        ClientUpdater.getInstance(context).cancelAutoCheckUpdate();
    }

    /**
     * mIsForceUpdate and mStatus are numeric strings, and Integer.valueOf throws
     * NumberFormatException on non-numeric text. An mIsForceUpdate of "1" forces the update and
     * any other number makes it optional. An mStatus of "0" means no newer version, which shows a
     * toast unless silent. An mStatus of "1" shows the dialog with the changelog. Any other status
     * does nothing.
     */
    public void onUpdateInfo(Activity activity, ClientUpdateInfo appInfo) {
        updateInfo = appInfo;
        if (updateInfo.mIsForceUpdate != null) {
            this.forceUpdate = Integer.valueOf(updateInfo.mIsForceUpdate) == 1;
        }
        
        // A silent check skips an optional update if the dialog was already shown today;
        // showUpdateDialog writes that timestamp. Example: the dialog was shown at 09:00 and a
        // silent check runs at 15:00 the same day with forceUpdate false, so it returns here. A
        // forced update always gets past this check.
        if (DateUtils.isToday(Preferences.getLong("LAST_UPDATE_DIALOG_SHOW_TIME", 0l)) && silent 
                && !forceUpdate) {
            return;
        }
        
        if (!TextUtils.isEmpty(updateInfo.mStatus) && Integer.valueOf(updateInfo.mStatus) == 0) {
            if (!silent) {
                ToastUtil.show("已是最新版本");
            }
        } else if (!TextUtils.isEmpty(updateInfo.mStatus) && Integer.valueOf(updateInfo.mStatus) == 1) {
            showUpdateDialog(activity, "", updateInfo.mChangelog);
        }
    }

    private void showUpdateDialog(final Activity activity, final CharSequence title,
            final String content) {
        // Showing a dialog on a finishing or destroyed Activity fails, so it stops here.
        if (isActivityUnusable(activity)) {
            return;
        }

        try {
            buildUpdateDialog(activity);
            updateDialog.setTitle(title);
            updateDialog.setMessage(content);
            // Only the optional-update dialog can be closed by tapping outside it.
            updateDialog.setCanceledOnTouchOutside(!forceUpdate);
            updateDialog.create().show();
            // The timestamp is stored only after show() returns, so a failed show does not count
            // toward the once-a-day limit in onUpdateInfo.
            Preferences.putLong("LAST_UPDATE_DIALOG_SHOW_TIME", System.currentTimeMillis());
        } catch (final Exception e) {
            KLog.errorAllWithThrowable(TAG, e, "show update dialog error");
        }
    }

    /**
     * Replaces updateDialog with a fresh builder on each call. A forced update offers update and
     * exit, where exit finishes the Activity and ends the process. An optional update offers
     * update and a button that only dismisses the dialog.
     */
    private void buildUpdateDialog(final Activity activity) {
        updateDialog = new CommonDialog.AlertDialogBuilder(activity);
        updateDialog.setCancelable(false);
        String positiveButton;
        String negativeButton;
        if (forceUpdate) {
            positiveButton = activity.getString(R.string.update_tip_force);
            negativeButton = activity.getString(R.string.exit);
        } else {
            positiveButton = activity.getString(R.string.update_tip_normal);
            negativeButton = activity.getString(R.string.update_no);
        }

        updateDialog.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDownload2(activity);
            }
        });

        if (!forceUpdate) {
            updateDialog.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            updateDialog.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finishAndExit(activity);
                }
            });
        }
    }

    private void finishAndExit(Activity activity) {
        activity.finish();
        // System.exit(0) ends the whole process after the Activity finishes, so the app does not
        // keep running without the forced update.
        System.exit(0);
    }

    /**
     * Prepares the builder for optional-update progress; it is ongoing, so it cannot be swiped
     * away. Nothing is posted until the first updateNotificationProgress call.
     */
    private void createDownloadNotification(Context context) {
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder = new NotificationCompat.Builder(context);

        notificationBuilder
                .setOnlyAlertOnce(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setTicker("开始下载新版秒答 ")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentText(context.getString(R.string.notification_downloading))
                .setWhen(System.currentTimeMillis())
                .setOngoing(true);
    }

    /**
     * Posts progress on a 0–100 scale under downloadNotifyId. At 100 the builder is cleared, so
     * later events post nothing. Values above 100, or calls made before
     * createDownloadNotification, are ignored.
     */
    private void updateNotificationProgress(int percent) {
        try {
            if (percent > 100 || notificationBuilder == null) {
                return;
            }

            notificationBuilder.setProgress(100, percent, false);
            notificationManager.notify(R.id.downloadNotifyId, notificationBuilder.build());

            if (percent == 100) {
                notificationBuilder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the application-wide context, so it does not depend on an Activity. Reusing
     * downloadNotifyId replaces any progress notification; tapping the new one opens a help page
     * in a browser and removes it.
     */
    private void showDownloadErrorNotification() {
        Context context = AppGlobals.context;
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent browser = new Intent(Intent.ACTION_VIEW, Uri
                .parse("https://support.example/s/app/other.html?fr=download_error"));
        // With the same request code and FLAG_UPDATE_CURRENT, repeated failures share one
        // PendingIntent instead of creating new ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context, R.id.downloadNotifyId,
                browser, PendingIntent.FLAG_UPDATE_CURRENT);

        // build notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context).setTicker("秒答下载失败").setSmallIcon(context
                .getApplicationInfo().icon).setContentTitle("")
                .setContentText("")
                .setAutoCancel(true).setContentIntent(contentIntent)
                .setLights(Color.argb(0, 0, 255, 0), 1000, 1000);

        nm.notify(R.id.downloadNotifyId, builder.build());
    }

    /**
     * A forced update prepares a progress dialog, which updateProgressDialog shows on the first
     * progress event; an optional update uses a notification. The receiver is registered only once
     * per helper. A non-empty mPatchDownUrl picks a patch download, otherwise the full package is
     * downloaded. downloading is set only after the start call returns, so an exception leaves it
     * false and allows a retry.
     */
    private void startDownload2(Activity activity) {
        if (downloading) {
            return;
        }
        try {
            ToastUtil.show(R.string.toast_start_download_new_version);
            if (forceUpdate) {
                prepareProgressDialog(activity);
            } else {
                createDownloadNotification(activity);
            }
            if (receiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.baidu.clientupdate.download.PROGRESS_CHANGE");
                filter.addAction("com.baidu.clientupdate.download.STATUS_CHANGE");
                filter.addAction("com.baidu.clientupdate.RSA.STATUS_FAIL");

                receiver = createDownloadReceiver();
                activity.registerReceiver(receiver, filter);
            }
            if (TextUtils.isEmpty(updateInfo.mPatchDownUrl)) {
                ClientUpdater.getInstance(activity).startDownload(updateInfo, null);
            } else {
                ClientUpdater.getInstance(activity).startPatchDownload(updateInfo, null);
            }
            downloading = true;
        } catch (final Exception e) {
            KLog.errorAllWithThrowable(TAG, e, "start download update apk error");
        }
    }

    /**
     * Creates the dialog only when none exists and does not show it. onDismiss clears the field,
     * so a later forced download builds a new dialog.
     */
    private void prepareProgressDialog(Activity activity) {
        if (progressDialog == null && !isActivityUnusable(activity)) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("");
            progressDialog.setMax(100);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressDialog = null;
                }
            });
        }
    }

    /**
     * The first event that finds the dialog hidden only shows it, and later events set the
     * progress, so the first value is not applied. Example: events 3 then 7 show the dialog, then
     * set 7. Any exception is logged and the event dropped.
     */
    private void updateProgressDialog(int percent) {
        try {
            if (percent > 100 || progressDialog.isShowing()) {
                KLog.debugAll("progress", percent + "");
                progressDialog.setProgress(percent);
            } else {
                progressDialog.show();
            }
        } catch (final Exception e) {
            KLog.errorAllWithThrowable(TAG, e, "update dialog progress error");
        }
    }

    @SuppressLint("NewApi")
    private boolean isActivityUnusable(Context context) {
        if (context == null) {
            return true;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
        }

        return false;
    }

    /**
     * Events are kept only when the Download extra's mSourceKey contains this app's package name.
     * Progress goes to the dialog or the notification according to forceUpdate. FAILED and
     * signature failure show the error notification, dismiss a showing forced dialog and clear
     * downloading. FINISH cancels the optional notification and clears downloading, but does not
     * dismiss the forced progress dialog.
     */
    public BroadcastReceiver createDownloadReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Download download = (Download) intent.getSerializableExtra("download");
                if (download.mSourceKey.contains(AppGlobals.context.getPackageName())) {
                    if (intent.getAction().equals("com.baidu.clientupdate.download.PROGRESS_CHANGE")) {
                        int percent = intent.getIntExtra("progress", 0);
                        if (forceUpdate) {
                            updateProgressDialog(percent);
                        } else {
                            updateNotificationProgress(percent);
                        }
                    } else if (intent.getAction()
                            .equals("com.baidu.clientupdate.download.STATUS_CHANGE")) {
                        if (intent != null) {
                            if (download.getState() == DownloadState.FAILED) {
                                showDownloadErrorNotification();
                                if (forceUpdate && progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                downloading = false;
                            } else if (download.getState() == DownloadState.FINISH) {
                                if (!forceUpdate) {
                                    // Only the optional path created the notification and set
                                    // notificationManager.
                                    notificationManager.cancel(R.id.downloadNotifyId);
                                }
                                downloading = false;
                            }
                        }
                    } else if (intent.getAction()
                            .equals("com.baidu.clientupdate.RSA.STATUS_FAIL")) {
                        // 验签失败，处理方式和下载失败相同
                        showDownloadErrorNotification();
                        if (forceUpdate && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        downloading = false;
                    }
                }
            }
        };
    }
}
