/*
 * Configures the map engine's position-offset route display once OpenGL is ready. start loads
 * tunable values from an ini file under the app path, and unless that file disables the feature,
 * applyParams builds line and picture render properties and hands them, with the algorithm
 * parameters, to the GL layer. The public algorithm fields and the transparency array are shared
 * state that loadConfig overwrites in place, so values set before start may be replaced by the
 * file.
 */
package com.belbetra.nv.v2xutil;

import android.text.TextUtils;
import android.util.Log;

import com.belbetra.file.CldFile;
import com.belbetra.file.CldIniFile;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.overlay3d.Cld3dImage;

import hmi.facades.HWPicresAPI;
import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPGLAPI;

public class PosoffRouteManager {

	/**
	 * volatile so that the double-checked lock in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile PosoffRouteManager instance;
	
	public static PosoffRouteManager getInstance() {
		if (instance == null) {
			synchronized (PosoffRouteManager.class) {
				if (instance == null) {
					instance = new PosoffRouteManager();
				}
			}
		}
		return instance;
	}
	
	private boolean started = false;
	private boolean routeEnabled = true;
	private boolean logEnabled = false;
	
	private int arrowPictureId = 70230;
	private int posoffPictureId = 70240;
	
	/***** 算法参数 START********/
	//定长路线长度
	public float fixLength = 30;
	//路线偏移距离
	public float thresholdRadius = 10;
	//自动删除点阈值
	public float deleteLength = 13;
	//相对稳定时间
	public int stableTimeMs = 2000;
	/***** 算法参数 END********/
	
	//路线参数：线条透明度
	public float[] routeRenderTransparent = new float[]{0.1f,0.8f,1.0f};
	
	/**
	 * Reads section config of the ini file, and a missing file leaves every field at its current
	 * value. Keys other than mEnable default to null, so an absent or empty key keeps its field
	 * unchanged. One try covers all keys, so a value that fails to parse, such as mFixLength=abc,
	 * stops reading there: fields read before it are updated and the rest keep their old values.
	 */
	private void loadConfig(){
		final String path = CldNvBaseEnv.getAppPath()+"/V2XPosoffRouteParams.ini";
		if(CldFile.isExist(path)){
			try{
				CldIniFile ini = new CldIniFile(path);
				String val;
				val = (String) ini.getValue("config", "mEnable", String.valueOf(routeEnabled));
				if(!TextUtils.isEmpty(val)){
					routeEnabled = Boolean.valueOf(val);
				}
				
				val = (String) ini.getValue("config", "mFixLength", null);
				if(!TextUtils.isEmpty(val)){
					fixLength = Float.valueOf(val);
				}
				
				val = (String) ini.getValue("config", "mThresholdRadius", null);
				if(!TextUtils.isEmpty(val)){
					thresholdRadius = Float.valueOf(val);
				}
				
				val = (String) ini.getValue("config", "mDeleteLength", null);
				if(!TextUtils.isEmpty(val)){
					deleteLength = Float.valueOf(val);
				}
				
				val = (String) ini.getValue("config", "mStableTimeMS", null);
				if(!TextUtils.isEmpty(val)){
					stableTimeMs = Integer.valueOf(val);
				}
				
				val = (String) ini.getValue("config", "mRouteRenderTransparent", null);
				if(!TextUtils.isEmpty(val)){
					setRouteRenderTransparent(val);
				}
				
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Line properties carry the arrow image and the transparency array, and picture properties
	 * carry the posoff image. The picture is sized from the resource looked up by
	 * posoffPictureId*100, which is 7024000 for the default 70240. Both use the scale from
	 * getScaleValue(0), and GL result codes are logged only when logEnabled is true.
	 */
	private void applyParams(){
		final HPGLAPI glApi = CldNvBaseEnv.getHpSysEnv().getGLAPI();
		final HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
		final HPGLAPI.HPLineProperties lProp = new HPGLAPI.HPLineProperties();
		final HPGLAPI.HPPictureProperties pProp = new HPGLAPI.HPPictureProperties();
		final int scaleVal = mapView.getScaleValue(0);
		lProp.fbABGR = -256;
		lProp.fbWidth = 0;
		lProp.scaleValue = scaleVal;
		lProp.isTriangleEnding = false;
		lProp.num = 1;
		lProp.isNotDepth = true;
		lProp.transparent = routeRenderTransparent;
		Cld3dImage arrowImg = new Cld3dImage(arrowPictureId, 130);
		lProp.items = new HPGLAPI.HPPictureItem[] { arrowImg.constructorPictureItem() };
		Cld3dImage posoffImg = new Cld3dImage(posoffPictureId, 130);
		pProp.items = new HPGLAPI.HPPictureItem[] { posoffImg.constructorPictureItem() };
		pProp.num = 1;
		pProp.isNotDepth = true;
		pProp.scaleValue = scaleVal;
		HWPicresAPI.HWPRImage hwpri = ((HWPicresAPI) CldNvBaseEnv.getHpSysEnv().getPicresAPI()).getImageInfoByUId(posoffPictureId*100);
		pProp.dispWidth = (short) hwpri.uiWidth;
		pProp.dispHeight = (short) hwpri.uiHeight;
		int result= glApi.setPosoffRouteParams(fixLength, thresholdRadius, deleteLength, stableTimeMs, lProp, posoffPictureId, pProp);
		if(logEnabled) Log.i("PosoffRoute", "result: "+result);
		result = glApi.setPosoffRoutePosition(null);
		if(logEnabled) Log.i("PosoffRoute", "result: "+result);
	}
	
	public void start(){
		started = true;
		loadConfig();
		// started is set even when the feature is disabled, and applyParams runs only after
		// loadConfig has had the chance to override the parameters.
		if(!routeEnabled) return;
		applyParams();
	}
	
	public void setRouteRenderTransparent(String value){
		// Accepts forms such as {0.1, 0.8, 1.0}: braces and spaces are removed and the text is
		// split on commas into [0.1, 0.8, 1.0]. A part that does not parse throws before the field
		// is replaced, so routeRenderTransparent stays as it was.
		String str = value.replace("{","").replace("}", "").replace(" ", "");
		String[] arrayStr = str.split(",");
		if(arrayStr == null || arrayStr.length <=0){
			return;
		}
		float[] transparents = new float[arrayStr.length];
		for(int i=0;i<arrayStr.length;i++){
			transparents[i] = Float.valueOf(arrayStr[i]);
		}
		routeRenderTransparent = transparents;
	}

}
