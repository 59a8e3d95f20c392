/*
 * Smoke test of a cold start. It builds SplashActivity from the manifest's launcher Intent and
 * moves the main looper past the splash delay. It then creates whichever activity the splash
 * started and records what that screen shows. Native graphics mode is enabled so the decor view
 * really draws into a bitmap. The test asserts only that a screen was started and that the saved
 * PNG is not empty. The screen's texts are printed, not checked.
 */
package com.baidu.miaoda.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.miaoda.activity.SplashActivity;
import com.baidu.miaoda.share.Permissions;
import com.baidu.net.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Launches the app from the manifest's launcher intent, as a phone does, with the permissions a
 * user grants; lets the splash run; prints the texts of the screen it reaches and saves a picture
 * of it as target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launchFromTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Wait.appStarted();
        Shadows.shadowOf(app).grantPermissions(Permissions.permissions);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // 2100 ms is just past the splash delay, which StartTest places between 1900 and 2100 ms.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);

        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        // The class is resolved from the Intent by reflection because the next screen depends on
        // state: the guide on a version's first run, otherwise home. `asSubclass` throws if the
        // named class is not an Activity.
        Class<? extends Activity> screen =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Building the activity from the started Intent passes on its extras, just as a real start
        // would.
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        Wait.idle(300);

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getSimpleName());
        printTexts(root);
        // `Bitmap.createBitmap` rejects a width or height of 0, which an unmeasured decor view
        // would report, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        // try-with-resources closes the stream before `png.length()` is read below. The relative
        // path resolves against the working directory of the test run.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }

    /**
     * Walks the view tree depth-first, each view before its children. A view that is not VISIBLE
     * is skipped together with its whole subtree. Any TextView subclass with non-empty text, such
     * as a Button, is printed with a two-space indent.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
