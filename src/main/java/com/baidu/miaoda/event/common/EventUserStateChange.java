/*
 * Event callback through which implementers receive a UserDetail on a login state change.
 */
package com.baidu.miaoda.event.common;

import com.baidu.apifinal.model.UserDetail;
import com.baidu.common.event.Event;

public interface EventUserStateChange extends Event {
    void onUserLoginStateChange(UserDetail userDetail);
}
