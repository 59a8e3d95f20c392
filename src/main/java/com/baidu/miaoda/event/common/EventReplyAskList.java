package com.baidu.miaoda.event.common;

import com.baidu.apifinal.model.SmallHouseV1Data;
import com.baidu.common.event.Event;

/**
 * The binding classes pass their argument named mask as position here.
 */
public interface EventReplyAskList extends Event {
    /**
     * @param bean     SmallHouseV1Data
     * @param position 位置
     */
    public void onReplyAskList(SmallHouseV1Data bean, int position);
}
