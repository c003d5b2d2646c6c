/*
 * Zooms the map between two scale levels by interpolating their scale values. Each frame stores
 * scalValue for the presenter's type 1 handler.
 */
package com.belbetra.nv.anim;

import android.os.Bundle;

import com.belbetra.nv.env.CldNvBaseEnv;

public class CldMapScaleAnimation extends CldMapAnimation{
	public int mFromScalIndex;
	public int mToScalIndex;
	public int mFromScalValue;
	public int mToScalValue;
	public CldMapScaleAnimation(int fromScalIndex, int toScalIndex) {
		mFromScalIndex=fromScalIndex;
		mToScalIndex=toScalIndex;
		// The values are looked up from the map view at construction, so the view must already
		// exist. mToScalValue is read by the base class when the animation ends.
		mFromScalValue = CldNvBaseEnv.getHpSysEnv().getMapView().getScaleValue(mFromScalIndex);
		mToScalValue = CldNvBaseEnv.getHpSysEnv().getMapView().getScaleValue(mToScalIndex);
	}
	

	@Override
	public void applyNextFrame(float interpolatedTime, CldAnimationFrame frame, boolean isFinished) {
		int scalValue=0;
		if (isFinished) {
			scalValue = mToScalValue;
		}else {
			scalValue = (int) (mFromScalValue + (mToScalValue - mFromScalValue)*interpolatedTime);
		}
		Bundle bundle = frame.data;
		bundle.putInt("scalValue",scalValue);
	}
	
	@Override
	public int getType() {
		return 1;
	}

}
