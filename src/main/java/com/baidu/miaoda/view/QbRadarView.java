/*
 * Draws three concentric rings, a turning sweep while running, and up to six round avatars at
 * fixed slots. setAvatarQueue() fills queue and a parallel avatars list with null placeholders and
 * starts Glide loads that fill them in later. start() begins a timer that raises shownCount by one
 * each interval, and onDraw() draws the first shownCount slots, asking for another frame each time
 * while running. stop() and detaching end both the timer and the frame loop.
 */
package com.baidu.miaoda.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.apifinal.model.UserBrief;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * The "searching for answerers" radar on a question without answers: rings with a turning sweep,
 * on which the avatars of the users the question was pushed to appear one after another.
 */
public class QbRadarView extends View {
    private static final long SWEEP_PERIOD_MS = 2000;
    /**
     * The first avatar appears one interval after start(), each further one an interval later.
     */
    private static final long AVATAR_INTERVAL_MS = 800;
    private static final int MAX_AVATARS = 6;
    /** Where avatars sit: angle in degrees and distance as a share of the radius. */
    private static final float[][] SLOTS = {
            {300, 0.62f}, {40, 0.85f}, {150, 0.55f}, {220, 0.88f}, {95, 0.35f}, {345, 0.9f}};

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final float avatarRadius;
    private final List<UserBrief> queue = new ArrayList<>();
    private final List<Bitmap> avatars = new ArrayList<>();
    /**
     * How many slots onDraw shows; only setAvatarQueue resets it, so stop() then start() goes on
     * from the same count.
     */
    private int shownCount;
    /** Counts setAvatarQueue calls, so a late avatar of an older queue is dropped. */
    private int generation;
    private boolean running;
    private long startTime;
    private SweepGradient sweep;

    private final Runnable revealNext = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once every queued user, at most six, is shown or the view
            // stopped; e.g. four users stop after four reveals, 3.2 s after start.
            if (!running || shownCount >= Math.min(queue.size(), MAX_AVATARS)) {
                return;
            }
            shownCount++;
            invalidate();
            postDelayed(this, AVATAR_INTERVAL_MS);
        }
    };

    public QbRadarView(Context context) {
        this(context, null);
    }

    public QbRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0x332E82FF);
        ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        placeholderPaint.setColor(0xFFB8D4FF);
        // 16dp in px; e.g. density 2 gives 32px.
        avatarRadius = 16 * getResources().getDisplayMetrics().density;
    }

    public boolean isRunning() {
        return running;
    }

    /** The users to show, in order; replaces earlier ones and fetches their avatars. */
    public void setAvatarQueue(List<UserBrief> users) {
        queue.clear();
        avatars.clear();
        shownCount = 0;
        // The loads below capture this value; a mismatch on arrival means a newer queue replaced
        // this one, whose cleared and refilled avatars list the old index must not touch.
        final int current = ++generation;
        if (users == null) {
            return;
        }
        for (int i = 0; i < users.size() && i < MAX_AVATARS; i++) {
            final int index = i;
            queue.add(users.get(i));
            // A null entry per user keeps avatars index-aligned with queue; it draws as a
            // placeholder until the bitmap arrives, or always when the icon is empty.
            avatars.add(null);
            String icon = users.get(i).icon;
            if (!TextUtils.isEmpty(icon)) {
                // Loading with the application context ties the request to the application rather
                // than to an activity's lifecycle.
                Glide.with(getContext().getApplicationContext()).load(icon).asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                if (current == generation) {
                                    avatars.set(index, bitmap);
                                    invalidate();
                                }
                            }
                        });
            }
        }
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // startTime anchors the sweep angle, so each start() begins the sweep from the same
        // direction.
        startTime = SystemClock.uptimeMillis();
        // Removing any pending reveal first keeps two timers from running together.
        removeCallbacks(revealNext);
        postDelayed(revealNext, AVATAR_INTERVAL_MS);
        invalidate();
    }

    public void stop() {
        running = false;
        removeCallbacks(revealNext);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient goes from transparent to the tint once round the centre; onDraw only
        // rotates it, so it is rebuilt only on a size change, and until the first one no sweep is
        // drawn.
        sweep = new SweepGradient(w / 2f, h / 2f, new int[]{Color.TRANSPARENT, 0x552E82FF}, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The avatar radius is kept as margin so an avatar at the outer slots stays inside the
        // view; a view too small for that draws nothing.
        float radius = Math.min(cx, cy) - avatarRadius;
        if (radius <= 0) {
            return;
        }
        // Rings at a third, two thirds and the full radius.
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3f, ringPaint);
        }
        if (running && sweep != null) {
            // One turn per SWEEP_PERIOD_MS: e.g. 2500 ms after start gives 2500 % 2000 = 500, and
            // 500 * 360 / 2000 = 90 degrees.
            float angle = (SystemClock.uptimeMillis() - startTime) % SWEEP_PERIOD_MS * 360f / SWEEP_PERIOD_MS;
            matrix.setRotate(angle, cx, cy);
            sweep.setLocalMatrix(matrix);
            sweepPaint.setShader(sweep);
            canvas.drawCircle(cx, cy, radius, sweepPaint);
        }
        // avatars never holds more than MAX_AVATARS entries, the number of SLOTS, so SLOTS[i]
        // stays in range.
        for (int i = 0; i < shownCount && i < avatars.size(); i++) {
            // Angles run clockwise from the right because screen y grows downward; e.g. cx = cy =
            // 150, radius 118, slot {40, 0.85}: distance 100.3, x = 150 + 0.766 * 100.3 = 226.8, y
            // = 150 + 0.643 * 100.3 = 214.5.
            double angle = Math.toRadians(SLOTS[i][0]);
            float x = cx + (float) Math.cos(angle) * radius * SLOTS[i][1];
            float y = cy + (float) Math.sin(angle) * radius * SLOTS[i][1];
            drawAvatar(canvas, avatars.get(i), x, y);
        }
        // Asking for the next frame from inside onDraw keeps the sweep turning; once running is
        // false the loop ends after this frame.
        if (running) {
            postInvalidateOnAnimation();
        }
    }

    private void drawAvatar(Canvas canvas, Bitmap bitmap, float x, float y) {
        // A missing or recycled bitmap draws the placeholder disc instead.
        if (bitmap == null || bitmap.isRecycled()) {
            canvas.drawCircle(x, y, avatarRadius, placeholderPaint);
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Scales the shorter side to the avatar's diameter and centres the image on (x, y), and
        // the circle then crops it; e.g. 100x150 with radius 32 gives scale 0.64, so 64x96 shifted
        // left by 32 and up by 48.
        float scale = avatarRadius * 2 / Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate(x - bitmap.getWidth() * scale / 2, y - bitmap.getHeight() * scale / 2);
        shader.setLocalMatrix(m);
        avatarPaint.setShader(shader);
        canvas.drawCircle(x, y, avatarRadius, avatarPaint);
    }
}
