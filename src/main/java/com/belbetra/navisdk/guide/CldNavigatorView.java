/*
 * Runs the turn-by-turn navigation screen. It either lays a guidance layout over a supplied
 * MapView or shows only a full-screen guide view. uiHandler is the hub: map drags and clicks, zoom
 * animations, the avoid timer and route callbacks post numbered messages to it, and further codes
 * in its switch are not posted anywhere in this class. Its refresh case pulls fresh guidance info
 * and redraws the panels, junction views, lanes, services, satellite state and the logo, scale and
 * compass positions. absorbInNv decides which control panels show: a drag leaves that state, and a
 * delayed message returns to it. stopNavi and naviAutoGuideFinish hand back the voice listener and
 * truck-limit listener that setup swapped out.
 */
package com.belbetra.navisdk.guide;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.map.CldMap.OnMapClickListener;
import com.belbetra.mapapi.map.CldMap.OnMapMovingListener;
import com.belbetra.mapapi.map.MapPoi;
import com.belbetra.mapapi.map.MapView;
import com.belbetra.mapapi.map.Marker;
import com.belbetra.mapapi.map.MarkerOptions;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.mapapi.util.ReflectResource;
import com.belbetra.mapapi.util.ReflectResource.ResourcesType;
import com.belbetra.navisdk.HyPluginManager;
import com.belbetra.navisdk.hy.routeplan.CldHYRoutePlaner;
import com.belbetra.navisdk.hy.routeplan.HYRoutePlanParm;
import com.belbetra.navisdk.hy.utils.CldHyGuideDrawer;
import com.belbetra.navisdk.hy.utils.CldLimitUtils;
import com.belbetra.navisdk.hy.utils.CldTruckUtil;
import com.belbetra.navisdk.hy.utils.IOnClickLimitListener;
import com.belbetra.navisdk.listener.CldMapUpdateListener;
import com.belbetra.navisdk.routeinfo.AcirtRouteInfo;
import com.belbetra.navisdk.routeinfo.AsyncImageLoader;
import com.belbetra.navisdk.routeinfo.AsyncImageLoader.ImageCallback;
import com.belbetra.navisdk.routeplan.CldRoutePlaner;
import com.belbetra.navisdk.routeplan.CldRoutePlaner.RoutePlanListener;
import com.belbetra.navisdk.routeplan.RoutePlanNode;
import com.belbetra.navisdk.routeplan.RoutePlanNode.CoordinateType;
import com.belbetra.navisdk.util.view.CldProgress;
import com.belbetra.navisdk.util.view.CldProgress.CldProgressListener;
import com.belbetra.navisdk.utils.CldDataFromat;
import com.belbetra.navisdk.utils.CldGuideRecord;
import com.belbetra.navisdk.utils.CldGuideUtil;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.navisdk.utils.CldNaviSdkUtils;
import com.belbetra.navisdk.utils.CldNaviUtil;
import com.belbetra.navisdk.utils.CldRoutePreUtil;
import com.belbetra.navisdk.utils.CldRouteUtil;
import com.belbetra.nv.anim.CldMapAnimation;
import com.belbetra.nv.anim.CldMapAnimation.ICldMapAnimationListener;
import com.belbetra.nv.anim.CldMapScaleAnimation;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.CldHudInfo;
import com.belbetra.nv.guide.CldHudModel;
import com.belbetra.nv.guide.guider.CldGuider;
import com.belbetra.nv.guide.guider.CldGuiderType;
import com.belbetra.nv.hy.base.RLimit;
import com.belbetra.nv.hy.base.RouLimitObject;
import com.belbetra.nv.hy.base.RouteAttInfo;
import com.belbetra.nv.hy.main.CldDisLimit;
import com.belbetra.nv.hy.main.CldRouteLimit;
import com.belbetra.nv.kclan.CldKNvTmc;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.location.CldLocator.GPSInfo;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.route.type.RouteVehicleType;
import com.belbetra.nv.route.util.RouteSwitchSetting;
import com.belbetra.nv.route.entity.RoutePlanParam;
import com.belbetra.nv.route.listener.IRoutePlanListener;
import com.belbetra.nv.sound.CldVoiceApi;
import com.belbetra.setting.CldSetting;
import com.belbetra.view.CldToast;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPString;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPGuidanceAPI.HPGDInfo;
import hmi.packages.HPGuidanceAPI.HPGDJV;
import hmi.packages.HPGuidanceAPI.HPGDPinInfo;
import hmi.packages.HPGuidanceAPI.HPGDVoiceSettings;
import hmi.packages.HPLocAPI;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPRoutePlanAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fields used below but not declared here, such as noGdMode, useDestToastBmp, useDispalySpeed,
 * guideListener, stopListener and absorbInNvListener, come from BaseNavigorView or its supertypes.
 */
public class CldNavigatorView extends BaseNavigorView {
	/**
	 * Settings key read by getAvoidRouteSwitch with a default of false, so checkAvoidInfo shows no
	 * congestion-avoidance tip unless this setting has been stored as true.
	 */
	public static final String AVOID_ROUTE_SWITCH = "is_avoid_route";
	private static final String placeholderText = null;

	private Activity activity;
	private Context appContext;
	private FullScreenGuideView fullScreenGuideView;
	private MapView mapView;

	private View rootView;
	private RelativeLayout informationPanel;
	private LinearLayout informationAfterDirect;
	private RelativeLayout halfJvPanel;
	private RelativeLayout fullJvPanel;
	private RelativeLayout bottomPanel;
	private RelativeLayout highwayServicePanel;
	private LinearLayout lanesPanel;
	private LinearLayout zoomPanel;
	private RelativeLayout satellitePanel;
	private LinearLayout noSatellitePanel;
	private LinearLayout haveSatellitePanel;
	private LinearLayout wholeContinuePanel;
	private LinearLayout wholeRoutePanel;
	private RelativeLayout otherOperationPanel;
	private LinearLayout serviceSingleLayout;
	private RelativeLayout serviceMultiLayout;
	private TextView serviceMeterLeftText;
	private TextView serviceNameLeftText;
	private TextView serviceMeterRightText;
	private TextView serviceNameRightText;
	private TextView serviceMeterText;
	private TextView serviceNameText;
	private TextView kilometerText;
	private TextView addressText;
	private ImageView titleDirectionImage;
	private TextView halfJvKilometerText;
	private TextView halfJvNextRoadText;
	private ImageView halfJvDirectionImage;
	private ProgressBar halfJvProgress;
	private Button closeHalfJvButton;
	private ImageView halfJvImage;
	private Drawable cachedDrawable;
	private TextView fullJvKilometerText;
	private TextView fullJvNextRoadText;
	private ImageView fullJvDirectionImage;
	private ProgressBar fullJvProgress;
	private Button fullJvCloseButton;
	private ImageView fullJvPicImage;
	private ImageView afterDirectionImage;
	private ImageView bottomPauseImage;
	private ImageView bottomCancelImage;
	private Button bottomPauseButton;
	private Button bottomCancelButton;
	private ImageView zoomInImage;
	private ImageView zoomOutImage;
	private Button zoomInButton;
	private Button zoomOutButton;
	private ImageView satelliteStateImage;
	private TextView satelliteNumText;
	private Button continueNaviButton;
	private Button switchRouteButton;
	private LinearLayout continueLayout;
	private TextView wholeRemainingText;
	private ImageView wholeShowImage;
	private ImageView trafficSwitchImage;
	private ImageView enterHudImage;
	private ReflectResource resourceHelper;
	private RelativeLayout roadLayout;
	private TextView roadText;
	private RelativeLayout speedLayout;
	private LinearLayout limitTipsLayout;
	private ImageView limitImage;
	private TextView limitDistanceText;
	private RelativeLayout limitInfoLayout;
	private TextView limitDisAndRoadText;
	private ImageView limitIconImage;
	private TextView limitInfoText;
	private Button limitAvoidButton;
	private Button limitCloseButton;
	private TextView speedText;
	private ImageView destToastImage;
	private FrameLayout fullScreenContainer;
	private CldTrafficLightView trafficLightView;
	/**
	 * Set by initDestToastBmp when the destination lies at most 30 beyond the end of the selected
	 * route; while true, the voice wrapper lets the arrival announcement play unchanged.
	 */
	private boolean shortRouteFlag;
	/**
	 * Set when the voice wrapper blanks the arrival announcement. While it holds, later texts
	 * containing the destination word are blanked, and the next text containing the road-position
	 * phrase clears it and is replaced by a near-destination prompt.
	 */
	private boolean arriveVoiceSuppressed;
	/**
	 * Remaining-distance threshold at or under which updateGuideDestToastBmp shows the destination
	 * picture. initDestToastBmp sets it to 0 or 80; with 0 the picture waits for the arrival
	 * message through destShowDestToastBmp.
	 */
	private int notifyApproachDestDis;
	/**
	 * Remaining time and distance to the real destination: the guidance values plus the diff
	 * fields. Both are refreshed on each guidance update while the destination picture mode is on.
	 */
	private int destRemainTime = 0;
	private int destRemainDistance = 0;
	/**
	 * Gap between the selected route's end and the real destination, computed once in
	 * initDestToastBmp as destination value minus route value.
	 */
	private int diffDistance = 0;
	private int diffTime = 0;
	/**
	 * Filled asynchronously by the image download in initDestToastBmp, so every show path checks
	 * it for null first.
	 */
	private Bitmap destPicBitmap;
	private boolean destToastHidden;
	private NaviSetting naviSetting;
	/**
	 * The listener that CldVoiceApi held before the wrapper was installed. The wrapper delegates
	 * every call to it, and restoreVoiceListener puts it back.
	 */
	public CldVoiceApi.IVoiceListener voiceListener = null;
	/**
	 * The wrapper this view installed into CldVoiceApi.voiceListener; restoreVoiceListener
	 * compares against it so that it only undoes its own swap.
	 */
	private CldVoiceApi.IVoiceListener voiceWrapper = null;

	private LinearLayout avoidLayout;
	private Button avoidDismissButton;
	private Button avoidConfirmButton;
	private TextView avoidTimeText;

	/**
	 * Message codes this class posts to itself; the other cases in uiHandler use literal codes.
	 */
	private final int msgRefresh = 1000; // 更新ui刷新
	private final int msgOrientation = 1001; // 横竖屏自适应
	private final int msgAbsorbMode = 1002; // 交过一段时间，进如吸附态
	private final int msgWholeShow = 1003; // 判断是否全览
	private final int msgNaviStart = 1004; // 启动导航
	private final int msgAbsorbEnable = 1005; // 动画结束启动吸附
	private final int msgAutoFinish = 1006; // 延时自动结束导航
	/**
	 * Delay in milliseconds after a drag or a click before msgAbsorbMode brings the map back to
	 * the absorbed view; the default is 8000 and it can be changed through setReturnNaviTime.
	 */
	private int returnNaviTime = 8 * 1000; // 返回导航时间
	/**
	 * True while the map follows the car. enableAbsorb sets it; while it holds, the zoom and
	 * other-operation panels stay hidden and updateGuideUi does not bring back the bottom or zoom
	 * panels.
	 */
	private boolean absorbInNv = false;
	private boolean autoFinish = true; // 到达目的地后是否自动完成导航
	/**
	 * Index into the current route's limit list that is shown in the limit info panel and passed
	 * to avoidLimit; -1 until a limit is chosen.
	 */
	private int limitIndex = -1;
	private final int defaultReturnDelay = 8 * 1000;
	/**
	 * Last avoid-route info read by getAcirtRouteInfo during each refresh. The hit test, the tip
	 * text, the marker and the button rules all read it, and cancelAvoidTask clears its tip flag.
	 */
	private HPRoutePlanAPI.HPRpAcirtRouteInfo acirtRouteInfo;

	/**
	 * State of the avoid-route tip. avoidShown marks that the tip logic ran, avoidTaskRunning
	 * guards against a second timer task, avoidCountdown counts the seconds left, avoidSkipped
	 * stops the tip from reappearing after it timed out or was confirmed, and avoidLineSwitched
	 * records that the alternative line was highlighted by a marker tap.
	 */
	private boolean avoidShown = false;
	private boolean avoidTaskRunning = false;
	/**
	 * One Timer thread for the view's lifetime. The tasks scheduled on it only post message 2036
	 * to uiHandler, because views must not be touched from the timer thread.
	 */
	public Timer avoidTimer = new Timer("cld-a1-avoid-timer");
	public TimerTask avoidTimerTask;
	private int avoidCountdown = 10;
	private boolean avoidSkipped = false;
	private boolean avoidLineSwitched = false;
	private Marker avoidMarker;

	private IOnClickLimitListener clickLimitListener = null;
	private AcirtRouteInfo acirtInfoCache = null;

	/**
	 * Keeps the re-plan progress dialog from being shown twice. It is set where case 2021 or
	 * onResume shows the dialog and cleared where the dialog is cancelled.
	 */
	private boolean planProgressShowing = false;

	/**
	 * City names delivered by message 2031. getCurCityName compares them so that the road label
	 * carries a city prefix only after the city has changed.
	 */
	private String currentCity = "";
	private String startCity = "";

