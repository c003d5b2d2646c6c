package com.belbetra.nbapi.navi;

import android.os.Bundle;

import com.belbetra.nbapi.navi.mapdisplay.MapDisplayUtils;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.guider.CldGuider;
import com.belbetra.nv.guide.guider.CldGuiderLaunchListener;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.assist.CldMap3DRoadDispalyType;
import com.belbetra.nv.route.CldRoute;

class NaviManager$2 implements CldGuiderLaunchListener {

	public NaviManager manager;

	/**
	 * Switches the map into navigation display before reporting state 1, so the listener sees the
	 * map already configured.
	 */
	@Override
	public void onSuccess(CldGuider dstGuider) {
		
		CldMapApi.setMapCursorMode(0);
		// Also selects the navigation skin and building mode 1.
		MapDisplayUtils.setNaviDisplay(true);
		CldRoute.setRouteShowMode(1);
		CldGuide.applyRefreshType(1);
		CldMapApi.setSugRouteOverpassJVIsEnabled(false);
		CldGuide.setJvVisible(false);
		CldMapApi.set3DRoadnameDisplayType(CldMap3DRoadDispalyType.UPRIGHT);
		
		if(NaviManager.getListenerOf(this.manager)!= null){
			NaviManager.getListenerOf(this.manager).onNaviStateChanged(1);
		}
	}


	/**
	 * Other launch outcomes produce no listener call here.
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

	@Override
	public void onFinish() {
	}

	NaviManager$2(NaviManager naviManager) {
		super();
		manager = naviManager;
	}
}
