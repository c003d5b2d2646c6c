/*
 * Base for 3D map overlays, with a drawing frame for each instance and static helpers for
 * subclasses. draw() calls updateData first, then hands the overlay to a custom draw listener if
 * one is set, or else to onDraw, which subclasses override. The static helpers wrap the native
 * environment: they locate a map point to get its height, convert between screen and world
 * coordinates, swap color byte order, compute alignment offsets and draw bitmaps, nine-patch ones
 * included. Debug logging state and the map scale are static, set up by the first constructor call
 * and shared by all instances.
 */
package com.belbetra.nv.map.overlay3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapApi;

import hmi.mapctrls.HPMapProjection;
import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine;
import hmi.packages.HPGLAPI;
import hmi.packages.HPGraphicAPI;
import hmi.packages.HPLocAPI;
import hmi.packages.HPSysEnv;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * @Title Cld3dOverlayBase.java
 */
public class Cld3dOverlayBase {
	/**
	 * Set once by initDebugLog; true only when the log directory existed at that moment.
	 */
	private static boolean debugLogEnabled;
	private static boolean debugLogInitialized = false;
	
	/** 当前z轴的层级 */
	private int zLevel;

	/** 屏幕矩形范围 */
	private HPDefine.HPIRect rect;
	
	/**
	 * Shared by every overlay; read from the map view only while still negative, so normally once,
	 * at the first construction.
	 */
	public static int scaleValue = -1;//地图比例尺
	
	private boolean canClick;

	private static final String LOG_TAG = "3dOverlayLog";
	private static String debugLogFile;

	private I3dOverlayOnClickListener onClickListener;
	
	private I3dOverlayDrawListener onCustomDrawListener;

	/**
	 * 构造函数
	 */
	public Cld3dOverlayBase() {
		initDebugLog();
		rect = new HPDefine.HPIRect();
		if (scaleValue < 0) {
			scaleValue = CldNvBaseEnv.getHpSysEnv().getMapView().getScaleValue(0);
		}
	}

	/**
	 * Chooses which locate result getCoordinateZDepth converts; nothing shown changes it from
	 * true.
	 */
	private static boolean useHadPosition = true;

	/**
	 * 
	 * @Title Cld3dOverlayBase.java
	 * @Description 获取坐标点的Z深度
	 * @param x
	 * @param y
	 * @param direction
	 * @return
	 */
	public static int getCoordinateZDepth(long x, long y, int direction) {
		// Both descriptors are filled by one locate call. A non-zero locate result or lane data
		// failing isHadPositionValid returns 0 before either overload is used.
		HPLocAPI.HPLocPositionDescriptor info = new HPLocAPI.HPLocPositionDescriptor();
		HPLocAPI.HPHadPosition hadInfo = new HPLocAPI.HPHadPosition();
		int retValue = singleLocate(x, y, direction, info, hadInfo);
		if (retValue != 0) {
			return 0;
		}
		if (!isHadPositionValid(hadInfo)) {
			return 0;
		}
		return useHadPosition ? getLocateZDepth(hadInfo) : getLocateZDepth(info);
	}

	/**
	 * @Title Cld3dOverlayBase.java
	 * @Description 输出调试log
	 * @return void
	 */
	public void debugLog(String log) {
		if (debugLogEnabled == false) {
			return;
		}
		// Prefixes the simple class name, so a class com.a.Foo logs as "[Foo] message". The line
		// goes to logcat and is appended to the file chosen by initDebugLog.
		String className = this.getClass().getName();
		int index = className.lastIndexOf('.');
		String prefixStr = "";
		if (index > 0 && index + 1 <= className.length()) {
			prefixStr = "[" + className.substring(index + 1) + "] ";
		}
		
		log = prefixStr + log;
		Log.d(LOG_TAG, log);
		CldLog.logToFile(debugLogFile, log, true);
	}
	
	
	
