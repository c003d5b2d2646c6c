/*
 * Holds the one navigation session a host activity drives. Each init method builds a real, HUD,
 * simulation or walking navigator view and records its kind in realMode and walkMode.
 * onBackPressed, onResume and startNavi branch on those flags and cast naviView to the matching
 * class, so flags and view must come from the same init call. Every init also sets
 * FLAG_KEEP_SCREEN_ON on the activity window.
 */
package com.belbetra.navisdk.routeguide;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.belbetra.mapapi.map.MapView;
import com.belbetra.navisdk.guide.CldNavigatorView;
import com.belbetra.navisdk.guide.CldSimulationView;
import com.belbetra.navisdk.guide.CldWalkNavigatorView;
import com.belbetra.navisdk.utils.CldEmulateNaviUtils;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.navisdk.utils.CldNaviUtil;
import com.belbetra.nv.guide.guider.CldGuiderType;
import com.belbetra.nv.map.CldMapApi;

public class CldNavigator {
	private static CldNavigator instance;
	private View naviView;
	private MapView mapView;
	private Activity activity;
	/**
	 * True selects a live CldNavigatorView, false a CldSimulationView; it is read only when
	 * walkMode is false.
	 */
	private boolean realMode = false;
	private boolean walkMode = false;
	private boolean forbidAutoChangeScal = false;// 禁止自动切换比例尺
	private boolean forbidAutoChangeAngle = false;// 禁止自动切换角度
	private boolean forbidAutoMapAngleView = false;// 开闭使用地图上下角度切换

	public static CldNavigator getInstance() {
		if (instance == null) {
			instance = new CldNavigator();
		}
		return instance;
	}

	public CldNavigatorView init(Activity activity, MapView mapView) {
		this.walkMode = false;
		// The map cursor mode is stored before the navigator view is constructed.
		CldModeUtils.setBackMapCusorMode(CldMapApi.getMapCursorMode());
		this.activity = activity;
		this.realMode = true;
		this.mapView = mapView;
		this.naviView = new CldNavigatorView(activity, mapView);
		this.activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return ((CldNavigatorView) this.naviView);
	}

	/**
	 * Same as the two-argument init, except usePureMap is passed on to the CldNavigatorView
	 * constructor.
	 */
	public CldNavigatorView init(Activity context, MapView mapView,
			boolean usePureMap) {
		this.walkMode = false;
		CldModeUtils.setBackMapCusorMode(CldMapApi.getMapCursorMode());
		this.activity = context;
		this.realMode = true;
		this.mapView = mapView;
		this.naviView = new CldNavigatorView(context, mapView, usePureMap);
		this.activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return ((CldNavigatorView) this.naviView);
	}

	/**
	 * Builds a view with no map: mapView becomes null, so getMapView returns null afterwards, and
	 * the cursor mode is not stored.
	 */
	public View initHud(Activity activity) {
		this.realMode = true;
		this.walkMode = false;
		this.activity = activity;
		this.mapView = null;
		this.naviView = new CldNavigatorView(activity);
		this.activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return this.naviView;
	}

	public CldSimulationView initSimulation(Activity activity, MapView mapView) {
		this.walkMode = false;
		CldModeUtils.setBackMapCusorMode(CldMapApi.getMapCursorMode());
		this.activity = activity;
		this.realMode = false;
		this.mapView = mapView;
		this.naviView = new CldSimulationView(activity, mapView);
		this.activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return ((CldSimulationView) this.naviView);
	}
	
	/**
	 * realMode keeps its previous value here; the dispatch methods test walkMode first, so it is
	 * not read in walking mode. mapView must be non-null because zoom controls are hidden on it.
	 */
	public CldWalkNavigatorView initWalk(Activity activity, MapView mapView) {
		this.walkMode = true;
		CldModeUtils.setBackMapCusorMode(CldMapApi.getMapCursorMode());
		mapView.showZoomControls(false);
		this.activity = activity;
		this.mapView = mapView;
		this.naviView = new CldWalkNavigatorView(activity, mapView);
		this.activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return ((CldWalkNavigatorView) this.naviView);
	}

	public void onBackPressed() {
		if (this.naviView != null) {
			if(this.walkMode){
				((CldWalkNavigatorView)this.naviView).onBackPressed();
			}else{
				if (this.realMode) {
					((CldNavigatorView) this.naviView).onBackPressed();
				} else{
					((CldSimulationView) this.naviView).onBackPressed();
				}
			}
		}
	}

	/**
	 * In simulation mode nothing is forwarded.
	 */
	public void onResume() {
		if (this.naviView != null) {
			if(this.walkMode){
				((CldWalkNavigatorView)this.naviView).onResume();
			}else{
				if (this.realMode) {
					((CldNavigatorView) this.naviView).onResume();
				}
			}
		}
	}

	/**
	 * Only activity and naviView are cleared; mapView and all flags keep their values, and
	 * onBackPressed and onResume do nothing until an init method runs again.
	 */
	public void reset() {
		this.activity = null;
		this.naviView = null;
	}

	/**
	 * Starts guidance matching the last init, using the activity it stored: walking start, real
	 * guider start, or the emulated-navigation helper for simulation.
	 */
	public void startNavi() {
		if (this.walkMode) {
			CldNaviUtil.naviWalkStart(this.activity);
		} else {
			if (this.realMode) {
				CldNaviUtil.naviStart(this.activity, CldGuiderType.REAL);
			} else {
				CldEmulateNaviUtils.getInstance().start(this.activity);
			}
		}
	}

	/**
	 * Always uses the REAL guider type, whatever the mode flags say.
	 */
	public void startHudNavi() {
		CldNaviUtil.naviHudStart(this.activity, CldGuiderType.REAL);
	}
	
	public MapView getMapView() {
		return mapView;
	}

	public View getNaviView() {
		return this.naviView;
	}

	/**
	 * 是否禁止自动切换比例尺
	 * @return true 禁止
	 */
	public boolean isForbidAutoChangeScal() {
		return forbidAutoChangeScal;
	}

	/**
	 * 禁止自动切换比例尺
	 */
	public void setForbidAutoChangeScal(boolean forbidAutoChangeScal) {
		this.forbidAutoChangeScal = forbidAutoChangeScal;
	}

	/**
	 * 是否禁止自动切换角度
	 * @return true 禁止
	 */
	public boolean isForbidAutoChangeAngle() {
		return forbidAutoChangeAngle;
	}

	/**
	 * 禁止自动切换角度
	 * @param forbidAutoChangeAngle true:禁止
	 */
	public void setForbidAutoChangeAngle(boolean forbidAutoChangeAngle) {
		this.forbidAutoChangeAngle = forbidAutoChangeAngle;
	}
	
	/**
	 * 开闭地图上下角度切换功能
	 */
	public boolean isForbidAutoMapAngleView() {
		return forbidAutoMapAngleView;
	}

	/**
	 * No init call resets this flag, so it persists across sessions on the shared instance.
	 */
	public void setForbidAutoMapAngleView(boolean forbidAutoMapAngleView) {
		this.forbidAutoMapAngleView = forbidAutoMapAngleView;
	}	
}