	private boolean getAvoidRouteSwitch() {
		return CldSetting.getBoolean(AVOID_ROUTE_SWITCH, false);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the view, so all
	 * the view updates below run on that thread.
	 */
	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted by handleDestToastBmpFinish 5000 ms after arrival while the destination
			// picture is on screen.
			case msgAutoFinish:
				naviAutoGuideFinish();
				break;
			// Redraw pass, skipped while a map animation runs or a route is being planned. It asks
			// the current navigator for fresh guidance info, stops quietly if there is no
			// navigator or no info, and otherwise updates panels, logo and compass, traffic lights
			// and the map in that order.
			case msgRefresh:
			case 2026:
				CldModeUtils.updateZoomBtnStatus(zoomInButton, zoomOutButton, zoomInImage, zoomOutImage);
				if (!CldNaviUtil.isMapAniWorking && !CldRoute.isPlanningRoute()) {
					CldGuider guider = CldGuide.getNavigator2();
					if (guider == null) {
						return;
					}
					HPGDInfo gdInfo = guider.requestNewGuideInfomation();
					if (gdInfo == null) {// 算路失败
						return;
					}
					updateGuideUi(gdInfo);
					updateLogoScalePosition(gdInfo);
					if (trafficLightView != null) {
						trafficLightView.invalidate();
						trafficLightView.refreshData(false);
					}
					notifyOnNaviUpdateUI();
					CldMapController.getInstatnce().updateMap(true);
					// The guidance voice and the avoid-route check run only once navigation is
					// active and the start voice has played, so the congestion tip cannot appear
					// before guidance has begun.
					if (CldGuideRecord.getInStance().isNaviStatu() && CldNaviUtil.hasPlayStartVoice()) {
						CldNvBaseEnv.getHpSysEnv().getVoiceAPI().playGD();
						checkAvoidInfo();
					}
					// Freight and waybill routes also recompute the limits on the route and redraw
					// their icons on every pass.
					if (RouteVehicleType.FREIGHT == CldRoute.routeType || RouteVehicleType.WAYBILL == CldRoute.routeType) {
						CldTruckUtil.updateLimitOnRoute();
						CldTruckUtil.drawLimitIcons();
					}
				}
				break;
			// Posted 200 ms after a successful re-plan or limit avoidance. It updates traffic
			// data, starts real guidance, then queues an immediate redraw so the panels show the
			// new route.
			case msgNaviStart:
				CldKNvTmc.getInstance().update(true);
				CldNaviUtil.naviStart(activity, CldGuiderType.REAL);
				uiHandler.sendEmptyMessage(msgRefresh);
				break;
			// Posted one second after msgWholeShow, giving the initial whole-route view time
			// before the map returns to following the car.
			case msgAbsorbEnable:
				enableAbsorb(true);
				break;
			// Posted returnNaviTime after the last drag or click. The cursor mode goes back to 0,
			// the follow mode as opposed to 1 set by a drag, before absorb is turned on again.
			case msgAbsorbMode: {
				CldNvBaseEnv.getHpSysEnv().getMapView().setCursorMode(0);
				enableAbsorb(true);
				break;
			}
			// Posted 300 ms after each layout build. It syncs the whole-route icon with the map
			// state and enables the avoid-route switch; stopNavi turns that switch off again.
			case msgWholeShow: {
				wholeShowImage.setImageDrawable(CldMapApi.isWholeRoute() ? resourceHelper.getResDrawable("img_whole_show_true",
						ResourcesType.DRAWABLE) : resourceHelper.getResDrawable("img_whole_show", ResourcesType.DRAWABLE));
				RouteSwitchSetting.setAvoidRouteSwitch(true);
				uiHandler.sendEmptyMessageDelayed(msgAbsorbEnable, 1000);
				break;
			}
			// Toggles the requested orientation: from portrait it hands orientation back to the
			// user setting, and from any other orientation it forces portrait.
			case msgOrientation: {
				int orientation = getResources().getConfiguration().orientation;
				if (Configuration.ORIENTATION_PORTRAIT == orientation) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				} else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			}
			// Refreshes the map, and plays the guidance voice only in tracker navigation.
			case 1030: {
				CldMapController.getInstatnce().updateMap(true);
				if (isTrackerNavigate()) {
					CldNvBaseEnv.getHpSysEnv().getVoiceAPI().playGD();
				}
				break;
			}
			// Re-plans from the map centre to the current destination. RoutePlanNode takes y
			// before x, so the world y goes first. The centre is used only when both coordinates
			// are positive; otherwise the old route start is used. On success, navigation restarts
			// 200 ms later.
			case 2011: {// 以地图中心为起点重新规划路线
				HPWPoint nMapCenter = new HPWPoint();
				nMapCenter.x = CldMapApi.getNMapCenter().x;
				nMapCenter.y = CldMapApi.getNMapCenter().y;
				RoutePlanNode currentPos = null;
				if (nMapCenter.x > 0 && nMapCenter.y > 0) {
					currentPos = new RoutePlanNode(nMapCenter.y, nMapCenter.x, "我的位置", "");
				}
				// 中心点无效时使用原路线起点
				if (currentPos == null && CldRoute.getStart() != null && CldRoute.getStart().getPoint() != null) {
					currentPos = new RoutePlanNode(CldRoute.getStart().getPoint().y, CldRoute.getStart().getPoint().x, CldRoute
							.getStart().uiName, "", CoordinateType.CLD);
				}
				// 终点
				RoutePlanNode endNode = null;
				if (CldRoute.getDestination() != null && CldRoute.getDestination().getPoint() != null) {
					endNode = new RoutePlanNode(CldRoute.getDestination().getPoint().y, CldRoute.getDestination().getPoint().x,
							CldRoute.getDestination().uiName, "", CoordinateType.CLD);
				}

				int planPreference = CldRoutePreUtil.getPlanPreference();
				// The progress dialog's cancel callback is empty, so cancelling the dialog does
				// not stop the planning; every planning outcome below closes the dialog.
				CldProgress.showProgress(getContext(), "正在规划路线...", new CldProgressListener() {
					@Override
					public void onCancel() {

					}
				});
				HYRoutePlanParm hyRoutePlanParm = CldTruckUtil.getHYRoutePlanParm();
				planSingleRoute(getContext(), currentPos, null, endNode, planPreference, hyRoutePlanParm, new RoutePlanListener() {
					@Override
					public void onRoutePlanSuccessed() {
						CldProgress.cancelProgress();
						uiHandler.sendEmptyMessageDelayed(msgNaviStart, 200);
					}

					@Override
					public void onRoutePlanFaied(int failCode, String msg) {
						CldProgress.cancelProgress();
					}

					@Override
					public void onRoutePlanCanceled() {
						CldProgress.cancelProgress();
					}
				});
				break;
			}
			// Only queues a redraw; the redraw fetches its own guidance info rather than using the
			// object attached to the message.
			case 2001: {
				uiHandler.sendEmptyMessage(msgRefresh);
				HPGDInfo gdInfo = (HPGDInfo) msg.obj;
				break;
			}
			// Posted by onConfigurationChanged returnNaviTime after a rotation, returning the map
			// to the absorbed view.
			case 2009: {
				enableAbsorb(true);
				break;
			}
			// Map drag. It drops any pending click, switches to cursor mode 1 and restarts the
			// return-to-absorb countdown, then shows the continue controls in place of the
			// whole-route panel. onMapMoving posts this with arg1 0, so from a drag the
			// switch-route button stays hidden; only arg1 1 shows it.
			case 2002: {// 地图拖动
				uiHandler.removeMessages(2006);
				if (CldNvBaseEnv.getHpSysEnv().getMapView().getCursorMode() != 1) {
					CldNvBaseEnv.getHpSysEnv().getMapView().setCursorMode(1);
				}
				uiHandler.removeMessages(msgAbsorbMode);
				uiHandler.sendEmptyMessageDelayed(msgAbsorbMode, returnNaviTime);
				if (continueLayout != null) {
					continueLayout.setVisibility(View.VISIBLE);
				}
				continueNaviButton.setVisibility(View.VISIBLE);
				wholeRoutePanel.setVisibility(View.GONE);
				enableAbsorb(false);
				if (switchRouteButton != null) {
					switchRouteButton.setVisibility(View.GONE);
					if (msg.arg1 == 1) {
						switchRouteButton.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			// Map click. It restarts the return-to-absorb countdown and hides the limit info at
			// once by posting 2035. A click that carries a LatLng and hits the avoid marker, while
			// the line is not already switched, swaps the line codes and map parameters to the
			// pair reSet later restores, shows the tip again with a fresh 10-second countdown, and
			// marks the line as switched.
			case 2006: {// 地图点击
				uiHandler.removeMessages(2006);
				uiHandler.removeMessages(msgAbsorbMode);
				uiHandler.sendEmptyMessageDelayed(msgAbsorbMode, returnNaviTime);
				uiHandler.removeMessages(2035);
				uiHandler.sendEmptyMessage(2035);
				enableAbsorb(false);

				LatLng curPointLatLng = (LatLng) msg.obj;
				// The click's longitude and latitude are rounded and handed to
				// isClickAvoidTimeMarker as its x and y. A null LatLng, as sent by dealMapClick,
				// skips the hit test.
				if (curPointLatLng != null && !avoidLineSwitched && isClickAvoidTimeMarker(Math.round(curPointLatLng.longitude), Math.round(curPointLatLng.latitude))) {
					CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI().setAcirtLineTypeCode(10001, 10050);
					CldNvBaseEnv.getHpSysEnv().getMapView().setParams(5, new int[] { 10007, 10007 });
					// Cleared so that startAvoidTask, reached through showAvoidView when the tip
					// is not visible, can schedule a new countdown.
					avoidTaskRunning = false;
					showAvoidView(2);
					avoidCountdown = 10;
					avoidLineSwitched = true;
				}
				break;
			}
			// Arrival. The destination picture appears here only when the threshold is 0. The
			// listener is notified, then with autoFinish the navigation ends, either 5 seconds
			// later while the picture is visible or at once.
			case 2024: {
				CldLog.i("GD", "handler");
				if (useDestToastBmp) {
					destShowDestToastBmp();
				}
				if (guideListener != null)
					guideListener.onArriveDest();
				if (autoFinish) {
					if (useDestToastBmp) {
						handleDestToastBmpFinish();
					} else {
						naviAutoGuideFinish();
					}
				}
				break;
			}
			// Cases 2025, 2028 and 2029 only forward to guideListener when one is set; 2029 passes
			// the speed value from arg1.
			case 2025: {
				if (guideListener != null)
					guideListener.onArriveDestNear();
				break;
			}
			case 2028: {
				if (guideListener != null)
					guideListener.onArrivePass(msg.obj);
				break;
			}
			case 2029: {
				if (guideListener != null)
					guideListener.onOverSpeed(msg.arg1);
				break;
			}
			// HUD update. The Bundle must carry a CldHudInfo under "hudInfo"; the speed and road
			// labels update only when their display options are on.
			case 2030: {
				Bundle data = (Bundle) msg.obj;
				CldHudInfo hudGd = (CldHudInfo) data.get("hudInfo");
				if (useDispalySpeed)
					updateCurSpeed(hudGd);
				if (useDispalyRoad)
					updateCurRoad();
				if (guideListener != null)
					guideListener.onHudUpdate(hudGd);
				break;
			}
			// Stores both city names before notifying, so the next road label sees the change.
			case 2031: {
				Bundle bundle = (Bundle) msg.obj;
				startCity = bundle.getString("startCityName");
				currentCity = bundle.getString("cityName");
				if (guideListener != null)
					guideListener.onCityChange(startCity, currentCity);
				break;
			}
			// Opens the limit details for the index in arg1 and re-arms the 8000 ms auto-hide. The
			// panel is made visible before updateLimitInfo runs, because that method does nothing
			// while the panel is GONE.
			case 2034: {
				uiHandler.removeMessages(2035);
				uiHandler.sendEmptyMessageDelayed(2035, defaultReturnDelay);
				limitInfoLayout.setVisibility(View.VISIBLE);
				limitIndex = msg.arg1;
				updateLimitInfo(limitIndex);
				break;
			}
			case 2035: {
				limitInfoLayout.setVisibility(View.GONE);
				break;
			}
			// Avoidance succeeded: close the panel, refresh the limit data, restart guidance 200
			// ms later and, for truck route types, redraw the limit icons.
			case 2032: {
				limitInfoLayout.setVisibility(View.GONE);
				CldToast.makeText(getContext(), "回避成功", Toast.LENGTH_LONG).show();
				if (HyPluginManager.getHyPlugins() != null) {
					HyPluginManager.getHyPlugins().requestLimitData();
				}
				uiHandler.sendEmptyMessageDelayed(msgNaviStart, 200);
				if (RouteVehicleType.FREIGHT == CldRoute.routeType || RouteVehicleType.WAYBILL == CldRoute.routeType) {
					CldTruckUtil.drawLimitIcons();
				}
				break;
			}
			case 2033: {
				limitInfoLayout.setVisibility(View.GONE);
				CldToast.makeText(getContext(), "无法回避", Toast.LENGTH_LONG).show();
				if (HyPluginManager.getHyPlugins() != null) {
					HyPluginManager.getHyPlugins().requestLimitData();
				}
				break;
			}
			// Yaw re-plan started. Junction display is turned off and any open settings dialog is
			// dismissed. The progress dialog appears only while the map view is resumed and no
			// dialog is already up.
			case 2021: {
				if (guideListener != null)
					guideListener.onYaWingPlanStart();
				// Hides the junction view when re-planning starts.
				CldGuide.setMapJvDisplay(false);
				if (naviSetting != null && naviSetting.isShowing()) {
					naviSetting.dismiss();
					naviSetting = null;
				}
				uiHandler.sendEmptyMessage(msgRefresh);
				if (mapView.isResume() && !planProgressShowing) {
					CldProgress.showProgress(getContext(), "路线重算中...", null);
					planProgressShowing = true;
				}
				break;
			}
			// Yaw re-plan succeeded. The progress dialog is cancelled only while resumed; when not
			// resumed, onResume cancels it later because no yaw re-plan is running by then. Truck
			// routes reload limit data, and the traffic light view reloads and redraws.
			case 2022: {
				if (guideListener != null)
					guideListener.onYaWingPlanSuccess();
				CldModeUtils.playWarningVoice();
				if (mapView.isResume()) {
					CldProgress.cancelProgress();
					planProgressShowing = false;
				}
				if ((RouteVehicleType.FREIGHT == CldRoute.routeType || RouteVehicleType.WAYBILL == CldRoute.routeType)
						&& HyPluginManager.getHyPlugins() != null) {
					HyPluginManager.getHyPlugins().requestLimitData();
				}
				if (trafficLightView != null) {
					trafficLightView.refreshData(true);
					trafficLightView.forceRefreshTraffic();
				}
				break;
			}
			// Yaw re-plan failed: the failure code in arg1 goes to the listener and a toast is
			// always shown.
			case 2023: {
				if (guideListener != null)
					guideListener.onYaWingPlanFail(msg.arg1);
				if (mapView.isResume()) {
					CldProgress.cancelProgress();
					planProgressShowing = false;
				}
				CldToast.makeText(getContext(), "路线重算失败", Toast.LENGTH_LONG).show();
				break;
			}
			case 2027: {
				if (trafficLightView != null) {
					trafficLightView.refreshData(true);
				}
				break;
			}
			// One tick per second from the avoid timer. The first tick fires at once, so ticks at
			// 0 to 9 s show counts 10 down to 1 on the portrait dismiss button. The tick at 10 s
			// finds 0, cancels the task and marks the tip as skipped.
			case 2036: {
				if (avoidCountdown <= 0) {
					cancelAvoidTask();
					avoidSkipped = true;
				} else {
					if (avoidDismissButton != null && CldModeUtils.isPortraitScreen()) {
						avoidDismissButton.setText("忽略(" + avoidCountdown + "S)");
					}
					avoidCountdown -= 1;
				}
				break;
			}
			}
		}
	};