	/**
	 * @Title Cld3dOverlayBase.java
	 * @Description 绘制：先更新数据，有自定义绘制时由其绘制，否则调用onDraw
	 */
	public final void draw() {
		// Data is refreshed before either drawing path, so a custom listener sees the same updated
		// state as onDraw.
		updateData();
		if (drawEx() == true) {
			return;
		}
		onDraw();
	}
	
	/**
	 * Returns true when a custom listener handled the drawing, which makes draw skip onDraw.
	 */
	public boolean drawEx() {
		I3dOverlayDrawListener listener = getOnCustomDrawListener();
		if (listener != null) {
			listener.onDraw(this);
			return true;
		}
		
		return false;
	}

	// 直接调用绘制接口进行绘制
	public void onDraw() {
		
	}

	//更新显示数据
	public void updateData() {
		
	}

	/**
	 * 
	 * @Title Cld3dOverlayBase.java
	 * @Description 
	 * @param originX
	 * @param originY
	 * @param direction
	 * @param info
	 * @return
	 */
	public static int singleLocate(long originX, long originY, int direction, 
			HPLocAPI.HPLocPositionDescriptor info) {
		return singleLocate(originX, originY, direction, info, null);
	}

	/**
	 * 
	 * @Title Cld3dOverlayBase.java
	 * @Description 获取高精度位置描述
	 * @param originX
	 * @param originY
	 * @param direction
	 * @param descriptor
	 * @param hadInfo
	 * @return
	 */
	public static int singleLocate(long originX, long originY, int direction, HPLocAPI.HPLocPositionDescriptor descriptor, HPLocAPI.HPHadPosition hadInfo) {
		// Returns -1 when the locate API is unavailable, otherwise the native result; callers here
		// treat only 0 as success.
		final HPLocAPI mOLocAPI = HPAppEnv.getSysEnv().getLocAPI();
		int retValue = -1;
		if (mOLocAPI != null) {
			HPLocAPI.HPLocGpsData mapCoord = new HPLocAPI.HPLocGpsData();
			// The coordinates are narrowed to int and used as both current and original position.
			// GPS time, satellite count and speed are fixed values, and only the course comes from
			// the caller.
			mapCoord.X = mapCoord.OriginX = (int) originX;
			mapCoord.Y = mapCoord.OriginY = (int) originY;
			mapCoord.GPSTime = 10086;
			mapCoord.SatelliteNum = 6;
			mapCoord.GPSSpeed = 40807;
			mapCoord.GPSCourse = direction;
			retValue = mOLocAPI.singleLocate(mapCoord, descriptor, hadInfo);
		}
		return retValue;
	}

	/**
	 * 
	 * @Title Cld3dOverlayBase.java
	 * @Description 获取内部Z值
	 * @param info
	 * @return
	 */
	public static int getLocateZDepth(HPLocAPI.HPLocPositionDescriptor info) {
		if (info == null) {
			return 0;
		}
		// No lookup is made without a road id; 0 is returned instead.
		if (info.RoadUID == 0) {
			return 0;
		}
		HPDefine.HPLongResult ref1 = new HPDefine.HPLongResult();
		HPDefine.HPDoubleResult ref2 = new HPDefine.HPDoubleResult();
		int retCode = CldNvBaseEnv.getHpSysEnv().getCommonAPI().getMapCoordZDepth(info.X, info.Y, info.RoadUID, ref1, ref2);
		// Both the call's return value and the result's own error code must be 0 before the value
		// is used.
		if ((retCode == 0) && (ref2.getErrorCode() == 0)) {
			// The int cast applies after the multiplication, so the fraction is kept: 3.9
			// gives 390.
			return (int) (ref2.getData() * 100);
		}
		return 0;
	}

