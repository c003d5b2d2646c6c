/*
 * Declares four static native methods whose bodies live in native code. CldNjits forwards to them,
 * and the Java side here holds no state or logic.
 */
package com.belbetra.njits;

import com.belbetra.mapmgr.JIntObject;

public class CldNjitsJni {

	public native static int getCarPark(int minx, int miny, int maxx, int maxy, CldSzCarPark[] szcarpark);
	
	public native static int getDetail(int veryId, CldPDetail pDetail);
	
	public native static int getNjitsInfo(CldNjitsInfo[] njitsInfo, JIntObject jIntObject);
	
	public native static int readItemInfo(int iType, int scrX, int scrY, CldDrawPoint[] pDrawPoint, CldEDPoint[] pDrawText);
}
