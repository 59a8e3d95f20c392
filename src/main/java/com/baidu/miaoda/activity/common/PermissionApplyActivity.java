/*
 * Makes sure every permission in Permissions.permissions is granted before forwarding the
 * launching deep link to its target activity, then finishes without animation. Each onStart checks
 * the permissions: if all are held it routes at once; otherwise a non-cancelable dialog leads to
 * the system request. EasyPermissions passes the results to onPermissionsGranted, which routes
 * only when all were granted, or to onPermissionsDenied, which offers settings or another request.
 * Cancelling any of these broadcasts an exit action and finishes. launchIntent holds the intent to
 * route and is replaced by onNewIntent.
 */
package com.baidu.miaoda.activity.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.common.helper.AppGlobals;
import com.baidu.miaoda.R;
import com.baidu.miaoda.common.stat.BaseLog;
import com.baidu.miaoda.common.util.AppConfig;
import com.baidu.miaoda.share.Permissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionApplyActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks {
    private List<String> pathParams;
    private Intent launchIntent;
    private List<String> pendingPermissions;
    /**
     * Shared by all instances and keyed by target activity class, so a second launch of the same
     * page within 500 ms is dropped.
     */
    private static final HashMap<Class, Long> lastLaunchTimeMillis = new HashMap<>();

    /**
     * Set only when onStart had to ask, so routeAndFinish calls recordPermissionResult only on
     * that path.
     */
    private boolean awaitingPermissionResult = false;

    /**
     * Returns false and launches nothing when the intent has no URI, when its scheme is not
     * AppConfig.getProductName(), when its path is empty or missing from PathActivityRoutes, or
     * when the 500 ms repeat check applies.
     */
    private boolean routeWebIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }

        if (!AppConfig.getProductName().equals(uri.getScheme())
                || TextUtils.isEmpty(uri.getPath())) {
            return false;
        }

        Class toLaunchClass = PathActivityRoutes.routes.get(uri.getPath());
        if (toLaunchClass == null) {
            return false;
        }

        // ignore repeated launches of the same page within 500 ms
        long now = System.currentTimeMillis();
        // A link to "/userinfo" at 1000 ms and again at 1300 ms gives 300 < 500. The second launch
        // is ignored and the stored time stays 1000.
        if (lastLaunchTimeMillis.get(toLaunchClass) != null) {
            if (now - lastLaunchTimeMillis.get(toLaunchClass) < 500) {
                return false;
            }
        }
        lastLaunchTimeMillis.put(toLaunchClass, now);

        Intent startIntent = new Intent(this, toLaunchClass);
        startIntent.putExtra("is_from_web", true);
        // Path segments are copied into a new ArrayList, which is Serializable, and passed as
        // "permissions_path_params". With no segments that extra is omitted.
        pathParams = new ArrayList<>();
        List<String> params = uri.getPathSegments();
        if (params != null && !params.isEmpty()) {
            for (int i = 0; i < params.size(); i++) {
                String param = params.get(i);
                pathParams.add(param);
            }
            startIntent.putExtra("permissions_path_params", (Serializable) pathParams);
        }

        String query = uri.getQuery();
        if (!TextUtils.isEmpty(query)) {
            // Each key=value pair becomes a string extra. For "a=1&b=&c&d=1=2" only a=1 is passed:
            // "b=" and "c" split into a single part and "d=1=2" into three, so all three fail the
            // two-part check.
            String[] extras = query.split("&");
            for (String extra : extras) {
                String[] extraVals = extra.split("=");
                if (extraVals.length != 2) {
                    continue;
                }

                if (TextUtils.isEmpty(extraVals[1])) {
                    continue;
                }

                startIntent.putExtra(extraVals[0], extraVals[1]);
            }
        }

        startIntent.setData(uri);
        // SINGLE_TOP lets an existing instance of the target at the top of the task receive the
        // intent instead of a new copy being created.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(startIntent);
        return true;
    }

    private void recordPermissionResult() {
        BaseLog.init(AppGlobals.context);
    }

    /**
     * Finishes whether or not routing succeeded, so this activity never stays on screen once the
     * permissions are settled.
     */
    private void routeAndFinish() {
        if (awaitingPermissionResult) {
            recordPermissionResult();
        }
        routeWebIntent(launchIntent);
        finish();
    }

    /**
     * Sends the exit action as a local broadcast to in-app receivers before closing.
     */
    private void broadcastExitAndFinish() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.baidu.miaoda.action.exit"));
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchIntent = getIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the newest intent so the next routeAndFinish routes its URI instead of the first
        // one.
        launchIntent = intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private DialogInterface.OnClickListener exitClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            broadcastExitAndFinish();
        }
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Routes only when the granted list covers every required permission. With three required
        // and two granted, nothing happens here and onPermissionsDenied handles the rest.
        if (perms.size() == Permissions.permissions.length) {
            routeAndFinish();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Returns true when a denied permission is marked never-ask-again and EasyPermissions
        // shows its own settings dialog, whose cancel button runs exitClickListener. Otherwise the
        // explanation dialog is shown again, with a request button or cancel-and-exit.
        if (!EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.go_system_permissions_setting_tip),
                R.string.app_settings,
                R.string.cancel,
                exitClickListener,
                perms)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.open_miaoda)
                    .setMessage(R.string.permissions_tip)
                    .setPositiveButton(R.string.ask_submit_btn_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ActivityCompat.requestPermissions(PermissionApplyActivity.this,
                                    Permissions.permissions,
                                    1);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            broadcastExitAndFinish();
                        }
                    })
                    .setCancelable(false).create().show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from system settings checks again and routes once
        // everything is granted.
        if (EasyPermissions.hasPermissions(this, Permissions.permissions)) {
            routeAndFinish();
        } else {
            awaitingPermissionResult = true;
            if (pendingPermissions == null) {
                pendingPermissions = new ArrayList<>();
                for (String permission : Permissions.permissions) {
                    pendingPermissions.add(permission);
                }
            }
            // Can't be dismissed and has only the request button, so the user must go on to the
            // system permission prompt.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.open_miaoda)
                    .setMessage(R.string.permissions_tip)
                    .setPositiveButton(R.string.ask_submit_btn_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ActivityCompat.requestPermissions(PermissionApplyActivity.this,
                                    Permissions.permissions,
                                    1);
                        }
                    })
                    .setCancelable(false).create().show();
        }
    }
}
