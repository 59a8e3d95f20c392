/*
 * Audio list entry with timestamp, bitrate (default 12) and position, always reporting item type
 * 2.
 */
package com.baidu.miaoda.item;

import com.baidu.apifinal.model.Audio;

public class AudioEntry extends TypedEntry {
    public long timestamp;
    public Audio audio;
    public int bitrate = 12;
    public int position;

    public AudioEntry() {
        super(2);
    }
}
