package com.belbetra.nv.anim;

import android.os.Bundle;

/**
 * The values of one animation frame, written by the animation and read by the presenter.
 */
public class CldAnimationFrame {
	public Bundle data = new Bundle();
}
