/*
 * Shows a picture loaded through ImageLoader in one of three states: placeholder while loading,
 * the loaded result, or an error image. The state picks the clip shape in onDraw and the scale
 * type in applyScaleType. loadUrl resets the view, shows the placeholder and starts a load, and
 * the load's callbacks act only while url still equals the URL they were started for, so late
 * results for an older source are dropped. Still bitmaps are shown through a fresh BitmapValue,
 * while other results go to an AnimationHelper. Its frames pause when the view is detached or
 * hidden and resume when it is shown again.
 */
package com.baidu.imageloader.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.baidu.imageloader.animation.AnimationHelper;
import com.baidu.imageloader.animation.AnimationHelperFactory;
import com.baidu.imageloader.cache.CacheKey;
import com.baidu.imageloader.image.GifDrawable;
import com.baidu.imageloader.image.ImageResult;
import com.baidu.imageloader.loader.ImageLoadListener;
import com.baidu.imageloader.loader.ImageLoadTask;
import com.baidu.imageloader.loader.ImageLoader;
import com.baidu.imageloader.resource.BitmapValue;

import java.io.File;

/**
 * ImageView that loads its picture through ImageLoader, showing a placeholder while loading and an
 * error image on failure, each with its own shape (0 rectangle, 1 rounded corners, 2 circle) and
 * optionally its own scale type. Animated GIFs play while the view is shown.
 * Options are set with getBuilder()...build(), then load/loadUrl/loadFile.
 */
public class CustomImageView extends ImageView {

    /**
     * How the loaded image fills the view, instead of the view's scale type: TOP_CROP fills the
     * view keeping the top of the image, MATRIX fits the image in from the top left.
     */
    public enum CropType {
        TOP_CROP, MATRIX
    }

    /**
     * The state decides which shape and scale-type options apply to what is drawn.
     */
    private static final int STATE_IMAGE = 0;
    private static final int STATE_PLACEHOLDER = 1;
    private static final int STATE_ERROR = 2;

    /** Set by the animation helper while GIF frames are shown. */
    public boolean animated;

    private int placeholderRes;
    private int errorRes;
    private int placeholderShape;
    private int errorShape;
    private int shape;
    private ScaleType placeholderScaleType;
    private ScaleType errorScaleType;
    private CropType cropType;
    private float cornerRadius;

