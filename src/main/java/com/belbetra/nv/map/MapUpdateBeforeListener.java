/*
 * Prepares each map frame before it is drawn. OnBeforeUpdate takes the engine's current settings,
 * screen settings and display-control objects, and builds the view rectangle, master rectangle and
 * center from MediaResourceManager. It then sets look-down angle, sky height, field of view,
 * hidden layers, POI density, building heights and GL layers from the scale index, view mode,
 * appMode and MapExpConfigLoader data. Later steps overwrite earlier ones: the registered
 * IMapUpdateListener runs before the 609 look-down and first-person/bridge steps, so those two
 * have the final say.
 */
package com.belbetra.nv.map;

import android.graphics.Rect;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.kclan.CldKNvTmc;
import com.belbetra.nv.map.assist.CldMap3DRoadDispalyType;
import com.belbetra.nv.map.config.MapExpConfigLoader;
import com.belbetra.nv.map.config.MapExpControlParam;
import com.belbetra.nv.map.config.MapExpControlParam.SamePoiControlBean;
import com.belbetra.nv.media.MediaResourceManager;
import com.belbetra.nv.setting.CldKclanSetting;
import com.belbetra.nv.setting.CldMapSetting;
import com.belbetra.nv.setting.CldNvSetting;

import hmi.mapctrls.HPMapAPI.HPMapCurrentSettings;
import hmi.mapctrls.HPMapAPI.HPMapDisCtrl;
import hmi.mapctrls.HPMapAPI.HPMapScreenSettings;
import hmi.mapctrls.HPMapListener.HPOnBeforeUpdateInterface;
import hmi.mapctrls.HPMapView;
import hmi.packages.HPDefine.HPLRect;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPDefine.HPPoint;
import hmi.packages.HPGLAPI;
import hmi.packages.HPLocAPI.HPLocCurrentPosition;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPOSALDefine.HPMdPoiExpandedPoint;

import java.util.ArrayList;

/**
 * [地图更新前监听与回调处理]<br>
 */
public class MapUpdateBeforeListener implements HPOnBeforeUpdateInterface {
	private static int cachedScaleIndex = -1;
	/**
	 * Last settings object seen by OnBeforeUpdate, kept for getMapCurrentSettings. It stays null
	 * until a call gets past the early null checks.
	 */
	private static HPMapCurrentSettings mapCurrentSettings = null;
	/**
	 * Reused arrays handed to disCtrl as the no-display background layer list. The choice depends
	 * on tilted or flat view and on scale index.
	 */
	private int[] tiltNoDisplayBGLayers = new int[]{510,12};
	private int[] flatNoDisplayBGLayers = new int[]{510,0x0c};
	private int[] emptyNoDisplayBGLayers = new int[]{};
	/**
	 * 是否使用609的俯视角设置
	 */
	private static boolean use609LookDownAngle;
	private static boolean showBuildInNavi;
	/**
	 * When true, the first-person block uses the standard angle table, puts the center at three
	 * quarters of the height, and uses a 200 cm floor height in flat views.
	 */
	public static boolean isShenZhiCheng = false;
	/**
	 * Static, so it keeps its last value across frames. It is refreshed only when eCursorMode is 0
	 * and eViewMode is 2.
	 */
	private static boolean passBridgeEffect=false;

