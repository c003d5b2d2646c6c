package com.belbetra.ols.module.rti.parse;

import com.belbetra.ols.module.rti.bean.CldSpicDistBean;
import com.belbetra.ols.module.search.parse.ProtErrCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the list of cities with special traffic areas.
 */
public class ProtGetDistList extends ProtErrCode {
	public List<ProtDist> data;

	public static class ProtDist {
		public int dist_id;
		public String name;
	}

	public List<CldSpicDistBean> protParse() {
		List<CldSpicDistBean> list = new ArrayList<CldSpicDistBean>();
		if (data != null) {
			for (ProtDist dist : data) {
				CldSpicDistBean bean = new CldSpicDistBean();
				bean.distId = dist.dist_id;
				bean.name = dist.name;
				list.add(bean);
			}
		}
		return list;
	}
}
