/*
 * Runs ImageCropActivity on generated PNGs of known sizes and decodes the JPEG it returns,
 * checking both the centred square's side and the size cap. Native graphics mode gives the bitmaps
 * real pixels, so compressing and decoding keep their true sizes.
 */
package com.baidu.miaoda.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.baidu.net.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The avatar crop that the sign-in asks for: a centred square of the picked picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropTest {

    @Test
    public void cropsThePictureToItsCentredSquare() throws Exception {
        Wait.appStarted();
        // A 60x40 picture crops to 40x40 from x offset 10 and stays unscaled; a 1600x1200 one
        // crops to 1200, above 640, and comes back scaled to 640.
        Bitmap square = crop(60, 40);
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());
        // a camera photo's square is scaled down, so that the result intent can carry it
        assertEquals(640, crop(1600, 1200).getWidth());
    }

    /**
     * Overwrites the same avatar.png on each call and passes it as a file URI; create alone is
     * enough, since the activity sets its result and finishes inside onCreate.
     */
    private Bitmap crop(int width, int height) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class)
                .setData(Uri.fromFile(picture));
        Activity crop = Robolectric.buildActivity(ImageCropActivity.class, intent).create().get();

        ShadowActivity shadow = Shadows.shadowOf(crop);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        byte[] jpeg = shadow.getResultIntent().getByteArrayExtra(ImageCropActivity.EXTRA_IMAGE_DATA);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
