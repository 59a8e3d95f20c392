/*
 * Groups media items under a display name. The list is live and is filled by whoever builds the
 * folder, and the cover and count are read from it when asked.
 */
package com.baidu.common.widgets.mediapicker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of media items; its cover is the first item.
 */
public class ImageFolder {
    private final String name;
    private final List<ImageItem> images = new ArrayList<>();

    public ImageFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the backing list itself; adding to it changes this folder.
     */
    public List<ImageItem> getImages() {
        return images;
    }

    public String getCoverPath() {
        // Empty string, not null, when the folder has no items.
        return images.isEmpty() ? "" : images.get(0).getPath();
    }

    public int getImageCount() {
        return images.size();
    }
}
