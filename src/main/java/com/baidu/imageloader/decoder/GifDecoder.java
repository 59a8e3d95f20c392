/*
 * parse() makes one pass over the blocks, recording each frame's geometry, colour table, timing
 * and the offset of its compressed data without decompressing it. decode() uses that result to
 * choose between an animated drawable and the still-image path of ImageDecoder. decodeIndices()
 * and lineOrder() are the per-frame steps for whoever renders frames: the first expands LZW data
 * into palette indices, the second says which image row each decoded row goes to.
 */
package com.baidu.imageloader.decoder;

import com.baidu.imageloader.cache.CacheKey;
import com.baidu.imageloader.image.GifDrawable;
import com.baidu.imageloader.image.ImageResult;
import com.baidu.imageloader.resource.GifImageResult;

import java.io.IOException;

/**
 * Decoder for GIF data (GIF87a/GIF89a). An animated GIF becomes a GifDrawable; a single-frame GIF
 * is decoded as a still image.
 */
public class GifDecoder extends ImageDecoder {
    /**
     * LZW codes are at most 12 bits wide, so the table has 2^12 entries.
     */
    private static final int MAX_CODES = 4096;

    public static boolean isGif(byte[] data) {
        // Only the first four signature bytes are checked, so both 87a and 89a pass.
        return data != null && data.length > 6 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F'
                && data[3] == '8';
    }

    @Override
    public ImageResult decode(byte[] data, DecodeOptions options, CacheKey cacheKey, int fromType)
            throws IOException {
        // Parsed even for a still image, so data that parse() rejects fails here before the still
        // decode is tried.
        GifImageResult gif = parse(data);
        if (gif.frames.size() > 1) {
            return new GifDrawable(gif);
        }
        return super.decode(data, options, cacheKey, fromType);
    }

    @Override
    public GifImageResult decodeData(byte[] data, DecodeOptions options) throws IOException {
        return parse(data);
    }

    /**
     * Reads the screen descriptor, the colour tables and every frame with its graphic control
     * settings; the image data itself is decoded per frame by decodeIndices.
     */
    public static GifImageResult parse(byte[] d) throws IOException {
        // The 13 bytes are the 6-byte header plus the 7-byte logical screen descriptor.
        if (!isGif(d) || d.length < 13) {
            throw new IOException("not GIF data");
        }
        GifImageResult gif = new GifImageResult(d);
        gif.width = u16(d, 6);
        gif.height = u16(d, 8);
        // Bit 7 flags a global colour table; the low three bits give its size.
        int packed = d[10] & 0xff;
        int p = 13;
        if ((packed & 0x80) != 0) {
            // 2 << k is 2^(k+1) entries: k = 7 gives 256 colours, 768 bytes.
            int n = 2 << (packed & 7);
            gif.globalColorTable = colors(d, p, n);
            p += 3 * n;
        }
        // Graphic control values wait here for the next image and are reset after it.
        int delay = 0;
        int disposal = 0;
        int transparent = -1;
        while (p < d.length) {
            int block = d[p++] & 0xff;
            if (block == 0x2C) {
                // image descriptor
                if (p + 9 > d.length) {
                    break;
                }
                GifImageResult.Frame frame = new GifImageResult.Frame();
                frame.x = u16(d, p);
                frame.y = u16(d, p + 2);
                frame.width = u16(d, p + 4);
                frame.height = u16(d, p + 6);
                int flags = d[p + 8] & 0xff;
                p += 9;
                frame.interlaced = (flags & 0x40) != 0;
                if ((flags & 0x80) != 0) {
                    int n = 2 << (flags & 7);
                    frame.colorTable = colors(d, p, n);
                    p += 3 * n;
                }
                if (p >= d.length) {
                    break;
                }
                frame.codeSize = d[p++] & 0xff;
                // Points at the first sub-block length byte, where decodeIndices starts reading.
                frame.dataOffset = p;
                p = skipSubBlocks(d, p);
                // browsers show frames of (almost) no delay for 100 ms
                frame.delay = delay < 20 ? 100 : delay;
                frame.disposal = disposal;
                frame.transparentIndex = transparent;
                gif.frames.add(frame);
                delay = 0;
                disposal = 0;
                transparent = -1;
            } else if (block == 0x21) {
                // extension: only the graphic control extension matters
                if (p >= d.length) {
                    break;
                }
                int label = d[p++] & 0xff;
                // Its body: block size, flags, delay in hundredths of a second, transparent index;
                // hence the ×10 to milliseconds.
                if (label == 0xF9 && p + 5 <= d.length) {
                    int flags = d[p + 1] & 0xff;
                    disposal = (flags >> 2) & 7;
                    delay = u16(d, p + 2) * 10;
                    transparent = (flags & 1) != 0 ? d[p + 4] & 0xff : -1;
                }
                // Also skips the graphic control body, whose leading size byte reads as a
                // sub-block length.
                p = skipSubBlocks(d, p);
            } else {
                // trailer 0x3B, or data we cannot read
                break;
            }
        }
        if (gif.frames.isEmpty() || gif.width <= 0 || gif.height <= 0) {
            throw new IOException("GIF without frames");
        }
        return gif;
    }

