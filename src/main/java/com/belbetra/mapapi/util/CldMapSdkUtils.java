/*
 * Static helpers for the map SDK. They run zoom animations limited by one shared click timestamp,
 * fit the map to a set of points, cache screen metrics and density values, read the API key from
 * manifest meta-data, set up the storage path and fetch drawables from the engine's drawable
 * launcher. Point inputs are converted to the scaled form with CoordinateConverter before they
 * reach CldMapApi. The cached values are plain statics with no locking, and none of them is reset
 * once filled.
 */
package com.belbetra.mapapi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.view.ScaleView;
import com.belbetra.nv.anim.CldMapAnimation;
import com.belbetra.nv.anim.CldMapScaleAnimation;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.view.CldToast;

import hmi.facades.HWDrawableLauncher;
import hmi.facades.HWPicresAPI;
import hmi.packages.HPDefine;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

public class CldMapSdkUtils {
	private static DisplayMetrics screenDisplayMetrics;	   	//屏幕显示参数
	public static final int MIN_CLICK_DELAY_TIME = 500;
	/**
	 * Time in ms of the last accepted zoom request. doubleClick reads and updates it, so
	 * animaZoomIn and animaZoomOut share one 500 ms window.
	 */
	private static long lastDoubleClickTime = 0;
	private static String authValue;
	private static float displayScale = 0;
	private static int densityDpiCache;
	
