/*
 * Stand-in for the native map data manager (not to be had): Robolectric shadow of
 * com.belbetra.mapmgr.CnvMapMgrJni.
 */
package stubs.engine;

import com.belbetra.mapmgr.CnvMapBase;
import com.belbetra.mapmgr.CnvMapInfo;
import com.belbetra.mapmgr.CnvMapMgrJni;
import com.belbetra.mapmgr.JIntObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The map lists hold no downloaded province or city (this machine has no map data): the whole
 * list is the country (no children) followed by the base maps and the special map, a main map's
 * list is its base maps and the country, and the list of finished maps is empty.
 */
@Implements(CnvMapMgrJni.class)
public class ShadowCnvMapMgrJni {

	/** base0..base3 and spec */
	private static final int BASE_ENTRIES = 5;

	@Implementation
	protected int getAllMapInfo(CnvMapInfo[] datas, JIntObject inOutSize, boolean finished) {
		if (finished) {
			inOutSize.setInt(0);
			return 0;
		}
		// country at 0, then base0..base3 and spec
		datas[0].childNum = 0;
		inOutSize.setInt(1 + BASE_ENTRIES);
		return 0;
	}

	@Implementation
	protected int getMapListInfo(String mapNo, CnvMapBase head, CnvMapInfo[] infos, JIntObject inOutSize) {
		// base0..base3 at 0..3, the country at 4
		infos[4].childNum = 0;
		inOutSize.setInt(5);
		return 0;
	}
}
