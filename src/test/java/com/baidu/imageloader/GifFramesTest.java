/*
 * Builds small multi-frame GIFs with the JDK's ImageIO and checks that the app decodes and plays
 * them. gif() writes frames of one colour each; decode() passes the bytes to whatever decoder
 * DecoderFactory picks for them. The tests check frame count and per-frame pixels, that a
 * single-frame GIF becomes a still bitmap, and that a CustomImageView showing a GIF file changes
 * its shown bitmap as the main looper's clock moves.
 */
package com.baidu.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.baidu.imageloader.cache.CacheKey;
import com.baidu.imageloader.decoder.DecodeOptions;
import com.baidu.imageloader.decoder.DecoderFactory;
import com.baidu.imageloader.decoder.GifDecoder;
import com.baidu.imageloader.image.GifDrawable;
import com.baidu.imageloader.image.ImageResult;
import com.baidu.imageloader.resource.BitmapValue;
import com.baidu.imageloader.resource.GifFrameSet;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.net.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/** GIFs are decoded frame by frame by the app's decoder and played by GifAnimationHelper. */
@RunWith(RobolectricTestRunner.class)
public class GifFramesTest {
    /**
     * One opaque ARGB colour per frame; frame i is filled with COLORS[i].
     */
    private static final int[] COLORS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};

    @Before
    public void setUp() {
        Wait.appStarted();
    }

    /** A 4 x 3 GIF whose frame i is filled with COLORS[i]. */
    public static byte[] gif(int frames) throws IOException {
        // Four entries because a 2-bit palette has four slots; the fourth slot stays zero.
        byte[] r = new byte[4], g = new byte[4], b = new byte[4];
        for (int i = 0; i < COLORS.length; i++) {
            // The casts keep the low byte after each shift, which takes out the red, green and
            // blue parts of each ARGB value.
            r[i] = (byte) (COLORS[i] >> 16);
            g[i] = (byte) (COLORS[i] >> 8);
            b[i] = (byte) COLORS[i];
        }
        // Two bits per pixel and four palette entries, matching the arrays above.
        IndexColorModel palette = new IndexColorModel(2, 4, r, g, b);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            // A write sequence allows several images in one GIF; the stream is closed only after
            // endWriteSequence.
            writer.prepareWriteSequence(null);
            for (int i = 0; i < frames; i++) {
                BufferedImage frame = new BufferedImage(4, 3, BufferedImage.TYPE_BYTE_INDEXED, palette);
                for (int y = 0; y < 3; y++) {
                    for (int x = 0; x < 4; x++) {
                        // Each pixel gets palette index i, so frame i decodes to COLORS[i];
                        // callers here use at most three frames, so every frame has a COLORS
                        // entry.
                        frame.getRaster().setSample(x, y, 0, i);
                    }
                }
                writer.writeToSequence(new IIOImage(frame, null, null), null);
            }
            writer.endWriteSequence();
        }
        return out.toByteArray();
    }

    private static ImageResult decode(byte[] data) throws IOException {
        // The decoder is picked from the data itself, so the file name in the cache key does not
        // affect the choice.
        return DecoderFactory.getDecoder(data).decode(data, new DecodeOptions.DecodeOptionsBuilder().build(),
                CacheKey.obtain("file:///test.gif", CacheKey.TYPE_IMAGE), 1);
    }

    @Test
    public void animatedGifDecodesEveryFrame() throws IOException {
        byte[] data = gif(3);
        // The factory must pick the GIF decoder from the bytes alone.
        assertTrue(DecoderFactory.getDecoder(data) instanceof GifDecoder);
        GifDrawable drawable = (GifDrawable) decode(data);

        assertEquals(3, drawable.getFrameCount());
        Bitmap target = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // Frames are drawn in reverse, so each frame must be drawn directly rather than only after
        // the frame before it.
        for (int i = 2; i >= 0; i--) {
            assertEquals(100, drawable.drawFrame(i, target));
            // Pixel (3, 2) is the bottom-right corner of the 4 x 3 frame.
            assertEquals(COLORS[i], target.getPixel(3, 2));
        }
    }

    @Test
    public void singleFrameGifIsStill() throws IOException {
        ImageResult still = decode(gif(1));
        // A single-frame GIF comes back as a still BitmapValue, not as a GifDrawable.
        assertTrue(still instanceof BitmapValue);
        assertEquals(4, still.getIntrinsicWidth());
    }

    /** A GIF file shown in a CustomImageView steps through its frames and starts again. */
    @Test
    public void viewPlaysFramesInTurn() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "anim.gif");
        Files.write(file.toPath(), gif(3));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomImageView view = new CustomImageView(activity);
        activity.setContentView(view);

        view.loadFile(file.getPath());
        // Polls for up to 500 rounds of 10 ms idle, because loading and decoding run in the
        // background.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof GifFrameSet); i++) {
            Wait.idle(10);
        }
        // The same bitmap object is read on every step, so each frame must be drawn into it in
        // place.
        Bitmap shown = ((GifFrameSet) view.getDrawable()).bitmap;
        // The sequence ends with 0 again, so playback must start over after the last frame.
        for (int frame : new int[]{0, 1, 2, 0}) {
            assertEquals("frame " + frame, COLORS[frame], shown.getPixel(0, 0));
            // Moves the main looper's clock forward by 100 ms between checks; the assertions
            // require the shown frame to advance by exactly one at each step.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
