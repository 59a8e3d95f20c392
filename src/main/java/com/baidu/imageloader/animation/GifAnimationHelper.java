/*
 * Animates a GifDrawable inside a CustomImageView by drawing each frame into one pooled bitmap
 * held by a GifFrameSet. The first applyFrame call sets up the frame set and posts the first
 * advance. From then on FrameAdvancer draws the next frame, invalidates the view and posts itself
 * again with that frame's delay. stop cancels pending posts and returns the bitmap to the pool, so
 * a later applyFrame starts again from frame 0 with a new bitmap.
 */
package com.baidu.imageloader.animation;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.baidu.imageloader.image.GifDrawable;
import com.baidu.imageloader.resource.GifFrameSet;
import com.baidu.imageloader.loader.ImageLoader;
import com.baidu.imageloader.widgets.CustomImageView;

/**
 * The GifAnimationHelper plays frames by posting a runnable to its handler
 * that advances to the next frame.
 */
public class GifAnimationHelper extends AnimationHelper {
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds this
     * helper.
     */
    private Handler handler = new Handler();
    private GifFrameSet frames;
    private FrameAdvancer frameTask = new FrameAdvancer();
    private int frameIndex;
    private boolean running;

    public GifAnimationHelper(CustomImageView imageView) {
        super(imageView);
    }

    @Override
    public Drawable applyFrame(Drawable current, boolean forceFrame) {
        Drawable result = current;
        if (current instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) current;

            if (frames == null) {
                // The bitmap is sized to the GIF's intrinsic width and height, and every frame is
                // drawn into it.
                frames = GifFrameSet.FrameDecoder.create(
                            ImageLoader.getInstance().bitmapPool.get(
                                    gifDrawable.getIntrinsicWidth(),
                                    gifDrawable.getIntrinsicHeight(),
                                                        true, true));
                if (frames == null) {
                    // Without a frame set nothing can be shown, so the caller gets null instead of
                    // the drawable.
                    return null;
                }
                imageView.animated = true;
                frameIndex = 0;
            }
            result = frames;
            // drawFrame paints the current frame into the shared bitmap and returns that frame's
            // delay, which sets when the next advance runs.
            int delay = gifDrawable.drawFrame(frameIndex, frames.bitmap);
            imageView.invalidate();
            // A forced frame is only redrawn; scheduling happens once, on the first unforced call,
            // and FrameAdvancer keeps the chain going after that.
            if (!forceFrame) {
                if (!running) {
                    // drop any pending frame callback before scheduling the next one
                    handler.removeCallbacks(frameTask);
                    handler.postDelayed(frameTask, delay);
                    running = true;
                }
            }
        }

        return result;
    }

    public class FrameAdvancer implements Runnable {
        @Override
        public void run() {
            if (running) {
                Drawable drawable = imageView.getDrawableFromCache();
                if (drawable instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) drawable;
                    frameIndex++;
                    // Wraps past the last frame, e.g. with 3 frames the index runs 0, 1, 2, 0.
                    if (frameIndex >= gifDrawable.getFrameCount()) {
                        frameIndex = 0;
                    }

                    int delay = gifDrawable.drawFrame(frameIndex, frames.bitmap);
                    imageView.invalidate();

                    // A negative delay ends the chain: no further advance is posted.
                    if (delay >= 0) {
                        handler.removeCallbacks(frameTask);
                        handler.postDelayed(frameTask, delay);
                    }
                }
            }
        }
    }

    @Override
    public void stop() {
        handler.removeCallbacks(frameTask);
        frameIndex = 0;
        running = false;

        if (frames != null) {
            Bitmap bitmap = frames.bitmap;
            ImageLoader.getInstance().bitmapPool.put(bitmap);
            frames = null;
        }
    }
}
