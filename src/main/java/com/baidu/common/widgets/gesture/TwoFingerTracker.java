/*
 * Tracks two touch points together with their span and angle, all kept as public mutable fields.
 * updatePoints reads both pointers from an event, and updateSpan and updateAngle derive the span
 * and angle from those points. computeSecondPoint works the other way, rebuilding secondPoint from
 * firstPoint, span and angle.
 */
package com.baidu.common.widgets.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

public class TwoFingerTracker {

	public final PointF firstPoint;

	public final PointF secondPoint;

	public float span;

	public float angle;

	public TwoFingerTracker() {
		firstPoint = new PointF();
		secondPoint = new PointF();
	}

	/**
	 * 由角度和间距，计算x,y坐标.
	 */
	public void computeSecondPoint() {
		// The angle is in radians, as updateAngle stores it; for a first point of (5,5), a span of
		// 10 and an angle of 0, the second point is (15,5).
		secondPoint.x = (float) Math.cos(angle) * span + firstPoint.x;
		secondPoint.y = (float) Math.sin(angle) * span + firstPoint.y;
	}

	public void setFirstPoint(PointF point) {
		firstPoint.x = point.x;
		firstPoint.y = point.y;
	}

	/**
	 * 更新双指坐标.
	 */
	public void updatePoints(MotionEvent me) {

		firstPoint.x = me.getX(0);
		firstPoint.y = me.getY(0);

		secondPoint.x = me.getX(1);
		secondPoint.y = me.getY(1);
	}

	/**
	 * 更新双指间距.
	 */
	public float updateSpan() {
		span = GestureMath.distance(firstPoint, secondPoint);
		return span;
	}

	/**
	 * @param point
	 *            the secondPoint to set
	 */
	public void setSecondPoint(PointF point) {
		this.secondPoint.x = point.x;
		this.secondPoint.y = point.y;
	}

	/** 更新双指触摸角. */
	public float updateAngle() {
		angle = GestureMath.angle(firstPoint, secondPoint);
		return angle;
	}

}
