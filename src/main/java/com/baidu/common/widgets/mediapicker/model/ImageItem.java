/*
 * One item in the media picker, identified by its path, with a play length for videos. Both the
 * path and the duration are read only through getters.
 */
package com.baidu.common.widgets.mediapicker.model;

import java.io.Serializable;

/**
 * One picture or video: a local file path or an http(s) URL. Serializable, since selections go
 * back to callers in an ArrayList extra.
 */
public class ImageItem implements Serializable {
    /**
     * A fixed id lets instances that were written out be read back while the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private final String path;
    /** Play length in ms; 0 for pictures. */
    private long duration;

    public ImageItem(String path) {
        this.path = path;
    }

    /**
     * Used for videos; pictures use the one-argument form and keep duration 0.
     */
    public ImageItem(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
