/*
 * Records the velocities of the most recent fling, so a caller can read them after passing events
 * through a GestureDetector.
 */
package com.baidu.common.widgets.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingDetector extends GestureDetector.SimpleOnGestureListener {

	private float velocityX;
	private float velocityY;
	
	public float getVelocityX() {
		return velocityX;
	}

	public float getVelocityY() {
		return velocityY;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		// Returning true marks the fling as consumed.
		return true;
	}

}
