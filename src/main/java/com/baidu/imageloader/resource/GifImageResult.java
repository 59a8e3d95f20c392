/*
 * The parsed layout of a GIF: its logical screen size, global colour table and one descriptor per
 * frame. Frame pixel data is not copied; descriptors refer to positions in data. GifDrawable
 * composes frames from this, and getSize counts only the raw bytes because nothing decoded is held
 * here.
 */
package com.baidu.imageloader.resource;

import android.graphics.Canvas;

import com.baidu.imageloader.image.ImageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The parsed structure of a GIF file (screen size, colour tables, frames), pointing into its raw
 * data. It is data, not a picture: GifDrawable renders its frames, and it draws nothing itself.
 */
public class GifImageResult extends ImageResult {
    public final byte[] data;
    /**
     * Logical screen size. GifDrawable sizes its canvas from these and clips frames that reach
     * past them.
     */
    public int width;
    public int height;
    /** ARGB colours; null when the file has no global colour table. */
    public int[] globalColorTable;
    public final List<Frame> frames = new ArrayList<Frame>();

    public GifImageResult(byte[] data) {
        this.data = data;
    }

    /**
     * A frame's rectangle is placed at x, y within the screen, and its indices are decoded from
     * data starting at dataOffset.
     */
    public static class Frame {
        public int x;
        public int y;
        public int width;
        public int height;
        public boolean interlaced;
        /** colour index drawn as transparent, or -1 */
        public int transparentIndex = -1;
        /** time this frame stays, in ms */
        public int delay;
        /** 2: restore the frame's area to transparent afterwards; 3: restore what was there before */
        public int disposal;
        /** local colour table, or null for the global one */
        public int[] colorTable;
        /** LZW minimum code size */
        public int codeSize;
        /** offset in data of the first image data sub-block */
        public int dataOffset;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getSize() {
        // Only the raw bytes count; decoded canvases belong to GifDrawable.
        return data.length;
    }
}
