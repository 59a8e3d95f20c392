/*
 * Media list entry with URL, title, cover, width, height and size, always reporting item type 1.
 */
package com.baidu.miaoda.item;

public class MediaEntry extends TypedEntry {
    public String url;
    public String title;
    public String cover;
    public int width;
    public int height;
    public long size;

    public MediaEntry() {
        super(1);
    }
}
