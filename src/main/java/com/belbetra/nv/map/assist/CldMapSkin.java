package com.belbetra.nv.map.assist;

/**
 * Map symbol sets that CldMapApi.switchMapSymbol loads.
 */
public enum CldMapSkin {
	/** 普通地图 */
	SKIN_NORMAL,
	/** 导航中 */
	SKIN_IN_NAVI,
	/** 普通地图，路况开启 */
	SKIN_NORMAL_TMC_ON,
	/** 主题1 */
	SKIN_NORMAL_THEME1
}
