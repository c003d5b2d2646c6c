/*
 * Pans the map center from one world point to another. Each frame writes the interpolated x and y
 * as longs, which the presenter's type 2 handler sets as the map center.
 */
package com.belbetra.nv.anim;

import android.os.Bundle;

import hmi.packages.HPDefine;

public class CldMapMoveAnimation extends CldMapAnimation {
	public HPDefine.HPWPoint mToPoint;
	public HPDefine.HPWPoint mFromPoint;

	public CldMapMoveAnimation(HPDefine.HPWPoint from, HPDefine.HPWPoint to) {
		mFromPoint = from;
		mToPoint = to;
	}

	@Override
	public void applyNextFrame(float interpolatedTime, CldAnimationFrame frame, boolean isFinished) {
		HPDefine.HPWPoint curPoint = new HPDefine.HPWPoint();
		if (isFinished) {
			curPoint.x = mToPoint.x;
			curPoint.y = mToPoint.y;
		} else {
			// The cast truncates, so from x 1000 to 2000 at 0.33 gives 1330. The finished frame
			// copies the target, so truncation never leaves the pan short.
			curPoint.x = (long) (mFromPoint.x + (mToPoint.x - mFromPoint.x) * interpolatedTime);
			curPoint.y = (long) (mFromPoint.y + (mToPoint.y - mFromPoint.y) * interpolatedTime);
		}
		Bundle bundle = frame.data;
		bundle.putLong("curPoint_x", curPoint.x);
		bundle.putLong("curPoint_y", curPoint.y);
	}

	@Override
	public int getType() {
		return 2;
	}

}
