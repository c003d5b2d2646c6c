/*
 * Launches guidance sessions through CldNavigatorManager.launchNavigation and drives the map
 * around them. In the full and walking paths, onSuccess saves the map angle view, marks the guide
 * record as navigating, calls initAfter and posts MSG_A1_NV_START to a main-looper handler. That
 * step centres the map on the route start, may play the start voice and smooth-moves the map, then
 * posts MSG_A1_NV_START_DELAY, which animates rotation and scale and finally schedules
 * MSG_A1_NV_GOIN_ABSORB. The HUD path skips this chain and only plays the start voice. Finish and
 * cancel callbacks restore the saved map state, and naviStop and reset drop the shared static
 * context and pending messages.
 */
package com.belbetra.navisdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.LinearInterpolator;

import com.belbetra.log.CldLog;
import com.belbetra.navisdk.CldNaviEngineManager;
import com.belbetra.navisdk.HyPluginManager;
import com.belbetra.navisdk.customplugin.CustomPluginManager;
import com.belbetra.navisdk.hy.utils.CldTruckUtil;
import com.belbetra.navisdk.listener.CldMapUpdateListener;
import com.belbetra.navisdk.routeguide.CldNavigator;
import com.belbetra.nv.anim.CldMapAnimation;
import com.belbetra.nv.anim.CldMapAnimationPresenter;
import com.belbetra.nv.anim.CldMapRotateScalBothAnimation;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.guider.CldGuider;
import com.belbetra.nv.guide.guider.CldGuiderLaunchListener;
import com.belbetra.nv.guide.guider.CldGuiderType;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.type.RouteVehicleType;
import com.belbetra.nv.setting.CldNvSetting;
import com.belbetra.nv.setting.CldMapSetting;
import com.belbetra.nv.sound.CldVoiceApi;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPRoutePlanAPI;

public class CldNaviUtil {
	private static Context mContext;
	private static CldGuiderType mNaviType;
	private static HPDefine.HPWPoint wholeRouteCenter;
	/**
	 * Angle view to restore when guidance ends; read at class load, then saved again in each full
	 * or walking onSuccess before initAfter forces the view to 0.
	 */
	public static int backMapAngleView = CldMapApi.getMapAngleView();

	/**
	 * Cleared by initAfter and set once the start-voice step has run, whether or not a voice
	 * actually played because of the forbid flag, route type or mode.
	 */
	private static boolean hasPlayStartVoice = false;
	private static boolean mForbidPlayStartVoice = false;

	/**
	 * Reads zoom level and centre before leaving whole-route view and writes them back afterwards,
	 * so the map stays where it was. Day/night setting 0 runs the automatic check, 1 sets render
	 * mode 2, and any other value leaves the render mode alone.
	 */
	public static void initAfter() {
		int level = CldMapApi.getZoomLevel();
		wholeRouteCenter = CldMapApi.getMapCenter();
		if (CldMapApi.isWholeRoute()) {
			CldMapApi.cancelWholeRoute();
		}
		CldMapApi.setZoomLevel(level);
		CldMapApi.setBMapCenter(wholeRouteCenter);
		CldMapApi.setMapAngleView(0);
		CldModeUtils.switchMapShowCtrl(true);
		CldGuide.applyRefreshType(1);

		int naviDayMode = CldNvSetting.getNaviDayNightMode();
		if (naviDayMode == 0) {
			CldModeUtils.checkDayNight(true);
		} else if (naviDayMode == 1) {
			CldMapSetting.setRenderMode(2);
		}

		hasPlayStartVoice = false;
	}