	/**
	 * Returns 1 when an environment or input object is missing or the size is zero. Otherwise it
	 * returns 0, even when an exception was caught and the remaining steps were skipped.
	 */
	@Override
	public int OnBeforeUpdate(Object hpmapcurrentsettings, Object hpmapscreensettings, Object hpmapdisctrl,
			Object render) {
		try {
			MediaResourceManager mediaResourceManager = MediaResourceManager.getInstance();
			if (CldNvBaseEnv.getHpSysEnv() == null) {
				return 1;
			}
			if (hpmapscreensettings == null) {
				return 1;
			}
			if (null == hpmapcurrentsettings || null == hpmapdisctrl || null == mediaResourceManager) {
				return 1;
			}

			int viewWidth = mediaResourceManager.lastIndex;
			int viewHeight = mediaResourceManager.currentIndex;
			if (viewWidth == 0 || viewHeight == 0) {
				return 1;
			}

			// 设置view rect
			HPLRect view = mediaResourceManager.rect;
			if (view == null)
				return 1;
			view.left = 0;
			// Rounding down to even and adding 1 always gives an odd edge. For example, 800 and
			// 801 both become 801. right is taken from viewHeight and bottom from viewWidth.
			view.right = (((viewHeight >> 1) << 1) + 1);
			view.top = 0;
			view.bottom = (((viewWidth >> 1) << 1) + 1);

			HPMapScreenSettings mapSettings = (HPMapScreenSettings) hpmapscreensettings;
			HPMapCurrentSettings settings = (HPMapCurrentSettings) hpmapcurrentsettings;
			HPMapDisCtrl disCtrl = (HPMapDisCtrl) hpmapdisctrl;
			mapCurrentSettings = settings;

			mapSettings.iFieldOfView = 70;
			// eUnderBrigeStatus 1 marks navigating and hides Jv; any other value does the reverse.
			CldGuide.setCurrentIndex(settings.eUnderBrigeStatus);
			CldGuide.setNavigating(settings.eUnderBrigeStatus == 1);
			CldGuide.setJvVisible(settings.eUnderBrigeStatus != 1);
			if (CldMapApi.getMapAngleView() == 2 || CldMapApi.getMapAngleView() == 3) {
				mapSettings.iLookDownAngle = (short) CldMapApi.getMapLookDownAngle(mapSettings);
				mapSettings.lSkyHeight = 0;
				// Background layers are hidden only below scale index 8. At index 8 and above the
				// count is 0.
				if (settings.b5ScaleIndex < 8) {
					disCtrl.iNumOfNoDisplayBGLayer = 2;
					disCtrl.lpNoDisplayBGLayer = tiltNoDisplayBGLayers;
				} else {
					disCtrl.iNumOfNoDisplayBGLayer = 0;
					disCtrl.lpNoDisplayBGLayer = emptyNoDisplayBGLayers;
				}
			} else {
				mapSettings.lSkyHeight = 0;
				mapSettings.iLookDownAngle = 0;
				if (settings.b5ScaleIndex < 8) {
					disCtrl.iNumOfNoDisplayBGLayer = 2;
					disCtrl.lpNoDisplayBGLayer = flatNoDisplayBGLayers;
				} else {
					disCtrl.iNumOfNoDisplayBGLayer = 0;
				}
			}

			if (settings.blRevisedOK) {
				// A revised state overrides the sky height of 0 set just above. The 609 and
				// first-person steps may replace it again.
				mapSettings.lSkyHeight = 1;
			}

			CldMapApi.notifyOverlookAngleChange();

			// 设置master, center
			HPLRect drawRect = mapSettings.getMaster();
			HPPoint center = mapSettings.getMsCenter();
			if (drawRect == null || center == null)
				return 1;
			if (mediaResourceManager.flagged) {
				drawRect.left = view.left;
				drawRect.top = view.top + mapSettings.lSkyHeight;
				drawRect.right = view.right;
				drawRect.bottom = view.bottom;
				center.x = (short) ((mapSettings.getMaster().left + mapSettings.getMaster().right) >> 1);
				// + binds tighter than >>, so this is the midpoint minus 1. For top 0 and bottom
				// 801 it gives 400 - 1 = 399.
				center.y = (short) ((view.top + view.bottom >> 1) - 1);
			} else {
				long left = view.left;
				long top = view.top;

				long right = view.right;
				long bottom = view.bottom;
				drawRect.left = left;
				drawRect.top = top + mapSettings.lSkyHeight;
				drawRect.right = right;
				drawRect.bottom = bottom;

				center.x = (short) ((mapSettings.getMaster().left + mapSettings.getMaster().right) >> 1);
				short yOffset = 0;
				if (settings.eViewMode == 0
						|| settings.eViewMode == 1 || settings.eViewMode == 2 || settings.eViewMode == 3) {
					// Parsed as ((short)(bottom - top) - 1) >> 1, so 801 gives 400. Other view
					// modes keep yOffset at 0, which puts the center on the top edge.
					yOffset = (short) ((short) (bottom - top) - 1 >> 1);
				}
				center.y = (short) (yOffset + top);
			}

			// Whole-route display replaces both branches above. It uses the full view rectangle
			// and its exact midpoint as the center.
			if (CldMapApi.isWholeRoute()) {

				long left = drawRect.left = view.left;
				long top = drawRect.top = view.top + mapSettings.lSkyHeight;

				long right = drawRect.right = view.right;
				long bottom = drawRect.bottom = view.bottom;
				center.x = (short) ((left + right) / 2);
				center.y = (short) ((top + bottom) / 2);
			}

			if (CldKclanSetting.isViewTmcOpen()) {
				HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
				if (mapView != null) {
					int lScaleValueMin = mapView.getScaleValue(-1);
					int lScaleValueMax = mapView.getScaleValue(14);
					// TMC is enabled only when the scale value for index -1 is below that of index
					// 14.
					CldKNvTmc.getInstance().enableTmc(lScaleValueMin < lScaleValueMax);
				}
			}

			CldMapApi.mapScreenSettings = mapSettings;

			disCtrl.eDrawOneWayRoadArrow = (byte) (settings.b5ScaleIndex <= 5 ? 1 : 0);
			int[] roads = { 75, 79, 80 };
			disCtrl.iNumOfNoDisplayRoadLayer = (short) roads.length;
			disCtrl.lpNoDisplayRoadLayer = roads;

			CldHDMapDisplayCtrl.setHADLayerListDisCtrl(disCtrl, mapSettings, settings);

			float scale = MediaResourceManager.getInstance().scale;
			// Icons are never scaled up: the factor is clamped to at most 1.
			scale = scale < 1 ? scale : 1;
			disCtrl.fIconWidthScales = scale;
			disCtrl.fIconHeightScales = scale;

			// 收藏夹图标是否展示
			if (CldMapSetting.isCollectionIconShown()) {
				disCtrl.eAddrBDisMode = 3;
			} else {
				disCtrl.eAddrBDisMode = 0;
			}
			// 绘制常用地收藏夹图标
			disCtrl.blOffenUsed = CldMapSetting.isOffenUseIconShown();

			if (settings.b5ScaleIndex <= 4 && (CldGuide.isGuiding() || CldGuide.isPaused())) {
				disCtrl.eDisplayPinIcon = 1;
			} else {
				disCtrl.eDisplayPinIcon = 0;
			}

			disCtrl.blDynamicRoadName = settings.b5ScaleIndex < 10;
			disCtrl.blShowGuidePost = settings.b5ScaleIndex < 10;
			disCtrl.blOGLIconSametoLabel = 1; //当地图上的POI图标使用POI 跟随Text颜色值

			// Scale index above 5 gives 0; index 0 or 1 gives 5; index 2 to 5 gives 6.
			disCtrl.exPoiRectPoints = (byte) (settings.b5ScaleIndex > 5 ? 0
					: ((settings.b5ScaleIndex == 0
					|| settings.b5ScaleIndex == 1 ? 5 : 6)));
			// Needs ucNumOfSacleTable to be at least 1. With 0 the array read throws, the catch
			// runs, and all later settings for this frame are skipped.
			disCtrl.lTilePngMinScaleValue = disCtrl.lpMapScaleTable[disCtrl.ucNumOfSacleTable - 1] * 2;

			disCtrl.exPoiRectPoints = (byte) (settings.b5ScaleIndex > 5 ? 0
					: ((settings.b5ScaleIndex == 0
					|| settings.b5ScaleIndex == 1 ? 5 : 6)));

			// The config array is indexed directly by scale index; an index outside it throws and
			// is caught. A density of -1 keeps the default chosen above.
			MapExpControlParam.PoiDensityControlBean bean = MapExpConfigLoader.getInstatnce()
					.getPoiDensityControlParmas()[settings.b5ScaleIndex];
			if (bean != null) {
				if (bean.density != -1)
					disCtrl.exPoiRectPoints = (byte) bean.density;
			}

			ArrayList<SamePoiControlBean> beans = MapExpConfigLoader.getInstatnce()
					.getSamePoiControlParmas(settings.b5ScaleIndex);
			if (beans != null) {
				if (beans.size() > 0) {
					HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
					// Null beans are skipped, so index counts only the filled slots. Passing index
					// as the count keeps trailing null slots out of the call.
					HPMdPoiExpandedPoint[] exPoints = new HPMdPoiExpandedPoint[beans.size()];
					int index = 0;
					for (SamePoiControlBean samePoiControlBean : beans) {
						if (samePoiControlBean != null) {
							exPoints[index] = new HPMdPoiExpandedPoint();
							exPoints[index].typeCode = samePoiControlBean.kindCode;
							exPoints[index].points = (short) samePoiControlBean.density;
							index++;
						}
					}
					mapView.setPoiExpandedPoint(exPoints, index);
				}
			}

			// 当前地图模式
			if (CldMapApi.getMapAngleView() == 3 || CldMapApi.getMapAngleView() == 2) {
				// With the appMode 4 flag, floor height comes from this table, falling from 600 cm
				// at index 0 to 300 cm at index 3. Without it, the config value is used, and a
				// missing or non-positive value leaves floorHeightCM unchanged.
				if ((CldEngine.getInstance().appMode & 4) > 0) {
					switch (settings.b5ScaleIndex) {
					case 0:
						disCtrl.floorHeightCM = 600;
						break;
					case 1:
						disCtrl.floorHeightCM = 500;
						break;
					case 2:
						disCtrl.floorHeightCM = 400;
						break;
					case 3:
						disCtrl.floorHeightCM = 300;
						break;
					default:
						disCtrl.floorHeightCM = 0;
						break;
					}

				} else {
					MapExpControlParam.FloorControlBean floor = MapExpConfigLoader.getInstatnce()
					.getFloorControlParmas()[settings.b5ScaleIndex];
					if (floor != null) {
						if (floor.floorHeight > 0) {
							disCtrl.floorHeightCM = (short) floor.floorHeight;
						}
					}
				}
			} else {
				disCtrl.floorHeightCM = 0;
			}

			// Runs for appMode 4 either when buildings are allowed during navigation or when there
			// is no active or paused guidance. It overrides the floor height set just above.
			if((CldEngine.getInstance().appMode & 4) > 0 && (showBuildInNavi ||!(CldGuide.isGuiding()||CldGuide.isPaused()))){

				if(CldMapApi.getMapAngleView() != 0 && CldMapApi.getMapAngleView() != 1){
					disCtrl.lBuildingMaxScaleValue = 4777;
					disCtrl.floorHeightCM = 300;
					HPGLAPI glapi = CldNvBaseEnv.getHpSysEnv().getGLAPI();
					HPGLAPI.HPGLControlParams dengLongParams = new HPGLAPI.HPGLControlParams();
					// An empty no-display layer list lets the GL layer show in tilted views and in
					// 3D-buildings-in-2D mode.
					dengLongParams.getNoDisLayer().numOfLayerId = 0;
					glapi.setContrlParam(dengLongParams,1);
				}else{
					if(CldNvSetting.isDisplay3DBuildingIn2DMode()){
						disCtrl.lBuildingMaxScaleValue = 4777;
						disCtrl.floorHeightCM = 300;
						HPGLAPI glapi = CldNvBaseEnv.getHpSysEnv().getGLAPI();
						HPGLAPI.HPGLControlParams dengLongParams = new HPGLAPI.HPGLControlParams();
						dengLongParams.getNoDisLayer().numOfLayerId = 0;
						glapi.setContrlParam(dengLongParams,1);
					}else{
						disCtrl.lBuildingMaxScaleValue = 4777;
						if(isShenZhiCheng){
							disCtrl.floorHeightCM = 200;
						}else{
							disCtrl.floorHeightCM = 0;
						}
						HPGLAPI glapi = CldNvBaseEnv.getHpSysEnv().getGLAPI();
						HPGLAPI.HPGLControlParams dengLongParams = new HPGLAPI.HPGLControlParams();
						HPOSALDefine.CNV_GL_NODISLAYERID noDisLayer = dengLongParams.getNoDisLayer();
						// Outside ShenZhiCheng mode, one layer id is hidden in flat view. In that
						// mode no GL control call is made at all.
						if(!isShenZhiCheng){
							noDisLayer.getLayerId()[0] = 11;
							noDisLayer.numOfLayerId = 1;
							glapi.setContrlParam(dengLongParams,1);
						}
					}
				}
			}

			//按比例尺和导航状态隐藏指定POI
			boolean isGuiding =CldGuide.isGuiding() || CldGuide.isPaused();
			// Labels are switched only when the config returns a non-empty type list for this
			// scale index and guidance state.
			int[] hideTypes = MapExpConfigLoader.getInstatnce().getPoiHideType(settings.b5ScaleIndex,isGuiding);
			if(hideTypes!=null&&hideTypes.length>0){
				CldMapApi.switchMapLabPoi(hideTypes, MapExpConfigLoader.getInstatnce().getPoiHideNum());
			}
			IMapUpdateListener mapUpdateListener = CldMapController.getInstatnce().mapUpdateListener;
			if(mapUpdateListener!=null){
				// The external listener sees the settings as they stand at this point. The 609 and
				// first-person steps below can still overwrite its angle, sky height and center.
				mapUpdateListener.onBefore(hpmapcurrentsettings, hpmapscreensettings, hpmapdisctrl, render);
			}
			HPMapView mapView = null;
			if(use609LookDownAngle){
				mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
				HPLRect mRect = mapSettings.getMaster();
				short origH = (short) viewWidth;
				// Copied before the sky height changes, so getCurMapCenter works on the master top
				// from before this block.
				Rect rect = new Rect((int)mRect.left, (int)mRect.top, (int)mRect.right, (int)mRect.bottom);
				mapSettings.iFieldOfView = 70;
				int viewStyle = CldMapApi.getMapAngleView();
				boolean isSmall = viewStyle == 2 || viewStyle == 3;
				switch (settings.eViewMode) {
					case 0:
						mapView.setRotationYAxisOfLookDown((short) 0);
						break;
					case 1:
					case 2:
					case 3:
						// Two thirds of the view size, truncated. For example, 900 gives 599.
						int rotatyStanard = (int) (origH * 0.666666f);
						mapView.setRotationYAxisOfLookDown((short) rotatyStanard);
						break;

					default:
						break;
				}


				switch (settings.eViewMode) {
					case 0:
					case 1:
						mapSettings.iLookDownAngle = 0;
						mapSettings.lSkyHeight = 0;
						break;
					case 2:
					case 3:
						int scaleValue = settings.lScaleValue;
						// Coarser scales get a flatter angle: 9544 or more gives 45, 4777 or more
						// gives 65, anything below gives 70. The sky height then follows from the
						// scale and the chosen angle.
						if (scaleValue >= 9544) {
							mapSettings.iLookDownAngle = 45;
						} else if (scaleValue >= 4777) {
							mapSettings.iLookDownAngle = 65;
						} else {
							mapSettings.iLookDownAngle = 70;
						}

						long skyHeight = mapView.getSkyHeightByLookdownAngle(scaleValue, mapSettings.iLookDownAngle);
						mapSettings.lSkyHeight=skyHeight;

						break;

					default:
						break;
				}



				if (isSmall) {
					mapSettings.iFieldOfView = 40;
				}

				short[] timeCenters = getCurMapCenter(viewStyle,rect);
				if(timeCenters!=null){
					mapSettings.getMsCenter().x = timeCenters[0];
					mapSettings.getMsCenter().y = timeCenters[1];
				}
				// The master top is shifted by the new sky height, so the sky band is left out of
				// the drawing area.
				mapSettings.getMaster().top = view.top + mapSettings.lSkyHeight;
			}
			if(settings.eCursorMode==0&&settings.eViewMode==2){
				HPLocCurrentPosition locPos = new HPLocCurrentPosition();
				HPLongResult judgeResult = new HPLongResult();
				CldNvBaseEnv.getHpSysEnv().getLocAPI().getCurrentPosition(locPos, judgeResult);
				if(judgeResult.getData() == 1){
					passBridgeEffect = true;
				}else{
					passBridgeEffect = false;
				}
			}
			// Applies only in tilted views with the appMode 4 flag, and only for ShenZhiCheng,
			// first-person perspective, or a bridge pass.
			if((isShenZhiCheng || CldEngine.getInstance().isFirstPersonPerspective() || passBridgeEffect)&&(CldEngine.getInstance().appMode & 4) != 0 && (CldMapApi.getMapAngleView() == 2 || CldMapApi.getMapAngleView() == 3)){
				if(mapView==null){
					mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
				}
				// This braceless if governs the whole following if/else. At index 0 with viewWidth
				// 801, y becomes 600 for ShenZhiCheng and 800 otherwise.
				if(settings.b5ScaleIndex == 0)
					if(isShenZhiCheng){
						mapSettings.getMsCenter().y = (short)(3*(viewWidth-1)/4);
					}else{
						mapSettings.getMsCenter().y = (short)(viewWidth-1);
					}
				if(settings.b5ScaleIndex == 0){
					// For example, viewWidth 800 gives 456.
					mapView.setRotationYAxisOfLookDown((short) (viewWidth*(0.57f)));
					mapView.setFovHeight((short) (settings.lScaleValue/9));
				}else{
					mapView.setFovHeight((short) 0);
				}
				int angel;
				if(isShenZhiCheng){
					angel = calcLookDownAngle(settings.lScaleValue,mAngel_Std);
				}else{
					angel = calcLookDownAngle(settings.lScaleValue,mAngel_FPP);
				}
				mapSettings.iLookDownAngle = (short) angel;
				mapSettings.lSkyHeight = mapView.getSkyHeightByLookdownAngle(settings.lScaleValue, angel);
				mapSettings.getMaster().top = view.top + mapSettings.lSkyHeight;
				mapSettings.iFieldOfView=40;
			}
			// The 3D road-name region runs from 80 below the draw rect top down to the center
			// line.
			if(CldMapApi.map3DRoadDispalType==CldMap3DRoadDispalyType.UPRIGHT){
				HPLRect rect = CldMapApi.clipRect;
				rect.left=drawRect.left;
				rect.right=drawRect.right;
				rect.top=drawRect.top+80;
				rect.bottom=center.y;
				CldMapApi.set3DRoadnameDisplayRegion(rect);
			}
		} catch (Exception e) {
			// Any exception is logged and swallowed, so the engine still gets 0 with the settings
			// only partly applied.
			e.printStackTrace();
			CldLog.i("e","MapUpdateBeforeListener NullPointerException!!!");
		}
		return 0;

	}

