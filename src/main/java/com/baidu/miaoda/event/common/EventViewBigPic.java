/*
 * Event callback that gives implementers the url of a picture.
 */
package com.baidu.miaoda.event.common;

import com.baidu.common.event.Event;

public interface EventViewBigPic extends Event {
    void viewBigPic(String url);
}
