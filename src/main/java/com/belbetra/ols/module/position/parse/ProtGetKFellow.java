package com.belbetra.ols.module.position.parse;

import com.belbetra.ols.module.position.bean.CldKFellow;
import com.belbetra.olsbase.parse.ProtBase;

import java.util.List;

/**
 * Reply of get_kfriends_by_route.php and get_poi_by_area.php: the users near a route or in an
 * area.
 */
public class ProtGetKFellow extends ProtBase {
	public List<CldKFellow> data;

	/** Adds the users of the reply to list. */
	public void protParse(List<CldKFellow> list) {
		if (data != null && list != null) {
			list.addAll(data);
		}
	}
}