    /**
     * LZW-decodes the image data of frame into colour indices; returns how many pixels were
     * decoded (fewer than pixels when the data is cut short).
     */
    public static int decodeIndices(byte[] d, GifImageResult.Frame frame, byte[] out, int pixels) {
        int minCodeSize = frame.codeSize;
        // Outside 1 to 11 nothing is decoded; 12 would start with 13-bit codes.
        if (minCodeSize < 1 || minCodeSize > 11) {
            return 0;
        }
        // With a minimum size of 8: clear is 256, end 257, the first free entry 258, and codes
        // start 9 bits wide with mask 511.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int available = clear + 2;
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        for (int code = 0; code < clear; code++) {
            suffix[code] = (byte) code;
        }
        int p = frame.dataOffset;
        int blockLeft = 0;
        // Bit buffer filled least-significant bit first, as GIF packs its codes.
        int datum = 0;
        int bits = 0;
        // A value of -1 means no previous code, at the start and after each clear code.
        int old = -1;
        int first = 0;
        int count = 0;
        while (count < pixels) {
            while (bits < codeSize) {
                if (blockLeft == 0) {
                    // A zero-length sub-block ends the data; running out of bytes returns what was
                    // decoded so far.
                    if (p >= d.length || (blockLeft = d[p++] & 0xff) == 0) {
                        return count;
                    }
                }
                if (p >= d.length) {
                    return count;
                }
                datum |= (d[p++] & 0xff) << bits;
                bits += 8;
                blockLeft--;
            }
            int code = datum & codeMask;
            datum >>>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                codeMask = (1 << codeSize) - 1;
                available = clear + 2;
                old = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            if (old == -1) {
                // The first code after a clear must be a single colour index.
                if (code >= clear) {
                    break;
                }
                out[count++] = suffix[code];
                old = code;
                first = code;
                continue;
            }
            // A code past the next free entry cannot be valid, so decoding stops.
            if (code > available) {
                break;
            }
            int in = code;
            int top = 0;
            // The code being defined right now: its string is the previous one plus that string's
            // first index.
            if (code == available) {
                stack[top++] = (byte) first;
                code = old;
            }
            // Follows the prefix chain, pushing indices last to first; popping them later restores
            // the order.
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xff;
            stack[top++] = (byte) first;
            // Adds the previous string plus this first index; once 4096 entries exist the table
            // stays full until a clear code.
            if (available < MAX_CODES) {
                prefix[available] = (short) old;
                suffix[available] = (byte) first;
                available++;
                // At 9 bits (mask 511), available reaching 512 makes 512 & 511 zero, so codes grow
                // to 10 bits and the mask to 1023.
                if ((available & codeMask) == 0 && available < MAX_CODES) {
                    codeSize++;
                    codeMask += available;
                }
            }
            // The code as read, not the one rewritten for the special case, becomes the previous
            // code.
            old = in;
            while (top > 0 && count < pixels) {
                out[count++] = stack[--top];
            }
        }
        return count;
    }

    /**
     * The image line each row of decoded data belongs to; interlaced images store every 8th line
     * from 0, every 8th from 4, every 4th from 2, then every 2nd from 1.
     */
    public static int[] lineOrder(int height, boolean interlaced) {
        int[] lines = new int[height];
        if (!interlaced) {
            for (int i = 0; i < height; i++) {
                lines[i] = i;
            }
            return lines;
        }
        // Height 10 gives rows 0, 8, then 4, then 2, 6, then 1, 3, 5, 7, 9.
        int[][] passes = {{0, 8}, {4, 8}, {2, 4}, {1, 2}};
        int row = 0;
        for (int[] pass : passes) {
            for (int line = pass[0]; line < height; line += pass[1]) {
                lines[row++] = line;
            }
        }
        return lines;
    }

    private static int[] colors(byte[] d, int p, int n) throws IOException {
        if (p + 3 * n > d.length) {
            throw new IOException("GIF colour table cut short");
        }
        int[] table = new int[n];
        for (int i = 0; i < n; i++, p += 3) {
            table[i] = 0xff000000 | (d[p] & 0xff) << 16 | (d[p + 1] & 0xff) << 8 | (d[p + 2] & 0xff);
        }
        return table;
    }

    /**
     * Returns the index just past the zero-length terminator; on cut-short data it may point
     * beyond the array.
     */
    private static int skipSubBlocks(byte[] d, int p) {
        while (p < d.length) {
            int n = d[p++] & 0xff;
            if (n == 0) {
                break;
            }
            p += n;
        }
        return p;
    }

    private static int u16(byte[] d, int p) {
        // Little-endian: bytes 0x40, 0x01 give 320.
        return (d[p] & 0xff) | (d[p + 1] & 0xff) << 8;
    }
}