	/**
	 * Hit-tests a point against the alternative avoid route. It answers false unless a route is
	 * planned, avoid info exists, and the avoid button or tip rules would show. x and y are
	 * converted as screen coordinates into world coordinates, and the tolerance is ten screen
	 * pixels' worth of map units.
	 */
	private boolean isClickAvoidTimeMarker(float x, float y) {
		if (!CldRoute.isPlannedRoute()) {
			return false;
		}
		if (acirtRouteInfo == null) {
			return false;
		}
		if (!displayAcirtBtn() && !bDisplayAcirtTip()) {
			return false;
		}
		HPDefine.HPLPoint selPt = new HPDefine.HPLPoint();
		HPDefine.HPWPoint selWPt = CldCoordUtil.screen2World((int) x, (int) y);

		if (null == selWPt) {
			return false;
		}
		selPt.x = selWPt.x;
		selPt.y = selWPt.y;

		HPMapAPI mapApi = CldNvBaseEnv.getHpSysEnv().getMapView();
		HPDefine.HPLongResult hpLongResw = new HPDefine.HPLongResult();
		HPDefine.HPLongResult hpLongResh = new HPDefine.HPLongResult();
		int camarlevel = mapApi.getScaleValue(CldMapApi.getZoomLevel());
		mapApi.getMapUnitsPerVSNPixel(1, hpLongResw, hpLongResh);
		// Takes the larger of the per-pixel unit sizes. For example, 3 units wide and 5 high per
		// pixel gives 5, so the hit radius is 50 units.
		int unitNum = hpLongResw.getData() > hpLongResh.getData() ? hpLongResw.getData() : hpLongResh.getData();
		int maxshapedist = unitNum * 10;
		HPDefine.HPLRect wR = new HPDefine.HPLRect();
		mapApi.getWorldClip(wR);

		int ret = CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI().hittestAcirtRoute(selPt, maxshapedist, camarlevel, wR, 0);
		// hittestAcirtRoute is read as a hit only for positive results; zero and negatives count
		// as misses.
		if (ret > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Asks the route engine to avoid the roads of one limit entry. It does nothing when there is
	 * no route info, no list, or the index is past the list's end. The outcome is posted to
	 * uiHandler as 2032 or 2033, where the panel, toast and restart are handled.
	 */
	private void avoidLimit(int index) {
		RouteAttInfo routeAttInfo = CldRouteLimit.getInstance().getCurrentRouteAttInfo();
		if (routeAttInfo == null) {
			return;
		}
		// The same isHideNotImpact filter is used here as in updateLimitInfo, so an index shown in
		// the panel refers to the same entry when avoided.
		List<RouLimitObject> routeLimits = routeAttInfo.getRouLimitList(CldDisLimit.getInstance().isHideNotImpact());
		if (routeLimits == null) {
			return;
		}
		if (index < routeLimits.size()) {
			CldProgress.showProgress(activity, "正在回避...", new CldProgressListener() {

				@Override
				public void onCancel() {

				}
			});
			CldRoute.avoidRoadByUIDs(CldRouteLimit.getInstance().getRoadUids(routeLimits.get(index)), new CldRoute.IAvoidRoadListner() {

				@Override
				public void onAvoidFail(int errorCode) {
					CldProgress.cancelProgress();
					uiHandler.sendEmptyMessage(2033);
				}

				@Override
				public void onAvoidSucess() {
					CldProgress.cancelProgress();
					uiHandler.sendEmptyMessage(2032);
				}
			});
		}
	}

	/**
	 * Replaces any pending 2006 with one that carries no LatLng. Button taps thus restart the
	 * return-to-absorb countdown and hide the limit info without running the avoid-marker hit
	 * test.
	 */
	private void dealMapClick() {
		uiHandler.removeMessages(2006);
		uiHandler.sendEmptyMessage(2006);
	}

	/**
	 * Raises the zoom panel and traffic lights by 180 dp while the avoid tip is shown, and drops
	 * them back to a 0 margin when it hides. The traffic light keeps its other margins, which are
	 * passed as -1.
	 */
	private void moveTrafficLight(boolean moveUp) {
		// 回避view 的弹出上移交通灯,消失下移交通灯
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomPanel.getLayoutParams();
		// A view without layout params gets new wrap-content params so that the margin can still
		// be set.
		if (params == null) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (moveUp) {
			int bottomMargin = CldModeUtils.dip2px((float) 180);
			if (trafficLightView != null) {
				trafficLightView.setMargin(-1, -1, -1, bottomMargin);
			}
			params.bottomMargin = bottomMargin;
			zoomPanel.setLayoutParams(params);
		} else {
			if (trafficLightView != null) {
				trafficLightView.setMargin(-1, -1, -1, 0);
			}
			params.bottomMargin = 0;
			zoomPanel.setLayoutParams(params);
		}
	}

	/**
	 * Updates the road label only while it is visible, truncating to 11 characters. A 15-character
	 * name keeps its first 10 and gains "...", giving 13 characters on screen.
	 */
	private void updateCurRoad() {
		if (null != roadText && roadText.getVisibility() == View.VISIBLE) {
			String fullText = getRoadName();
			String displayText = fullText;
			int MAX_LENGTH = 11;
			if (fullText.length() > MAX_LENGTH) {
				displayText = fullText.substring(0, MAX_LENGTH - 1) + "...";
			}
			roadText.setText(displayText);
		}
	}

	/**
	 * Prefers the located road name, prefixed with a city only after a city change. Without a road
	 * name it builds a district-plus-town label from the location's district id; when both names
	 * match, the first is re-read from the level-1 entry so the same text is not shown twice.
	 */
	private String getRoadName() {
		String cityName = getCurCityName();
		String roadName = getLocRoadName();
		if (!TextUtils.isEmpty(roadName)) {
			return cityName + roadName;
		}
		int districtId = CldLocator.getLocationDistrictID();
		String distName = (String) CldSearchUtils.getSingleDistrict(districtId, 2)[2];
		String townName = (String) CldSearchUtils.getSingleDistrict(districtId, 3)[1];
		distName = distName == null ? "" : distName;
		townName = townName == null ? "" : townName;
		if (townName.equals(distName)) {
			distName = (String) CldSearchUtils.getSingleDistrict(districtId, 1)[2];
		}
		return distName + townName;
	}

	/**
	 * Strips a trailing city suffix from startCity in place, then returns currentCity only when it
	 * differs from a non-empty startCity. For example, a start of "X市" with a current "X" gives
	 * "", while a current "Y" gives "Y".
	 */
	private String getCurCityName() {
		if (startCity != null && startCity.endsWith("市")) {
			startCity = startCity.substring(0, startCity.length() - 1);
		}

		boolean cityChanged = true;

		if (CldRouteUtil.isEmpty(startCity) || CldRouteUtil.isEmpty(startCity) || currentCity.equals(startCity)) {
			cityChanged = false;
		}
		return (cityChanged ? currentCity : "");
	}

	/**
	 * Cuts the located road name at its first '<' when that is not the first character: "Road<a>"
	 * becomes "Road", while a name that starts with '<' is kept whole.
	 */
	private String getLocRoadName() {
		String name = CldGuideUtil.getLocRoadName();
		if (!CldRouteUtil.isEmpty(name)) {
			int idx = name.indexOf('<');
			if (idx > 0) {
				name = name.substring(0, idx);
			}
		}
		return name;
	}

	/**
	 * Shows the HUD GPS speed as a plain integer, or "--" when there is no HUD data or the speed
	 * is 0. It does nothing unless the speed label is visible.
	 */
	private void updateCurSpeed(CldHudInfo gd) {
		if (null != speedText && speedText.getVisibility() == View.VISIBLE) {
			String displayText = "--";
			CldHudModel.HudGps hudGps = null;
			if (gd != null) {
				hudGps = gd.getHudGps();
			}
			if (hudGps != null && hudGps.speed != 0) {
				displayText = String.format("%d", hudGps.speed);
			}
			speedText.setText(displayText);
		}
	}

	/**
	 * Fills the limit panel for one index: the distance to the car and the road name joined by
	 * "|", an icon from the limit type, and one line per rule using its title or else its text. It
	 * returns early when the panel is GONE, there is no guidance info, or the index is past the
	 * list.
	 */
	private void updateLimitInfo(int index) {
		RouteAttInfo routeAttInfo = CldRouteLimit.getInstance().getCurrentRouteAttInfo();
		if (routeAttInfo == null) {
			return;
		}
		List<RouLimitObject> routeLimits = routeAttInfo.getRouLimitList(CldDisLimit.getInstance().isHideNotImpact());
		if (routeLimits == null) {
			return;
		}
		if (index < routeLimits.size()) {
			if (limitInfoLayout == null || limitInfoLayout.getVisibility() == View.GONE) {
				return;
			}
			CldGuider guider = CldGuide.getNavigator2();
			if (guider == null) {
				return;
			}
			HPGDInfo gdInfo = guider.requestNewGuideInfomation();
			if (gdInfo == null) {// 算路失败
				return;
			}
			if (routeLimits.size() == 0
					&& (!CldModeUtils.isPortraitScreen() && gdInfo.getJv() != null && gdInfo.getJv().eType == 3
							|| CldGuide.isJvDisplayed() || CldGuide.isNavigating())) {
				limitInfoLayout.setVisibility(View.GONE);
				return;
			}
			String distance = CldHyGuideDrawer.formateDisWithEn(routeLimits.get(index).disToCar);
			String title = "距离您" + distance + "|" + routeLimits.get(index).roadName;
			limitDisAndRoadText.setText(title);
			// A positive icon id is scaled by 100 to pick the map picture; with 0 or less the
			// previous icon stays in place.
			int iconId = CldLimitUtils.getLimitIcon(routeLimits.get(index));
			if (iconId > 0) {
				Drawable mapIcon = CldMapApi.getPicDrawable(iconId * 100);
				limitIconImage.setImageDrawable(mapIcon);
			}
			StringBuilder sb = new StringBuilder();
			for (RLimit rule : routeLimits.get(index).lstRules) {
				if (!TextUtils.isEmpty(rule.title)) {
					sb.append(rule.title);
				} else {
					sb.append(rule.text);
				}
				sb.append("\n");
			}
			limitInfoText.setText(sb.toString());
		}
	}

	/**
	 * Main panel redraw. With noGdMode or no info it hides every guidance panel. Otherwise it
	 * fills the shared widgets, then shows exactly one of three panels: the half junction view,
	 * the full junction view, or the normal information panel. Show and hide animations run only
	 * when visibility actually changes.
	 */
	private void updateGuideUi(HPGDInfo gdInfo) {
		if (noGdMode || gdInfo == null) {
			if (informationPanel.getVisibility() != View.GONE)
				informationPanel.setVisibility(View.GONE);
			if (halfJvPanel.getVisibility() != View.GONE)
				halfJvPanel.setVisibility(View.GONE);
			if (highwayServicePanel.getVisibility() != View.GONE)
				highwayServicePanel.setVisibility(View.GONE);
			if (fullJvPanel.getVisibility() != View.GONE)
				fullJvPanel.setVisibility(View.GONE);
			if (lanesPanel.getVisibility() != View.GONE)
				lanesPanel.setVisibility(View.GONE);
			if (satellitePanel.getVisibility() != View.GONE)
				satellitePanel.setVisibility(View.GONE);
			if (noSatellitePanel.getVisibility() != View.GONE)
				noSatellitePanel.setVisibility(View.GONE);
			if (haveSatellitePanel.getVisibility() != View.GONE)
				haveSatellitePanel.setVisibility(View.GONE);
			return;
		}
		HPLocAPI locAPI = CldNvBaseEnv.getHpSysEnv().getLocAPI();
		HPGDJV gdJV = gdInfo.getJv();
		// Without junction data or a locator, nothing beyond this point is drawn, not even the
		// satellite state.
		if (gdJV == null || locAPI == null) {
			return;
		}
		// On highways the pin list is filtered before the service list is read below, unless a
		// junction view is on screen.
		if (locAPI.isHighWay() && !CldGuide.isJvDisplayed()) {
			CldGuide.filterPinInfos(gdInfo);
		}

		// 无卫星信号界面提示
		boolean isSatelliteValid = CldLocator.isGpsValid();
		// 如果无卫星信号，且开启了无卫星信号提示开关，且当前道路不是隧道，则显示
		if (useNoSatelliteUi == false || CldNvBaseEnv.getHpSysEnv().getLocAPI().isTunnel()) {
			// The no-signal panel appears only with the option on, outside tunnels, and without a
			// valid GPS fix; otherwise the have-signal panel shows.
			this.noSatellitePanel.setVisibility(View.GONE);
			this.haveSatellitePanel.setVisibility(View.VISIBLE);
		} else {
			this.noSatellitePanel.setVisibility(isSatelliteValid ? View.GONE : View.VISIBLE);
			this.haveSatellitePanel.setVisibility(isSatelliteValid ? View.VISIBLE : View.GONE);
		}
		updateSatellite();
		// Zero remaining distance and time stops the redraw after the satellite state, leaving the
		// previous turn data on screen.
		if (gdInfo.lRemDistance == 0 && gdInfo.lRemTime == 0) {
			return;
		}

		// 引导方向图标
		if (!isGuiderForbidden(CLDGuideSwitcher.dsDirection)) {
			// Each block can be switched off through isGuiderForbidden. The same value goes to the
			// normal, half and full junction widgets, so switching panels never shows stale data.
			final Drawable drawable = CldGuideUtil.drawNormalDirection(gdInfo);
			if (null != drawable) {
				titleDirectionImage.setImageDrawable(drawable);
				halfJvDirectionImage.setImageDrawable(drawable);
				fullJvDirectionImage.setImageDrawable(drawable);
			}
		}

		// 显示距下拐弯距离
		if (!isGuiderForbidden(CLDGuideSwitcher.dsNextDistance)) {
			SpannableStringBuilder nextDis = CldGuideUtil.getNextCrossDistance(gdInfo);
			kilometerText.setText(nextDis);
			halfJvKilometerText.setText(nextDis);
			fullJvKilometerText.setText(nextDis);
		}
		// 取得当前引导道路名称
		if (!isGuiderForbidden(CLDGuideSwitcher.dsNextRoadName)) {
			SpannableStringBuilder roadName = CldGuideUtil.getNextCrossRoadName(gdInfo);
			addressText.setText(roadName);
			halfJvNextRoadText.setText(roadName);
			fullJvNextRoadText.setText(roadName);
		}
		// 设置放大路口的进度条
		if (!isGuiderForbidden(CLDGuideSwitcher.dsProgress)) {
			halfJvProgress.setProgress(CldGuideUtil.getHalfJVProgress(gdInfo));
			fullJvProgress.setProgress(CldGuideUtil.getHalfJVProgress(gdInfo));
		}

		// The service and lane lists are built before the panel choice because both the junction
		// branch and the normal branch read them.
		ArrayList<HPGDPinInfo> serviceList = CldGuideUtil.getServiceList(gdInfo);
		setHighWayService(serviceList);

		List<Drawable> laneList = CldGuideUtil.getLanesDrawable(gdInfo);
		CldLog.d("lane:", laneList.size() + "");

		updateLanesInfo(laneList);
		if ((RouteVehicleType.FREIGHT == CldRoute.routeType || RouteVehicleType.WAYBILL == CldRoute.routeType)
				&& HyPluginManager.getHyPlugins() != null) {
			HyPluginManager.getHyPlugins().updateLimitData(gdInfo, resourceHelper, limitTipsLayout, limitImage, limitDistanceText);
		}
		// 更新途中点到达目的地信息
		if (useDestToastBmp) {
			updateGuideDestToastBmp(gdInfo);
		} else {
			// Without destination-picture mode, the remaining text is the distance and time from
			// CldGuideUtil separated by two spaces.
			wholeRemainingText.setText(CldGuideUtil.getRemainDistance(gdInfo, false).append("  ")
					+ CldGuideUtil.getRemainTime(gdInfo, false).toString());
		}
		// A junction view is used when junction display is on and the junction type is non-zero.
		// Portrait, or any type other than 3, takes the half panel; landscape with type 3 takes
		// the full-screen panel.
		if (CldGuide.isJvDisplayed() && gdJV.eType != 0) {
			if (CldModeUtils.isPortraitScreen() || gdJV.eType != 3) {
				// 半屏路口放大图
				if (halfJvPanel.getVisibility() != View.VISIBLE) {
					halfJvPanel.setVisibility(View.VISIBLE);
					fullJvPanel.setVisibility(View.GONE);
					// The traffic lights are hidden while a junction panel covers the map;
					// enableTrafficLight at the end keeps them hidden.
					if (trafficLightView.isShow()) {
						CldLog.d("debug", "hid tl 1607");
						trafficLightView.setVisible(false);
					}

					// The close buttons stay invisible during the show animation and appear when
					// it ends, so they cannot be tapped mid-slide.
					final Animation anim = CldModeUtils.getShowAnimation(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {
							closeHalfJvButton.setVisibility(View.INVISIBLE);
							fullJvCloseButton.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							closeHalfJvButton.setVisibility(View.VISIBLE);
							fullJvCloseButton.setVisibility(View.VISIBLE);
						}
					});
					halfJvPanel.setAnimation(anim);

					// 隐藏常规引导
					informationPanel.setVisibility(View.GONE);
					final Animation hideAnim = CldModeUtils.getHiddenAnimation(null);
					informationPanel.setAnimation(hideAnim);
					if (informationAfterDirect.getVisibility() == View.VISIBLE) {
						informationAfterDirect.setVisibility(View.GONE);
						if (!CldModeUtils.isPortraitScreen()) {
							final Animation hideAnim1 = CldModeUtils.getHiddenAnimation(null);
							informationAfterDirect.setAnimation(hideAnim1);
						}
					}
					if (highwayServicePanel.getVisibility() == View.VISIBLE) {
						highwayServicePanel.setVisibility(View.GONE);
						if (!CldModeUtils.isPortraitScreen()) {
							final Animation hideAnim1 = CldModeUtils.getHiddenAnimation(null);
							highwayServicePanel.setAnimation(hideAnim1);
						}
					}
					// In the half junction view the lanes panel is shown whenever lanes exist; the
					// full junction view hides it.
					if (laneList.size() > 0) {
						lanesPanel.setVisibility(View.VISIBLE);
						final Animation showAnimLanes = CldModeUtils.getShowAnimation(null);
						lanesPanel.setAnimation(showAnimLanes);
					} else if (lanesPanel.getVisibility() == View.VISIBLE) {
						lanesPanel.setVisibility(View.GONE);
						final Animation hideAnim1 = CldModeUtils.getHiddenAnimation(null);
						lanesPanel.setAnimation(hideAnim1);
					}
				}

			} else {
				// 横屏全屏路口放大图
				if (fullJvPanel.getVisibility() != View.VISIBLE) {
					fullJvPanel.setVisibility(View.VISIBLE);
					halfJvPanel.setVisibility(View.GONE);
					if (trafficLightView.isShow()) {
						CldLog.d("debug", "hid tl 1555");
						trafficLightView.setVisible(false);
					}

					final Animation anim = CldModeUtils.getShowAnimation(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {
							fullJvCloseButton.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							fullJvCloseButton.setVisibility(View.VISIBLE);
						}
					});
					fullJvPanel.setAnimation(anim);

					// 隐藏常规引导
					informationPanel.setVisibility(View.GONE);
					final Animation hideAnim = CldModeUtils.getHiddenAnimation(null);
					informationPanel.setAnimation(hideAnim);
					if (informationAfterDirect.getVisibility() == View.VISIBLE) {
						informationAfterDirect.setVisibility(View.GONE);
						final Animation hideAnim1 = CldModeUtils.getHiddenAnimation(null);
						informationAfterDirect.setAnimation(hideAnim1);
					}
					if (highwayServicePanel.getVisibility() == View.VISIBLE) {
						highwayServicePanel.setVisibility(View.GONE);
						final Animation hideAnim1 = CldModeUtils.getHiddenAnimation(null);
						highwayServicePanel.setAnimation(hideAnim1);
					}
					if (lanesPanel.getVisibility() == View.VISIBLE) {
						lanesPanel.setVisibility(View.GONE);
						final Animation hideAnim1 = CldModeUtils.getHiddenAnimation(null);
						lanesPanel.setAnimation(hideAnim1);
					}

				}
			}
		} else {
			// Back to normal guidance: whichever junction panel was up is hidden, since only one
			// is visible at a time, and the information panel slides back in.
			if (informationPanel.getVisibility() != View.VISIBLE) {
				if (fullJvPanel.getVisibility() == View.VISIBLE) {
					fullJvPanel.setVisibility(View.GONE);
					final Animation anim = CldModeUtils.getHiddenAnimation(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {
							fullJvCloseButton.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							fullJvCloseButton.setVisibility(View.VISIBLE);
						}
					});
					fullJvPanel.setAnimation(anim);
				} else {
					halfJvPanel.setVisibility(View.GONE);
					final Animation anim = CldModeUtils.getHiddenAnimation(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {
							closeHalfJvButton.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							closeHalfJvButton.setVisibility(View.VISIBLE);
						}
					});
					halfJvPanel.setAnimation(anim);
				}

				informationPanel.setVisibility(View.VISIBLE);
				final Animation showAnim = CldModeUtils.getShowAnimation(null);
				informationPanel.setAnimation(showAnim);
			}