	/**
	 * 
	 * @Title Cld3dOverlayBase.java
	 * @Description 获取内部Z值
	 * @param info
	 * @return
	 */
	public static int getLocateZDepth(HPLocAPI.HPHadPosition info) {
		if (info == null) {
			return 0;
		}
		// A Z of 0 and invalid lane data both give 0. Otherwise the native Z level is converted to
		// meters and scaled by 100, so 1.25 m returns 125.
		if (info.Z == 0) {
			return 0;
		}
		if (!isHadPositionValid(info)) {
			return 0;
		}

		HPGLAPI mGLAPI = CldNvBaseEnv.getHpSysEnv().getGLAPI();
		if (mGLAPI != null) {
			// The int cast applies after the multiplication, as in the descriptor overload.
			return (int) (mGLAPI.transformZLevel2Meters(info.Z) * 100);
		}
		return 0;
	}

	/**
	 * @param x
	 * @param y
	 * @param uid
	 * @return
	 */
	public static int getLocateZDepth(int x, int y, int uid) {
		// Same lookup as the descriptor overload, but with coordinates and road id given by the
		// caller and no check for a zero id.
		HPDefine.HPLongResult ref1 = new HPDefine.HPLongResult();
		HPDefine.HPDoubleResult ref2 = new HPDefine.HPDoubleResult();
		int retCode = CldNvBaseEnv.getHpSysEnv().getCommonAPI().getMapCoordZDepth(x, y, uid, ref1, ref2);
		if ((retCode == 0) && (ref2.getErrorCode() == 0)) {
			return (int) (ref2.getData() * 100);
		}
		return 0;
	}

	/**
	 * @param hadInfo
	 * @return
	 */
	public static boolean isHadPositionValid(HPLocAPI.HPHadPosition hadInfo) {
		if (hadInfo == null) {
			return false;
		}
		// Valid when the lane index is not negative and at least one lane exists; a null position
		// is invalid.
		return hadInfo.LaneIndex >= 0 && hadInfo.LaneNum > 0;
	}

	// 角度方向转换（逆时针与顺时针互换）
	public static int transformClockwise(int Angle) {
		// Java's % keeps the sign, and the second % turns 360 back into 0: 90 gives 270, 0 gives
		// 0, -90 gives 90 and 450 gives 270.
		int anti = 360 - Angle % 360;
		return anti % 360;
	}

	/** 图片resize */
	public static Bitmap scaledBitmap(Bitmap bitmapResource, int width, int height) {
		if (bitmapResource == null) {
			return null;
		}
		// The whole source (null src) is stretched into the new ARGB_8888 bitmap, and nine-patch
		// sources stretch by their patches. Returns null only for a null source.
		Rect scaledRect = new Rect(0, 0, width, height);

		Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(scaledBitmap);

		drawBitmapOnCanvas(canvas, bitmapResource, null, scaledRect, null);

		return scaledBitmap;
	}

	/** 图片对齐方式 */
	public static HPDefine.HPPoint transformPictruesAlign(int left, int top, int width, int height, int align) {
		HPDefine.HPPoint alignPoint = new HPDefine.HPPoint();
		// Align values 1 to 9 pick the anchor on a 3x3 grid, row by row from top-left to
		// bottom-right, and the point returned is the top-left corner to draw at. For left 100,
		// top 50, width 40, height 20, align 5 gives (80, 40). Any other value acts as 1, and
		// results are cast to short, so values outside 16 bits wrap.
		if (align == 1) {
			alignPoint.x = (short) left;
			alignPoint.y = (short) top;
		} else if (align == 2) {
			alignPoint.x = (short) (left - width / 2);
			alignPoint.y = (short) top;
		} else if (align == 3) {
			alignPoint.x = (short) (left - width);
			alignPoint.y = (short) top;
		} else if (align == 4) {
			alignPoint.x = (short) left;
			alignPoint.y = (short) (top - height / 2);
		} else if (align == 5) {
			alignPoint.x = (short) (left - width / 2);
			alignPoint.y = (short) (top - height / 2);
		} else if (align == 6) {
			alignPoint.x = (short) (left - width);
			alignPoint.y = (short) (top - height / 2);
		} else if (align == 7) {
			alignPoint.x = (short) left;
			alignPoint.y = (short) (top - height);
		} else if (align == 8) {
			alignPoint.x = (short) (left - width / 2);
			alignPoint.y = (short) (top - height);
		} else if (align == 9) {
			alignPoint.x = (short) (left - width);
			alignPoint.y = (short) (top - height);
		} else {
			alignPoint.x = (short) left;
			alignPoint.y = (short) top;
		}
		return alignPoint;
	}

