package com.belbetra.nbapi.navi;

import com.belbetra.nbapi.navi.route.RouteResult;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.listener.IRoutePlanListener;

import hmi.packages.HPRoutePlanAPI;

class NaviManager$3
  implements IRoutePlanListener
{
  
  /**
   * Start and cancel produce no listener call.
   */
  @Override
	public void onRoutePlanStart() {
	}

	/**
	 * The failure reason is passed on as errorCode; no other result field is set.
	 */
	@Override
  public void onRoutePlanFail(int reason)
  {
    HPRoutePlanAPI.HPRPErrorInfo errorInfo = planParam.errorInfo;
    if (NaviManager.getListenerOf(manager) != null) {
      RouteResult result = new RouteResult();
      result.errorCode = reason;
      NaviManager.getListenerOf(manager).onRoutePlanResult(result);
    }
  }

  /**
   * Shows the whole route first, then reports success as a RouteResult with errorCode 0.
   */
  public void onRoutePlanSucess() {
    CldMapApi.showWholeRoute();

    if (NaviManager.getListenerOf(this.manager) != null)
      NaviManager.getListenerOf(this.manager).onRoutePlanResult(
          new RouteResult());
  }

  @Override
	public void onRoutePlanCancle() {
	}

  NaviManager$3(NaviManager naviManager, RoutePlanParam param) {
    this.manager = naviManager;
    this.planParam = param;
  }

  public NaviManager manager;
  public RoutePlanParam planParam;
}
