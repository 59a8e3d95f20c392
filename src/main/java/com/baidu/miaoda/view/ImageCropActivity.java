package com.baidu.miaoda.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the picture given as the intent's data to its centred square, scaled down to at most
 * MAX_SIDE pixels, and returns it as JPEG bytes under EXTRA_IMAGE_DATA. A picture that can't be
 * read gives RESULT_CANCELED.
 */
public class ImageCropActivity extends Activity {
    public static final String EXTRA_IMAGE_DATA = "extra_image_data";
    /** Keeps the bytes far below the 1 MB that the result intent may carry. */
    private static final int MAX_SIDE = 640;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap source = null;
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            // unreadable: cancelled below
        }
        if (source == null) {
            setResult(RESULT_CANCELED);
        } else {
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                    (source.getHeight() - side) / 2, side, side);
            if (side > MAX_SIDE) {
                square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_DATA, out.toByteArray()));
        }
        finish();
    }
}
