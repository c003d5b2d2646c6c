package com.belbetra.nv.map;

import hmi.mapctrls.HPMapAPI.HPMapScreenSettings;
import hmi.packages.HPCommonAPI.HPCamera;
import hmi.packages.HPCommonAPI.HPSafety;
import hmi.packages.HPDefine.HPIRect;
import hmi.packages.HPDefine.HPPoint;

/**
 * The map's update callbacks, handed on from the engine's map listeners through
 * CldMapController.mapUpdateListener.
 */
public interface IMapUpdateListener {

	public void onBefore(Object currentSettings, Object screenSettings, Object disCtrl, Object slaveSettings);

	public void onAfter(Object IHmiView, boolean bDrawTrack, int nViewIndex);

	public void onUpdate(boolean needRealRefresh);

	public boolean OnNotify(int notifyID, Object param);

	public void onDrawCamera(HPCamera pCamera, HPPoint pHotPt, HPPoint pHotPt1, byte eMapEngine,
			byte bBiohazard, short nViewIndex);

	public void onDrawSafety(HPSafety safetyPtr, HPPoint pHotPt, byte eMapEngine, short nViewIndex);

	public void onDrawAlongRoutePinEx(Object pinObj, Object pTarget, HPPoint pHotPt, short nViewIndex);

	public boolean onDrawSky(HPIRect rect, HPMapScreenSettings screenSettings, HPPoint hotPt, int fMapToScreen);

	public void onTileRefreh();

	public void updateRestrictNotify();
}
