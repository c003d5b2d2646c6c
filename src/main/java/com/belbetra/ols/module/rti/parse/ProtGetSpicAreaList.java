package com.belbetra.ols.module.rti.parse;

import com.belbetra.ols.module.rti.bean.CldSpicAreaBean;
import com.belbetra.ols.module.search.parse.ProtErrCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the area list request of a city.
 */
public class ProtGetSpicAreaList extends ProtErrCode {
	public List<ProtSpicArea> data;

	public static class ProtSpicArea {
		public int area_id;
		public int area_type;
		public String name;
	}

	/** The areas as beans of the city asked for. */
	public List<CldSpicAreaBean> protParse(int cityId) {
		List<CldSpicAreaBean> list = new ArrayList<CldSpicAreaBean>();
		if (data != null) {
			for (ProtSpicArea area : data) {
				CldSpicAreaBean bean = new CldSpicAreaBean();
				bean.cityId = cityId;
				bean.areaId = area.area_id;
				bean.areaType = area.area_type;
				bean.name = area.name;
				list.add(bean);
			}
		}
		return list;
	}
}
