/*
 * Animates the map's look-down angle between two short values. Each frame stores the angle under
 * mapLookAngle for the presenter's type 7 handler.
 */
package com.belbetra.nv.anim;

import android.os.Bundle;

public class CldMapLookChangeAnimation extends CldMapAnimation{
	public short mFromLookAngle;
	public short mToLookAngle;
	public CldMapLookChangeAnimation(short fromLookAngle,short toLookAngle) {
		mFromLookAngle=fromLookAngle;
		mToLookAngle=toLookAngle;
	}

	@Override
	public void applyNextFrame(float interpolatedTime, CldAnimationFrame frame, boolean isFinished) {
		short lookAngle=0;
		if (isFinished) {
			lookAngle=mToLookAngle;
		}else {
			// Linear interpolation truncated to short: from 20 to 60 at 0.5 gives 40. The finished
			// frame uses the target exactly.
			lookAngle = (short) (mFromLookAngle +(mToLookAngle -mFromLookAngle)*interpolatedTime);
		}
		Bundle bundle = frame.data;
		bundle.putShort("mapLookAngle",lookAngle);
	}
	@Override
	public int getType() {
		return 7;
	}

}
