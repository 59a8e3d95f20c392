package com.baidu.miaoda.event.common;

import com.baidu.common.event.Event;
import com.baidu.core.BaseModel2;

/**
 * 删除指定列表项
 */
public interface EventRemoveSpecificCell extends Event {

    /**
     * 删除指定列表项
     *
     * @param answer 指定项
     */
    public void onRemoveSpecificCell(BaseModel2 answer);

}