			CldLog.d("num:" + gdJV.ucNumber + " " + (highwayServicePanel.getVisibility() == View.VISIBLE));
			// The service and lane panels appear only beside a visible information panel, and hide
			// whenever their lists are empty.
			if (serviceList.size() > 0) {
				if (informationPanel.getVisibility() == View.VISIBLE && highwayServicePanel.getVisibility() != View.VISIBLE) {
					highwayServicePanel.setVisibility(View.VISIBLE);
					final Animation showAnimHighwayService = CldModeUtils.getShowAnimation(null);
					highwayServicePanel.setAnimation(showAnimHighwayService);
				}
			} else {
				highwayServicePanel.setVisibility(View.GONE);
			}

			if (laneList.size() > 0) {
				if (informationPanel.getVisibility() == View.VISIBLE && lanesPanel.getVisibility() != View.VISIBLE) {
					lanesPanel.setVisibility(View.VISIBLE);
					final Animation showAnimLanes = CldModeUtils.getShowAnimation(null);
					lanesPanel.setAnimation(showAnimLanes);
				}
			} else {
				lanesPanel.setVisibility(View.GONE);
			}
		}

		// 显示控制按钮
		if (bottomPanel.getVisibility() != View.VISIBLE && !absorbInNv) {
			// The bottom and zoom panels return only outside absorb mode; enableAbsorb hides them
			// when entering it.
			bottomPanel.setVisibility(View.VISIBLE);
			final Animation showAnimBottom = CldModeUtils.getShowAnimation(null);
			bottomPanel.setAnimation(showAnimBottom);
		}
		if (zoomPanel.getVisibility() != View.VISIBLE && !absorbInNv) {
			zoomPanel.setVisibility(View.VISIBLE);
			final Animation showAnimZoom = CldModeUtils.getShowAnimation(null);
			zoomPanel.setAnimation(showAnimZoom);
		}
		enableTrafficLight();

	}

	/**
	 * Shows the traffic lights only in absorb mode with no junction panel visible. Any visible
	 * junction panel then forces them hidden, whatever the first check did.
	 */
	private void enableTrafficLight() {
		if (absorbInNv && trafficLightView != null) {
			if (!trafficLightView.isShow()) {
				if (halfJvPanel.getVisibility() != View.VISIBLE && fullJvPanel.getVisibility() != View.VISIBLE) {
					CldLog.d("debug", "enableTrafficLight");
					trafficLightView.setVisible(true);
				}
			}
		}
		if (fullJvPanel != null && fullJvPanel.getVisibility() == View.VISIBLE || halfJvPanel.getVisibility() == View.VISIBLE) {
			trafficLightView.setVisible(false);
		}
	}

	/**
	 * 设置到达目的地Toast提醒图片
	 * 
	 * @param guideInfo
	 */
	private void updateGuideDestToastBmp(HPGDInfo guideInfo) {
		// The picture appears when the remaining distance reaches the threshold or, for a route
		// whose end counts as the destination, when the first pin's remaining length does. For
		// example, a threshold of 80 and 75 remaining shows it. A junction view hides it, and
		// destToastHidden restores it afterwards.
		HPGDJV gdJv = guideInfo.getJv();
		if (guideInfo.lRemDistance <= notifyApproachDestDis || (CldGuideUtil.isGDSPGPTypeDest() && gdJv.getPinInfo(0).lRemLength <= notifyApproachDestDis)) {
			if (destToastImage.getVisibility() != View.VISIBLE && destPicBitmap != null) {
				destToastImage.setVisibility(View.VISIBLE);
				destToastImage.setImageBitmap(destPicBitmap);
			}
		}
		destRemainDistance = diffDistance + guideInfo.lRemDistance;
		destRemainTime = diffTime + guideInfo.lRemTime;
		// Uses this class's getRemainTime, which estimates from destRemainDistance rather than
		// only the route's own remaining time.
		wholeRemainingText.setText(CldGuideUtil.getRemainDistance(guideInfo, false).append("  ")
				+ getRemainTime(guideInfo, false).toString());
		if (CldGuide.isJvDisplayed() && gdJv.eType != 0) {
			// 显示路口放大图时隐藏到达目的地图片
			if (destToastImage.getVisibility() == View.VISIBLE && destPicBitmap != null) {
				destToastImage.setVisibility(View.GONE);
				destToastHidden = true;
			}
		} else {
			if (destToastHidden && destPicBitmap != null && destToastImage.getVisibility() != View.VISIBLE) {
				destToastImage.setVisibility(View.VISIBLE);
				destToastImage.setImageBitmap(destPicBitmap);
				destToastHidden = false;
			}
		}
	}

	/**
	 * Only with a 0 threshold is the picture held back until arrival; this shows it then if it has
	 * downloaded.
	 */
	private void destShowDestToastBmp() {
		if (notifyApproachDestDis == 0) {
			if (destToastImage.getVisibility() != View.VISIBLE && destPicBitmap != null) {
				destToastImage.setVisibility(View.VISIBLE);
				destToastImage.setImageBitmap(destPicBitmap);
			}
		}
	}

	// 到达目的地图片显示中时延时结束导航
	private void handleDestToastBmpFinish() {
		if (destToastImage.getVisibility() == View.VISIBLE) {
			// Dropping the pending message first means repeated arrival messages leave one finish,
			// 5 seconds after the latest.
			uiHandler.removeMessages(msgAutoFinish);
			uiHandler.sendEmptyMessageDelayed(msgAutoFinish, 5000);
		} else {
			naviAutoGuideFinish();
		}
	}

	private void hideDestToastBmp() {
		if (destToastImage.getVisibility() == View.VISIBLE) {
			destToastImage.setVisibility(View.INVISIBLE);
		}
	}

	private void updateLayoutSpeed(boolean absorb) {
		if (absorb) {
			speedLayout.setVisibility(View.VISIBLE);
		} else {
			speedLayout.setVisibility(View.GONE);
		}
	}

	private void updateLayoutRoad(boolean absorb) {
		if (absorb) {
			roadLayout.setVisibility(View.VISIBLE);
		} else {
			roadLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 高速服务
	 * 
	 * @param list
	 */
	public void setHighWayService(ArrayList<HPGDPinInfo> list) {
		// An empty list leaves both layouts as they were. One entry uses the single layout; two or
		// more fill the left and right slots from the first two entries only. The flag passed to
		// the text helper is false for the meter text and true for the name text.
		int size = list.size();
		CldLog.i("GD", "SANum" + size);
		if (size <= 0) {
			return;
		}
		if (1 == size) {
			serviceSingleLayout.setVisibility(View.VISIBLE);
			serviceMultiLayout.setVisibility(View.GONE);
			serviceMeterText.setText(CldGuideUtil.getHighWayDistanceOrNameText(list.get(0), false));
			serviceNameText.setText(CldGuideUtil.getHighWayDistanceOrNameText(list.get(0), true));
		} else {
			serviceSingleLayout.setVisibility(View.GONE);
			serviceMultiLayout.setVisibility(View.VISIBLE);
			serviceMeterLeftText.setText(CldGuideUtil.getHighWayDistanceOrNameText(list.get(0), false));
			serviceNameLeftText.setText(CldGuideUtil.getHighWayDistanceOrNameText(list.get(0), true));

			serviceMeterRightText.setText(CldGuideUtil.getHighWayDistanceOrNameText(list.get(1), false));
			serviceNameRightText.setText(CldGuideUtil.getHighWayDistanceOrNameText(list.get(1), true));
		}
	}

	/**
	 * Setup for the map constructors. The map is added before init so that the guidance layout is
	 * stacked above it. The truck limit listener is taken out of CldTruckUtil, which is cleared,
	 * until stopNavi or the auto finish hands it back. Map moves and clicks are then routed into
	 * uiHandler as 2002 and 2006.
	 */
	private void initWithMap(Activity activity, MapView mapView, boolean isTrack) {
		setTrackerNavigate(isTrack);
		this.activity = activity;
		appContext = CldNvBaseEnv.getAppContext();
		this.mapView = mapView;
		if (null != mapView) {
			addView(mapView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			mapView.showZoomControls(false);
		}
		// Taken only once, so a second setup cannot overwrite the saved listener with the null
		// left in CldTruckUtil.
		if (clickLimitListener == null) {
			clickLimitListener = CldTruckUtil.getClickLimitListener();
			CldTruckUtil.setmClickLimitListener(null);
		}
		init();

		CldModeUtils.setHandler(uiHandler);
		CldModeUtils.switchMapShowCtrl(true);
		// 事件监听器
		mapView.getMap().setOnMapMovingListener(new OnMapMovingListener() {
			@Override
			public void onMapMoving() {
				uiHandler.sendEmptyMessage(2002);
			}

			@Override
			public void onMapMoveStoped() {
			}
		});
		mapView.getMap().setOnMapClickListener(new OnMapClickListener() {
			@Override
			public void OnMapClick(LatLng arg0) {
				Message msg = uiHandler.obtainMessage();
				msg.obj = arg0;
				msg.what = 2006;
				uiHandler.sendMessage(msg);
			}

			@Override
			public boolean OnMapPoiClick(MapPoi arg0) {
				return true;
			}
		});
		mapView.getMap().setLocationIconEnabled(true);
	}

	private void init() {
		init(true);
	}

	/**
	 * Rebuilds the whole guidance layout. Any previous root is removed, the layout is inflated
	 * again, and every widget field is rebound. The constructor passes true; clearRoute and
	 * rotations pass false, and then the fresh widgets get no click listeners.
	 */
	private void init(boolean regOnClick) {
		if (null != rootView) {
			this.removeView(rootView);
		}

		resourceHelper = new ReflectResource(activity);
		rootView = resourceHelper.getResLayoutView(activity, "navisdk_navigator", ResourcesType.LAYOUT);
		RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		this.addView(rootView, newParams);

		fullScreenContainer = (FrameLayout) resourceHelper.getResWidgetView(rootView, "full_screen_view", ResourcesType.ID);
		informationPanel = (RelativeLayout) resourceHelper.getResWidgetView(rootView, "information", ResourcesType.ID);
		informationAfterDirect = (LinearLayout) resourceHelper.getResWidgetView(rootView, "information_after_direct", ResourcesType.ID);
		// 设置转向之后道路背景图片
		if (CldModeUtils.isPortraitScreen()) {
			cachedDrawable = resourceHelper.getResDrawable("navisdk_normal_infomation_guide_after_direct_bg",
					ResourcesType.DRAWABLE);
		} else {
			cachedDrawable = resourceHelper.getResDrawable("navisdk_normal_infomation_guide_after_direct_bg_land",
					ResourcesType.DRAWABLE);
		}
		informationAfterDirect.setBackgroundDrawable(cachedDrawable);
		informationAfterDirect.setVisibility(View.GONE);
		halfJvPanel = (RelativeLayout) resourceHelper.getResWidgetView(rootView, "half_jv_layout", ResourcesType.ID);
		fullJvPanel = (RelativeLayout) resourceHelper.getResWidgetView(rootView, "rlt_full_jv", ResourcesType.ID);
		bottomPanel = (RelativeLayout) resourceHelper.getResWidgetView(rootView, "bottom_view", ResourcesType.ID);
		highwayServicePanel = (RelativeLayout) resourceHelper.getResWidgetView(rootView, "information_highway_service",
				ResourcesType.ID);
		lanesPanel = (LinearLayout) resourceHelper.getResWidgetView(rootView, "layout_llt_lanes", ResourcesType.ID);
		zoomPanel = (LinearLayout) resourceHelper.getResWidgetView(rootView, "zoom_in_out", ResourcesType.ID);
		satellitePanel = (RelativeLayout) resourceHelper.getResWidgetView(rootView, "layout_rlt_satellite", ResourcesType.ID);
		noSatellitePanel = (LinearLayout) resourceHelper.getResWidgetView(rootView, "layout_llt_no_satellite", ResourcesType.ID);
		haveSatellitePanel = (LinearLayout) resourceHelper.getResWidgetView(rootView, "layout_llt_have_satellite",
				ResourcesType.ID);
		wholeContinuePanel = (LinearLayout) resourceHelper.getResWidgetView(rootView, "layout_llt_whole_continue",
				ResourcesType.ID);
		wholeRoutePanel = (LinearLayout) resourceHelper.getResWidgetView(rootView, "layout_llt_whole", ResourcesType.ID);
		otherOperationPanel = (RelativeLayout) resourceHelper.getResWidgetView(rootView, "layout_rlt_other_operation",
				ResourcesType.ID);

		serviceSingleLayout = (LinearLayout) resourceHelper.getResWidgetView(rootView, "service_equal_one", ResourcesType.ID);
		serviceMultiLayout = (RelativeLayout) resourceHelper.getResWidgetView(rootView, "service_more_one", ResourcesType.ID);
		serviceMeterLeftText = (TextView) resourceHelper.getResWidgetView(rootView, "title_service_meter_left",
				ResourcesType.ID);
		serviceNameLeftText = (TextView) resourceHelper.getResWidgetView(rootView, "title_service_name_left", ResourcesType.ID);
		serviceMeterRightText = (TextView) resourceHelper
				.getResWidgetView(rootView, "title_service_meter_right", ResourcesType.ID);
		serviceNameRightText = (TextView) resourceHelper.getResWidgetView(rootView, "title_service_name_right",
				ResourcesType.ID);
		serviceMeterText = (TextView) resourceHelper.getResWidgetView(rootView, "title_service_meter", ResourcesType.ID);
		serviceNameText = (TextView) resourceHelper.getResWidgetView(rootView, "title_service_name", ResourcesType.ID);
		kilometerText = (TextView) resourceHelper.getResWidgetView(rootView, "title_kilometer", ResourcesType.ID);
		addressText = (TextView) resourceHelper.getResWidgetView(rootView, "title_address", ResourcesType.ID);
		titleDirectionImage = (ImageView) resourceHelper.getResWidgetView(rootView, "navi_title_direction", ResourcesType.ID);
		halfJvKilometerText = (TextView) resourceHelper.getResWidgetView(rootView, "half_jv_kilometer", ResourcesType.ID);
		halfJvNextRoadText = (TextView) resourceHelper.getResWidgetView(rootView, "half_jv_next_road", ResourcesType.ID);
		halfJvDirectionImage = (ImageView) resourceHelper.getResWidgetView(rootView, "half_jv_direction", ResourcesType.ID);
		halfJvProgress = (ProgressBar) resourceHelper.getResWidgetView(rootView, "progress_half_jv", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("progress_background", ResourcesType.DRAWABLE);
		halfJvProgress.setProgressDrawable(cachedDrawable);
		closeHalfJvButton = (Button) resourceHelper.getResWidgetView(rootView, "close_half_jv", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("nsdk_drawable_rg_ic_jv_close_img", ResourcesType.DRAWABLE);
		closeHalfJvButton.setBackgroundDrawable(cachedDrawable);
		halfJvImage = (ImageView) resourceHelper.getResWidgetView(rootView, "half_jv", ResourcesType.ID);
		this.limitTipsLayout = (LinearLayout) resourceHelper.getResWidgetView(rootView, "information_limit_tips", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("shape_white", ResourcesType.DRAWABLE);
		// Moves the limit tips 20 px in from the left and top; this assumes the layout params are
		// RelativeLayout params.
		if (limitTipsLayout != null && cachedDrawable != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) limitTipsLayout.getLayoutParams();
			params.leftMargin = 20;
			params.topMargin = 20;
			limitTipsLayout.setBackgroundDrawable(cachedDrawable);
		}
		this.limitImage = (ImageView) resourceHelper.getResWidgetView(rootView, "limit_img", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("limit_height_width", ResourcesType.DRAWABLE);
		if (limitImage != null && cachedDrawable != null) {
			limitImage.setImageDrawable(cachedDrawable);
		}
		this.limitDistanceText = (TextView) resourceHelper.getResWidgetView(rootView, "limit_distance", ResourcesType.ID);

		if (CldModeUtils.isPortraitScreen()) {
			// Sizes the half junction picture from the screen. Portrait takes the full width and
			// half the height, for example 1080 by 1920 gives 1080 by 960. Landscape takes half
			// the width and the full height, and the information panel takes a third of the width.
			halfJvImage
					.setLayoutParams(new RelativeLayout.LayoutParams(CldMapSdkUtils.getScreenDisplay().widthPixels, CldMapSdkUtils
							.getScreenDisplay().heightPixels / 2));
		} else {
			halfJvImage.setLayoutParams(new RelativeLayout.LayoutParams(CldMapSdkUtils.getScreenDisplay().widthPixels / 2, CldMapSdkUtils
					.getScreenDisplay().heightPixels));
			halfJvPanel.setLayoutParams(halfJvImage.getLayoutParams());
			informationPanel.setLayoutParams(new RelativeLayout.LayoutParams(CldMapSdkUtils.getScreenDisplay().widthPixels / 3, CldMapSdkUtils
					.getScreenDisplay().heightPixels));
		}

		fullJvKilometerText = (TextView) resourceHelper.getResWidgetView(rootView, "full_jv_kilometer", ResourcesType.ID);
		fullJvNextRoadText = (TextView) resourceHelper.getResWidgetView(rootView, "full_jv_next_road", ResourcesType.ID);
		fullJvDirectionImage = (ImageView) resourceHelper.getResWidgetView(rootView, "full_jv_direction", ResourcesType.ID);
		fullJvProgress = (ProgressBar) resourceHelper.getResWidgetView(rootView, "full_progress", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("progress_background", ResourcesType.DRAWABLE);
		fullJvProgress.setProgressDrawable(cachedDrawable);
		fullJvCloseButton = (Button) resourceHelper.getResWidgetView(rootView, "full_jv_close", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("nsdk_drawable_rg_ic_jv_close_img", ResourcesType.DRAWABLE);
		fullJvCloseButton.setBackgroundDrawable(cachedDrawable);
		fullJvPicImage = (ImageView) resourceHelper.getResWidgetView(rootView, "full_jv_pic", ResourcesType.ID);
		afterDirectionImage = (ImageView) resourceHelper.getResWidgetView(rootView, "after_direction", ResourcesType.ID);
		bottomPauseImage = (ImageView) resourceHelper.getResWidgetView(rootView, "img_bottom_pause", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("img_setting", ResourcesType.DRAWABLE);
		bottomPauseImage.setImageDrawable(cachedDrawable);

		bottomPauseButton = (Button) resourceHelper.getResWidgetView(rootView, "btn_bottom_pause", ResourcesType.ID);
		bottomCancelImage = (ImageView) resourceHelper.getResWidgetView(rootView, "img_bottom_cancel", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("img_cancel", ResourcesType.DRAWABLE);
		bottomCancelImage.setImageDrawable(cachedDrawable);
		bottomCancelButton = (Button) resourceHelper.getResWidgetView(rootView, "btn_bottom_cancel", ResourcesType.ID);
		if (!CldModeUtils.isPortraitScreen()) {
			bottomCancelButton.setBackgroundDrawable(resourceHelper.getResDrawable("round_bg_selector",
					ResourcesType.DRAWABLE));
			bottomPauseButton.setBackgroundDrawable(resourceHelper.getResDrawable("round_bg_selector",
					ResourcesType.DRAWABLE));
		}

		zoomInImage = (ImageView) resourceHelper.getResWidgetView(rootView, "img_zoomin", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("img_zoomin_selector", ResourcesType.DRAWABLE);
		zoomInImage.setImageDrawable(cachedDrawable);
		zoomOutImage = (ImageView) resourceHelper.getResWidgetView(rootView, "img_zoomout", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("img_zoomout_selector", ResourcesType.DRAWABLE);
		zoomOutImage.setImageDrawable(cachedDrawable);
		zoomInButton = (Button) resourceHelper.getResWidgetView(rootView, "btn_zoomin", ResourcesType.ID);
		if (CldModeUtils.isPortraitScreen()) {
			cachedDrawable = resourceHelper.getResDrawable("btn_zoomin_background_selector", ResourcesType.DRAWABLE);
		} else {
			cachedDrawable = resourceHelper.getResDrawable("btn_zoomin_land_background_selector", ResourcesType.DRAWABLE);
		}
		zoomInButton.setBackgroundDrawable(cachedDrawable);
		zoomOutButton = (Button) resourceHelper.getResWidgetView(rootView, "btn_zoomout", ResourcesType.ID);
		if (CldModeUtils.isPortraitScreen()) {
			cachedDrawable = resourceHelper.getResDrawable("btn_zoomout_background_selector", ResourcesType.DRAWABLE);
		} else {
			cachedDrawable = resourceHelper.getResDrawable("btn_zoomout_land_background_selector", ResourcesType.DRAWABLE);
		}
		zoomOutButton.setBackgroundDrawable(cachedDrawable);

		ProgressBar satellitePb = (ProgressBar) resourceHelper.getResWidgetView(rootView, "navigator_pb", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("navisdk_satellite_progressbar_animation", ResourcesType.DRAWABLE);
		satellitePb.setIndeterminateDrawable(cachedDrawable);
		satelliteStateImage = (ImageView) resourceHelper.getResWidgetView(rootView, "img_satellite_state", ResourcesType.ID);
		satelliteNumText = (TextView) resourceHelper.getResWidgetView(rootView, "tv_satellite_num", ResourcesType.ID);
		satellitePanel.setVisibility(View.VISIBLE);
		continueNaviButton = (Button) resourceHelper.getResWidgetView(rootView, "btn_continue_navi", ResourcesType.ID);
		if (CldModeUtils.isPortraitScreen()) {
			continueNaviButton.setBackgroundColor(Color.TRANSPARENT);
		} else {
			cachedDrawable = resourceHelper.getResDrawable("land_continue_navi_btn_bg_selector", ResourcesType.DRAWABLE);
			continueNaviButton.setBackgroundDrawable(cachedDrawable);
			Drawable landContinueIcon = resourceHelper.getResDrawable("img_land_continue_btn", ResourcesType.DRAWABLE);
			continueNaviButton.setCompoundDrawablesWithIntrinsicBounds(landContinueIcon, null, null, null);
		}

		switchRouteButton = (Button) resourceHelper.getResWidgetView(rootView, "btn_swith_route", ResourcesType.ID);

		continueLayout = (LinearLayout) resourceHelper.getResWidgetView(rootView, "layout_continue", ResourcesType.ID);
		wholeRemainingText = (TextView) resourceHelper.getResWidgetView(rootView, "tv_whole_remaining", ResourcesType.ID);
		wholeShowImage = (ImageView) resourceHelper.getResWidgetView(rootView, "imgBtn_whole_show", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("round_bg_selector", ResourcesType.DRAWABLE);
		wholeShowImage.setBackgroundDrawable(cachedDrawable);
		if (CldModeUtils.isPortraitScreen()) {
			wholeShowImage.setVisibility(View.VISIBLE);
		} else {
			wholeShowImage.setVisibility(View.GONE);
		}
		trafficSwitchImage = (ImageView) resourceHelper.getResWidgetView(rootView, "imgBtn_traffic_switch", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("round_bg_selector", ResourcesType.DRAWABLE);
		trafficSwitchImage
				.setImageDrawable(mapView.getMap().isTrafficEnabled() ? resourceHelper.getResDrawable("img_traffic_open",
						ResourcesType.DRAWABLE) : resourceHelper.getResDrawable("img_traffic_close", ResourcesType.DRAWABLE));
		trafficSwitchImage.setBackgroundDrawable(cachedDrawable);
		enterHudImage = (ImageView) resourceHelper.getResWidgetView(rootView, "imgBtn_enter_hud", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("round_bg_selector", ResourcesType.DRAWABLE);
		enterHudImage.setBackgroundDrawable(cachedDrawable);
		cachedDrawable = resourceHelper.getResDrawable("img_enter_hud", ResourcesType.DRAWABLE);
		enterHudImage.setImageDrawable(cachedDrawable);

		enterHudImage.setVisibility(View.GONE);
		// Every listener below returns early unless CldMapSdkUtils.doubleClick() reports true.
		if (regOnClick) {
			bottomCancelImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!CldMapSdkUtils.doubleClick()) {
						return;
					}
					onBackPressed();
				}
			});

			bottomPauseImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!CldMapSdkUtils.doubleClick()) {
						return;
					}
					// The settings dialog is kept in naviSetting so case 2021 can dismiss it when
					// a re-plan starts.
					naviSetting = NaviSetting.create(activity);
					naviSetting.setEnterHudListener(new NaviSetting.OnEnterHudListener() {
						@Override
						public void OnEnterHud() {
							if (!CldMapSdkUtils.doubleClick()) {
								return;
							}
							enterHud();
						}
					});
				}
			});

			// Zoom-in animates over 500 ms from the current level to one less; zoom-out, below,
			// goes to one more. At the end each shows a limit toast when the scale bound is
			// reached, redraws, and notifies the double-finger zoom listener.
			zoomInButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!CldMapSdkUtils.doubleClick()) {
						return;
					}
					dealMapClick();
					final int level = CldMapApi.getZoomLevel();
					CldMapAnimation scaleAnim = new CldMapScaleAnimation(level, level - 1);
					scaleAnim.mDuration = 500L;
					scaleAnim.mListener = new ICldMapAnimationListener() {
						@Override
						public void onAnimationStart(CldMapAnimation animation) {

						}

						@Override
						public void onAnimationRepeat(CldMapAnimation animation) {

						}

						@Override
						public void onAnimationEnd(CldMapAnimation animation) {
							if (CldMapApi.isMaxScal()) {
								CldToast.makeText(getContext(),
										resourceHelper.getResString("hmimodeutils_toast_scale_max", ResourcesType.STRING), Toast.LENGTH_SHORT)
										.show();
							}
							uiHandler.sendEmptyMessage(msgRefresh);
							if (CldMap.getMapDoubleFingerZoomListener() != null) {
								CldMap.getMapDoubleFingerZoomListener().onMapDoubleFingerZoom();
							}
						}
					};
					scaleAnim.start(0);
				}
			});
			zoomOutButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!CldMapSdkUtils.doubleClick()) {
						return;
					}
					dealMapClick();
					final int level = CldMapApi.getZoomLevel();
					CldMapAnimation scaleAnim = new CldMapScaleAnimation(level, level + 1);
					scaleAnim.mDuration = 500L;
					scaleAnim.mListener = new ICldMapAnimationListener() {
						@Override
						public void onAnimationStart(CldMapAnimation animation) {

						}

						@Override
						public void onAnimationRepeat(CldMapAnimation animation) {

						}

						@Override
						public void onAnimationEnd(CldMapAnimation animation) {
							if (CldMapApi.isMinScal()) {
								CldToast.makeText(getContext(),
										resourceHelper.getResString("hmimodeutils_toast_scale_min", ResourcesType.STRING), Toast.LENGTH_SHORT)
										.show();
							}
							uiHandler.sendEmptyMessage(msgRefresh);
							if (CldMap.getMapDoubleFingerZoomListener() != null) {
								CldMap.getMapDoubleFingerZoomListener().onMapDoubleFingerZoom();
							}
						}
					};
					scaleAnim.start(0);
				}
			});
			// Both junction close buttons toggle the junction display flag, and the redraw then
			// picks the panel to match.
			closeHalfJvButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!CldMapSdkUtils.doubleClick()) {
						return;
					}
					dealMapClick();
					CldGuide.setMapJvDisplay(!CldGuide.isJvDisplayed());
					uiHandler.sendEmptyMessage(msgRefresh);
				}
			});
			fullJvCloseButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!CldMapSdkUtils.doubleClick()) {
						return;
					}
					dealMapClick();
					CldGuide.setMapJvDisplay(!CldGuide.isJvDisplayed());
					uiHandler.sendEmptyMessage(msgRefresh);

				}
			});
			// Toggles the whole-route view and sets its icon from the map state read afterwards,
			// so the icon follows the real result.
			wholeShowImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!CldMapSdkUtils.doubleClick()) {
						return;
					}
					dealMapClick();

					if (!CldMapApi.isWholeRoute()) {
						CldMapApi.showWholeRoute();
					} else {
						CldMapApi.cancelWholeRoute();
					}
					wholeShowImage.setImageDrawable(CldMapApi.isWholeRoute() ? resourceHelper.getResDrawable(
							"img_whole_show_true", ResourcesType.DRAWABLE) : resourceHelper.getResDrawable(
							"img_whole_show", ResourcesType.DRAWABLE));
					CldMapController.getInstatnce().updateMap(true);
				}
			});
			trafficSwitchImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!CldMapSdkUtils.doubleClick()) {
						return;
					}
					dealMapClick();
					mapView.getMap().setTrafficEnabled(!mapView.getMap().isTrafficEnabled());
					trafficSwitchImage.setImageDrawable(mapView.getMap().isTrafficEnabled() ? resourceHelper.getResDrawable(
							"img_traffic_open", ResourcesType.DRAWABLE) : resourceHelper.getResDrawable(
							"img_traffic_close", ResourcesType.DRAWABLE));
				}
			});
			enterHudImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!CldMapSdkUtils.doubleClick()) {
						return;
					}
					dealMapClick();
					enterHud();
				}
			});

			if (bottomPauseButton != null) {
				bottomCancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!CldMapSdkUtils.doubleClick()) {
							return;
						}
						dealMapClick();
						onBackPressed();
					}
				});
				bottomPauseButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!CldMapSdkUtils.doubleClick()) {
							return;
						}
						naviSetting = NaviSetting.create(activity);
						naviSetting.setEnterHudListener(new NaviSetting.OnEnterHudListener() {
							@Override
							public void OnEnterHud() {
								dealMapClick();
								enterHud();
							}
						});
					}
				});
			}

			// In landscape the whole-route panel shows the full route and then acts as a map
			// click, restarting the return-to-absorb countdown.
			if (!CldModeUtils.isPortraitScreen()) {
				wholeRoutePanel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!CldMapSdkUtils.doubleClick()) {
							return;
						}
						if (!CldMapApi.isWholeRoute()) {
							CldMapApi.showWholeRoute();
						}
						uiHandler.sendEmptyMessage(2006);
					}
				});
			} else {
				wholeRoutePanel.setOnClickListener(null);
			}
			// Leaves whole-route and drag mode straight away instead of waiting for the countdown.
			continueNaviButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!CldMapSdkUtils.doubleClick()) {
						return;
					}
					if (CldMapApi.isWholeRoute()) {
						CldMapApi.cancelWholeRoute();
					}
					CldNvBaseEnv.getHpSysEnv().getMapView().setCursorMode(0);
					enableAbsorb(true);
					CldMapController.getInstatnce().updateMap(true);
				}
			});
			// Passing null still leaves these panels clickable, so taps on them are consumed
			// rather than reaching the map below.
			informationPanel.setOnClickListener(null);
			halfJvPanel.setOnClickListener(null);
			fullJvPanel.setOnClickListener(null);
			highwayServicePanel.setOnClickListener(null);
		}
		uiHandler.sendEmptyMessage(msgRefresh);
		if (useDispalySpeed) {
			initCurSpeed();
		}
		if (useDispalyRoad) {
			initCurRoad();
		}
		if (useDestToastBmp) {
			initDestToastBmp();
		}
		// A new traffic light view is made on each build and starts hidden; enableTrafficLight
		// decides when it shows.
		trafficLightView = new CldTrafficLightView(rootView, resourceHelper);
		trafficLightView.setVisible(false);
		// Registers the panels whose bounds CldMapUpdateListener reads; they are registered again
		// on each rebuild because the widgets are new.
		CldMapUpdateListener.setMapBoundportrait(informationPanel);
		CldMapUpdateListener.setHalfJvBound_landscape(halfJvImage);
		CldMapUpdateListener.setHalfJvBound_portrait(halfJvImage);
		CldMapUpdateListener.setFullJvBound(fullJvPicImage);
		// A HUD view that already exists is moved from its old parent into the new full-screen
		// container.
		if (fullScreenGuideView != null) {
			((ViewGroup) fullScreenGuideView.getParent()).removeView(fullScreenGuideView);
			fullScreenContainer.addView(fullScreenGuideView);
			fullScreenContainer.setVisibility(View.VISIBLE);
		}
		// Re-applies the current absorb state to the new widgets, then schedules msgWholeShow 300
		// ms later.
		enableAbsorb(absorbInNv);
		uiHandler.sendEmptyMessageDelayed(msgWholeShow, 300);
		RelativeLayout limitInfoTipsLayout = (RelativeLayout) resourceHelper.getResWidgetView(rootView, "rll_limit_info",
				ResourcesType.ID);
		limitInfoLayout = limitInfoTipsLayout;
		if (limitInfoLayout != null) {
			limitInfoLayout.setVisibility(View.GONE);
			if (regOnClick) {
				// Tapping the limit tips opens the details for CldTruckUtil.firstLimitIndex and
				// auto-hides them 8000 ms later.
				limitTipsLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						uiHandler.removeMessages(2035);
						uiHandler.sendEmptyMessageDelayed(2035, defaultReturnDelay);
						limitInfoLayout.setVisibility(View.VISIBLE);
						limitIndex = CldTruckUtil.firstLimitIndex;
						updateLimitInfo(limitIndex);
					}
				});
				limitInfoLayout.setOnClickListener(null);
			}

			limitDisAndRoadText = (TextView) resourceHelper
					.getResWidgetView(rootView, "tv_limit_disAndRoad", ResourcesType.ID);
			limitInfoText = (TextView) resourceHelper.getResWidgetView(rootView, "tv_limit_info", ResourcesType.ID);
			limitIconImage = (ImageView) resourceHelper.getResWidgetView(rootView, "iv_limit", ResourcesType.ID);
			limitAvoidButton = (Button) resourceHelper.getResWidgetView(rootView, "btn_limit_info_avoid", ResourcesType.ID);
			// Only the portrait layout has a close button for the limit panel.
			if (CldModeUtils.isPortraitScreen()) {
				limitCloseButton = (Button) resourceHelper.getResWidgetView(rootView, "btn_limit_info_close", ResourcesType.ID);
				Drawable closeDrawable = resourceHelper.getResDrawable("selector_limit_btn_close", ResourcesType.DRAWABLE);
				limitCloseButton.setBackgroundDrawable(closeDrawable);
				if (regOnClick) {
					limitCloseButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							limitInfoLayout.setVisibility(View.GONE);
						}
					});
				}
			}
			limitAvoidButton.setBackgroundDrawable(resourceHelper.getResDrawable("selector_limit_btn_avoid", ResourcesType.DRAWABLE));
			if (regOnClick) {
				limitAvoidButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						avoidLimit(limitIndex);
					}
				});
			}
		}

		avoidLayout = (LinearLayout) resourceHelper.getResWidgetView(rootView, "layout_avoid", ResourcesType.ID);
		avoidDismissButton = (Button) resourceHelper.getResWidgetView(rootView, "btn_avoid_dismiss", ResourcesType.ID);
		avoidConfirmButton = (Button) resourceHelper.getResWidgetView(rootView, "btn_avoid_confirm", ResourcesType.ID);
		avoidTimeText = (TextView) resourceHelper.getResWidgetView(rootView, "txt_avoid_time", ResourcesType.ID);
		// Confirming switches to the alternative route, marks the tip as skipped so it does not
		// return, and lowers the traffic lights.
		if (null != avoidConfirmButton && regOnClick) {
			avoidConfirmButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					avoidUseNewRoute();
					avoidSkipped = true;
					moveTrafficLight(false);
				}
			});
		}
	}

	/**
	 * Prepares destination-picture mode. It positions the picture, downloads it, measures the gap
	 * between route end and destination, and sets the voice near-destination distance to 10. It
	 * then sets the approach threshold and installs the voice wrapper.
	 */
	private void initDestToastBmp() {
		destToastImage = (ImageView) resourceHelper
				.getResWidgetView(rootView, "img_dest_picture", ResourcesType.ID);
		// The picture starts 180 scaled pixels below the top. At a scale of 2.0 that is 360 px, so
		// a portrait 1080 by 1920 screen gets a picture 960 - 360 = 600 px high.
		int imageDisplayTop = (int) (180 * CldNaviSdkUtils.getDisplayScale()); // 图片距离顶部距离
		RelativeLayout.LayoutParams minorJvParam;
		if (CldModeUtils.isPortraitScreen()) {
			minorJvParam = new RelativeLayout.LayoutParams(
					CldMapSdkUtils.getScreenDisplay().widthPixels,
					CldMapSdkUtils.getScreenDisplay().heightPixels / 2 - imageDisplayTop);
		} else {
			minorJvParam = new RelativeLayout.LayoutParams(
					CldMapSdkUtils.getScreenDisplay().widthPixels / 2,
					CldMapSdkUtils.getScreenDisplay().heightPixels - imageDisplayTop);
		}
		// 设置图片距离顶部距离
		minorJvParam.setMargins(0, imageDisplayTop, 0, 0);
		destToastImage.setLayoutParams(minorJvParam);
		// 请求图片
		String picUrl = CldHYRoutePlaner.getInstance().getPicUrl();
		// No URL means no download, so destPicBitmap stays null and every show path skips the
		// picture.
		if (!TextUtils.isEmpty(picUrl)) {
			AsyncImageLoader imageLoader = new AsyncImageLoader(appContext);
			AsyncImageLoader.setHandler(uiHandler);
			imageLoader.setCache2File(false);

			imageLoader.setCachedDir(appContext.getCacheDir().getAbsolutePath());
			// 异步下载目的地图片
			imageLoader.downloadImage(picUrl, true, new ImageCallback() {
				@Override
				public void onImageLoaded(Bitmap image, String imageUrl) {
					// A failed download returns null and keeps any earlier bitmap.
					if (image != null) {
						destPicBitmap = image;
					}
				}
			});
		}
		// 计算所选路线与到目的地的距离、时间差
		HPLongResult compareDisLongResult = new HPLongResult();
		HPLongResult compareTimeLongResult = new HPLongResult();
		// The two result holders are filled twice: first with the route's distance and time, then
		// with the destination's. For example, a route of 5000 and a destination at 5100 give a
		// diff of 100.
		int curRouteIndex = CldRoute.getSelectMulRouteIndex();
		CldRoute.getMulRouteDisAndTime(curRouteIndex, compareDisLongResult, compareTimeLongResult);
		int compareDistance = compareDisLongResult.getData();
		int compareTime = compareTimeLongResult.getData();
		CldRoute.getMulRouteDestDisAndTime(curRouteIndex, compareDisLongResult, compareTimeLongResult);
		diffDistance = compareDisLongResult.getData() - compareDistance;
		diffTime = compareTimeLongResult.getData() - compareTime;
		HPGDVoiceSettings voiceSettings = new HPGDVoiceSettings();
		HPGuidanceAPI guidanceAPI = HPAppEnv.getSysEnv().getGuidanceAPI();
		guidanceAPI.getVoiceSettings(voiceSettings);
		voiceSettings.uiNearDestDist = 10;
		guidanceAPI.setVoiceSettings(voiceSettings);

		// With the example diff of 100 the threshold is 80; a diff of 20 marks a short route and
		// sets the threshold to 0.
		if (diffDistance <= 30) {
			shortRouteFlag = true;
			notifyApproachDestDis = 0;
		} else {
			shortRouteFlag = false;
			notifyApproachDestDis = 80;
		}
		// Captured only when empty, so a second call does not capture this view's own earlier
		// wrapper as the inner listener.
		if (voiceListener == null) {
			voiceListener = CldVoiceApi.voiceListener;
		}
		// Every call is forwarded to the captured listener when there is one; only onTextReplace
		// changes what is spoken.
		CldVoiceApi.voiceListener = voiceWrapper = new CldVoiceApi.IVoiceListener() {
			@Override
			public int OnStop() {
				int result = 0;
				if (voiceListener != null) {
					result = voiceListener.OnStop();
				}
				return result;
			}

			@Override
			public int onStart() {
				int result = 0;
				if (voiceListener != null) {
					result = voiceListener.onStart();
				}
				return result;
			}

			@Override
			public int onTextReplace(int voiceId, String voiceText,
					HPString out_voiceText) {
				int result = 0;
				if (voiceListener != null) {
					result = voiceListener.onTextReplace(voiceId, voiceText,
							out_voiceText);
				}
				// The arrival announcement is blanked unless the route is short. Later texts are
				// rewritten as the flag allows. The method returns 1 when it has set the output
				// text itself, and otherwise the inner listener's result.
				if (HPOSALDefine.HPOSALWaveId.WAVE_ID_VG_ARRIVE.ordinal() == voiceId) {
					// 路线较短时保留到达播报
					if (shortRouteFlag) {
						return result;
					}
					// 屏蔽到达目的地播报
					arriveVoiceSuppressed = true;
					out_voiceText.setData("");
				} else {
					// 辅助点播报区分
					if (arriveVoiceSuppressed && !TextUtils.isEmpty(voiceText)
							&& voiceText.contains("目的地")) {
						out_voiceText.setData("");
					} else if (!TextUtils.isEmpty(voiceText)
							&& voiceText.contains("位于道路")) {
						String changeText = "";
						if (arriveVoiceSuppressed) {
							// 取消标志
							arriveVoiceSuppressed = false;
							changeText = "即将到达目的地附近，请注意观察附近路口";
						} else {
							changeText = voiceText + "请注意观察四周";
						}
						out_voiceText.setData(changeText);
					} else {
						return result;
					}
				}
				return 1;
			}

			@Override
			public boolean OnModifyVoiceIDs(String arg0) {
				if (voiceListener != null) {
					return voiceListener.OnModifyVoiceIDs(arg0);
				} else {
					return false;
				}
			}
		};
	}

	private void initCurSpeed() {
		speedLayout = (RelativeLayout) resourceHelper.getResWidgetView(rootView,
				"layout_current_speed", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("current_speed_bg",
				ResourcesType.DRAWABLE);
		speedLayout.setBackgroundDrawable(cachedDrawable);
		speedText = (TextView) resourceHelper.getResWidgetView(rootView,
				"tv_current_speed", ResourcesType.ID);
	}

	private void initCurRoad() {
		roadLayout = (RelativeLayout) resourceHelper.getResWidgetView(rootView,
				"layout_current_road", ResourcesType.ID);
		LinearLayout ducon = (LinearLayout) resourceHelper.getResWidgetView(
				rootView, "ll_current_road", ResourcesType.ID);
		cachedDrawable = resourceHelper.getResDrawable("shape_toast_bg",
				ResourcesType.DRAWABLE);
		ducon.setBackgroundDrawable(cachedDrawable);
		roadText = (TextView) resourceHelper.getResWidgetView(rootView,
				"tv_current_road", ResourcesType.ID);
	}

	/**
	 * 更新卫星信号状态和搜星数
	 */
	private void updateSatellite() {
		// Six or more satellites shows white in portrait and green in landscape, fewer shows red,
		// and no valid fix shows red with "0".
		GPSInfo gpsInfo = CldLocator.getGpsInfo();
		boolean isPortrait = CldModeUtils.isPortraitScreen();
		if (CldLocator.isGpsValid() && gpsInfo != null) {
			if (gpsInfo.iSatNum >= 6) {
				satelliteNumText.setTextColor(isPortrait ? Color.parseColor("#ffffff")
						: Color.rgb(42, 116, 84));
				satelliteStateImage
						.setImageDrawable(isPortrait ? resourceHelper.getResDrawable(
								"nsdk_drawable_rg_ic_satellite_white", ResourcesType.DRAWABLE)
								: resourceHelper.getResDrawable("nsdk_drawable_rg_ic_satellite_green",
										ResourcesType.DRAWABLE));
			} else {
				satelliteNumText.setTextColor(Color.rgb(144, 33, 33));
				satelliteStateImage.setImageDrawable(resourceHelper.getResDrawable(
						"nsdk_drawable_rg_ic_satellite_red", ResourcesType.DRAWABLE));
			}
			String satelliteText = "" + gpsInfo.iSatNum;
			satelliteNumText.setText(satelliteText);
		} else {
			satelliteStateImage.setImageDrawable(resourceHelper.getResDrawable(
					"nsdk_drawable_rg_ic_satellite_red", ResourcesType.DRAWABLE));
			satelliteNumText.setTextColor(Color.rgb(144, 33, 33));
			satelliteNumText.setText("0");
		}
	}

	/**
	 * 是否处于吸附状态
	 * 
	 * @return
	 */
	public boolean isAbsorbInNv() {
		return absorbInNv;
	}

	/**
	 * 切换吸附状态并更新界面
	 * 
	 * @param absorb
	 */
	private void enableAbsorb(boolean absorb) {
		// Does nothing when guidance is not running, so the absorb flag only changes during
		// guidance. Absorbing cancels the whole-route view; in landscape the bottom panel goes
		// INVISIBLE, which keeps its space in the layout.
		if (!CldGuide.isGuiding()) {
			return;
		}
		this.absorbInNv = absorb;
		if (absorbInNvListener != null) {
			this.absorbInNvListener.enableAbsorb(absorb);
		}
		if (absorb) {
			if (CldMapApi.isWholeRoute()) {
				CldMapApi.cancelWholeRoute();
				CldNvBaseEnv.getHpSysEnv().getMapView().setCursorMode(0);
			}
			otherOperationPanel.setVisibility(View.GONE);
			zoomPanel.setVisibility(View.GONE);
			if (!CldModeUtils.isPortraitScreen()) {
				bottomPanel.setVisibility(View.INVISIBLE);
			}
			enableTrafficLight();
		} else {
			otherOperationPanel.setVisibility(View.VISIBLE);
			bottomPanel.setVisibility(View.VISIBLE);
			zoomPanel.setVisibility(View.VISIBLE);
			if (trafficLightView != null) {
				CldLog.d("debug", "hid tl 1408");
				trafficLightView.setVisible(false);
			}
		}
		if (useDispalySpeed) {
			updateLayoutSpeed(absorb);
		}
		if (useDispalyRoad) {
			updateLayoutRoad(absorb);
		}
		// 显示道路信息
		if (CldMapApi.getMapCursorMode() == 1) {
			if (continueLayout != null) {
				continueLayout.setVisibility(View.VISIBLE);
			}
			continueNaviButton.setVisibility(View.VISIBLE);
			wholeRoutePanel.setVisibility(View.GONE);
		} else {
			if (continueLayout != null) {
				continueLayout.setVisibility(View.GONE);
			}
			continueNaviButton.setVisibility(View.GONE);
			wholeRoutePanel.setVisibility(View.VISIBLE);
		}
		wholeShowImage.setImageDrawable(CldMapApi.isWholeRoute() ? resourceHelper.getResDrawable(
				"img_whole_show_true", ResourcesType.DRAWABLE) : resourceHelper.getResDrawable(
				"img_whole_show", ResourcesType.DRAWABLE));
	}

	/**
	 * 设置是否自动完成导航
	 */
	public void setAutoFinish(boolean autoFinish) {
		this.autoFinish = autoFinish;
	}

	/**
	 * 到达目的地前提醒半径
	 */
	public void setNotifyApproachDestDis(int notifyApproachDestDis) {
		this.notifyApproachDestDis = notifyApproachDestDis;
	}

	/**
	 * 返回导航的延时，单位毫秒（默认8000）
	 */
	public void setReturnNaviTime(int returnNaviTime) {
		this.returnNaviTime = returnNaviTime;
	}

	public int getReturnNaviTime() {
		return returnNaviTime;
	}

	/**
	 * Below 20 km/h it returns the stored remaining time. Otherwise it estimates from the average
	 * speed, taken as km/h: 1000 m at 36 km/h gives 1000 * 3.6 / 36 = 100 s. With no GPS info the
	 * stored value is used.
	 */
	public int getDestRemainTime() {
		GPSInfo gpsInfo = CldLocator.getGpsInfo();
		int remainTime = destRemainTime;
		if (gpsInfo != null) {
			double curSpeed = gpsInfo.dAvgSpeed;
			if (!(curSpeed < 20)) {// 小于20km/h，使用原有时间
				// 以米为单位，时间/秒
				remainTime = curSpeed > 0 ? (int) (destRemainDistance * 3.6 / curSpeed) : 0;
			}
		}
		return remainTime;
	}

	public int getDestRemainDistance() {
		return destRemainDistance;
	}

	/**
	 * 剩余时间文字：当天到达时显示剩余时长和预计到达时刻，
	 * 否则显示“明天 到达”、“后天 到达”或“N天 到达”
	 * 
	 * @param gdInfo
	 * @param isWhole
	 * @return
	 */
	public SpannableStringBuilder getRemainTime(HPGDInfo gdInfo, boolean isWhole) {
		int totalSeconds = 0;
		GPSInfo gpsInfo = CldLocator.getGpsInfo();
		if (gpsInfo != null) {
			double curSpeed = gpsInfo.dAvgSpeed;
			if (curSpeed < 20) {// 小于20km/h，使用原有时间
				totalSeconds = gdInfo.lRemTime;
			} else {
				if (curSpeed > 0) {
					// 以米为单位，时间/秒
					totalSeconds = (int) (destRemainDistance * 3.6 / curSpeed);
				}
			}
		} else {
			totalSeconds = gdInfo.lRemTime;
		}
		// 剩余路程所在天数
		int remDay = 0;
		long curTime = System.currentTimeMillis();
		// Dividing and multiplying by 1000 drops the milliseconds; the deprecated Date getters
		// read the hour, minute and second in the local time zone.
		curTime /= 1000;
		Date date = new Date(curTime * 1000);
		int currSeconds = date.getHours() * 3600 + date.getMinutes() * 60 + date.getSeconds();
		curTime = currSeconds + totalSeconds; // 到达时刻距今日凌晨的秒数
		remDay = (int) (curTime / (24 * 3600)); // 剩余时间跨度
		StringBuffer strText = new StringBuffer();
		SpannableStringBuilder spanText;
		if (remDay < 1) {
			strText.append(CldDataFromat.formatTime_1(totalSeconds));

			strText.append("\n");
			strText.append("预计 ");
			// Same-day arrival shows the formatted duration, a newline, then the clock time of
			// arrival, taken as seconds past midnight.
			long arriveSeconds = curTime % (24 * 3600);
			strText.append(expectedArrivalTime((int) arriveSeconds));
			strText.append(" 到达");
		} else if (remDay == 1) {
			strText.append("明天 到达");
		} else if (remDay == 2) {
			strText.append("后天 到达");
		} else if (remDay > 2) {
			strText.append(remDay);
			strText.append("天 到达");
		}
		spanText = new SpannableStringBuilder(strText);

		// Multi-day texts bold the part before the arrival word when isWhole is set. Landscape
		// also greys the arrival word and everything after it.
		if (CldModeUtils.isPortraitScreen()) {
			if (isWhole && remDay > 0 && strText.toString().contains("到达")) {
				String tempSpan = strText.toString();
				StyleSpan bss = new StyleSpan(Typeface.BOLD);
				spanText.setSpan(bss, 0, tempSpan.indexOf(" 到达"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			if (isWhole && remDay > 0 && strText.toString().contains("到达")) {
				String tempSpan = strText.toString();
				StyleSpan bss = new StyleSpan(Typeface.BOLD);
				spanText.setSpan(bss, 0, tempSpan.indexOf("到达"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (remDay > 0 && strText.toString().contains("到达")) {
				String tempSpan = strText.toString();
				ForegroundColorSpan lightBlue = new ForegroundColorSpan(Color.parseColor("#606e7b"));
				spanText.setSpan(lightBlue, tempSpan.indexOf("到达"), tempSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spanText;
	}

	/**
	 * 0 hides the tip and any other value shows it. Both directions do nothing in landscape while
	 * a junction view is up. Showing refreshes the text, starts the countdown and raises the
	 * traffic lights, but only if the tip was not already visible.
	 */
	public void showAvoidView(int visibility) {
		if (avoidLayout == null) {
			return;
		}
		if (visibility == 0) {
			if (CldGuide.isJvDisplayed() && !CldModeUtils.isPortraitScreen()) {
				return;
			}
			avoidLayout.setVisibility(View.GONE);
			moveTrafficLight(false);
		} else {
			if (avoidLayout.getVisibility() != View.VISIBLE) {
				if (CldGuide.isJvDisplayed() && !CldModeUtils.isPortraitScreen()) {
					return;
				} else {
					avoidLayout.setVisibility(View.VISIBLE);
				}
				avoidTimeText.setText(getTipContent());
				startAvoidTask();
				moveTrafficLight(true);
			}
		}
	}

	private boolean bDisplayAcirtTip() {
		if (acirtRouteInfo != null) {
			return acirtRouteInfo.bDisplayTip;
		}
		return false;
	}

	/**
	 * The avoid button counts as available only for a plan result of 0 with positive ETA and
	 * saving times.
	 */
	private boolean displayAcirtBtn() {
		if (acirtRouteInfo != null && acirtRouteInfo.lPlanResult == 0 && acirtRouteInfo.lETATime > 0
				&& acirtRouteInfo.lSaveTime > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Reads fresh avoid info into a new object each call and stores it in acirtRouteInfo for the
	 * other avoid methods.
	 */
	private HPRoutePlanAPI.HPRpAcirtRouteInfo getAcirtRouteInfo() {
		HPRoutePlanAPI routePlanApi = CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI();
		HPRoutePlanAPI.HPRpAcirtRouteInfo info = new HPRoutePlanAPI.HPRpAcirtRouteInfo();
		routePlanApi.getAcirtRouteInfo(info);
		acirtRouteInfo = info;
		return info;
	}

	/**
	 * Copies into a reused AcirtRouteInfo only when the tip flag is set, and returns null
	 * otherwise.
	 */
	private AcirtRouteInfo convertAvoidInfo(HPRoutePlanAPI.HPRpAcirtRouteInfo info) {
		if (info != null && info.bDisplayTip) {
			if (acirtInfoCache == null) {
				acirtInfoCache = new AcirtRouteInfo();
			}
			acirtInfoCache.displayTip = info.bDisplayTip;
			acirtInfoCache.etaTime = info.lETATime;
			acirtInfoCache.forkRemDistance = info.lForkRemDistance;
			acirtInfoCache.forkTotalDistance = info.lForkTotalDistance;
			acirtInfoCache.lastPlanTime = info.lLastPlanTime;
			acirtInfoCache.planResult = info.lPlanResult;
			acirtInfoCache.saveTime = info.lSaveTime;
			acirtInfoCache.isOnRoute = info.bOnRoute;
			HPWPoint wPoint = info.wPoint;
			acirtInfoCache.position = CldModelUtil.coordinate(new LatLng(wPoint.y, wPoint.x));
			return acirtInfoCache;
		}
		return null;
	}

	/**
	 * Empty unless the saving is positive; 150 s becomes the congestion prefix followed by "3分钟".
	 */
	private String getTipContent() {
		int avoidSavetime = 0;
		if (acirtRouteInfo != null) {
			avoidSavetime = acirtRouteInfo.lSaveTime;
		}
		String tipContent = "";
		if (avoidSavetime > 0) {
			tipContent = convertTimeZh(avoidSavetime);
		}
		if (!TextUtils.isEmpty(tipContent)) {
			tipContent = "前方拥堵，新线路快" + tipContent;
		}
		return tipContent;
	}

	/**
	 * Under 60 s it always gives one minute. Otherwise it rounds half-minutes up: 150 s is 2 min
	 * 30 s, giving 3, while 89 s gives 1.
	 */
	private String convertTimeZh(int seconds) {
		if (seconds < 60) {
			return "1分钟";
		} else {
			int remainSeconds = seconds % 60;
			int min = seconds / 60;
			// 余数不少于30秒时多算一分钟
			int roundedMin = min;
			if (remainSeconds >= 30) {
				roundedMin++;
			}
			return String.format(Locale.CHINA, "%d分钟", roundedMin);
		}
	}

	/**
	 * The first run fires at once, then every second, matching the countdown trace in case 2036.
	 */
	public void startAvoidTask() {
		if (!avoidTaskRunning) {
			avoidTaskRunning = true;
			avoidTimerTask = new TimerTask() {
				@Override
				public void run() {

					if (uiHandler != null) {
						uiHandler.sendEmptyMessage(2036);
					}
				}
			};
			avoidTimer.schedule(avoidTimerTask, 0, 1000);
		}
	}

	/**
	 * Stops the countdown, clears the tip flag, resets the count to 10, hides the tip and lowers
	 * the traffic lights. When a marker tap had switched the line, reSet restores it.
	 */
	public void cancelAvoidTask() {
		if (avoidTimerTask != null) {
			avoidTimerTask.cancel();
			avoidTimerTask = null;
		}
		if (acirtRouteInfo != null) {
			acirtRouteInfo.bDisplayTip = false;
		}
		avoidTaskRunning = false;
		avoidCountdown = 10;
		avoidLayout.setVisibility(View.GONE);
		moveTrafficLight(false);
		if (avoidLineSwitched) {
			avoidLineSwitched = false;
			reSet();
		}
	}

	private void clearAvoidMarker() {
		if (avoidMarker != null) {
			CldCustomMarkManager.getInstatnce().removeCustom(avoidMarker);
			avoidMarker = null;
		}
	}

	/**
	 * Restores the line codes and map parameters that the marker tap in case 2006 swapped.
	 */
	private void reSet() {
		CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI().setAcirtLineTypeCode(10007, 10007);
		CldNvBaseEnv.getHpSysEnv().getMapView().setParams(5, new int[] { 10001, 10050 });
		avoidLineSwitched = false;
	}

	/**
	 * Keeps one avoid marker at the fork point. An existing marker is redrawn and moved while the
	 * button rules hold and removed otherwise. A new marker is built from default options offset
	 * 32 upward and tagged in its extra bundle.
	 */
	private void drawOverLayToMap() {

		if (acirtRouteInfo != null && acirtRouteInfo.wPoint != null) {
			if (avoidMarker != null && avoidMarker.getImageDesc() != null) {
				if (displayAcirtBtn()) {
					avoidMarker.getImageDesc().setImageData(createMarkerView());
					avoidMarker.setImageDesc(avoidMarker.getImageDesc());
					avoidMarker.setPosition(acirtRouteInfo.wPoint);
				} else {
					clearAvoidMarker();
				}
			} else {
				avoidMarker = new Marker();
				MarkerOptions optionDesc = new MarkerOptions();
				optionDesc.yOffset(32);
				optionDesc.getImageDesc().setImageData(createMarkerView());
				avoidMarker.setPosition(acirtRouteInfo.wPoint);
				avoidMarker.setImageDesc(optionDesc.getImageDesc());
				avoidMarker.setInitImage(optionDesc.getImageDesc());
				avoidMarker.setAlignType(1024);
				avoidMarker.setzIndex(optionDesc.getZIndex());
				avoidMarker.setxScreenOffset(optionDesc.getXOffset());
				avoidMarker.setyScreenOffset(optionDesc.getYOffset());
				avoidMarker.setRotate(optionDesc.getRotate());
				avoidMarker.setAlpha(optionDesc.getAlpha());
				Bundle bundle = optionDesc.getExtraInfo();
				if (null != bundle) {
					bundle.putInt("quick_marker", 100);
					avoidMarker.setBundle(bundle); // 设置额外信息
				}

				Object imageData = avoidMarker.getImageDesc().getImageData();
				// Image data that is none of Integer, Bitmap or BitmapDrawable also gets a fixed
				// resource id set on the marker.
				if (!(imageData instanceof Integer) && !(imageData instanceof Bitmap)
						&& !(imageData instanceof BitmapDrawable)) {
					avoidMarker.setImageNdzResouceId(1494000);
				}
				CldCustomMarkManager.getInstatnce().addOverlayCustom(avoidMarker);
			}
		}
	}

	/**
	 * With the button rules met and the setting on, the tip shows if the fork is within 2000 and
	 * not skipped, or if the line was switched, and in both cases only when the distance is
	 * positive. For example, 1500 shows it and 2500 hides it. When the rules fail, everything is
	 * torn down once and the skip is forgotten.
	 */
	private void checkAvoidInfo() {
		HPRoutePlanAPI.HPRpAcirtRouteInfo acirtRouteInfo = getAcirtRouteInfo();
		if (acirtRouteInfo != null) {
			if (displayAcirtBtn() && getAvoidRouteSwitch()) {
				avoidShown = true;
				if (acirtRouteInfo.bDisplayTip) {
					int dis = acirtRouteInfo.lForkRemDistance;
					// && binds before ||, so a switched line shows the tip whatever the distance
					// or skip state.
					if (dis <= 2000 && !avoidSkipped || avoidLineSwitched) {
						if (dis > 0) {
							showAvoidView(1);
						}
					} else {
						showAvoidView(0);
					}
				} else {
					showAvoidView(0);
				}
				drawOverLayToMap();
			} else {
				clearAvoidMarker();
				if (avoidShown) {
					cancelAvoidTask();
					clearAvoidMarker();
					avoidShown = false;
					avoidSkipped = false;
				}
			}
		} else {
			clearAvoidMarker();
			if (avoidShown) {
				cancelAvoidTask();
				clearAvoidMarker();
				avoidShown = false;
				avoidSkipped = false;
			}
		}
	}

	/**
	 * Imports the alternative route, announces and toasts the switch, then removes the tip, marker
	 * and countdown and restores the line codes.
	 */
	public void avoidUseNewRoute() {
		CldNvBaseEnv.getHpSysEnv().getRoutePlanAPI().importAcirtRoute();
		CldVoiceApi.PlayVoice("已为您切换至新路线导航", 7);
		CldToast.makeText(getContext(), "已为您切换至新路线导航", Toast.LENGTH_LONG).show();

		avoidLayout.setVisibility(View.GONE);
		clearAvoidMarker();
		cancelAvoidTask();
		reSet();
	}

	/**
	 * Builds the marker bubble as "快" plus the rounded saving; it reads acirtRouteInfo, which
	 * drawOverLayToMap has already checked for null.
	 */
	private View createMarkerView() {
		RelativeLayout layout = new RelativeLayout(CldNvBaseEnv.getAppContext());
		TextView tv = new TextView(CldNvBaseEnv.getAppContext());
		layout.addView(tv);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tv.setLayoutParams(params);
		tv.setTextColor(android.graphics.Color.BLACK);
		layout.setBackgroundDrawable(resourceHelper.getResDrawable("bg_dialog", ResourcesType.DRAWABLE));
		tv.setText("快" + convertTimeZh(this.acirtRouteInfo.lSaveTime));
		return layout;
	}

	/**
	 * Clears the route, blanks the guidance panels, then rebuilds the layout without click
	 * listeners and restores the map's default control layout.
	 */
	public void clearRoute() {
		CldRoutePlaner.getInstance().clearRoute();
		updateGuideUi(null);
		init(false);
		mapView.restoreMaControlDefaultLayout();
	}

	/**
	 * 退出导航
	 */
	@Override
	public void stopNavi() {
		RouteSwitchSetting.setAvoidRouteSwitch(false);
		CldModeUtils.setHandler(null);
		CldNaviUtil.naviStop();
		if (mapView != null) {
			mapView.getMap().setOnMapMovingListener(null);
			mapView.getMap().setOnMapClickListener(null);
			uiHandler.removeMessages(msgAbsorbMode);
			// With a map, zoom controls come back only when a stop listener exists.
			if (stopListener != null) {
				if (mapView != null) {
					mapView.showZoomControls(true);
				}
				stopListener.onStop();
			}
		} else {
			if (stopListener != null) {
				stopListener.onStop();
			}
		}
		if (fullScreenGuideView != null) {
			fullScreenGuideView.reset();
			fullScreenGuideView = null;
		}
		if (activity != null) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		restoreVoiceListener();
		if (IsFinishInvoker() && activity != null) {
			activity.finish();
			activity = null;
		}
		// Gives the truck limit listener taken in initWithMap back to CldTruckUtil.
		if (clickLimitListener != null) {
			CldTruckUtil.setmClickLimitListener(clickLimitListener);
			clickLimitListener = null;
		}
	}

	/**
	 * Both map constructors run initWithMap, which needs a non-null mapView for its listeners.
	 */
	public CldNavigatorView(Activity activity, MapView mapView) {
		super(activity);
		initWithMap(activity, mapView, false);
	}

	/**
	 * isTrack is stored through setTrackerNavigate before the layout is built; case 1030 reads it.
	 */
	public CldNavigatorView(Activity activity, MapView mapView, boolean isTrack) {
		super(activity);
		initWithMap(activity, mapView, isTrack);
	}

	/**
	 * Plans one route with truck settings. A null conversion fails at once with code -1. A null
	 * parm is replaced by a default one. weightFlag 3 sets toll preference and 2 ferry preference.
	 * Any existing route is cleared when planning starts, and success shows the whole new route.
	 */
	private void planSingleRoute(Context context, RoutePlanNode startNode, List<RoutePlanNode> waypoints,
			RoutePlanNode endNode, int planPreference, HYRoutePlanParm parm, final CldRoutePlaner.RoutePlanListener listener) {

		int routePlanType = CldRouteUtil.getRoutePlanType();
		RoutePlanParam routeParam = CldRoutePreUtil.planParamsConvert(startNode, waypoints, null, endNode, planPreference,
				true, routePlanType == 1, CldRoutePreUtil.getNetPlanType());
		if (routeParam == null) {
			CldProgress.cancelProgress();
			listener.onRoutePlanFaied(-1, "无网络、不能离线规划，路径规划失败");
			return;
		}
		if (parm == null) {
			parm = new HYRoutePlanParm();
		}

		routeParam.tollPreferred = parm.weightFlag == 3;
		routeParam.ferryPreferred = parm.weightFlag == 2;
		routeParam.truckSetting = CldTruckUtil.newTrucksetting(parm, CldRoutePreUtil.getNetPlanType());
		CldTruckUtil.setHYRoutePlanParm(parm);
		CldRoute.planRoute(routeParam, new IRoutePlanListener() {
			@Override
			public void onRoutePlanCancle() {
				CldProgress.cancelProgress();
				if (listener != null)
					listener.onRoutePlanCanceled();
			}

			@Override
			public void onRoutePlanFail(int errorCode) {
				CldProgress.cancelProgress();
				if (listener != null) {
					String msg = CldRouteUtil.formateError(errorCode);
					listener.onRoutePlanFaied(errorCode, msg);
				}
			}

			@Override
			public void onRoutePlanStart() {
				if (CldRoute.isPlannedRoute()) {
					CldMapApi.cancelWholeRoute();
					CldRoute.clearRoute();
				}
			}

			@Override
			public void onRoutePlanSucess() {
				CldRouteUtil.setRoutePlanType(1);
				CldProgress.cancelProgress();
				if (CldMapApi.isWholeRoute()) {
					CldMapApi.cancelWholeRoute();
				}
				CldMapApi.showWholeRoute();
				if (listener != null) {
					listener.onRoutePlanSuccessed();
				}
				CldMapController.getInstatnce().updateMap(true);
			}
		});
	}

	/**
	 * HUD-only mode: no map and no guidance layout. A full-screen guide view is added directly,
	 * and its stop callback runs stopNavi.
	 */
	public CldNavigatorView(Activity activity) {
		super(activity);
		this.activity = activity;
		appContext = CldNvBaseEnv.getAppContext();

		CldGuideUtil.setHud(true);
		CldModeUtils.setHandler(uiHandler);
		fullScreenGuideView = new FullScreenGuideView(activity);
		addView(fullScreenGuideView);
		fullScreenGuideView.setOnStopListener(new FullScreenGuideView.OnStopListener() {
			@Override
			public void onStop() {
				stopNavi();
			}
		});
	}

	/**
	 * Brings the re-plan dialog in line with the real state after a pause, and leaves drag mode.
	 */
	public void onResume() {
		if (!CldRoute.isYawingReplanningRoute()) {
			CldProgress.cancelProgress();
			planProgressShowing = false;
		} else if (!planProgressShowing) {
			CldProgress.showProgress(this.getContext(), "路线重算中...", null);
			planProgressShowing = true;
		}
		if (CldNvBaseEnv.getHpSysEnv().getMapView().getCursorMode() == 1) {
			CldNvBaseEnv.getHpSysEnv().getMapView().setCursorMode(0);
		}
	}

	/**
	 * An open HUD is closed first. Otherwise a stop listener whose onBeforeStop returns true
	 * blocks the stop.
	 */
	public void onBackPressed() {
		if (fullScreenContainer != null && fullScreenContainer.getVisibility() == View.VISIBLE) {
			hiddenHud();
		} else {
			if (stopListener != null && stopListener.onBeforeStop()) {
				return;
			}
			stopNavi();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mapView == null) {
			return;
		}
		if (!isForbidConfigurationChangedReCreateUi()) {// 禁用横竖屏切换时重新绘制UI
			init(false);
		}
		CldModeUtils.getHandler().sendEmptyMessageDelayed(2009, returnNaviTime);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (fullScreenContainer != null && fullScreenContainer.getVisibility() == View.VISIBLE) {
				hiddenHud();
			} else {
				if (stopListener != null && stopListener.onBeforeStop()) {
					return super.onKeyDown(keyCode, event);
				}
				stopNavi();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Creates a new HUD view in the full-screen container. Its stop callback only notifies the
	 * listener when no route is planned; otherwise it goes through onBackPressed, which closes the
	 * HUD because the container is visible.
	 */
	private void enterHud() {
		fullScreenGuideView = new FullScreenGuideView(activity);
		fullScreenContainer.addView(fullScreenGuideView);
		fullScreenContainer.setVisibility(View.VISIBLE);
		fullScreenGuideView.setOnStopListener(new FullScreenGuideView.OnStopListener() {
			@Override
			public void onStop() {
				if (!CldRoutePlaner.getInstance().hasPlannedRoute()) {
					if (stopListener != null) {
						stopListener.onStop();
					}
				} else {
					onBackPressed();
				}
			}
		});
	}

	/**
	 * Removes the HUD and turns HUD mode off, then registers uiHandler again with CldModeUtils.
	 */
	private void hiddenHud() {
		fullScreenContainer.setVisibility(View.GONE);
		fullScreenContainer.removeView(fullScreenGuideView);
		fullScreenGuideView = null;
		CldGuideUtil.setHud(false);
		CldModeUtils.setHandler(uiHandler);
	}

	/**
	 * The old listener is put back only while the global still holds this view's wrapper, so a
	 * listener installed later elsewhere is kept.
	 */
	private void restoreVoiceListener() {
		if (voiceWrapper != null && CldVoiceApi.voiceListener == voiceWrapper) {
			CldVoiceApi.voiceListener = voiceListener;
			voiceListener = null;
		}
		voiceWrapper = null;
	}

	/**
	 * The arrival path of stopNavi: it also plays the guidance voice and clears the route, and
	 * unlike stopNavi it leaves the avoid switch and the map zoom controls alone when no listener
	 * is set.
	 */
	private void naviAutoGuideFinish() {
		CldNaviUtil.naviStop();
		CldModeUtils.setHandler(null);
		mapView.getMap().setOnMapMovingListener(null);
		mapView.getMap().setOnMapClickListener(null);
		uiHandler.removeMessages(msgAbsorbMode);
		if (activity != null) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		restoreVoiceListener();
		CldNvBaseEnv.getHpSysEnv().getVoiceAPI().playGD();
		CldRoute.clearRoute();
		if (stopListener != null) {
			if (mapView != null) {
				mapView.showZoomControls(true);
			}
			stopListener.onStop();
		}
		if (fullScreenGuideView != null) {
			fullScreenGuideView.reset();
			fullScreenGuideView = null;
		}
		if (IsFinishInvoker() && activity != null) {
			activity.finish();
			this.activity = null;
		}
		if (clickLimitListener != null) {
			CldTruckUtil.setmClickLimitListener(clickLimitListener);
			clickLimitListener = null;
		}
	}

	/**
	 * Applies one colour to both junction info headers and the information panel; nothing happens
	 * before a layout exists.
	 */
	public void setGuideBackgroundDrawable(int color) {
		if (rootView != null) {
			RelativeLayout guideInfoJv = (RelativeLayout) resourceHelper.getResWidgetView(rootView, "guide_info_jv",
					ResourcesType.ID);
			guideInfoJv.setBackgroundColor(color);
			RelativeLayout guideInfoJvFull = (RelativeLayout) resourceHelper.getResWidgetView(rootView,
					"guide_info_jv_full", ResourcesType.ID);
			guideInfoJvFull.setBackgroundColor(color);
			informationPanel.setBackgroundColor(color);
		}
	}

	/**
	 * Rebuilds the lane icons. Odd positions get 30 by 56 scaled pixels and even positions 48 by
	 * 60, so at scale 2.0 the first icon is 96 by 120. A null list leaves the lanes unchanged, and
	 * an empty one hides them.
	 */
	private void updateLanesInfo(List<Drawable> list) {
		LinearLayout lanesInfo = (LinearLayout) resourceHelper
				.getResWidgetView(rootView, "llt_lanes", ResourcesType.ID);
		if (list != null) {
			if (list.size() > 0) {
				lanesInfo.setBackgroundDrawable(resourceHelper.getResDrawable(
						"bg_lanes", ResourcesType.DRAWABLE));
				lanesInfo.removeAllViews();
				for (int i = 0; i < list.size(); i++) {
					ImageView laneImage = new ImageView(getContext());
					if (i % 2 != 0) {
						laneImage.setLayoutParams(new RelativeLayout.LayoutParams(
								(int) (CldNaviSdkUtils.getDisplayScale() * 30),
								(int) (CldNaviSdkUtils.getDisplayScale() * 56)));
					} else {
						laneImage.setLayoutParams(new RelativeLayout.LayoutParams(
								(int) (CldNaviSdkUtils.getDisplayScale() * 48),
								(int) (CldNaviSdkUtils.getDisplayScale() * 60)));
					}
					laneImage.setImageDrawable(list.get(i));
					lanesInfo.addView(laneImage);
				}
				lanesInfo.setVisibility(View.VISIBLE);
			} else {
				lanesInfo.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Looks up a widget in the current layout by resource name; without a layout or a name it
	 * returns null.
	 */
	@Override
	public View findWidgetByName(String widgetName) {
		if (rootView != null && resourceHelper != null && !TextUtils.isEmpty(widgetName)) {
			return resourceHelper.getResWidgetView(rootView, widgetName, ResourcesType.ID);
		}
		return null;
	}

	/**
	 * Formats seconds past midnight as zero-padded hours and minutes: 3725 gives "01 : 02".
	 */
	private String expectedArrivalTime(int seconds) {
		int hour = seconds / 3600;
		int minute = seconds % 3600 / 60;
		return (hour >= 10 ? String.format("%d", hour) : String.format("0%d", hour)) + " : "
				+ (minute >= 10 ? String.format("%d", minute) : String.format("0%d", minute));
	}

	/**
	 * Places the map logo and scale relative to the bottom panel. Below a hidden bottom panel they
	 * sit 50 scaled pixels lower; otherwise they sit above it, or in landscape to its right. The
	 * compass goes under whichever top panel is showing: limit tips, services, junction close
	 * button or information panel.
	 */
	private void updateLogoScalePosition(HPGDInfo gdInfo) {
		float displayScale = CldNaviSdkUtils.getDisplayScale();
		// 横竖屏和道路类型都会引发logo的位置改变
		if (gdInfo == null) {
			return;
		}
		CldLog.d("left:" + bottomPanel.getLeft() + " top:" + bottomPanel.getTop());
		if (CldModeUtils.isPortraitScreen() || CldGuide.isJvDisplayed()) {
			if (!CldModeUtils.isPortraitScreen() && bottomPanel.getVisibility() == View.INVISIBLE) {
				Point mapLogoPosn = new Point(bottomPanel.getLeft(), bottomPanel.getTop() + (int) (50 * displayScale));
				mapView.setMapLogoPosition(mapLogoPosn);
				Point scalePosn = new Point(bottomPanel.getLeft() + (int) (15 * displayScale), bottomPanel.getTop());
				mapView.setScaleControlPosition(scalePosn);
			} else {
				Point mapLogoPosn = new Point(bottomPanel.getLeft(), bottomPanel.getTop() - (int) (50 * displayScale));
				mapView.setMapLogoPosition(mapLogoPosn);
				Point scalePosn = new Point(bottomPanel.getLeft() + (int) (15 * displayScale), bottomPanel.getTop()
						- (int) (100 * displayScale));
				mapView.setScaleControlPosition(scalePosn);
			}
		} else {
			if (bottomPanel.getVisibility() == View.INVISIBLE) {
				Point mapLogoPosn = new Point(bottomPanel.getLeft(), bottomPanel.getTop() + (int) (50 * displayScale));
				mapView.setMapLogoPosition(mapLogoPosn);
				Point scalePosn = new Point(bottomPanel.getLeft() + (int) (15 * displayScale), bottomPanel.getTop());
				mapView.setScaleControlPosition(scalePosn);
			} else {
				// On screens scaled below 1.0 both controls shift left by 30 scaled pixels; at
				// 0.75 that is 22 px.
				if (displayScale < 1.0f) {
					int width = (int) (30 * displayScale);
					Point mapLogoPosn = new Point(bottomPanel.getLeft() + (int) (115 * displayScale) - width,
							bottomPanel.getTop() + (int) (50 * displayScale));
					mapView.setMapLogoPosition(mapLogoPosn);

					Point scalePosn = new Point(bottomPanel.getLeft() + (int) (130 * displayScale) - width,
							bottomPanel.getTop());
					mapView.setScaleControlPosition(scalePosn);
				} else {
					Point mapLogoPosn = new Point(bottomPanel.getLeft() + (int) (115 * displayScale),
							bottomPanel.getTop() + (int) (50 * displayScale));
					mapView.setMapLogoPosition(mapLogoPosn);

					Point scalePosn = new Point(bottomPanel.getLeft() + (int) (130 * displayScale),
							bottomPanel.getTop());
					mapView.setScaleControlPosition(scalePosn);
				}
			}
		}

		// 设置指南针显示位置
		if (CldModeUtils.isPortraitScreen()) {
			if (CldGuideUtil.getServiceList(gdInfo).size() > 0) {
				if ((RouteVehicleType.FREIGHT == CldRoute.routeType || RouteVehicleType.WAYBILL == CldRoute.routeType)
						&& limitTipsLayout.getVisibility() == View.VISIBLE) {
					mapView.setCompassPosition(new Point(limitTipsLayout.getLeft(), limitTipsLayout.getBottom() + 10));
				} else {
					mapView.setCompassPosition(new Point(highwayServicePanel.getLeft() + 10, highwayServicePanel.getBottom() + 5));
				}
			} else if (CldGuide.isJvDisplayed()) {
				if (closeHalfJvButton.getVisibility() == View.VISIBLE) {
					mapView.setCompassPosition(new Point(closeHalfJvButton.getLeft() + 10, closeHalfJvButton.getBottom() + 5));
				} else if (fullJvCloseButton.getVisibility() == View.VISIBLE) {
					mapView.setCompassPosition(new Point(fullJvCloseButton.getLeft(), fullJvCloseButton.getBottom()));
				}
			} else {
				if (limitTipsLayout.getVisibility() == View.GONE) {
					mapView.setCompassPosition(new Point(informationPanel.getLeft() + 10, informationPanel.getBottom() + 5));
				} else {
					mapView.setCompassPosition(new Point(limitTipsLayout.getLeft(), limitTipsLayout.getBottom() + 10));
				}
			}
		} else {
			if (CldGuideUtil.getServiceList(gdInfo).size() > 0) {
				if ((RouteVehicleType.FREIGHT == CldRoute.routeType || RouteVehicleType.WAYBILL == CldRoute.routeType)
						&& limitTipsLayout.getVisibility() == View.VISIBLE) {
					mapView.setCompassPosition(new Point(limitTipsLayout.getLeft(), limitTipsLayout.getBottom()));
				} else {
					mapView.setCompassPosition(new Point(highwayServicePanel.getLeft() + 20, highwayServicePanel.getBottom() + 10));
				}
			} else if (CldGuide.isJvDisplayed()) {
				mapView.setCompassPosition(new Point(halfJvPanel.getWidth() + 20, 10));
			} else {
				if (limitTipsLayout.getVisibility() == View.GONE) {
					mapView.setCompassPosition(new Point(informationPanel.getWidth() + 20, 10));
				} else {
					mapView.setCompassPosition(new Point(informationPanel.getWidth() + 20, limitTipsLayout.getBottom() + 5));
				}
			}
		}

	}
}
