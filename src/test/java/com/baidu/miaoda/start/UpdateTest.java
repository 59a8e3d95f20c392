/*
 * Checks the update flow against a StubServer whose newest release each test sets relative to the
 * installed PackageInfo. A higher version code, met when IndexActivity starts, leads to a dialog,
 * then a download with a progress notification and an APK in the files dir. An equal version gives
 * a toast when the check is run directly, and a FAILED status broadcast handed straight to the
 * download receiver still posts a notification.
 */
package com.baidu.miaoda.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.miaoda.activity.IndexActivity;
import com.baidu.miaoda.common.util.AppUpdateHelper;
import com.baidu.miaoda.share.Permissions;
import com.baidu.net.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StubServer;

/** The update check against the server's newest release, and the download of a newer one. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * One server per test instance; tearDown resets it so a newest version set by one test does
     * not reach the next.
     */
    private final StubServer server = StubServer.start();
    private Application app;
    private PackageInfo version;

    @Before
    public void setUp() throws Exception {
        Wait.appStarted();
        Thread.sleep(600);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Permissions.permissions);
        // The installed version code and name, which each test sets the server's release against.
        version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
    }

    @After
    public void tearDown() {
        server.reset();
    }

    @Test
    public void aNewerReleaseIsOfferedAtStartAndDownloaded() throws Exception {
        // One version code above the installed one, so the server's release counts as newer.
        server.setNewestVersion("next", version.versionCode + 1);
        // The host's clock starts on 1 Jan 1970, the day of a never-shown dialog: set it to today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Robolectric.buildActivity(IndexActivity.class).setup();
        // Polls up to 300 idle rounds until the latest dialog is an AlertDialog, so the cast below
        // holds.
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Wait.idle(10);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        boolean progressShown = false;
        // Each round sleeps 10 ms, then runs the main looper one task at a time, checking for a
        // notification after every task so that one posted and removed within a single round is
        // still seen; the loop ends once one was seen and none remain, or after 300 rounds.
        for (int i = 0; i < 300 && !(progressShown && notes.size() == 0); i++) {
            Thread.sleep(10);
            while (!shadowOf(Looper.getMainLooper()).isIdle()) {
                ShadowLooper.runMainLooperOneTask();
                progressShown |= notes.size() > 0;
            }
        }
        assertTrue("progress notification", progressShown);
        assertEquals("finished download clears it", 0, notes.size());
        // Exactly one non-empty file ending in .apk must be in the files dir.
        File[] apks = app.getFilesDir().listFiles((dir, name) -> name.endsWith(".apk"));
        assertEquals(1, apks.length);
        assertTrue(apks[0].length() > 0);
    }

    @Test
    public void anAskedCheckAtTheNewestVersionSaysSo() {
        server.setNewestVersion(version.versionName, version.versionCode);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Wait.idle(100);
        new AppUpdateHelper().checkUpdate(index, false);
        // Polls until any toast appears, then expects the already-latest message.
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            Wait.idle(10);
        }
        assertEquals("已是最新版本", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void aFailedDownloadWithoutItsProgressDialogIsStillReported() {
        Intent failed = new Intent("com.baidu.clientupdate.download.STATUS_CHANGE")
                .putExtra("download", new Download(app.getPackageName(), DownloadState.FAILED));
        // Handed straight to a new receiver's onReceive with no dialog shown first, a FAILED
        // download for this package must still leave exactly one notification.
        new AppUpdateHelper().createDownloadReceiver().onReceive(app, failed);
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
