package com.belbetra.mapapi.hotspots;

/**
 * 地图上被点击的热点，类型和数据，数据由类型决定（KFELLOW为CldKFellow）
 */
public class CldSpot {

	/** 热点类型 */
	public static enum HotSpotType {
		/** 友邻 */
		KFELLOW
	}

	private HotSpotType type;
	private Object data;

	public HotSpotType getType() {
		return type;
	}

	public void setType(HotSpotType type) {
		this.type = type;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
