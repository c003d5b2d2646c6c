package com.belbetra.mapapi.search.app.model;

import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.mapapi.search.poi.PoiDetailResult;

/**
 * POI详情检索结果，附带完整的POI信息
 */
public class CldPoiDetailResult extends PoiDetailResult {

	/** 完整的POI信息 */
	public CldPoiInfo poiInfo = null;

	public CldPoiDetailResult(PoiDetailResult result) {
		if (result != null) {
			name = result.name;
			address = result.address;
			location = result.location;
			telephone = result.telephone;
			uid = result.uid;
			type = result.type;
			errorMsg = result.errorMsg;
		}
	}

}
