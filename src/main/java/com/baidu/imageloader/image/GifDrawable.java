/*
 * Composes the frames of a parsed GIF on an int ARGB canvas the size of the logical screen.
 * drawFrame moves the canvas forward from lastFrame through renderNext. For each new frame,
 * renderNext first applies the previous frame's disposal, snapshots the canvas if the new frame
 * asks to be restored, and then blits the frame's decoded colour indices. The canvas, saved copy,
 * index buffer and lastFrame are shared composing state, which is why drawFrame is synchronized.
 */
package com.baidu.imageloader.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.baidu.imageloader.decoder.GifDecoder;
import com.baidu.imageloader.resource.GifImageResult;

import java.util.Arrays;

/**
 * An animated GIF. It is not drawn itself: drawFrame renders one frame into a bitmap supplied by
 * the animation helper. Frames are composed in order on an ARGB canvas, so asking for the next
 * frame costs one frame; any other order starts again from frame 0.
 */
public class GifDrawable extends ImageResult {
    private final GifImageResult gif;
    /**
     * Row-major pixels, gif.width * gif.height, allocated on the first render of frame 0 and
     * reused after that.
     */
    private int[] canvas;
    /**
     * Copy of the canvas taken before a disposal-3 frame is blitted, and copied back before the
     * next frame.
     */
    private int[] saved;
    /**
     * Reused colour-index buffer, replaced only when a frame needs more pixels than it holds.
     */
    private byte[] indices;
    /**
     * The frame the canvas now shows; -1 means the canvas must start again from frame 0.
     */
    private int lastFrame = -1;

    public GifDrawable(GifImageResult gif) {
        this.gif = gif;
    }

    public int getFrameCount() {
        return gif.frames.size();
    }

    /**
     * Draws frame index into target and returns how long it should stay, in ms (-1 if nothing
     * was drawn).
     */
    public synchronized int drawFrame(int index, Bitmap target) {
        if (index < 0 || index >= gif.frames.size() || target == null || target.isRecycled()) {
            return -1;
        }
        // Example: with lastFrame 3, index 5 renders 4 and 5, while index 2 restarts and renders
        // 0, 1 and 2. An index equal to lastFrame renders nothing and only copies the canvas
        // again.
        if (canvas == null || index < lastFrame) {
            lastFrame = -1;
        }
        while (lastFrame < index) {
            renderNext();
        }
        // The stride is gif.width, and only the overlap of canvas and target is copied, so a
        // smaller target gets the top-left part.
        target.setPixels(canvas, 0, gif.width, 0, 0,
                Math.min(gif.width, target.getWidth()), Math.min(gif.height, target.getHeight()));
        return gif.frames.get(index).delay;
    }

    private void renderNext() {
        int next = lastFrame + 1;
        // Frame 0 always starts from a fully transparent canvas, whatever was composed before.
        if (next == 0) {
            if (canvas == null) {
                canvas = new int[gif.width * gif.height];
            }
            Arrays.fill(canvas, 0);
        } else {
            // dispose of the previous frame first
            GifImageResult.Frame previous = gif.frames.get(next - 1);
            // The previous frame's disposal is applied only now, just before the next frame is
            // drawn. Disposal values other than 2 and 3 leave the canvas as it is.
            if (previous.disposal == 2) {
                fillRect(previous, 0);
            } else if (previous.disposal == 3 && saved != null) {
                System.arraycopy(saved, 0, canvas, 0, canvas.length);
            }
        }
        GifImageResult.Frame frame = gif.frames.get(next);
        // The snapshot must come before the blit, so that restoring brings back the pixels from
        // before this frame.
        if (frame.disposal == 3) {
            if (saved == null) {
                saved = new int[canvas.length];
            }
            System.arraycopy(canvas, 0, saved, 0, canvas.length);
        }
        blit(frame);
        lastFrame = next;
    }

    private void fillRect(GifImageResult.Frame frame, int color) {
        // The rectangle is clipped to the screen. Example: on a 100-wide screen, a frame at x 90
        // with width 20 fills columns 90 to 99. The frame.x < right test skips frames that start
        // past the right edge.
        int right = Math.min(frame.x + frame.width, gif.width);
        int bottom = Math.min(frame.y + frame.height, gif.height);
        for (int y = frame.y; y < bottom && frame.x < right; y++) {
            Arrays.fill(canvas, y * gif.width + frame.x, y * gif.width + right, color);
        }
    }

    private void blit(GifImageResult.Frame frame) {
        int[] colors = frame.colorTable != null ? frame.colorTable : gif.globalColorTable;
        int pixels = frame.width * frame.height;
        if (colors == null || pixels <= 0) {
            return;
        }
        if (indices == null || indices.length < pixels) {
            indices = new byte[pixels];
        }
        // The call returns how many indices were decoded. The loop below stops there, so pixels
        // past short data keep their old colours.
        int decoded = GifDecoder.decodeIndices(gif.data, frame, indices, pixels);
        // Maps each decoded row to its row within the frame, which differs from the decoded order
        // when the frame is interlaced.
        int[] lines = GifDecoder.lineOrder(frame.height, frame.interlaced);
        for (int row = 0; row < frame.height; row++) {
            int y = frame.y + lines[row];
            if (y >= gif.height) {
                continue;
            }
            int src = row * frame.width;
            for (int col = 0; col < frame.width && src + col < decoded; col++) {
                int x = frame.x + col;
                if (x >= gif.width) {
                    break;
                }
                int index = indices[src + col] & 0xff;
                // Transparent indices and indices outside the colour table leave the pixel
                // untouched, so earlier frames show through.
                if (index != frame.transparentIndex && index < colors.length) {
                    canvas[y * gif.width + x] = colors[index];
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public int getIntrinsicWidth() {
        return gif.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return gif.height;
    }

    @Override
    public int getSize() {
        // the data plus the composing canvas (and its saved copy, counted once)
        return gif.data.length + gif.width * gif.height * 4;
    }
}
