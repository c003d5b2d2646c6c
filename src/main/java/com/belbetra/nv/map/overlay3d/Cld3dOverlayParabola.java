/*
 * Draws a parabola-shaped line overlay between a start point and an end point with a given apex
 * height, using the line styling from the base class. onDraw calls render and logs any non-zero
 * result. render returns -1 without calling the GL API until both endpoints are set.
 */
package com.belbetra.nv.map.overlay3d;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPDefine;
import hmi.packages.HPGLAPI;

public class Cld3dOverlayParabola extends Cld3dOverlayLineBase {
	private int height;
	private HPDefine.HPLPoint3D positionEnd;
	private HPDefine.HPLPoint3D positionStart;
	
	
	@Override
	public void onDraw() {
		super.onDraw();
		
		int ret = render();
		if (ret != 0) {
			debugLog("render ret: " + ret);
		}
	}
	
	public int render(){		
		// Both endpoints are required; the list always holds exactly two points, start then end.
		if (this.positionStart != null && this.positionEnd != null) {
			HPGLAPI api = CldNvBaseEnv.getHpSysEnv().getGLAPI();
			HPGLAPI.HPLineProperties properties = getRenderProperties();
			HPDefine.HPLPoint3D[] positionList = new HPDefine.HPLPoint3D[] { this.positionStart, this.positionEnd };
			return api.renderParabola(getLineID(), positionList, this.height, properties);
		}
		
		return -1;
	}

	/**
	 * 获取抛物线顶点高度
	 * 
	 * @return
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * 获取结束点位置
	 *
	 * @return
	 */
	public HPDefine.HPLPoint3D getPositionEnd() {
		return positionEnd;
	}

	/**
	 * 获取起始点位置
	 *
	 * @return
	 */
	public HPDefine.HPLPoint3D getPositionStart() {
		return positionStart;
	}

	/**
	 * 设置抛物线顶点高度
	 * 
	 * @param height 抛物线顶点高度
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * 设置结束点位置
	 *
	 * @param positionEnd
	 */
	public void setPositionEnd(HPDefine.HPLPoint3D positionEnd) {
		this.positionEnd = positionEnd;
	}

	/**
	 * 设置起始点点位置
	 *
	 * @param positionStart
	 */
	public void setPositionStart(HPDefine.HPLPoint3D positionStart) {
		this.positionStart = positionStart;
	}	
}
