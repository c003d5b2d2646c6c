/*
 * Holds at most one active guider. launchNavigation tears down the previous guider and builds a
 * new one through the replaceable builder. It then selects a route and calls onCreat,
 * setNavigatorLaunchListener and onStart in that order.
 */
package com.belbetra.nv.guide.guider;

import com.belbetra.nv.route.CldRoute;

/**
 * 导航器管理者
 */
public class CldGuiderManager {
	private static CldGuiderManager instance;
	// 默认建造者
	private CldGuiderBuilder guiderBuilder = new CldGuiderBuilder();
	// 导航实例
	private CldGuider navigatorInstance;

	/**
	 * 删除导航
	 */
	public void destoryNavigator() {
		// The guider's own teardown calls back here; because it clears isAlive first, the nested
		// destroyInner does nothing.
		if (navigatorInstance != null) {
			navigatorInstance.destroyInner();
			navigatorInstance = null;
		}
	}

	/**
	 * 启动导航
	 * 
	 * @param guiderType
	 *            导航器类型
	 * @param launchListener
	 *            启动监听器
	 * @return 状态
	 */
	public boolean launchNavigation(CldGuiderType guiderType,
			CldGuiderLaunchListener launchListener) {
		destoryNavigator();
		// 创建导航
		navigatorInstance = guiderBuilder.createNavigator(guiderType);
		if (navigatorInstance != null) {

			// 多路线未选择时，选中当前路线，索引越界则选第一条
			if (CldRoute.isOnlineRoute() && !CldRoute.isMulRouteSelected()) {
				// E.g. 3 routes with stored index 5 selects 1, while index 2 stays 2.
				if (CldRoute.getNumOfMulRoute() > 0) {
					CldRoute.selectMulRoute(CldRoute.getNumOfMulRoute() < CldRoute
							.getSelectMulRouteIndex() ? 1 : CldRoute
							.getSelectMulRouteIndex());
				}
			}

			// 创建导航
			int result = navigatorInstance.onCreat();
			// On failure the listener gets the engine code and the guider is dropped, yet true is
			// still returned; false means only that no guider was built.
			if (result == 0) {
				// 设置监听器
				navigatorInstance.setNavigatorLaunchListener(launchListener);
				// 启动导航
				navigatorInstance.onStart();
				if (launchListener != null) {
					launchListener.onSuccess(navigatorInstance);
				}
			} else {
				if (launchListener != null) {
					launchListener.onFail(result);
				}
				navigatorInstance = null;
			}
			return true;
		} else {
			if (launchListener != null) {
				launchListener.onFail(-1);
			}
			return false;
		}
	}

	public static CldGuiderManager getInstance() {
		if (instance == null) {
			instance = new CldGuiderManager();
		}
		return instance;
	}

	public CldGuider getNavigator() {
		return navigatorInstance;
	}

	/**
	 * 设置导航创造器
	 * 
	 * @param navigatorBulder
	 */
	public void setCldGuiderBuilder(CldGuiderBuilder navigatorBulder) {
		this.guiderBuilder = navigatorBulder;
	}

}
