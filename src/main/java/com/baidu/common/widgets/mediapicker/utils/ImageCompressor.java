/*
 * File helpers for the media picker. The create methods make uniquely named empty files under a
 * "media" folder in the app's cache, preferring external cache. compress shrinks a picture by a
 * power-of-two decode followed by an exact scale. It also rotates the picture upright from EXIF
 * and writes a JPEG, and falls back to copyFile for GIFs and undecodable files. Errors are logged
 * rather than thrown, so a caller learns of a failure only through a null file or a destination
 * left empty or partial.
 */
package com.baidu.common.widgets.mediapicker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.baidu.common.helper.AppGlobals;
import com.baidu.common.helper.IoUtils;
import com.baidu.common.helper.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files for picked and recorded media: new empty files in the app's cache, existence checks,
 * copying, and shrinking pictures before upload.
 */
public class ImageCompressor {
    private static final String TAG = "ImageCompressor";
    /**
     * JPEG quality, 0–100, used for every compressed picture.
     */
    private static final int JPEG_QUALITY = 85;

    /** A new empty .jpg (camera output, compressed picture), or null when it can't be made. */
    public static File createImageFile() {
        return createFile("IMG_", ".jpg");
    }

    /** A new empty .mp4 for a picked or transcoded video, or null. */
    public static File createOutputFile() {
        return createFile("VID_", ".mp4");
    }

    /** A new empty .m4a for a voice recording, or null. */
    public static File createTempFile() {
        return createFile("AUD_", ".m4a");
    }

    private static File createFile(String prefix, String suffix) {
        // Returns null before the app's global context is set.
        Context context = AppGlobals.context;
        if (context == null) {
            return null;
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir = new File(dir, "media");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            // createTempFile adds its own random part, so two files made in the same millisecond
            // still get different names.
            return File.createTempFile(prefix + System.currentTimeMillis() + "_", suffix, dir);
        } catch (IOException e) {
            LogUtils.error(TAG, "create file failed", e);
            return null;
        }
    }

    /** True for a non-empty path naming an existing file. */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** By the file's first bytes ("GIF8"), or by its name when it can't be read. */
    public static boolean isGif(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // A file shorter than four bytes returns false; one that can't be opened falls back to its
        // ".gif" extension.
        byte[] head = new byte[4];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            if (in.read(head) == 4) {
                return head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
            }
        } catch (IOException e) {
            return path.toLowerCase().endsWith(".gif");
        } finally {
            IoUtils.closeQuietly(in);
        }
        return false;
    }

    /**
     * Overwrites dst; on an I/O error it logs and returns, possibly leaving dst incomplete.
     */
    public static void copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            IoUtils.copy(in, out);
        } catch (IOException e) {
            LogUtils.error(TAG, "copy " + src + " failed", e);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Writes src into dst as a JPEG whose longer side is at most maxSide, turned upright by its
     * EXIF orientation. GIFs and files that don't decode are copied unchanged. The last argument
     * is unused (every caller passes 0).
     */
    public static void compress(Context context, File src, File dst, int maxSide, int unused) {
        if (isGif(src.getPath())) {
            copyFile(src, dst);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions, so a large picture isn't loaded just to measure it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), options);
        int longer = Math.max(options.outWidth, options.outHeight);
        // outWidth and outHeight stay non-positive when the file doesn't decode as an image.
        if (longer <= 0) {
            copyFile(src, dst);
            return;
        }
        int sample = 1;
        // maxSide must be positive for this loop to end. It halves while the result stays at least
        // maxSide: 4000 with maxSide 1080 gives sample 2 (2000), since 4 would give 1000.
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
        if (bitmap == null) {
            copyFile(src, dst);
            return;
        }
        Matrix matrix = new Matrix();
        // Never enlarges. Continuing the example, 1080 / 2000 gives scale 0.54, so the longer side
        // ends at 1080.
        float scale = Math.min(1f, maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        matrix.postRotate(readRotation(src.getPath()));
        // With an identity matrix createBitmap can return the source bitmap itself, which is why
        // result is compared with bitmap before recycling.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            LogUtils.error(TAG, "compress " + src + " failed", e);
        } finally {
            IoUtils.closeQuietly(out);
            if (result != bitmap) {
                result.recycle();
            }
            bitmap.recycle();
        }
    }

    /**
     * Only the three plain rotations are handled; mirrored orientations and unreadable EXIF give
     * 0.
     */
    private static int readRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
