/*
 * Runnable that gives each RouLimitObject in the list a district id looked up from its waypoint's
 * truncated integer coordinates. It sets slot 1 of the analyzer's route info status to 1 while
 * working and to 2 when finished.
 */
package com.belbetra.nv.hy.main;

import com.belbetra.mapapi.search.CldDistrict;
import com.belbetra.nv.hy.base.RouLimitObject;

import hmi.packages.HPOSALDefine;

import java.util.List;

class DistrictIdAssigner implements Runnable {
	public final RouteLimitAnalyzer analyzer;
	public final List objects;

	public DistrictIdAssigner(RouteLimitAnalyzer analyzer, List objects) {
		this.analyzer = analyzer;
		this.objects = objects;
	}

	@Override
	public void run() {
		RouteLimitAnalyzer.getRouteInfo(this.analyzer).status[1] = 1;
		for (int i = 0; i < this.objects.size(); i++) {
			RouLimitObject rl = (RouLimitObject) this.objects.get(i);
			int districtId = CldDistrict.getDistrictIDByCoord((int) rl.wpt.x, (int) rl.wpt.y);
			HPOSALDefine.NaviIDRecord rcd = CldDistrict.getDistrictInfo(districtId);
			// Records above level 2 are replaced by their parent district id.
			if (rcd.LevelFlag > 2)
				rl.districtId = (int) rcd.ParentID;
			else
				rl.districtId = districtId;
		}
		RouteLimitAnalyzer.getRouteInfo(this.analyzer).status[1] = 2;
	}
}
