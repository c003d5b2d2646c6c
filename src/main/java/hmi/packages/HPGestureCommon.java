package hmi.packages;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Measures of a two-finger gesture: angle, distance and midpoint of the first two pointers.
 */
public class HPGestureCommon
{
	/**
	 * Angle of the line from pointer 0 to pointer 1, in degrees.
	 */
	public static float getDegrees(MotionEvent event)
	{
		double dx = event.getX(0) - event.getX(1);
		double dy = event.getY(0) - event.getY(1);
		return (float) Math.toDegrees(Math.atan2(dy, dx));
	}

	/**
	 * Distance between pointer 0 and pointer 1, in pixels.
	 */
	public static float getSpacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public static void getMidPoint(PointF point, MotionEvent event)
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
