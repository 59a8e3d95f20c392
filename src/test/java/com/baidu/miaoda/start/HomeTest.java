/*
 * Robolectric tests of the home shell, IndexActivity, checking its tabs and its ask button. Each
 * test starts from a fresh IndexActivity that `setUp` builds after the app has started and the
 * permissions are granted. Tests then either click views and read which fragment is visible
 * through `shown()`, or send raw touch events through `press()` and read the Intent the
 * application started. `tearDown` calls `logout2` so that a test that logs in does not leave a
 * signed-in user for the next test.
 */
package com.baidu.miaoda.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.AskActivity;
import com.baidu.miaoda.activity.IndexActivity;
import com.baidu.miaoda.activity.WebActivity;
import com.baidu.miaoda.core.atom.WebActivityConfig;
import com.baidu.miaoda.ask.user.MeFragment;
import com.baidu.miaoda.d.answer.AnswerActivity;
import com.baidu.miaoda.d.home.HomeFragment;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.share.Permissions;
import com.baidu.net.Wait;

import server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The home shell: its three tabs and the ask button. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Application app;
    private IndexActivity index;

    @Before
    public void setUp() throws Exception {
        Wait.appStarted();
        // The pause is in wall-clock time and lasts longer than the 500 ms throttle IntentBinder
        // keeps between starts, so the screen starts of the previous test do not cause this test's
        // starts to be dropped.
        Thread.sleep(600);
        app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Permissions.permissions);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // `setup()` takes the activity through create, start and resume, so its views and
        // fragments exist before any test looks them up.
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Wait.idle(100);
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().logout2();
    }

    /**
     * Returns the first visible fragment in the order the fragment manager lists them, or null
     * when none is visible. On null, the `instanceof` checks below fail cleanly instead of
     * throwing.
     */
    private Fragment shown() {
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void theTabsShowHomeAnswersAndMe() {
        // Home is the tab shown when the activity is first built.
        assertTrue(shown() instanceof HomeFragment);
        index.findViewById(R.id.tab_answer).performClick();
        Wait.idle(50);
        assertTrue(shown() instanceof AnswerActivity);
        index.findViewById(R.id.tab_me).performClick();
        Wait.idle(50);
        assertTrue(shown() instanceof MeFragment);
        // Tabs are numbered from 0 in the order home, answers, me, so the third tab gives 2.
        assertEquals(2, index.currentTab);
    }

    @Test
    public void homeWithAnEmptyFeedShowsAgainAfterMe() {
        // Resets the shared stub server before the home tab is left and then opened again.
        StubServer.start().reset();
        index.findViewById(R.id.tab_me).performClick();
        Wait.idle(50);
        index.findViewById(R.id.tab_home).performClick();
        Wait.idle(100);
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void aBannerFromTheServerOpensItsLink() {
        StubServer.start().reset();
        // The activity is rebuilt after the reset. The one from `setUp` loaded its home content
        // from the server before the reset.
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Wait.idle(100);
        View banner = index.findViewById(R.id.banner_image);
        assertNotNull(banner);
        banner.performClick();
        // Takes the oldest started Intent that has not yet been read. The banner click should be
        // the only start.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // The link is the stub server's base URL plus "/apply", and it reaches WebActivity through
        // the `INPUT_URL` extra.
        assertEquals(StubServer.start().baseUrl() + "/apply", started.getStringExtra(WebActivityConfig.INPUT_URL));
    }

    /**
     * Sends ACTION_DOWN and then ACTION_UP at (5, 5). The UP event is stamped `holdMillis` after
     * the DOWN. With 0 the two events share one timestamp and the pair is a plain tap. With a
     * positive hold, both wall time and the main looper's clock move forward, so messages delayed
     * by the hold, such as a long-press check, get to run.
     */
    private void press(View button, long holdMillis) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        if (holdMillis > 0) {
            Thread.sleep(holdMillis);
            // Sleeping alone does not run messages on Robolectric's paused main looper. This call
            // moves its clock forward by the same amount and runs whatever falls due.
            ShadowLooper.idleMainLooper(holdMillis, TimeUnit.MILLISECONDS);
        }
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMillis, MotionEvent.ACTION_UP, 5, 5, 0));
        Wait.idle(50);
    }

    @Test
    public void aTapOnAskOpensTheTextQuestionAfterLogin() throws Exception {
        Wait.login("carol");
        // A hold of 0 makes this a tap, not a long press.
        press(index.findViewById(R.id.iv_ask), 0);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AskActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aLongPressOnAskRecordsAVoiceQuestion() throws Exception {
        Wait.login("carol");
        View button = index.findViewById(R.id.iv_ask);
        long t = SystemClock.uptimeMillis();
        // No ACTION_UP follows, so the button stays pressed while 750 ms pass on both clocks. The
        // voice overlay must be visible while the press is still held.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(750);
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, index.findViewById(R.id.fl_voice_ask).getVisibility());
    }
}
