/*
 * Static geometry helpers for touch handling: the distance and angle between points, and the
 * spacing and midpoint of the first two pointers of a MotionEvent.
 */
package com.baidu.common.widgets.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

public class GestureMath {

	public static float distance(PointF point1, PointF point2) {
		return (float) Math.hypot(point1.x - point2.x, point1.y - point2.y);
	}

	/**
	 * Reads pointer indexes 0 and 1, so the event must hold at least two pointers.
	 */
	public static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1),
				event.getY(0) - event.getY(1));
	}

	public static float angle(PointF start, PointF end) {
		return angle(start.x, start.y, end.x, end.y);
	}

	public static float angle(float startX, float startY, float endX,
			float endY) {
		// The result is in radians, from -π to π, measured from start to end; from (0,0) to (0,1)
		// it is π/2.
		return (float) Math.atan2(endY - startY, endX - startX);
	}

	public static void computeMidpoint(MotionEvent event, PointF point) {
		float firstX = event.getX(0);
		float firstY = event.getY(0);

		float secondX = event.getX(1);
		float secondY = event.getY(1);

		computeMidpoint(firstX, firstY, secondX, secondY, point);
	}

	public static void computeMidpoint(float firstPointX, float firstPointY,
			float secondPointX, float secondPointY, PointF tempPoint) {
		tempPoint.x = (firstPointX + secondPointX) / 2;
		tempPoint.y = (firstPointY + secondPointY) / 2;
	}

}
