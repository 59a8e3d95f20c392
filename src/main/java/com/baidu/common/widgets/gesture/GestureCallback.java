/*
 * Receives gesture offsets while a gesture moves, then one end notice.
 */
package com.baidu.common.widgets.gesture;

public interface GestureCallback {
	/**
	 * 手势已更新.
	 */
	void onGestureMove(float xGestureOffset, float yGestureOffset);

	void onGestureEnd();
}