	/**
	 * 
	 * @Title Cld3dOverlayBase.java
	 * @Description 屏幕转世界
	 * @param winX
	 * @param winY
	 * @return
	 */
	public static HPDefine.HPWPoint screen2World(long winX, long winY) {
		
		HPMapProjection sMapProjection =  CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapProjection();
		HPDefine.HPWPoint wPoint = new HPDefine.HPWPoint();
		HPDefine.HPPoint winPoint = new HPDefine.HPPoint();
		// Screen coordinates are cast to short, so values outside -32768..32767 wrap; null is
		// returned when the projection reports failure.
		winPoint.x = (short)winX;
		winPoint.y = (short)winY;
		int iRet = sMapProjection.winToWorld(winPoint, wPoint);
		if(iRet != 0){
			return null;
		}
		return wPoint;
	}

	
	/**
	 * @Title Cld3dOverlayBase.java
	 * @Description 世界转屏幕
	 * @param worldX
	 * @param worldY
	 * @return
	 */
	public static HPDefine.HPPoint world2Screen(long worldX , long worldY) {
		
		HPMapProjection sMapProjection = CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapProjection();
		HPDefine.HPWPoint worldPt = new HPDefine.HPWPoint();
		HPDefine.HPPoint winPoint = new HPDefine.HPPoint();
		// Only positive world coordinates are projected; zero or negative input and a failed
		// projection both return null.
		if (worldX > 0 && worldY > 0) {
			worldPt.x = worldX;
			worldPt.y = worldY;
			int iRet = sMapProjection.worldToWin(worldPt, winPoint);
			if (iRet != 0) {
				return null;
			}
			return winPoint;
		} 
		return null;
	}
	
	/**
	 * @Title Cld3dOverlayBase.java
	 * @Description abgr-->argb
	 * @param color
	 * @return
	 */
	public static int transformAbgr2Argb(int color) {
		// Swaps the red and blue channels and keeps alpha and green, so 0x11223344 becomes
		// 0x11443322.
		int a = Color.alpha(color);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		return Color.argb(a, b, g, r);
	}
	
	/**
	 * @Title Cld3dOverlayBase.java
	 * @Description argb-->abgr
	 * @param color
	 * @return
	 */
	public static int transformArgb2Abgr(int color) {
		// Same swap as transformAbgr2Argb; applying it twice gives back the input.
		int a = Color.alpha(color);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		return Color.argb(a, b, g, r);
	}
	
	public static void renderBitmap2D(int dx, int dy, Bitmap bitmap){
		// Nothing is drawn for a null or recycled bitmap or when the environment is missing.
		if(bitmap == null || bitmap.isRecycled()){
			return;
		}
		final HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
		if(hpSysEnv == null){
			return;
		}
		hpSysEnv.getMapView();
		CldMapApi.drawBitmap(hpSysEnv, bitmap, dx, dy, -1023);
	}
	
	public static void renderPng2D(int dx, int dy, byte[] pngdata){
		// Skips drawing when the data, environment or graphic API is absent; the whole array
		// length is passed as the PNG size.
		if(pngdata == null){
			return;
		}
		final HPSysEnv hpSysEnv = CldNvBaseEnv.getHpSysEnv();
		if(hpSysEnv == null){
			return;
		}
		HPGraphicAPI graphic = hpSysEnv.getGraphicAPI();
		if(graphic == null){
			return;
		}
		hpSysEnv.getMapView();
		graphic.drawPng(dx, dy, pngdata, pngdata.length, -1023);
	}
	
	/**
	 * @return the zLevel
	 */
	public int getZLevel() {
		return zLevel;
	}

