/*
 * Single callback a share panel uses to report the tapped item's type.
 */
package com.baidu.common.widgets.share.listener;

/**
 * Told which item of a share panel was tapped, by its share type (e.g. 5 copy link, 16 cancel).
 */
public interface ShareItemClickListener {
    void onItemClick(int type);
}
