/*
 * Named item holding path, title, artist, album and duration fields, with item type 0.
 */
package com.baidu.miaoda.item;

public class NamedDetailItem extends NamedTypedItem {
    public String path;
    public String title;
    public String artist;
    public String album;
    public int duration;

    public NamedDetailItem() {
        super(0);
    }
}
