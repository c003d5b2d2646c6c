package com.belbetra.nv.guide.guider;

import android.os.Bundle;

/**
 * Outcome of launching a guider: started (onSuccess) or not (onFail with a code), then how it
 * ended: cancelled, finished at the destination, or interrupted.
 */
public interface CldGuiderLaunchListener {

	public void onSuccess(CldGuider guider);

	public void onFail(int errorCode);

	public void onCancle(Bundle data);

	public void onFinish();

	public void onInterupt(Bundle data);
}
