/*
 * Event callback that hands implementers a NetException and a UserDetail together.
 */
package com.baidu.miaoda.event.common;

import com.baidu.apifinal.model.UserDetail;
import com.baidu.common.event.Event;
import com.baidu.net.NetException;

public interface EventUserInfo extends Event {
    void onUserInfoUpdate(NetException e, UserDetail userDetail);
}
