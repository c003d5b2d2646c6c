/*
 * Keeps one shared NaviManager and its NaviListener, plus adapters that turn guider launch and
 * route planning events into listener calls. Each adapter stores the manager and reads the
 * listener through getListenerOf when an event arrives, skipping the call while it is null. A
 * display launch success sets the map up for navigation and reports state 1. A simulation launch
 * success starts simulated driving and reports state 2, and its finish becomes onGuideFinished.
 * Route plan failure and success both end in onRoutePlanResult.
 */
package com.belbetra.nbapi.navi;

import android.os.Bundle;
import com.belbetra.nbapi.navi.mapdisplay.MapDisplayUtils;
import com.belbetra.nbapi.navi.route.RouteResult;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.guider.CldGuider;
import com.belbetra.nv.guide.guider.CldGuiderLaunchListener;
import com.belbetra.nv.guide.simulate.CldSimulate;
import com.belbetra.nv.guide.simulate.SimulateSpeedLevel;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.assist.CldMap3DRoadDispalyType;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.listener.IRoutePlanListener;
import hmi.packages.HPRoutePlanAPI;

public class NaviManager {
	
	private NaviListener listener;
	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a
	 * half-built object.
	 */
	private volatile static NaviManager instance;
	private int counter = 1;
	private boolean running = false;
	private NaviManager()
	{
		
	}

	public static NaviListener getListenerOf(NaviManager manager) {
		return manager.listener;
	}

	public static NaviManager getInstance()
	{
		// The outer check skips the lock once the instance exists; the inner one stops two threads
		// that both saw null from each creating a manager.
		if(instance == null){
			synchronized (NaviManager.class) {
				if (instance == null) {
					instance = new NaviManager();
				}
			}
		}
		
		return instance;
	}

	public NaviListener getListener() {
		return listener;
	}

	/**
	 * Adapter for a simulated guidance launch; failure, cancel and interrupt are ignored.
	 */
	static class SimulationLaunchListener
	  implements CldGuiderLaunchListener
	{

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
		public void onSuccess(CldGuider destGuider) {
		  // Simulation starts before its speed level is set to NORMAL, and only then is state 2
		  // reported.
		  CldSimulate.getInstance().start();
		  CldSimulate.getInstance().setStartLevel(SimulateSpeedLevel.NORMAL);

			if(NaviManager.getListenerOf(this.manager)!= null){
				NaviManager.getListenerOf(this.manager).onNaviStateChanged(2);
			}
		}

		@Override
		public void onFinish() {
			if( NaviManager.getListenerOf(this.manager) != null){
				NaviManager.getListenerOf(this.manager).onGuideFinished();
			}
		}

		public NaviManager manager;

	  SimulationLaunchListener(NaviManager naviManager) {
	    this.manager = naviManager;
	  }
	}

	static class NaviDisplayLaunchListener implements CldGuiderLaunchListener {

		public NaviManager manager;

		@Override
		public void onSuccess(CldGuider dstGuider) {
		
			// Sets cursor mode 0, the navigation skin, route show mode 1, refresh type 1, hidden
			// Jv views and upright 3D road names before listeners hear state 1.
			CldMapApi.setMapCursorMode(0);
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

		NaviDisplayLaunchListener(NaviManager naviManager) {
			super();
			manager = naviManager;
		}
	}

	static class RoutePlanResultListener
	  implements IRoutePlanListener
	{
  
	  @Override
		public void onRoutePlanStart() {
		}

		@Override
	  public void onRoutePlanFail(int reason)
	  {
	    HPRoutePlanAPI.HPRPErrorInfo errorInfo = planParam.errorInfo;
	    // The engine's reason becomes errorCode; the other RouteResult field keeps its default 0.
	    if (NaviManager.getListenerOf(manager) != null) {
	      RouteResult result = new RouteResult();
	      result.errorCode = reason;
	      NaviManager.getListenerOf(manager).onRoutePlanResult(result);
	    }
	  }

	  public void onRoutePlanSucess() {
	    // The whole route is shown first, then a default RouteResult with errorCode 0 reports
	    // success.
	    CldMapApi.showWholeRoute();

	    if (NaviManager.getListenerOf(this.manager) != null)
	      NaviManager.getListenerOf(this.manager).onRoutePlanResult(
	          new RouteResult());
	  }

	  @Override
		public void onRoutePlanCancle() {
		}

	  RoutePlanResultListener(NaviManager naviManager, RoutePlanParam param) {
	    this.manager = naviManager;
	    this.planParam = param;
	  }

	  public NaviManager manager;
	  public RoutePlanParam planParam;
	}
}
