package com.belbetra.ols.module.position.parse;

import com.belbetra.ols.module.position.bean.CldKFellow;
import com.belbetra.olsbase.parse.ProtBase;

import java.util.List;

/**
 * Reply of the big-data position requests (kld.pos.RoadKFriendReq, kld.pos.VacRegionReq): the
 * users come in buf_data, like the request.
 */
public class ProtGetKFellowBigData extends ProtBase {
	public BufData buf_data;

	public static class BufData {
		public List<CldKFellow> users;
	}

	/** Adds the users of the reply to list. */
	public void protParse(List<CldKFellow> list) {
		if (buf_data != null && buf_data.users != null && list != null) {
			list.addAll(buf_data.users);
		}
	}
}
