/*
 * Launch screen that makes app start wait for runtime permissions and then routes to the guide or
 * the home screen. Each onStart runs checkPermissionAndDelay: if any of Permissions.permissions is
 * missing it opens the permission page, otherwise it starts FFmpeg loading and copies voice
 * assets, on the first pass also starts StatService and fetches app info in the background, then
 * navigates after two seconds. Video completion or error calls checkPermissionAndStart instead,
 * which does the same but navigates at once. A local exit broadcast finishes the screen.
 */
package com.baidu.miaoda.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.baidu.task.Task;
import com.baidu.task.TaskContinuation;
import com.baidu.cloud.media.player.IMediaPlayer;
import com.baidu.common.b.IntentBinder;
import com.baidu.common.c.Preferences;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.CrashExitHelper;
import com.baidu.common.helper.InflaterHelper;
import com.baidu.common.helper.LogUtils;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.miaoda.R;
import com.baidu.miaoda.transcode.FFmpegLoadCallback;
import com.baidu.miaoda.transcode.TranscodeManager;
import com.baidu.miaoda.core.atom.AppGuideActivityConfig;
import com.baidu.miaoda.core.atom.IndexActivityConfig;
import com.baidu.miaoda.core.atom.PermissionApplyActivityConfig;
import com.baidu.miaoda.manager.AppInfoManager;
import com.baidu.miaoda.share.Permissions;
import com.baidu.miaoda.widget.VideoPlayerView;
import com.baidu.mobstat.StatService;

import java.util.concurrent.Callable;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * <p>
 * 启动页
 */
public class SplashActivity extends FragmentActivity implements
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {

    /**
     * 存储当前app的版本号
     */
    private final static String CURRENT_APP_VERSION = "CURRENT_APP_VERSION";

    /**
     * Assigned by the first background step in loadEngineAsync and read by its continuation.
     */
    private AppInfoManager resourceLoader;

    /**
     * 启动视频view
     */
    private VideoPlayerView videoView;
    private boolean loaded = false;

    /**
     * 校验权限后再开启
     */
    private void checkPermissionAndStart() {
        // When a permission is missing, only the permission page is opened; nothing is loaded and
        // no navigation happens until a later onStart finds the permissions granted.
        if (!EasyPermissions.hasPermissions(this, Permissions.permissions)) {
            IntentBinder.runThrottled(PermissionApplyActivityConfig.createConfig(this));


        } else {
            // 转码sdk准备
            TranscodeManager.getInstance(getApplicationContext()).loadFFmpeg(new FFmpegLoadCallback() {
                @Override
                public void onLoadFailed() {
                    LogUtils.error("SplashActivity", "load ffmpeg failed");
                }
            });
            AppInfoManager.getInstance().copyVoiceAssets();
            loaded = true;
            // On a repeated pass firstLaunch is already false, so StatService and the app info
            // fetch are skipped and only FFmpeg loading, asset copying and navigation repeat.
            if (firstLaunch) {
                StatService.start(this);
                loadEngineAsync();
                firstLaunch = false;
            }

            // 打开下一个activity
            navigateNext();
        }
    }

    /**
     * 权限校验，做停留
     */
    private void checkPermissionAndDelay() {
        if (!EasyPermissions.hasPermissions(this, Permissions.permissions)) {
            IntentBinder.runThrottled(PermissionApplyActivityConfig.createConfig(this));

        } else {
            // 转码sdk准备
            TranscodeManager.getInstance(getApplicationContext()).loadFFmpeg(new FFmpegLoadCallback() {
                @Override
                public void onLoadFailed() {
                    LogUtils.error("SplashActivity", "load ffmpeg failed");
                }
            });
            AppInfoManager.getInstance().copyVoiceAssets();
            loaded = true;
            if (firstLaunch) {
                StatService.start(this);
                loadEngineAsync();
                firstLaunch = false;
            }
            // 打开下一个activity
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateNext();
                }
            }, 2000);
        }
    }


    private void navigateNext() {
        // Example: on a fresh install the stored name is "", which objectsEqual reports as
        // different from a non-empty current name, so the current name is saved and the guide
        // opens; on the next launch the names match and the home screen opens.
        String currentVerName = AppEnvironment.getVersionName();
        String lastVerName = Preferences.getString(CURRENT_APP_VERSION, "");
        if (!ObjectUtils.objectsEqual(lastVerName, currentVerName)) {
            // 更新版本号
            Preferences.putString(CURRENT_APP_VERSION, currentVerName);
            openGuide();
        } else {
            openIndex();
        }
    }

    private void openGuide() {
        // If both the delayed post and a video callback reach navigateNext, the second call finds
        // the activity finishing and launches nothing.
        if (!isFinishing()) {
            IntentBinder.runThrottled(AppGuideActivityConfig.createConfig(this));
            finish();
        }
    }

    /**
     * 启动首页activity
     */
    private void openIndex() {
        if (!isFinishing()) {
            IntentBinder.runThrottled(IndexActivityConfig.createConfig(this, 0));
            finish();
        }
    }

    /**
     * Gets the AppInfoManager instance first, then runs fetchAppInfo as a continuation on
     * Task.BACKGROUND_EXECUTOR.
     */
    private void loadEngineAsync() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                resourceLoader = AppInfoManager.getInstance();
                return null;
            }
        }).continueWith(new TaskContinuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
                // resourceLoader was assigned by the first task, and the continuation starts only
                // after that task has finished.
                resourceLoader.fetchAppInfo();
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }


    /**
     * An instance field that starts true, so each new SplashActivity instance starts stats and the
     * app info fetch again on its first permitted start.
     */
    private boolean firstLaunch = true;
    private Activity activity;
    private View splashView;

    /** The permission page sends this when the user declines; the app then closes. */
    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish, so every finish on this screen, including routing and the exit
        // broadcast, uses the fade animations.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

        // videoView is null-checked, but splashView is used directly, so it must be assigned
        // before the player reports completion or an error.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
        }
        splashView.setVisibility(View.GONE);
        // Navigates with no delay, unlike the two-second wait on the onStart path.
        checkPermissionAndStart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver,
                new IntentFilter("com.baidu.miaoda.action.exit"));

        // A launcher intent arriving in a task that already has other activities finishes this
        // screen, so tapping the launcher icon while the app is running does not start a second
        // launch flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(action)) {
                finish();
                // Returning skips inflation, and onDestroy still unregisters the receiver
                // registered above.
                return;
            }
        }

        // A failure to inflate the layout goes to CrashExitHelper.showCrashAndExit instead of
        // propagating out of onCreate.
        try {
            setContentView(InflaterHelper.getInstance().inflate(this, R.layout.activity_splash, null));
        } catch (Exception e) {
            CrashExitHelper.showCrashAndExit(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {

        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
        }
        splashView.setVisibility(View.GONE);
        checkPermissionAndStart();
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (videoView != null) {
            // enterForeground here and enterBackground in onStop bracket the time the screen is
            // hidden.
            videoView.enterForeground();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the permission page, so permissions granted
        // there let the flow continue here.
        if (!isFinishing()) {
            checkPermissionAndDelay();
        }
    }

    @Override
    protected void onStop() {
        if (videoView != null) {
            videoView.enterBackground();
        }

        super.onStop();
    }
}