	/**
	 * @param zLevel the zLevel to set
	 */
	public Cld3dOverlayBase setZLevel(int zLevel) {
		// Returns this so calls can be chained.
		this.zLevel = zLevel;
		return this;
	}

	/**
	 * @return the rect
	 */
	public HPDefine.HPIRect getRect() {
		return rect;
	}

	/**
	 * @param rect the rect to set
	 */
	public void setRect(HPDefine.HPIRect rect) {
		this.rect = rect;
	}
	
	/**
	 * @Title Cld3dOverlayBase.java
	 * @Description 判断该image是否是.9 格式的图片
	 * @param bitmap
	 * @return boolean 返回类型
	 */
	public static boolean isNinePatchChunk(Bitmap bitmap) {

		if (bitmap == null) {
			return false;
		}
		byte[] ninepatch = bitmap.getNinePatchChunk();

		if (ninepatch == null) {
			return false;
		} else if (NinePatch.isNinePatchChunk(ninepatch)) {
			return true;
		}
		return false;

	}

	/**
	 * @Title Cld3dOverlayBase.java
	 * @Description 绘制.9图片
	 * @param canvas
	 * @param bitmap
	 * @param src
	 * @param dst
	 * @param paint
	 * @return void
	 */
	public static void drawBitmapOnCanvas(Canvas canvas, Bitmap bitmap, Rect src,
			Rect dst, Paint paint) {

		if (canvas == null || bitmap == null) {
			return;
		}

		byte[] ninepatch = bitmap.getNinePatchChunk();

		// A bitmap with a valid nine-patch chunk is drawn as a NinePatch stretched into dst, which
		// ignores src and paint; every other bitmap goes through a plain drawBitmap.
		if (ninepatch == null) {
			canvas.drawBitmap(bitmap, src, dst, paint);
		} else if (NinePatch.isNinePatchChunk(ninepatch)) {
			NinePatch ninepatchDrawable = new NinePatch(bitmap, ninepatch, null);
			ninepatchDrawable.draw(canvas, dst);
		} else {
			canvas.drawBitmap(bitmap, src, dst, paint);
		}

	}

	public boolean isCanClick() {
		return canClick;
	}

	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}

	public I3dOverlayOnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(I3dOverlayOnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	public I3dOverlayDrawListener getOnCustomDrawListener() {
		return onCustomDrawListener;
	}

	public void setOnCustomDrawListener(I3dOverlayDrawListener listener) {
		this.onCustomDrawListener = listener;
	}
	
	private void initDebugLog() {
		// Runs once per process because the flag is static, so the first overlay constructed
		// decides whether logging is on.
		if (debugLogInitialized) {
			return;
		}
		debugLogInitialized = true;
		File parentDir = new File(CldNvBaseEnv.getAppPath(), "3dOverlayLog");
		// Logging is enabled only when the 3dOverlayLog directory already exists under the app
		// path; it is never created here.
		if (!parentDir.exists() || !parentDir.isDirectory()) {
			debugLogEnabled = false;
			debugLogFile = "";
		} else {
			Calendar cal = new GregorianCalendar();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);

			StringBuilder sb = new StringBuilder();
			sb.append(year);
			// Each field below 10 gets a leading zero, which gives a name in the form
			// yyyyMMdd_HHmmss.log, taken when the first overlay is constructed.
			if (month <= 9) {
				sb.append("0");
			}
			sb.append(month);
			if (day <= 9) {
				sb.append("0");
			}
			sb.append(day);
			sb.append("_");
			if (hour <= 9) {
				sb.append("0");
			}
			sb.append(hour);
			if (minute <= 9) {
				sb.append("0");
			}
			sb.append(minute);
			if (second <= 9) {
				sb.append("0");
			}
			sb.append(second);

			debugLogEnabled = true;
			debugLogFile = CldNvBaseEnv.getAppPath() + File.separator + "3dOverlayLog" + File.separator + sb.toString() + ".log";
		}
		
	}
}
