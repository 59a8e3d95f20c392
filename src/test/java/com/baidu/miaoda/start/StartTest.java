/*
 * Robolectric tests of the start path in the order Android runs it: the application object and its
 * registrations, SplashActivity with and without permissions, the guide pager, deep links through
 * PermissionApplyActivity, IntentBinder's throttled starts, and the back handling of the home
 * shell. Tests read started Intents from the shared ShadowApplication and turn them into real
 * activities with `next()`. Time is driven by moving the main looper, except for the wall-clock
 * pause in `setUp`.
 */
package com.baidu.miaoda.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.baidu.common.a.CompositionManager;
import com.baidu.common.b.IntentBinder;
import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.AppGuideActivity;
import com.baidu.miaoda.activity.IndexActivity;
import com.baidu.miaoda.activity.SplashActivity;
import com.baidu.miaoda.activity.common.PermissionApplyActivity;
import com.baidu.miaoda.activity.question.QuestionActivity;
import com.baidu.miaoda.activity.user.UserInfoActivity;
import com.baidu.miaoda.base.FragmentProvider;
import com.baidu.miaoda.base.MiaoDaApplication;
import com.baidu.miaoda.core.atom.user.UserInfoActivityConfig;
import com.baidu.miaoda.share.Permissions;
import com.baidu.net.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The app as Android starts it: the application, the splash, the guide, the home shell. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        Wait.appStarted();
        // IntentBinder drops a second start of a screen within 500 ms of wall time, and keeps
        // those times across tests: let the starts of the test before pass.
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // `setUp` declares no checked exceptions, so an interrupted sleep is rethrown as a
            // test failure.
            throw new AssertionError(e);
        }
        app = RuntimeEnvironment.getApplication();
        shadowApp = Shadows.shadowOf(app);
    }

    private SplashActivity launch() {
        // The launcher Intent is taken from the package manager, so it carries the MAIN/LAUNCHER
        // entry the manifest declares.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** The activity the app started last, created as Android would create it. */
    private <T extends Activity> T next(Class<T> expected) {
        // Takes the oldest started Intent not yet read. A test that expects two starts must read
        // them in the order they happened.
        Intent intent = shadowApp.getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building with the started Intent passes on its extras, which is how
        // `aScreenGetsItsExtras...` can read `uid`.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void theApplicationStartsThroughTinkerAndRegistersItsParts() {
        assertTrue(app instanceof MiaoDaApplication);
        // Exactly three FragmentProvider implementations must be registered once the application
        // has started.
        assertEquals(3, CompositionManager.getInstance().getAll(FragmentProvider.class).size());
        assertEquals(IndexActivity.class,
                IntentBinder.getBoundClass(com.baidu.miaoda.core.atom.IndexActivityConfig.class));
    }

    @Test
    public void splashWithoutPermissionsOpensThePermissionPage() {
        // No permissions are granted in this test, so the splash goes to the permission page
        // straight away.
        launch();
        next(PermissionApplyActivity.class);
    }

    @Test
    public void splashOpensTheGuideOnAVersionsFirstRunAndTheHomeAfterwards() {
        shadowApp.grantPermissions(Permissions.permissions);
        SplashActivity splash = launch();
        // Nothing has started at 1900 ms. The next 200 ms bring the total to 2100 ms, and the
        // guide is started in that window, so the splash delay lies after 1900 ms and at or before
        // 2100 ms.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowApp.getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        next(AppGuideActivity.class);
        assertTrue(splash.isFinishing());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The second launch within the same test goes to home. This shows that the version's first
        // run, once recorded by the first launch, stays recorded.
        launch();
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        next(IndexActivity.class);
    }

    @Test
    public void aTapInTheLowerThirdOfTheLastGuidePageOpensTheHome() {
        AppGuideActivity guide = Robolectric.buildActivity(AppGuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.app_guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page index 2 is the last of the three pages. Passing `false` skips the scroll animation,
        // so the page is current at once.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // ViewPager keeps neighbouring pages as children too, and the order of its children does
        // not follow page positions. Every child is tapped so that the current page's view is sure
        // to receive one tap.
        for (int i = 0; i < pager.getChildCount(); i++) {
            tap(pager.getChildAt(i), pager.getHeight() * 0.5f);
        }
        assertNull(shadowApp.getNextStartedActivity());
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Worked example with a pager 900 px high: the lower third starts at y = 600. The taps
            // at 0.5 (y = 450) start nothing, and the taps at 0.9 (y = 810) open home.
            tap(pager.getChildAt(i), pager.getHeight() * 0.9f);
        }
        next(IndexActivity.class);
        assertTrue(guide.isFinishing());
    }

    /**
     * A DOWN and an UP at x = 10 with the same y, the UP stamped 50 ms later. This is short enough
     * to count as a tap, not a long press.
     */
    private static void tap(View view, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void aDeepLinkOpensItsScreenWithTheExtrasAndAnUnknownPathNothing() {
        shadowApp.grantPermissions(Permissions.permissions);
        // With permissions granted, PermissionApplyActivity passes the deep link on. The path
        // "question" selects QuestionActivity, and the query parameter `qid` becomes a string
        // extra of the same name.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zhidao://miaoda/question?qid=q42"));
        link.setClass(app, PermissionApplyActivity.class);
        Robolectric.buildActivity(PermissionApplyActivity.class, link).setup();
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("q42", started.getStringExtra("qid"));

        Intent unknown = new Intent(Intent.ACTION_VIEW, Uri.parse("zhidao://miaoda/nowhere?x=1"));
        unknown.setClass(app, PermissionApplyActivity.class);
        Robolectric.buildActivity(PermissionApplyActivity.class, unknown).setup();
        // A path that matches no screen starts nothing at all. It does not fall back to a default
        // screen.
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void aScreenGetsItsExtrasAndAQuickSecondStartIsDropped() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // `runThrottled` returns true when the start goes through and false when it is dropped.
        // The second start follows the first at once, so only the "u1" start is queued.
        assertTrue(IntentBinder.runThrottled(UserInfoActivityConfig.createConfig(app, "u1")));
        assertFalse(IntentBinder.runThrottled(UserInfoActivityConfig.createConfig(app, "u2")));
        UserInfoActivity user = next(UserInfoActivity.class);
        assertEquals("u1", user.uid);
        // The dropped "u2" start was never queued, so nothing follows the one start already read.
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void theHomeShowsItsThreeTabsAndBackTwiceLeaves() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Wait.idle(100);
        assertNotNull(index.findViewById(R.id.tab_home));
        assertNotNull(index.findViewById(R.id.tab_answer));
        assertNotNull(index.findViewById(R.id.tab_me));

        // The first call shows the "try again to exit" toast and keeps the activity open. A second
        // call right after it finishes the activity.
        index.handleBackPress(false);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(app.getString(R.string.try_again_exit_app), toast.getText().toString());
        assertFalse(index.isFinishing());
        index.handleBackPress(false);
        assertTrue(index.isFinishing());
    }
}