    /**
     * The scale type from construction, used for the image state when no crop type is set.
     * applyScaleType returns the view to it after a placeholder or error scale type.
     */
    private final ScaleType imageScaleType;
    private final Matrix cropMatrix = new Matrix();
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    /**
     * Starts in the image state, so the first build re-applies only the scale type.
     */
    private int state = STATE_IMAGE;
    // the source shown or being loaded, its result and the task loading it
    private String url;
    private ImageResult result;
    private ImageLoadTask task;
    private AnimationHelper animationHelper;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read once, after the superclass has applied its attributes. Later scale-type changes
        // made by applyScaleType never touch it.
        imageScaleType = getScaleType();
    }

    /**
     * A builder starting from the defaults: no placeholder or error image, all shapes 0, the
     * view's own scale type.
     */
    public Builder getBuilder() {
        return new Builder();
    }

    /**
     * An inner class, so build writes into the view it came from. Every option starts at 0 or
     * null, so an option not set on a new builder goes back to its default on build.
     */
    public class Builder {
        private int placeholderRes;
        private int errorRes;
        private int placeholderShape;
        private int errorShape;
        private int shape;
        private ScaleType placeholderScaleType;
        private ScaleType errorScaleType;
        private CropType cropType;
        private float cornerRadius;

        public Builder setPlaceholderImage(int resId) {
            placeholderRes = resId;
            return this;
        }

        public Builder setErrorImage(int resId) {
            errorRes = resId;
            return this;
        }

        public Builder setPlaceholderShape(int shape) {
            placeholderShape = shape;
            return this;
        }

        public Builder setErrorShape(int shape) {
            errorShape = shape;
            return this;
        }

        /**
         * Shape of the loaded image: 0 rectangle, 1 rounded corners of the corner radius, 2 circle.
         */
        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setPlaceholderScaleType(ScaleType scaleType) {
            placeholderScaleType = scaleType;
            return this;
        }

        public Builder setErrorScaleType(ScaleType scaleType) {
            errorScaleType = scaleType;
            return this;
        }

        public Builder setCropType(CropType cropType) {
            this.cropType = cropType;
            return this;
        }

        public Builder setCornerRadius(float radius) {
            cornerRadius = radius;
            return this;
        }

        /**
         * Applies the options to the view (and to what it shows now) and returns the view.
         */
        public CustomImageView build() {
            CustomImageView view = CustomImageView.this;
            view.placeholderRes = placeholderRes;
            view.errorRes = errorRes;
            view.placeholderShape = placeholderShape;
            view.errorShape = errorShape;
            view.shape = shape;
            view.placeholderScaleType = placeholderScaleType;
            view.errorScaleType = errorScaleType;
            view.cropType = cropType;
            view.cornerRadius = cornerRadius;
            // Re-applying the current state makes a new placeholder, error image or scale type
            // show at once, without a new load.
            if (state == STATE_PLACEHOLDER) {
                showPlaceholder();
            } else if (state == STATE_ERROR) {
                showError();
            } else {
                applyScaleType();
                invalidate();
            }
            return view;
        }
    }

    /**
     * Loads a local path (starting with "/") as a file, anything else as a URL.
     */
    public void load(String source) {
        if (source != null && source.startsWith("/")) {
            loadFile(source);
        } else {
            loadUrl(source);
        }
    }

    public void loadFile(String path) {
        // An empty path becomes null, so loadUrl shows the error image, or the placeholder when
        // there is none.
        loadUrl(TextUtils.isEmpty(path) ? null : Uri.fromFile(new File(path)).toString());
    }

    /**
     * Plays the GIF file at path; an empty path stops it.
     */
    public void setGifPath(String path) {
        loadFile(path);
    }

    /**
     * Loads an http(s) or file:// URL. The URL already shown (or loading) is kept as it is; an
     * empty URL shows the error image.
     */
    public void loadUrl(String newUrl) {
        // The skip needs a result or a running task. After a failure both are null, so the same
        // URL is loaded again.
        if (!TextUtils.isEmpty(newUrl) && newUrl.equals(url) && (result != null || task != null)) {
            return;
        }
        // reset cancels the old task and clears url before the new URL is set, so callbacks from
        // the old load fail their URL check.
        reset();
        url = newUrl;
        if (TextUtils.isEmpty(newUrl)) {
            showError();
            return;
        }
        // The placeholder must go up before load, because a memory-cache hit calls onSuccess
        // during load and replaces it.
        showPlaceholder();
        final String requested = newUrl;
        ImageLoadTask started = ImageLoader.getInstance().load(newUrl, new ImageLoadListener() {
            @Override
            public void onStart(CacheKey cacheKey) {
            }

            @Override
            public void onSuccess(CacheKey cacheKey, ImageResult imageResult, boolean isInstant) {
                // A callback for a URL the view no longer shows changes nothing.
                if (requested.equals(url)) {
                    task = null;
                    showResult(imageResult);
                }
            }

            @Override
            public void onError(CacheKey cacheKey, Exception e) {
                if (requested.equals(url)) {
                    task = null;
                    showError();
                }
            }

            @Override
            public void onCancel(CacheKey cacheKey) {
                if (requested.equals(url)) {
                    task = null;
                }
            }
        });
        // null when the result (or failure) was delivered at once
        task = started;
    }

    /**
     * A resource set from outside replaces whatever was loaded.
     */
    @Override
    public void setImageResource(int resId) {
        // Resetting first clears url, so a load still running cannot replace this resource when it
        // finishes.
        reset();
        state = STATE_IMAGE;
        super.setImageResource(resId);
        applyScaleType();
    }

    /**
     * The loaded result of the current source; the GIF animation reads its frames from it.
     */
    public Drawable getDrawableFromCache() {
        // Returns the shared result, not the per-view drawable actually shown.
        return result;
    }

    /**
     * The task is cancelled before url is cleared; any callback arriving afterwards fails its URL
     * check anyway.
     */
    private void reset() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
        stopAnimation();
        url = null;
        result = null;
    }

    private void showResult(ImageResult imageResult) {
        stopAnimation();
        result = imageResult;
        Drawable shown = imageResult;
        if (imageResult instanceof BitmapValue) {
            // each view draws the shared bitmap through its own drawable, with its own bounds
            BitmapValue value = (BitmapValue) imageResult;
            // A file-form value has no bitmap, so shown becomes null and the error path below is
            // taken.
            shown = value.bitmap == null ? null : new BitmapValue(value.bitmap);
        } else {
            // If the factory returns no helper, the result itself is shown as the drawable.
            animationHelper = AnimationHelperFactory.create(imageResult, this);
            if (animationHelper != null) {
                // a view not on screen gets its first frame without starting the animation
                shown = animationHelper.applyFrame(imageResult, !isShown());
            }
        }
        // Clearing result along with the error means a later loadUrl of the same URL is not
        // skipped.
        if (shown == null) {
            result = null;
            showError();
            return;
        }
        show(shown, STATE_IMAGE);
    }

    private void showPlaceholder() {
        show(placeholderRes == 0 ? null : ContextCompat.getDrawable(getContext(), placeholderRes),
                STATE_PLACEHOLDER);
    }

    /**
     * Without an error image the placeholder stays.
     */
    private void showError() {
        // Example: with errorRes 0 the state becomes placeholder, so the placeholder's shape and
        // scale type apply.
        if (errorRes == 0) {
            showPlaceholder();
        } else {
            show(ContextCompat.getDrawable(getContext(), errorRes), STATE_ERROR);
        }
    }

    /**
     * The state is set first because applyScaleType and the clip in onDraw read it.
     */
    private void show(Drawable drawable, int newState) {
        state = newState;
        super.setImageDrawable(drawable);
        applyScaleType();
    }

    private void stopAnimation() {
        if (animationHelper != null) {
            animationHelper.stop();
            animationHelper = null;
        }
        animated = false;
    }

    /**
     * Stops the frames and hands their bitmap back to the pool; the helper is kept for resuming.
     */
    private void pauseAnimation() {
        // Only a running animation is paused. url, result and the helper stay, so resumeAnimation
        // can restart from them; the state stays image while no drawable is set.
        if (animated && animationHelper != null) {
            animationHelper.stop();
            animated = false;
            super.setImageDrawable(null);
        }
    }

    private void resumeAnimation() {
        // Only GIF results in a view that is shown resume. Checking against getDrawable avoids
        // setting the same drawable again.
        if (animationHelper != null && result instanceof GifDrawable && isShown()) {
            Drawable frames = animationHelper.applyFrame(result, false);
            if (frames != null && frames != getDrawable()) {
                show(frames, STATE_IMAGE);
            }
        }
    }

    /**
     * Order of choice: the placeholder or error scale type for those states when set, then MATRIX
     * for the image state when a crop type is set, and otherwise imageScaleType. Example: in the
     * placeholder state with no placeholder scale type, imageScaleType applies.
     */
    private void applyScaleType() {
        ScaleType scaleType = imageScaleType;
        if (state == STATE_PLACEHOLDER && placeholderScaleType != null) {
            scaleType = placeholderScaleType;
        } else if (state == STATE_ERROR && errorScaleType != null) {
            scaleType = errorScaleType;
        } else if (state == STATE_IMAGE && cropType != null) {
            // MATRIX is needed because only that scale type uses the image matrix that
            // updateCropMatrix sets.
            scaleType = ScaleType.MATRIX;
        }
        if (getScaleType() != scaleType) {
            super.setScaleType(scaleType);
        }
        updateCropMatrix();
    }

    private void updateCropMatrix() {
        Drawable drawable = getDrawable();
        if (state != STATE_IMAGE || cropType == null || drawable == null) {
            return;
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Before layout the sizes are 0, so nothing is set here; onSizeChanged runs this again
        // once the view has a size.
        if (viewWidth <= 0 || viewHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        float scaleX = viewWidth / (float) width;
        float scaleY = viewHeight / (float) height;
        // TOP_CROP takes the larger scale so the image covers the view, while MATRIX takes the
        // smaller so it fits. Example: a 100x100 image in a 200x300 view gives scales 2 and 3, so
        // TOP_CROP uses 3 and MATRIX uses 2.
        float scale = cropType == CropType.TOP_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        cropMatrix.setScale(scale, scale);
        if (cropType == CropType.TOP_CROP) {
            // TOP_CROP centres horizontally and keeps the top. In the example above, round((200 -
            // 300) / 2) moves the image 50 left, and the bottom 100 pixels fall outside.
            cropMatrix.postTranslate(Math.round((viewWidth - width * scale) / 2f), 0);
        }
        setImageMatrix(cropMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The crop matrix depends on the view size, so it is recomputed whenever that changes.
        updateCropMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int clipShape = state == STATE_PLACEHOLDER ? placeholderShape
                : state == STATE_ERROR ? errorShape : shape;
        // Only shape 2, or shape 1 with a positive radius, is clipped; any other value draws
        // normally. Example: shape 1 with radius 0 draws an unclipped rectangle.
        if (clipShape != 1 && clipShape != 2 || clipShape == 1 && cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        clipPath.reset();
        if (clipShape == 2) {
            // The circle's diameter is the smaller side of the padded area, centred in it.
            clipPath.addCircle(clipRect.centerX(), clipRect.centerY(),
                    Math.min(clipRect.width(), clipRect.height()) / 2f, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Save and restore keep the clip from reaching anything the canvas draws after this view.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is paused before the superclass detaches, while the view's state is still
        // intact.
        pauseAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Also reached through ViewVisibilityFragment when its page is shown or hidden.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // VISIBLE resumes the animation, and INVISIBLE or GONE pauses it. resumeAnimation checks
        // isShown itself, so a view whose parent is still hidden stays paused.
        if (visibility == VISIBLE) {
            resumeAnimation();
        } else {
            pauseAnimation();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            resumeAnimation();
        } else {
            pauseAnimation();
        }
    }
}