	private short[] getCurMapCenter(int style, Rect mRect) {
		// Returns null in whole-route mode or for an empty rect, which leaves the caller's center
		// as it is. An unknown style gives y 0.
		if (!CldMapApi.isWholeRoute() && null != mRect && mRect.width() > 0 && mRect.right > 0) {
			// 地图中心
			int xmapcenter = (mRect.left + mRect.right) / 2;
			int ymapcenter = 0;
			switch (style) {
			case 0: // 1/2处
				ymapcenter = mRect.top + mRect.height() / 2;
				break;
			case 1: // 5/8处
				// For top 0 and height 800, style 1 gives 500, and styles 2 and 3 give 600.
				ymapcenter = mRect.top + mRect.height() * 5 / 8;

				break;
			case 2: // 3/4处
			case 3:
				ymapcenter = (int) (mRect.top + mRect.height() * 0.75f);
				break;
			default:
				break;
			}

			short[] centers = new short[] { (short) xmapcenter, (short) ymapcenter };
			return centers;
		}
		return null;

	}

	public static HPMapCurrentSettings getMapCurrentSettings() {
		return mapCurrentSettings;
	}
	public static boolean isPassBridgeEffect() {
		return passBridgeEffect;
	}

	/**
	 * One angle per scale index. Beyond the last entry, the last angle is used.
	 */
	public final int [] mAngel_Std = new int[]{54,54,54,54,45};
	public final int [] mAngel_FPP = new int[]{87,54,54,54,45};
	public int calcLookDownAngle(int scaleValue,int[] scaleAngles){
		HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		if(scaleAngles==null||scaleAngles.length==0){
 			return 54;
		}

		// 所有地图比例尺中，不大于scaleValue的最后一个比例尺索引
		int maxMinScaleIndex = calcScaleIndex(mapView, scaleValue);
		int calcLookDownAngle = 0;
		// Interpolation happens only while a next entry exists. Otherwise the last angle is
		// returned unchanged.
		if(maxMinScaleIndex >= 0 && maxMinScaleIndex<scaleAngles.length-1){
			calcLookDownAngle = scaleAngles[maxMinScaleIndex];
		}else{
			calcLookDownAngle = scaleAngles[scaleAngles.length-1];
		}

		if(maxMinScaleIndex<scaleAngles.length-1){
			int scaleAngle1 = scaleAngles[maxMinScaleIndex];
			int scaleAngle2 = scaleAngles[maxMinScaleIndex+1];
			int scaleValue1 = mapView.getScaleValue(maxMinScaleIndex);
			int scaleValue2 = mapView.getScaleValue(maxMinScaleIndex+1);
			// Linear interpolation between neighbouring scale values. For example, with
			// mAngel_FPP, scale values 100 and 200 and scaleValue 150: 87 + (-33 * 50 / 100) = 87
			// - 16 = 71, since integer division truncates.
			calcLookDownAngle += (scaleAngle2-scaleAngle1)*(scaleValue-scaleValue1)/(scaleValue2-scaleValue1);
		}
		return calcLookDownAngle;
	}
	/**
	 * 根据当前比例尺找出不大于当前比例尺的最后一个比例尺索引
	 */
	public int calcScaleIndex(HPMapView mapView, int scaleValue) {
		// Scans upward while scaleValue reaches each table entry and stops at the first larger
		// one. It returns 0 when even the first entry is larger.
		int count = mapView.getMaxScaleIndex();
		int lastIndex = 0;
		for (int i = 0; i < count; i++) {
			if (scaleValue >= mapView.getScaleValue(i)) {
				lastIndex = i;
			} else {
				break;
			}
		}
		return lastIndex;
	}

	public static void setUse609LookDownAngle(boolean use609LookDownAngle) {
		MapUpdateBeforeListener.use609LookDownAngle = use609LookDownAngle;
	}

	public static void setShowBuildInNavi(boolean showBuildInNavi) {
		MapUpdateBeforeListener.showBuildInNavi = showBuildInNavi;
	}
}
