/*
 * Named audio item with title, bitrate (default 12) and position, always reporting item type 1.
 */
package com.baidu.miaoda.item;

import com.baidu.apifinal.model.Audio;

public class AudioItem extends NamedTypedItem {
    public String title;
    public Audio audio;
    public int bitrate = 12;
    public int position;

    public AudioItem() {
        super(1);
    }
}
