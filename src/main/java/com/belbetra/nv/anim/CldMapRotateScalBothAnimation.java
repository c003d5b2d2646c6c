/*
 * Combines its parent's rotation delta with an interpolated scale value, writing both into one
 * frame bundle for the presenter's type 4 handler.
 */
package com.belbetra.nv.anim;

import android.os.Bundle;

import com.belbetra.nv.env.CldNvBaseEnv;

public class CldMapRotateScalBothAnimation extends CldMapRotateAnimation {
	public int mToScalIndex;
	public int mToScalValue;
	private int mFromScalValue;

	public CldMapRotateScalBothAnimation(int fromAngle, int toAngle,
			int fromScalIndex, int toScalIndex) {
		super(fromAngle, toAngle);
		mToScalIndex = toScalIndex;

		// Indices are turned into scale values once, through the map view. mToScalValue is public
		// because the base class reads it at the end to fit the map scale.
		mFromScalValue = CldNvBaseEnv.getHpSysEnv().getMapView()
				.getScaleValue(fromScalIndex);
		mToScalValue = CldNvBaseEnv.getHpSysEnv().getMapView()
				.getScaleValue(toScalIndex);

	}

	@Override
	public void applyNextFrame(float interpolatedTime,
			CldAnimationFrame frame, boolean isFinished) {
		// The parent writes rotateAngle and updates its last-angle state, and this override then
		// adds scalValue to the same bundle.
		super.applyNextFrame(interpolatedTime, frame, isFinished);

		int scalValue=0;
		if (isFinished) {
			scalValue = mToScalValue;
		}else {
			scalValue = (int) (mFromScalValue + (mToScalValue - mFromScalValue)
					* interpolatedTime);
		}
		Bundle bundle = frame.data;
		bundle.putInt("scalValue",scalValue);
	}

	@Override
	public int getType() {
		return 4;
	}

}
