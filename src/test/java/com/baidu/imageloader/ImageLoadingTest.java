/*
 * Checks image loading end to end against a local HTTP server. putPicture uploads a generated PNG
 * with PUT and returns its URL. load builds a CustomImageView with distinct placeholder and error
 * drawables and starts a load, and the tests poll the view's drawable until it changes.
 * loadAndWait calls the ImageLoader singleton directly and uses two signals, the returned task and
 * the isInstant flag from onSuccess, to tell a memory hit from a fetch. Every picture gets a
 * random name, so one test never sees another's uploads or cached results.
 */
package com.baidu.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.baidu.imageloader.cache.CacheKey;
import com.baidu.imageloader.image.ImageResult;
import com.baidu.imageloader.loader.ImageLoadListener;
import com.baidu.imageloader.loader.ImageLoader;
import com.baidu.imageloader.resource.BitmapValue;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.miaoda.R;
import com.baidu.net.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/** Pictures served by the API server stand-in reach a CustomImageView through ImageLoader. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {
    /**
     * Base of the server's file area: uploads go to a URL here with PUT, and the same URL is then
     * loaded back.
     */
    private static final String FILES = "http://127.0.0.1:8765/files/";
    private Activity activity;

    @Before
    public void setUp() {
        Wait.appStarted();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Stores a width x height PNG on the server and returns its URL. */
    static String putPicture(int width, int height) throws IOException {
        // Encodes a blank RGB image of the requested size as a PNG in memory; only its dimensions
        // are checked later.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        // A random UUID in the name gives each call its own file and its own cache key.
        String url = FILES + "pic-" + UUID.randomUUID() + ".png";
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        // The body stream is closed by try-with-resources before getResponseCode, which sends the
        // request and reads the status.
        try (OutputStream out = put.getOutputStream()) {
            out.write(png.toByteArray());
        }
        // Any status other than 200 fails the test here, before a view ever tries to load the URL.
        assertEquals(200, put.getResponseCode());
        return url;
    }

    private CustomImageView load(String url) {
        CustomImageView view = new CustomImageView(activity);
        activity.setContentView(view);
        // Placeholder and error images are different resources, so the tests can tell the two
        // states apart by resource id alone.
        view.getBuilder().setPlaceholderImage(R.drawable.ic_default_image)
                .setErrorImage(R.drawable.ic_avatar_unlogin).build();
        view.load(url);
        return view;
    }

    private static int resIdOf(Drawable drawable) {
        // Robolectric's shadow reports the resource id the drawable was created from, which is how
        // the placeholder and error states are recognised.
        return Shadows.shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void serverPictureShowsInView() throws IOException {
        CustomImageView view = load(putPicture(6, 4));
        // Loading runs in the background, so right after load the placeholder is what shows.
        assertEquals(R.drawable.ic_default_image, resIdOf(view.getDrawable()));

        // Polls at most 500 rounds of 10 ms, about 5 s, until a decoded bitmap replaces the
        // placeholder.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapValue); i++) {
            Wait.idle(10);
        }
        assertTrue(view.getDrawable() instanceof BitmapValue);
        // The intrinsic size equals the uploaded pixels, 6 by 4, so the bitmap shown is not
        // scaled.
        assertEquals(6, view.getDrawable().getIntrinsicWidth());
        assertEquals(4, view.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void failedLoadShowsErrorImage() {
        // A fresh random name that was never uploaded, so the load must fail.
        CustomImageView view = load(FILES + "missing-" + UUID.randomUUID() + ".png");
        // Same polling budget as above, waiting for the error image instead of a bitmap.
        for (int i = 0; i < 500 && resIdOf(view.getDrawable()) != R.drawable.ic_avatar_unlogin; i++) {
            Wait.idle(10);
        }
        assertEquals(R.drawable.ic_avatar_unlogin, resIdOf(view.getDrawable()));
    }

    /** Results are kept in memory: a second load is answered at once, until the cache is trimmed. */
    @Test
    public void memoryCacheHitsUntilTrimmed() throws IOException {
        // A newly uploaded picture, so the memory cache starts with no entry for this URL.
        String url = putPicture(3, 3);
        assertNotNull("first load goes to a task", loadAndWait(url));
        assertNull("second load comes from memory", loadAndWait(url));

        // Trimming drops the memory entry, so the third load has to start a task again.
        ImageLoader.getInstance().trimMemoryCache();
        assertNotNull("after trimming it loads again", loadAndWait(url));
    }

    /** Returns the task ImageLoader started, or null when it answered at once from memory. */
    private static Object loadAndWait(String url) {
        // Left null until onSuccess stores the isInstant flag; Wait.until then waits for that
        // value.
        final AtomicReference<Boolean> instant = new AtomicReference<>();
        Object task = ImageLoader.getInstance().load(url, new ImageLoadListener() {
            @Override
            public void onStart(CacheKey cacheKey) {
            }

            @Override
            public void onSuccess(CacheKey cacheKey, ImageResult imageResult, boolean isInstant) {
                instant.set(isInstant);
            }

            @Override
            public void onError(CacheKey cacheKey, Exception e) {
                // A load error is turned into an assertion failure, so failed loads cannot pass
                // silently.
                throw new AssertionError(e);
            }

            @Override
            public void onCancel(CacheKey cacheKey) {
            }
        });
        // Ties the two signals together: a null task must come with isInstant true, and a started
        // task with false.
        assertEquals(task == null, Wait.until(instant));
        return task;
    }
}
