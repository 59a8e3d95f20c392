/*
 * Entry with title, source, count and timestamp, always reporting item type 0.
 */
package com.baidu.miaoda.item;

public class TimestampEntry extends TypedEntry {
    public String title;
    public String source;
    public int count;
    public long timestamp;

    public TimestampEntry() {
        super(0);
    }
}