	private static final int MSG_A1_NV_GOIN_ABSORB = 1;
	private static final int MSG_A1_NV_START = 2;
	private static final int MSG_A1_NV_START_DELAY = 6;
	/**
	 * True while the smooth move or the rotate/scale animation runs; each end callback clears it.
	 */
	public static boolean isMapAniWorking;
	/**
	 * Bound to the main looper so each map call in the message chain runs on the UI thread,
	 * whatever thread posted the message.
	 */
	private static Handler myHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Does nothing once guidance has stopped; otherwise forces cursor mode 1 back to 0 and
			// sends message 2009 to the CldModeUtils handler.
			case MSG_A1_NV_GOIN_ABSORB:
				if (CldGuide.isGuiding()) {
					if (CldMapApi.getMapCursorMode() == 1) {
						CldNvBaseEnv.getHpSysEnv().getMapView()
								.setCursorMode(0);
					}
					CldModeUtils.getHandler().sendEmptyMessage(2009);
				}
				break;
			// The car direction is first set to the current rotation, so the animation starts from
			// the map as it stands.
			case MSG_A1_NV_START_DELAY: { // 先转地图，再转导航地图
				int fromScalIndex = CldNvBaseEnv.getHpSysEnv().getMapView()
						.getScaleIndex();
				int fromAngle = CldMapApi.getMapRotationAngle();
				CldMapApi.setCarDir(fromAngle);
				HPMapAPI.HPMapUserSettings userSettings = new HPMapAPI.HPMapUserSettings();
				// 获取当前设置
				CldNvBaseEnv.getHpSysEnv().getMapView()
						.getUserSettings(userSettings);

				int toAngle = userSettings.b9Direction;
				// Angle view 2 turns the target by -90 degrees: b9Direction 30 gives (30 - 90 +
				// 360) % 360 = 300; the +360 keeps directions below 90 from going negative.
				if (CldNavigatorManager.getNavigatorAngleView() == 2) {
					toAngle = (toAngle - 90 + 360) % 360;
				}

				if (!CldNavigator.getInstance().isForbidAutoMapAngleView()) {
					CldMapApi.setMapAngleView(CldNvSetting.getNaviMapMode());
				}

				// Scale index 2 is the default target; the navigator's forbid flags keep the
				// current scale and angle instead.
				int toScalIndex = 2;
				if (CldNavigator.getInstance().isForbidAutoChangeScal()) {
					toScalIndex = fromScalIndex;
				}

				if (CldNavigator.getInstance().isForbidAutoChangeAngle()) {
					toAngle = fromAngle;
				}

				CldMapRotateScalBothAnimation scaleRotateAnim = new CldMapRotateScalBothAnimation(
						fromAngle, toAngle, fromScalIndex, toScalIndex);
				scaleRotateAnim.refreshRate = 10;
				scaleRotateAnim.mDuration = 300;
				scaleRotateAnim.mInterpolator = new LinearInterpolator();
				// While the map turns, hot spots are not drawn and the title switch is 0; the end
				// callback sets it to 3 and turns hot spots back on.
				scaleRotateAnim.mListener = new CldMapAnimation.ICldMapAnimationListener() {

							@Override
							public void onAnimationStart(
									CldMapAnimation animation) {
								CldHotSpotManager.getInstatnce().isDrawHotSpot = false;
								CldMapApi.setTitleSwitch(0);
							}

							@Override
							public void onAnimationRepeat(
									CldMapAnimation animation) {

							}

							@Override
							public void onAnimationEnd(
									CldMapAnimation animation) {
								CldMapApi.setTitleSwitch(3);
								isMapAniWorking = false;
								CldGuideRecord.getInStance().setPlayedNvStart(true);
								CldHotSpotManager.getInstatnce().isDrawHotSpot = true;
								if (CldMapApi.getMapCursorMode() == 1) {
									CldNvBaseEnv
											.getHpSysEnv()
											.getMapView()
											.setCursorMode(0);
								}
								// Eight seconds after the animation ends, MSG_A1_NV_GOIN_ABSORB
								// runs; reset removes it if navigation stops first.
								myHandler.sendEmptyMessageDelayed(
										MSG_A1_NV_GOIN_ABSORB, 8000);// 8秒后自动吸附
								CldGuideRecord.getInStance().setAutoSearchGasCount(1);
							}
						};
				scaleRotateAnim.start(0);
				isMapAniWorking = true;
				break;
			}
			// Moves the N-map centre to the route start only when both coordinates are positive,
			// so a missing or zero start leaves the centre alone.
			case MSG_A1_NV_START: { // 导航开始
				HPRoutePlanAPI.HPRPPosition start = CldRoute.getStart();
				if (start != null && start.getPoint() != null
						&& start.getPoint().x > 0 && start.getPoint().y > 0) {
					CldMapApi.setNMapCenter(start.getPoint());
				}
				// Full and walking onSuccess call initAfter before posting this message, so the
				// flag is false here unless something set it in between.
				if (hasPlayStartVoice) {
					CldNvBaseEnv.getHpSysEnv().getVoiceAPI().playGD();
				}
				// arg1 is 1 when the guide record already showed navigation running (a return from
				// pause), and then no start voice plays. Simulation speaks the emulation text
				// without checking the forbid flag; real guidance speaks only for non-walk routes
				// and when not forbidden.
				if (msg.arg1 == 0) {
					CldGuider navigator = CldGuide.getNavigator2();
					HPGuidanceAPI.HPGDInfo nvInfo = null;
					if (navigator != null) {
						nvInfo = navigator.requestNewGuideInfomation();
					}
					// Falls back to CldGuide.getGuideInfo(true) when there is no second navigator
					// or it returns no info.
					if (nvInfo == null) {
						nvInfo = CldGuide.getGuideInfo(true);
					}

					if (mNaviType != CldGuiderType.SIMULATE) {
						if (CldRoute.routeType != RouteVehicleType.WALK) {
							if (!mForbidPlayStartVoice) {
								CldVoiceApi.PlayVoice(
										CldModeUtils.getNvStartText(nvInfo),
										-1);
							}
						}
					} else {
						CldModeUtils.PlayVoice(
								CldModeUtils.getEmuNvStartText(nvInfo), -1);
					}
					hasPlayStartVoice = true;
				}

				isMapAniWorking = true;
				// Pans from the B-map centre to the N-map centre; when the move ends,
				// MSG_A1_NV_START_DELAY is posted after 200 ms to continue the chain.
				CldModeUtils.smoothMoveMap(mContext,
						CldMapApi.getBMapCenter(), CldMapApi.getNMapCenter(),
						true, new CldModeUtils.ISmoothMoveMapListener() {

							@Override
							public void onMoveEnd(HPDefine.HPWPoint destPoint) {
								isMapAniWorking = false;
								myHandler.sendEmptyMessageDelayed(
										MSG_A1_NV_START_DELAY, 200);
							}
						});
				break;
			}
			}
		}
	};

	/**
	 * 算路开始导航
	 * 
	 */
	public static int naviStart(Context context, CldGuiderType mode) {
		// Stores the context and guider type for the callbacks, and if several routes exist but
		// none is selected, selects the highlighted one before launching. Returns what
		// launchNavigation returns.
		mContext = context;
		mNaviType = mode;
		if (!CldRoute.isMulRouteSelected() && CldRoute.getNumOfMulRoute() > 0) {
			CldRoute.selectMulRoute(CldRoute.getHighLightMulRouteIndex());
		}
		CustomPluginManager.getInstatnce().onGuiderStatusStart();
		return CldNavigatorManager.launchNavigation(context,
				0, new CldGuiderLaunchListener() {

					@Override
					public void onSuccess(CldGuider navigator) {
						// Saved before initAfter sets the angle view to 0; swapping the two would
						// make finish and cancel restore 0.
						backMapAngleView = CldMapApi.getMapAngleView();

						Message msg = myHandler
								.obtainMessage(MSG_A1_NV_START);
						// Read before setNaviStatu(true), so arg1 reflects the state before this
						// launch.
						msg.arg1 = CldGuideRecord.getInStance().isNaviStatu() ? 1
								: 0;// 是否是回到导航即用户暂停状态
						CldGuideRecord.getInStance().setNaviStatu(true);
						CldModeUtils.switchMapShowCtrl(true);
						CldModeUtils.setNaviClearRoute(true);
						CldGuide.applyRefreshType(1);
						initAfter();
						myHandler.sendMessageDelayed(msg, 0);
						CldLog.i("nv", "onSuccess");
						// Freight routes also pass limit data to the HY plugins when they are
						// loaded.
						if (RouteVehicleType.FREIGHT == CldRoute.routeType
								&& HyPluginManager.getHyPlugins() != null) {
							HyPluginManager.getHyPlugins().dealHyLimitData();
						}
						CustomPluginManager.getInstatnce().onGuiderStatusSuccess();
					}

					@Override
					public void onInterupt(Bundle data) {
						CustomPluginManager.getInstatnce().onGuiderStatusInterupt();

					}

					@Override
					public void onFinish() {
						// Recentres on the current location and restores the saved angle view and
						// cursor mode; the route is kept only for simulated guidance.
						CldGuideRecord.getInStance().setNaviStatu(false);
						CldMapApi.setNMapCenter(CldLocator.getLocationPosition());
						CldMapApi.setMapAngleView(backMapAngleView);
						CldMapApi.setMapCursorMode(CldModeUtils
								.getBackMapCusorMode());
						CldModeUtils.setNaviClearRoute(false);
						CldGuide.applyRefreshType(1);
						if (!(mNaviType.equals(CldGuiderType.SIMULATE))) {
							CldRoute.clearRoute();
						}
						CldNvSetting.setMute(false);
						CldModeUtils.switchMapShowCtrl(false);
						CustomPluginManager.getInstatnce().onGuiderStatusFinish();
					}

					@Override
					public void onFail(int errorCode) {
						CldGuideRecord.getInStance().setNaviStatu(false);
						CustomPluginManager.getInstatnce().onGuiderStatusFail();
					}

					@Override
					public void onCancle(Bundle data) {
						// Same map restore as onFinish, but the route is not cleared and the map
						// display control is not switched back; guidance is ended with the
						// callback's data.
						CldNvSetting.setMute(false);
						CldGuideRecord.getInStance().setNaviStatu(false);
						CldMapApi.setNMapCenter(CldLocator.getLocationPosition());
						CldMapApi.setMapAngleView(backMapAngleView);
						CldMapApi.setMapCursorMode(CldModeUtils
								.getBackMapCusorMode());
						CldModeUtils.setNaviClearRoute(false);
						CldGuide.applyRefreshType(1);
						CldGuide.forceEndNavigation(data);
						CustomPluginManager.getInstatnce().onGuiderStatusCancle();
					}
				}, mode);
	}

	public static int naviHudStart(Context context, CldGuiderType mode) {
		// HUD variant with no initAfter, map animation or handler messages; onSuccess plays the
		// start voice directly unless this resumes a paused session or the voice is forbidden.
		mContext = context;
		mNaviType = mode;
		// mNaviType is set from mode, so onFinish can tell whether the route is kept.
		return CldNavigatorManager.launchNavigation(context, 0,
				new CldGuiderLaunchListener() {

					@Override
					public void onSuccess(CldGuider navigator) {
						boolean isPause = CldGuideRecord.getInStance().isNaviStatu();
						CldGuideRecord.getInStance().setNaviStatu(true);
						// initAfter is never called on this path, so a flag left true by an
						// earlier session triggers playGD.
						if (hasPlayStartVoice) {
							CldNvBaseEnv.getHpSysEnv().getVoiceAPI().playGD();
						}
						if (!isPause) {
							if (!mForbidPlayStartVoice) {
								CldVoiceApi.PlayVoice(
										CldModeUtils
												.getNvStartText(CldGuide
														.getGuideInfo(true)),
										-1);
							}
							hasPlayStartVoice = true;
						}
					}

					@Override
					public void onInterupt(Bundle data) {

					}

					@Override
					public void onFinish() {
						CldNvSetting.setMute(false);
						CldGuideRecord.getInStance().setNaviStatu(false);
						if (!(mNaviType.equals(CldGuiderType.SIMULATE))) {
							CldRoute.clearRoute();
						}
						CldNvSetting.setMute(false);
					}

					@Override
					public void onFail(int errorCode) {
						CldGuideRecord.getInStance().setNaviStatu(false);
					}

					@Override
					public void onCancle(Bundle data) {
						CldNvSetting.setMute(false);
						CldGuideRecord.getInStance().setNaviStatu(false);
						CldGuide.forceEndNavigation(data);
					}
				}, mode);
	}

	/**
	 * 停止导航
	 * 
	 * 
	 */
	public static void naviStop() {
		// The current listener's onCancle runs with an empty Bundle before reset clears
		// CldNavigatorManager.navigationLaunchListener, so the mode-specific restore still
		// happens; reset then removes pending chain messages so no delayed step fires after stop.
		if (CldMapApi.isWholeRoute()) {
			CldMapApi.cancelWholeRoute();
		}
		CldMapAnimationPresenter.clearAllAnimation();
		if (CldNavigatorManager.getNavigationLaunchListener() != null) {
			CldNavigatorManager.getNavigationLaunchListener().onCancle(new Bundle());
		}
		CldMapUpdateListener.setMapBoundportrait(null);
		CldMapUpdateListener.setHalfJvBound_landscape(null);
		CldMapUpdateListener.setHalfJvBound_portrait(null);
		CldMapUpdateListener.setFullJvBound(null);
		CldGuide.forceEndNavigation(null);
		reset();
		CldModeUtils.setHandler(null);
		CldTruckUtil.removeTruckOverlays();
		CldNaviUtil.setBuildingColor();
		CldLocator.setLocationListener(null);
	}

	/**
	 * 步行导航进入
	 * 
	 */
	public static int naviWalkStart(Context context) {
		mContext = context;
		// Always runs as REAL; onSuccess replays the first driving voice and posts the same start
		// chain, whose START step skips the start voice when the route type is WALK.
		mNaviType = CldGuiderType.REAL;
		return CldNavigatorManager.launchNavigation(context,
				0, new CldGuiderLaunchListener() {

					@Override
					public void onSuccess(CldGuider navigator) {
						backMapAngleView = CldMapApi.getMapAngleView();
						CldVoiceApi.replayFirstDriving();
						Message msg = myHandler
								.obtainMessage(MSG_A1_NV_START);
						msg.arg1 = CldGuideRecord.getInStance().isNaviStatu() ? 1
								: 0;// 是否是回到导航即用户暂停状态
						CldGuideRecord.getInStance().setNaviStatu(true);
						CldModeUtils.switchMapShowCtrl(true);
						CldModeUtils.setNaviClearRoute(true);
						CldGuide.applyRefreshType(1);
						initAfter();
						myHandler.sendMessageDelayed(msg, 0);
						CldLog.i("nv", "onSuccess");
					}

					@Override
					public void onInterupt(Bundle data) {

					}

					@Override
					public void onFinish() {
						CldGuideRecord.getInStance().setNaviStatu(false);
						CldMapApi.setNMapCenter(CldLocator.getLocationPosition());
						CldMapApi.setMapAngleView(backMapAngleView);
						CldMapApi.setMapCursorMode(CldModeUtils
								.getBackMapCusorMode());
						CldModeUtils.setNaviClearRoute(false);
						CldGuide.applyRefreshType(1);
						if (!(mNaviType.equals(CldGuiderType.SIMULATE))) {
							CldRoute.clearRoute();
						}
						CldNvSetting.setMute(false);
						CldModeUtils.switchMapShowCtrl(false);
					}

					@Override
					public void onFail(int errorCode) {
						CldGuideRecord.getInStance().setNaviStatu(false);
					}

					@Override
					public void onCancle(Bundle data) {
						CldNvSetting.setMute(false);
						CldGuideRecord.getInStance().setNaviStatu(false);
						CldMapApi.setNMapCenter(CldLocator.getLocationPosition());
						CldMapApi.setMapAngleView(backMapAngleView);
						CldMapApi.setMapCursorMode(CldModeUtils
								.getBackMapCusorMode());
						CldModeUtils.setNaviClearRoute(false);
						CldGuide.applyRefreshType(1);
						CldGuide.forceEndNavigation(data);
					}
				}, mNaviType);
	}

	/**
	 * 释放内存
	 * 
	 * 
	 */
	public static void reset() {
		// Drops the stored context and all three pending chain messages, resets the navigator and
		// clears the launch listener, so delayed steps and old callbacks stop acting.
		mContext = null;
		myHandler.removeMessages(MSG_A1_NV_START);
		myHandler.removeMessages(MSG_A1_NV_START_DELAY);
		myHandler.removeMessages(MSG_A1_NV_GOIN_ABSORB);
		CldNavigator.getInstance().reset();
		CldNavigatorManager.navigationLaunchListener = null;
	}

	public static void setBuildingColor() {
		// Render mode 1 turns building colour on and 2 turns it off; any other value runs the
		// day/night check and reads the mode again, and if it is still neither 1 nor 2 nothing
		// changes.
		int renderMode = CldMapSetting.getRenderMode();
		if (renderMode == 1) {
			CldNaviEngineManager.getInstance().setBuildingColor(true);
		} else if (renderMode == 2) {
			CldNaviEngineManager.getInstance().setBuildingColor(false);
		} else {
			CldModeUtils.checkDayNight(true);
			renderMode = CldMapSetting.getRenderMode();
			if (renderMode == 1) {
				CldNaviEngineManager.getInstance().setBuildingColor(true);
			} else if (renderMode == 2) {
				CldNaviEngineManager.getInstance().setBuildingColor(false);
			}
		}
	}

	public static void setSpeedLimit(int highwayspeed, int visualspeed,
			int normalspeed) {
		// The middle argument, visualspeed, is stored as the fast-road limit.
		CldNvSetting.setHighWayLimitSpeed(highwayspeed);
		CldNvSetting.setFastLimitSpeed(visualspeed);
		CldNvSetting.setNormalLimitSpeed(normalspeed);
	}

	public static boolean hasPlayStartVoice() {
		return hasPlayStartVoice;
	}

	public static void setForbidPlayStartVoice(boolean forbidPlayStartVoice) {
		// Checked by the real-guidance start voice in the START step and by the HUD path; the
		// simulated start voice ignores it.
		mForbidPlayStartVoice = forbidPlayStartVoice;
	}
}
