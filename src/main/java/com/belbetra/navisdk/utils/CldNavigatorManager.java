/*
 * Wraps navigation start-up for the SDK. launchNavigation records the caller's listener in a
 * shared static field, which getNavigationLaunchListener later returns. It then makes sure one of
 * several planned routes is selected and hands off to CldGuide. The view-angle value is cached in
 * memory, persisted through CldSetting, and loaded lazily on first read.
 */
package com.belbetra.navisdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.guider.CldGuiderLaunchListener;
import com.belbetra.nv.guide.guider.CldGuiderType;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.setting.CldSetting;

public class CldNavigatorManager {

	public static CldGuiderLaunchListener navigationLaunchListener;
	/**
	 * -1 means the value has not been loaded yet; the first getNavigatorAngleView call replaces it
	 * with the stored value, or 1 when none is stored.
	 */
	private static int navigatorAngleView = -1;

	public static class LaunchMode {
		public static final int MOD_NORMAL = 1;
		public static final int MOD_SHORT_SHOWWHOLE = 2;
	}

	public static int getNavigatorAngleView() {
		if (-1 == navigatorAngleView) {
			navigatorAngleView = CldSetting.getInt("CldNavigatorManager_navigatorAngleView", 1);
		}
		return navigatorAngleView;
	}

	/**
	 * 启动导航
	 * @return context 为空且有监听时返回 -1，否则返回 0
	 */
	public static int launchNavigation(Context context, int mode, CldGuiderLaunchListener listener, CldGuiderType guidertype) {
		int ret = 0;
		// The launch fails only when a listener exists to be told; with both context and listener
		// null the launch still goes ahead.
		if (context == null && listener != null) {
			ret = -1;
			listener.onFail(ret);
			return ret;
		}

		navigationLaunchListener = listener;

		// If alternative routes exist but none was chosen, the route at index 1 is selected before
		// guiding starts.
		if (!CldRoute.isMulRouteSelected() && CldRoute.getNumOfMulRoute() > 0) {
			CldRoute.selectMulRoute(1);
		}

		CldGuide.launchNavigation2(guidertype, listener);

		return ret;
	}

	public static void setNavigatorAngleView(int startAngleViewValue) {
		navigatorAngleView = startAngleViewValue;
		CldSetting.put("CldNavigatorManager_navigatorAngleView", navigatorAngleView);
	}

	/**
	 * 导航启动的监听
	 */
	public interface NavigatorLaunchListener {
		void onSuccess();

		void onFail(int errcode);

		void onCancle(Bundle bundle);

		void onFinish(Object result);
	}

	/**
	 * 获取导航启动的监听
	 */
	public static CldGuiderLaunchListener getNavigationLaunchListener() {
		return navigationLaunchListener;
	}
}
