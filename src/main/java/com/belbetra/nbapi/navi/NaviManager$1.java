package com.belbetra.nbapi.navi;

import android.os.Bundle;

import com.belbetra.nv.guide.guider.CldGuider;
import com.belbetra.nv.guide.guider.CldGuiderLaunchListener;
import com.belbetra.nv.guide.simulate.CldSimulate;
import com.belbetra.nv.guide.simulate.SimulateSpeedLevel;

class NaviManager$1
  implements CldGuiderLaunchListener
{

  /**
   * Failure, cancel and interrupt are ignored, so the listener hears nothing for them.
   */
  @Override
	public void onFail(int reason) {
	}

	@Override
	public void onCancle(Bundle extra) {
	}

	@Override
	public void onInterupt(Bundle extra) {
	}

	/**
	 * Starts simulated guidance at normal speed, then reports state 2 to the listener.
	 */
	@Override
	public void onSuccess(CldGuider destGuider) {
	  CldSimulate.getInstance().start();
	  CldSimulate.getInstance().setStartLevel(SimulateSpeedLevel.NORMAL);

		if(NaviManager.getListenerOf(this.manager)!= null){
			NaviManager.getListenerOf(this.manager).onNaviStateChanged(2);
		}
	}

	/**
	 * Forwards the end of guidance to the listener, if one is set.
	 */
	@Override
	public void onFinish() {
		if( NaviManager.getListenerOf(this.manager) != null){
			NaviManager.getListenerOf(this.manager).onGuideFinished();
		}
	}

	public NaviManager manager;

  NaviManager$1(NaviManager naviManager) {
    this.manager = naviManager;
  }
}
