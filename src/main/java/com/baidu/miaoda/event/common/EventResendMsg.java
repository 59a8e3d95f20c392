/*
 * Listener interface for resending text, picture or voice messages by local id; voice also carries
 * audioDuration.
 */
package com.baidu.miaoda.event.common;

import com.baidu.common.event.Event;

public interface EventResendMsg extends Event {

    public void onResendTxtMsg(String localId, int msgType);

    public void onResendPicMsg(String localId, int msgType);

    public void onResendVoiceMsg(String localId, int msgType, int audioDuration);

}
