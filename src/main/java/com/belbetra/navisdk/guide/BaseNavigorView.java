/*
 * Abstract base layout for guidance screens that holds listener hooks, mini-map state and display
 * flags. The static flags are shared by every instance and are changed through the static setters.
 * Each constructor clears the hotspot groups named "limit_check" and "limit_road" through
 * CldHotSpotManager and then calls CldTruckUtil.drawLimitIcons. Mini-map changes are stored in
 * minMapRect and minMapShown and pushed at once to CldEngine. guideSwitcher is a bitmask that
 * isGuiderForbidden tests.
 */
package com.belbetra.navisdk.guide;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.belbetra.navisdk.hy.utils.CldTruckUtil;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.map.overlay.impl.CldHotSpotManager;

public abstract class BaseNavigorView extends RelativeLayout  {
	public  interface OnAbsorbInNvListener {
		public  void enableAbsorb(boolean enable);
	};
	public interface OnStopListener {
		/**
		 * 引导ui停止前触发
		 * 
		 * @return true 如果已经处理了停止导航，返回true,则不再处理. false: 将继续执行默认的导航界面停止逻辑
		 */
		boolean onBeforeStop();

		/**
		 * 导航ui停止后触发
		 */
		void onStop();
	};
	/**
	 * Bit flags for guideSwitcher. dsBaseGuide (7) is dsDirection|dsNextDistance|dsNextRoadName,
	 * and dsShowAll (0) sets no bit.
	 */
	public final class CLDGuideSwitcher {
		final public static int dsShowAll = 0;
		final public static int dsDirection = 1;
		final public static int dsNextDistance = 2;
		final public static int dsNextRoadName = 4;
		final public static int dsProgress = 8;
		final public static int dsBaseGuide = 7;

	}
	public static boolean noGdMode = false;
	public static boolean useNoSatelliteUi = true;
	public static boolean useDestToastBmp = true;
	public static boolean useDispalySpeed = true;
	public static boolean useDispalyRoad = true;
	public static boolean finishInvoker = true;
	
	public OnAbsorbInNvListener absorbInNvListener;
	public IOnGuideListener guideListener;
	public OnStopListener stopListener;
	
	/** 表示地图是否显示小地图 */
	public boolean minMapShown = false;
	public Rect minMapRect = new Rect();
	/**
	 * Defaults to 0, so isGuiderForbidden returns false for every switcher until setGuideSwitcher
	 * is called.
	 */
	private int guideSwitcher = CLDGuideSwitcher.dsShowAll;
	/** 区别于普通的导航 tracker 提供的一种特殊的导航模式 */
	public boolean trackerNavigate = false;
	public boolean forbidConfigurationChangedReCreateUi = false;//不执行重建Ui操作
	
	private IOnNaviUpdateUIListener mNaviUpdateUIListener = null;
	
	public BaseNavigorView(Context context,AttributeSet attrs) {
		super(context, attrs);
		clearHotOverlay();
	}

	public BaseNavigorView(Context context) {
		super(context);
		clearHotOverlay();
	}
	
	private void clearHotOverlay(){
		CldHotSpotManager.getInstatnce().removeHotSpotGroup("limit_check");
		CldHotSpotManager.getInstatnce().removeHotSpotGroup("limit_road");
		CldTruckUtil.drawLimitIcons();
	}

	public abstract View findWidgetByName(String paramString);
	
	public static boolean IsFinishInvoker() {
		return finishInvoker;
	}

	public static boolean isInNaviStatus() {
		// True while guidance is running or paused.
		return CldGuide.isGuiding() || CldGuide.isPaused();
    }
	public boolean isForbidConfigurationChangedReCreateUi() {
		return forbidConfigurationChangedReCreateUi;
	}
	
