/*
 * Static entry points, each of which passes its arguments unchanged to the native method of the
 * same name in CldNjitsJni and returns that method's int result. The arrays and holder objects a
 * caller passes in go straight to native code.
 */
package com.belbetra.njits;

import com.belbetra.mapmgr.JIntObject;

public class CldNjits {

	public static int getCarPark(int minx, int miny, int maxx, int maxy, CldSzCarPark[] szcarpark) {
		return CldNjitsJni.getCarPark(minx, miny, maxx, maxy, szcarpark);
	}
	
	public static int getDetail(int veryId, CldPDetail pDetail) {
		return CldNjitsJni.getDetail(veryId, pDetail);
	}
	
	public static int getNjitsInfo(CldNjitsInfo[] njitsInfo, JIntObject jIntObject) {
		return CldNjitsJni.getNjitsInfo(njitsInfo, jIntObject);
	}
	
	public static int readItemInfo(int iType, int scrX, int scrY, CldDrawPoint[] pDrawPoint, CldEDPoint[] pDrawText) {
		return CldNjitsJni.readItemInfo(iType, scrX, scrY, pDrawPoint, pDrawText);
	}
}
