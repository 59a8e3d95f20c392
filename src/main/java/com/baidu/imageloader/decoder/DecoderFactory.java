/*
 * Both decoders are single shared instances, used by every caller for every request.
 */
package com.baidu.imageloader.decoder;

/**
 * Picks the decoder by the data's signature.
 */
public class DecoderFactory {
    public static final ImageDecoder defaultDecoder = new ImageDecoder();
    private static final GifDecoder gifDecoder = new GifDecoder();

    public static ImageDecoder getDecoder(byte[] data) {
        // Null data goes to the default decoder.
        return GifDecoder.isGif(data) ? gifDecoder : defaultDecoder;
    }
}