	public boolean isGuiderForbidden(int switcher) {
		// Zero or a negative mask forbids nothing. With guideSwitcher 7, asking for dsNextDistance
		// gives 2&7=2, so it is forbidden; asking for dsProgress gives 8&7=0, so it is allowed.
		return (guideSwitcher > 0) && (0 != (switcher & guideSwitcher));
	}
	public boolean isTrackerNavigate() {
		return this.trackerNavigate;
	}
	public void notifyOnNaviUpdateUI() {
		// Does nothing when no listener is registered.
		if (mNaviUpdateUIListener == null)
			return;
		mNaviUpdateUIListener.onNaviUpdate();
	}

	public void setForbidConfigurationChangedReCreateUi(
			boolean forbid) {
		forbidConfigurationChangedReCreateUi = forbid;
		
	}

	public  void setGuideSwitcher(int switcher) {
		this.guideSwitcher = switcher;
	}
	public static void setFinishInvoker(boolean finishInvoker) {
		BaseNavigorView.finishInvoker = finishInvoker;
	}
	public static void setIsUseDestToastBmp(boolean enabled) {
		useDestToastBmp = enabled;
	}
	public static void setIsUseDispalyRoad(boolean enabled) {
		useDispalyRoad = enabled;
	}
	public static void setIsUseDispalySpeed(boolean enabled) {
		useDispalySpeed = enabled;
	}
	public static void setIsUseNoSatelliteUi(boolean enabled) {
		useNoSatelliteUi = enabled;
	}
	
	public static void setNoGdMode(boolean noGdMode) {
		BaseNavigorView.noGdMode = noGdMode;
	}
	public void setOnAbsorbInNvListener(OnAbsorbInNvListener listener) {
		absorbInNvListener = listener;
	}
	
	public void setOnGuideListener(IOnGuideListener guideListener) {
		this.guideListener = guideListener;
	}
	
	public void setOnNaviUpdateUIListener(IOnNaviUpdateUIListener mNaviUpdateUIListener) {
		this.mNaviUpdateUIListener = mNaviUpdateUIListener;
	}
	public void setOnStopListener(OnStopListener stopListener) {
		this.stopListener = stopListener;
	}
	/**
	 * 标识是否为 dem 的模拟导航状态 使用 NodeTracker 功能进行的导航
	 */
	public void setTrackerNavigate(boolean naviNodetracker) {
		this.trackerNavigate = naviNodetracker;
	}

	/**
	 * 设置小地图区域. 使用4个int型变量，分别表示坐标位置和长度、宽度。
	 *
	 * @param x
	 *            小地图起始位置 x 坐标(像素单位)
	 * @param y
	 *            小地图起始位置 y 坐标(像素单位)
	 * @param width
	 *            小地图宽度(像素单位)
	 * @param height
	 *            小地图高度(像素单位)
	 */
	public void setMinMapRect(int x, int y, int width, int height) {
		// Passes -1 as rotateAngle.
		setMinMapRect(x, y, width, height, -1);
	}
	public void setMinMapRect(int x, int y, int width, int height,
			int rotateAngle) {
		// minMapRect is public and could have been set to null, so it is rebuilt before use.
		if (null == minMapRect) {
			minMapRect = new Rect();
		}
		minMapRect.left = x;
		minMapRect.top = y;
		// The rectangle is stored as edges. For example x=10, y=20, width=100, height=50 gives
		// left 10, top 20, right 110, bottom 70.
		minMapRect.right = x + width;
		minMapRect.bottom = y + height;

		CldEngine.getInstance().updateMinWindowSize(minMapRect, rotateAngle);
	}

	/**
	 * 导航时的小地图显示开关
	 */
	public void showMinMap(boolean mode) {
		minMapShown = mode;
		// The flag is recorded first, so minMapShown matches what was sent to the engine.
		CldEngine.getInstance().setMinWindowShow(mode, true);
	}
	public void stopNavi() {
		// At this level stopping only hides the mini map; stopListener is not called here.
		showMinMap(false);
		
	}
}
