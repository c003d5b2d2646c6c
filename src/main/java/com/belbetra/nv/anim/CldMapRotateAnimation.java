/*
 * Rotates the map the shorter way between two angles, emitting per-frame angle changes under
 * rotateAngle instead of absolute angles.
 */
package com.belbetra.nv.anim;

import android.os.Bundle;

public class CldMapRotateAnimation extends CldMapAnimation {
	private int mFromAngle;
	private int mToAngle;
	private int lastAngle;
	private boolean hasLastAngle;
	private int curAngle;

	public CldMapRotateAnimation(int fromAngle, int toAngle) {
		mFromAngle = fromAngle;
		mToAngle = toAngle;

		// Picks the shorter direction. From 350 to 10, the raw difference of -340 becomes 20, so
		// mToAngle becomes 370.
		int diffAngle = mToAngle - mFromAngle;
		if (diffAngle > 180) {
            diffAngle -= 360;
        } else if (diffAngle < -180) {
            diffAngle += 360;
        }

		mToAngle = mFromAngle + (diffAngle % 360);
	}

	@Override
	public void applyNextFrame(float interpolatedTime, CldAnimationFrame frame, boolean isFinished) {
		if (isFinished) {
			curAngle = mToAngle;
		} else {
			curAngle = (int) (mFromAngle + (mToAngle - mFromAngle) * interpolatedTime);
		}

		// The first frame measures from mFromAngle, and later frames measure from the previous
		// one. Because the finished frame lands on mToAngle, the deltas always add up to the full
		// turn, 20 in the example above.
		if(!hasLastAngle) {
			lastAngle = mFromAngle;
			hasLastAngle = true;
		}
		Bundle bundle = frame.data;
		bundle.putInt("rotateAngle", curAngle - lastAngle);
		lastAngle = curAngle;
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	public void start(int delay) {
		super.start(delay);
	}

}
