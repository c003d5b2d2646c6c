/*
 * Stand-in for the native map data manager (not to be had): Robolectric shadow of
 * com.belbetra.mapmgr.CnvMapMgrJni.
 */
package stubs.engine;

import com.belbetra.kclan.download.CnvDownFileInfo;
import com.belbetra.mapmgr.CnvMapBase;
import com.belbetra.mapmgr.CnvMapDLTaskInfo;
import com.belbetra.mapmgr.CnvMapInfo;
import com.belbetra.mapmgr.CnvMapMgrJni;
import com.belbetra.mapmgr.JIntObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small map catalogue: the nationwide map "0" with one province (440000) holding one city
 * (440300), none of them downloaded (status 1), followed in the whole list by the base maps and
 * the special map. Download tasks are kept in a list: creating one reports task status 1 to the
 * listener, the Java side moves the statuses on, and deleting drops the task. There are no map
 * files on this machine, so no file is ever handed out for download.
 */
@Implements(CnvMapMgrJni.class)
public class ShadowCnvMapMgrJni {

	/** status of a map that is listed but not downloaded */
	static final int NOT_DOWNLOADED = 1;
	/** base0..base3 and spec */
	private static final int BASE_ENTRIES = 5;

	@RealObject
	private CnvMapMgrJni realMgr;

	private final Map<String, CnvMapInfo> catalogue = new LinkedHashMap<String, CnvMapInfo>();
	private final List<CnvMapDLTaskInfo> tasks = new ArrayList<CnvMapDLTaskInfo>();

	public ShadowCnvMapMgrJni() {
		add("0", "全国", 1, 8L << 20);
		add("440000", "广东省", 1, 4L << 20);
		add("440300", "深圳市", 0, 2L << 20);
	}

	private void add(String no, String name, int children, long size) {
		CnvMapInfo info = new CnvMapInfo();
		info.DistNo = no;
		info.DistName = name;
		info.childNum = children;
		info.Status = NOT_DOWNLOADED;
		info.NPakSize = size;
		info.DistSize = size / 2;
		catalogue.put(no, info);
	}

	private static void copy(CnvMapInfo from, CnvMapInfo to) {
		to.DistNo = from.DistNo;
		to.DistName = from.DistName;
		to.Status = from.Status;
		to.NPakSize = from.NPakSize;
		to.DistSize = from.DistSize;
		to.childNum = from.childNum;
	}

	private static void copy(CnvMapDLTaskInfo from, CnvMapDLTaskInfo to) {
		to.DistNo = from.DistNo;
		to.Status = from.Status;
		to.Size = from.Size;
		to.DownSize = from.DownSize;
	}

	private CnvMapDLTaskInfo task(String no) {
		for (CnvMapDLTaskInfo t : tasks) {
			if (t.DistNo.equals(no)) {
				return t;
			}
		}
		return null;
	}

	/** Whole list: the country, each province followed by its cities, then base0..3 and spec. */
	@Implementation
	protected int getAllMapInfo(CnvMapInfo[] datas, JIntObject inOutSize, boolean finished) {
		int n = 0;
		for (CnvMapInfo info : catalogue.values()) {
			if (!finished || info.Status == 32) {
				copy(info, datas[n++]);
			}
		}
		if (!finished) {
			n += BASE_ENTRIES;
		}
		inOutSize.setInt(n);
		return 0;
	}

	/** A main map's list: base0..3 at 0..3, the country at 4, then its provinces and cities. */
	@Implementation
	protected int getMapListInfo(String mapNo, CnvMapBase head, CnvMapInfo[] infos, JIntObject inOutSize) {
		int n = 4;
		for (CnvMapInfo info : catalogue.values()) {
			copy(info, infos[n++]);
		}
		inOutSize.setInt(n);
		return 0;
	}

	@Implementation
	protected int getMapInfo(String mapNo, CnvMapInfo node) {
		CnvMapInfo info = catalogue.get(mapNo);
		if (info == null) {
			return -1;
		}
		copy(info, node);
		return 0;
	}

	@Implementation
	protected int getMapStatusByNo(String cityNo) {
		CnvMapInfo info = catalogue.get(cityNo);
		return info == null ? 0 : info.Status;
	}

	@Implementation
	protected int updateMapStatusByNo(String rangeNo, int status) {
		CnvMapInfo info = catalogue.get(rangeNo);
		if (info == null) {
			return -1;
		}
		info.Status = status;
		return 0;
	}

	@Implementation
	protected int createMapDLTask(String strMapNo) {
		CnvMapInfo info = catalogue.get(strMapNo);
		if (info == null) {
			return -1;
		}
		CnvMapDLTaskInfo t = task(strMapNo);
		if (t == null) {
			t = new CnvMapDLTaskInfo();
			t.DistNo = strMapNo;
			t.Size = info.NPakSize;
			tasks.add(t);
		}
		t.Status = 1;
		realMgr.onMapDLTaskStatusChanged(strMapNo, 1, t.Size, "0", "");
		return 0;
	}

	@Implementation
	protected int updateMapDLTaskByNo(String rangeNo, int status) {
		CnvMapDLTaskInfo t = task(rangeNo);
		if (t == null) {
			return -1;
		}
		t.Status = status;
		return 0;
	}

	@Implementation
	protected int startMapDLTask(String strMapNo, boolean bNeedDLSelfCheck) {
		return task(strMapNo) == null ? -1 : 0;
	}

	@Implementation
	protected int stopMapDLTask(String strMapNo, boolean bisDelFile) {
		return task(strMapNo) == null ? -1 : 0;
	}

	@Implementation
	protected int deleteMapDLTask(String cityNO, boolean bisDelFile) {
		CnvMapDLTaskInfo t = task(cityNO);
		if (t == null) {
			return -1;
		}
		tasks.remove(t);
		CnvMapInfo info = catalogue.get(cityNO);
		if (info != null && info.Status != 32) {
			info.Status = NOT_DOWNLOADED;
		}
		return 0;
	}

	@Implementation
	protected int getMapDLTaskCount() {
		return tasks.size();
	}

	@Implementation
	protected int getAllMapDLTask(CnvMapDLTaskInfo[] infos) {
		for (int i = 0; i < tasks.size() && i < infos.length; i++) {
			copy(tasks.get(i), infos[i]);
		}
		return 0;
	}

	@Implementation
	protected int getMapDLTaskByIdx(int idx, CnvMapDLTaskInfo info) {
		if (idx < 0 || idx >= tasks.size()) {
			return -1;
		}
		copy(tasks.get(idx), info);
		return 0;
	}

	@Implementation
	protected int getMapDLTaskByNo(String strMapNo, CnvMapDLTaskInfo info) {
		CnvMapDLTaskInfo t = task(strMapNo);
		if (t == null) {
			return -1;
		}
		copy(t, info);
		return 0;
	}

	/** No map file can be fetched here: nothing is pending. */
	@Implementation
	protected String getCurDownFile(JIntObject iSub, CnvDownFileInfo ondown) {
		return null;
	}
}
