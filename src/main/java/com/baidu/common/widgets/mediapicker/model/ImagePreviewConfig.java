/*
 * Plain settings object passed to the image preview. It has public fields set directly by the
 * caller, with empty lists by default.
 */
package com.baidu.common.widgets.mediapicker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What ImagePreviewActivity shows: the pages, which of them are picked, and whether picking is
 * offered.
 */
public class ImagePreviewConfig {
    /**
     * Pages in display order; currentIndex points into this list.
     */
    public List<ImageItem> images = new ArrayList<>();
    /** Edited in place by the preview when selectable. */
    public List<ImageItem> selectedImages = new ArrayList<>();
    /** Most items that may be picked. */
    public int maxCount;
    /** Page shown first. */
    public int currentIndex;
    /** Shows the pick checkbox and count. */
    public boolean selectable;
    /** Shows the done button even when not selectable. */
    public boolean showDone;
}
