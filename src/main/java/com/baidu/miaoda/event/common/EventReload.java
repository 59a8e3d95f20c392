package com.baidu.miaoda.event.common;

import com.baidu.common.event.Event;

/**
 * 重新加载页面数据
 */
public interface EventReload extends Event {
    /**
     * 重新加载页面数据
     */
    public void onReload();
}