	/**
	 * 保留经过度的小数位
	 * @param value
	 * @return
	 */
	public static double FormatLatlog(double value){
		// Rounds half-up to six decimal places through BigDecimal, so 116.3974287 becomes
		// 116.397429.
		BigDecimal b = new BigDecimal(value); 
		return b.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 执行放大操作并执行动画
	 * @param context
	 */
	public static void animaZoomIn(final Context context){
		
		// A second zoom request within 500 ms of the last accepted one is dropped.
		if(doubleClick()==false)
		{
			return;
		}
		int zoomLevel = CldMapApi.getZoomLevel();
		// Lower levels are closer in, since the last scaleMeters index is the farthest; from level
		// 5 this animates to 4.
		CldMapAnimation cldMapAnimation = new CldMapScaleAnimation(zoomLevel,zoomLevel-1);
		cldMapAnimation.mDuration = 500L;
		cldMapAnimation.mListener = new CldMapAnimation.ICldMapAnimationListener() {
			@Override
			public void onAnimationStart(CldMapAnimation animation) {

			}
			@Override
			public void onAnimationRepeat(CldMapAnimation animation) {

			}
			@Override
			public void onAnimationEnd(CldMapAnimation animation) {
				// These steps run only after the animation ends, so the max-level check and the
				// listener run against the finished zoom.
				CldKclanUtil.tryToUpdateKClanEvent();
				if(CldMapApi.isMaxScal())
				{
					if(null!=context){
						CldToast.makeText(context, "已是最大级别", Toast.LENGTH_SHORT).show();
					}
				}
				if(null != CldMap.getMapDoubleFingerZoomListener()){
					CldMap.getMapDoubleFingerZoomListener().onMapDoubleFingerZoom();
				}
			}

		};
		cldMapAnimation.start(0);
	}
	
	/**
	 * 执行缩小操作并执行动画
	 * @param context
	 */
	public static void animaZoomOut(final Context context){
		
		if(doubleClick()==false)
		{
			return;
		}
		int zoomLevel = CldMapApi.getZoomLevel();
		// The last scaleMeters index is the farthest level, so no animation starts there.
		if(zoomLevel == ScaleView.scaleMeters.length-1){	   
			return;
		}
		// Mirrors animaZoomIn one level farther out, and the guard above stops it at the last
		// scaleMeters index.
		CldMapAnimation cldMapAnimation = new CldMapScaleAnimation(zoomLevel,zoomLevel+1);
		cldMapAnimation.mDuration = 500L;
		cldMapAnimation.mListener = new CldMapAnimation.ICldMapAnimationListener() {
			@Override
			public void onAnimationStart(CldMapAnimation animation) {

			}
			@Override
			public void onAnimationRepeat(CldMapAnimation animation) {

			}
			@Override
			public void onAnimationEnd(CldMapAnimation animation) {
				CldKclanUtil.tryToUpdateKClanEvent();
				if(CldMapApi.isMinScal())
				{
					if(null!=context){
						CldToast.makeText(context, "已是最小级别", Toast.LENGTH_SHORT).show();
					}
				}
				if(null != CldMap.getMapDoubleFingerZoomListener()){
					CldMap.getMapDoubleFingerZoomListener().onMapDoubleFingerZoom();
				}
			}
			
		};
		cldMapAnimation.start(0);		
	}
	/**
	 * 按一组CLD坐标点缩放地图到合适比例
	 * @param listPoint
	 */
	public static void zoomToSpanByPoints(List<HPDefine.HPWPoint> listPoint){
		// No list, or a single point, gives no span to fit, so the map falls back to zoom level 2
		// without moving.
		if(listPoint == null || listPoint.size()<=1)
		{
			CldMapApi.setZoomLevel(2);
			return;
		}
		// Bounds start at 0: a maximum only grows for values above 0, and a minimum of 0 counts as
		// unset and is replaced by the next point. With points (100, 50) and (80, 70), the box is
		// x 80–100 and y 50–70.
		int minLng = 0;
		int minLat = 0;
		int maxLng = 0;
		int maxLat = 0;	
		
		// The span is fitted into the size of this shared rectangle, and until the rectangle is
		// set the call does nothing.
		HPDefine.HPLRect rect = MediaResourceManager.getInstance().rect;
		if(null==rect){
			return;
		}
		int width = (int) (rect.right - rect.left);
		int height = (int) (rect.bottom - rect.top);
		for(HPDefine.HPWPoint hpwPoint : listPoint){
			if(hpwPoint == null)continue;
			if(hpwPoint.y > maxLat)
			{
				maxLat = (int) hpwPoint.y;
			}
			if(hpwPoint.x > maxLng)
			{
				maxLng = (int) hpwPoint.x;
			}
			if((minLat == 0) || (hpwPoint.y < minLat))
			{
				minLat = (int) hpwPoint.y;	
			}
			if((minLng == 0) || (hpwPoint.x < minLng))
			{
				minLng = (int) hpwPoint.x;
			}
		}
		CldMapApi.zoomProperScal(minLng, maxLng, minLat, maxLat, width, height, true, 8);
		
	}
	
	/**
	 * 按一组点的最小矩形设置地图中心点以及缩放级别
	 * @param listPoint
	 */
	public static void zoomToSpan(List<LatLng> listPoint){
		if(listPoint == null || listPoint.size()<=0)
		{
			CldMapApi.setZoomLevel(2);
			return;
		}
		int listPointSize = listPoint.size();
		// With exactly one point, the map is centred on it at level 2 instead of fitting a box.
		if(listPointSize <= 1){
			HPDefine.HPWPoint hpwPoint = new HPDefine.HPWPoint();
			LatLng latlng = CoordinateConverter.LatLngConvertCld(listPoint.get(0));
			if(latlng != null){
				hpwPoint.x = (long) latlng.longitude;
				hpwPoint.y = (long) latlng.latitude;
				CldMapApi.setBMapCenter(hpwPoint);
				CldMapApi.setZoomLevel(2);
			}
			return;
		}
		int minLng = 0;
		int minLat = 0;
		int maxLng = 0;
		int maxLat = 0;	
		
		HPDefine.HPLRect rect = MediaResourceManager.getInstance().rect;
		if(null==rect){
			return;
		}
		int width = (int) (rect.right - rect.left);
		int height = (int) (rect.bottom - rect.top);
		for(LatLng latlng : listPoint){
			if(latlng == null)continue;
			// Each point is scaled to the engine's integer coordinates before it joins the bounds,
			// using the same 0-start rules as zoomToSpanByPoints.
			latlng = CoordinateConverter.LatLngConvertCld(latlng);
			if(latlng.latitude > maxLat)
			{
				maxLat = (int) latlng.latitude;
			}
			if(latlng.longitude > maxLng)
			{
				maxLng = (int) latlng.longitude;
			}
			if((minLat == 0) || (latlng.latitude < minLat))
			{
				minLat = (int) latlng.latitude;	
			}
			if((minLng == 0) || (latlng.longitude < minLng))
			{
				minLng = (int) latlng.longitude;
			}
		}
		CldMapApi.zoomProperScal(minLng, maxLng, minLat, maxLat, width, height, true, 8);
	}
	
	/**
	 * 判断是否屏幕是否为竖屏
	 * @return
	 */
	public static boolean isPortraitScreen()
	{
		Resources mResources = CldNvBaseEnv.getAppContext().getResources();		
		if (mResources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//判断屏幕方向
			return true;
		}else {
			return false;
		}
		
	}
	
	/**
	 * 判断两次点击事件的时间间隔
	 * @return
	 */
	public static boolean doubleClick() {
		
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// Example: if the last accepted call was at 1000 ms, a call at 1400 ms is 400 ms apart and
		// returns false without moving the timestamp. A call at 1600 ms returns true and stores
		// 1600. The absolute value also applies the limit if the clock steps back.
		if (Math.abs(currentTime - lastDoubleClickTime) > MIN_CLICK_DELAY_TIME) {
			lastDoubleClickTime = currentTime;
				return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取鉴权key值
	 * @param context
	 * @return
	 */
	public static String getAuthValue(Context context) {
		// The key is read from the manifest once and kept in a static. If the package lookup
		// fails, it stays unset and the next call tries again.
		if (TextUtils.isEmpty(authValue)) {
			ApplicationInfo appInfo;
			try {
				appInfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				authValue= appInfo.metaData.getString("com.belbetra.lbsapi.API_KEY");
				CldLog.d("Tag","api_key loaded");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return authValue;
	}
	
	/**
	 * 初始化Path路径，方便程序存放地图文件
	 * target 目标路径
	 * assetsPath 目录名称
	 * authKey 鉴权key
	 * listener 初始化回调
	 * return  true:初始化成功，false：初始化失败
	 */
	public static boolean initValue(String target, String assetsPath,String authKey,
			CldMap.NaviInitListener listener) {
		// listener must be non-null here, because the empty-key failure is reported through it.
		if (TextUtils.isEmpty(authKey)) {
			listener.initFailed("鉴权key值为空");
			return false;
		}
		
		if(!TextUtils.isEmpty(assetsPath))
		{
			CldSdkCxt.setNavioneDir(assetsPath);
		}
		else
		{
			// With no assetsPath, the directory name is the last segment of the package name; for
			// example, a.b.demo gives demo.
			String pkName = CldSdkCxt.getPkName();
			if(!TextUtils.isEmpty(pkName)){
				String[] pkList = pkName.split("\\.");
				if(pkList!=null&&pkList.length>0){
					CldSdkCxt.setNavioneDir(pkList[pkList.length-1]);
				}
			}
		}

		String navioneDir = CldSdkCxt.getNavioneDir();
		String naviOnePath = CldSdkCxt.readNaviOnePath();
		// The path from readNaviOnePath is kept only if it ends with the current directory name.
		// Otherwise it and the app path are cleared, so a new one is built below.
		if (TextUtils.isEmpty(naviOnePath)||!naviOnePath.endsWith(navioneDir)) {
			naviOnePath=null;
			CldSdkCxt.clearAppPath();
		}

		if(TextUtils.isEmpty(naviOnePath))
		{
			// Both branches create target/navioneDir if it is missing and store it as the app
			// path; they differ only in the failure message. An empty target sets no app path here
			// yet still returns true.
			if(!TextUtils.isEmpty(target)&&!TextUtils.isEmpty(assetsPath)){
				String pathStr=target + File.separator+navioneDir;
				File f =new File(pathStr);
				if(!f.exists()){
					if(f.mkdirs()){
						CldSdkCxt.setAppPath(pathStr);
					}else{
						listener.initFailed("目录路径或名称错误！");
						return false;
					}
				}else{
					CldSdkCxt.setAppPath(pathStr);
				}

			}else if((!TextUtils.isEmpty(target))&&TextUtils.isEmpty(assetsPath)){
				String pathStr=target + File.separator+navioneDir;
				File f =new File(pathStr);
				if(!f.exists()){
					if(f.mkdirs()){
						CldSdkCxt.setAppPath(pathStr);
					}else{
						listener.initFailed("目录路径错误！");
						return false;
					}
				}else{
					CldSdkCxt.setAppPath(pathStr);
				}
			}
		}

		return true;
	}

	public static StateListDrawable getBackGroundListDrawable(int idFocused,int idPress,int idNormal,int idUnable)
	{
		Drawable drawableF = getDrawableByID(idFocused); 
		Drawable drawableP = getDrawableByID(idPress);
		Drawable drawableN = getDrawableByID(idNormal);
		Drawable drawableU = getDrawableByID(idUnable);	
		StateListDrawable drawable = null;
		// Focused, pressed and normal images are required, or null is returned; the disabled image
		// is optional.
		if((drawableF!=null)&&(null!=drawableP)&&(null!=drawableN))
		{
			drawable = new StateListDrawable(); 
			//Focused
			drawable.addState(new int[] { android.R.attr.state_focused }, drawableF);
			//Pressed
			drawable.addState(new int[] { android.R.attr.state_pressed }, drawableP);
			//Unable
			if(null!=drawableU)
			{
				// StateListDrawable uses the first entry whose states match. The disabled entry
				// has to come before the enabled one, or a disabled view would take the normal
				// image.
				drawable.addState(new int[] { -android.R.attr.state_enabled}, drawableU);
			}
			drawable.addState(new int[] { android.R.attr.state_enabled}, drawableN);
		}
		return drawable;
	}
	
	/**
	 * 获取图片资源
	 * @param icon
	 * @return
	 */
	public static Drawable getDrawable(HWPicresAPI.HWPRInfo icon){
		HWDrawableLauncher hwdla = (HWDrawableLauncher)CldNvBaseEnv
				.getHpSysEnv().getDrawableLauncher();
		if(hwdla!=null){
			// Returns null when the engine has no drawable launcher.
			return hwdla.SearchSymbolOffset(icon);
		}
		return null;
	}
	
	/**
	 * 获取图片资源通过ID
	 * @param icon
	 * @return
	 */
	public static Drawable getDrawableByID(int icon)
	{
		return ((HWDrawableLauncher) CldNvBaseEnv.getHpSysEnv()
				.getDrawableLauncher()).SearchBitmapOffset(icon);	
	}
	
	/**
	 * 获取自适应屏幕
	 * @return
	 */
	public static DisplayMetrics getScreenDisplay(){
		
		// Filled once from the app context. With no context it is a bare DisplayMetrics whose size
		// alone is set, to 1280×720.
		if(screenDisplayMetrics == null){
			Context context = CldSdkCxt.getAppContext();
			
			if(context != null && context.getResources()!=null){
				screenDisplayMetrics = context.getResources().getDisplayMetrics();
			}else{
				//本地分辨率
				screenDisplayMetrics = new DisplayMetrics();
				screenDisplayMetrics.widthPixels = 1280;
				screenDisplayMetrics.heightPixels = 720;
			}
		}
		
		
		return screenDisplayMetrics;
	}
	
	public static float getDisplayScale() {
		if (displayScale == 0) {
			new DisplayMetrics();
			if (CldSdkCxt.getAppContext() != null) {
				if (CldSdkCxt.getAppContext().getResources() != null) {
					// Scale is relative to a density of 2.0, so density 3.0 gives 1.5 and density
					// 2.0 gives 1.0. With no context or resources it is 1.0.
					displayScale = (float) (CldSdkCxt.getAppContext().getResources()
							.getDisplayMetrics().density / 2.0);
				} else {
					displayScale = (float) 1.0;

				}
			} else {
				displayScale = (float) 1.0;
			}
			CldLog.d("displayScale:", displayScale + "");
		}
		return displayScale;
	}

    /**
     * 把LatLng 转成ＣＬＤ真经纬度
     * @param latLng
     * @return
     */
	public static HPDefine.HPWPoint convertLatLng2Point(LatLng latLng) {
        // A null input returns a point with default coordinates rather than null.
        HPDefine.HPWPoint hpwPoint = new HPDefine.HPWPoint();
        if (latLng != null) {
            LatLng latlng = CoordinateConverter.LatLngConvertCld(latLng);
            hpwPoint.x = (long) latlng.longitude;
            hpwPoint.y = (long) latlng.latitude;
        }
        return hpwPoint;
    }

    /**
     * dpi
     * @return
     */
	public static int getDensityDpi() {
        if (densityDpiCache == 0) {
            final Context ctx = CldSdkCxt.getAppContext();
            if (ctx != null) {
                final WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                final DisplayMetrics dm = new DisplayMetrics();
                Display display = null;
                if (wm != null) {
                    display = wm.getDefaultDisplay();
                }
                if (display != null) {
                    display.getMetrics(dm);
                }
                // If no display was found, the metrics keep the densityDpi of a new
                // DisplayMetrics. A result of 0, including when there is no context, becomes 160
                // and is then cached like any other value.
                densityDpiCache = dm.densityDpi;
            }
        }
        // 如果发生错误，则默认为160
        if (densityDpiCache == 0) {
            densityDpiCache = 160;
        }
        return densityDpiCache;
    }

}
