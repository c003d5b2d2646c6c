/*
 * Draws a line overlay through a list of points with the base-class styling; onDraw renders and
 * logs any non-zero result.
 */
package com.belbetra.nv.map.overlay3d;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPDefine;
import hmi.packages.HPGLAPI;

public class Cld3dOverlayPolyline extends Cld3dOverlayLineBase {
	private HPDefine.HPLPoint3D[] positionList;	
	
	@Override
	public void onDraw() {
		super.onDraw();
		
		int ret = render();
		if (ret != 0) {
			debugLog("render ret: " + ret);
		}
	}
	
	public int render() {
		// A missing list or fewer than two points returns -1 without calling the GL API, and
		// onDraw then logs that result.
		if (this.positionList != null && this.positionList.length > 1) {
			HPGLAPI api = CldNvBaseEnv.getHpSysEnv().getGLAPI();
			HPGLAPI.HPLineProperties properties = getRenderProperties();
			return api.renderPolyline(getLineID(), this.positionList, properties);
		}
		
		return -1;
	}

	/**
	 * 获取折线定点集
	 *
	 * @return
	 */
	public HPDefine.HPLPoint3D[] getPositionList() {
		return positionList;
	}

	/**
	 * 设置折线定点集。
	 * 顶点数不能小于2
	 * 
	 * @param positionList
	 */
	public void setPositionList(HPDefine.HPLPoint3D[] positionList) {
		this.positionList = positionList;
	}

}
