/*
 * Tracks where route attribute items (restriction limits, narrow roads, checkpoints and tolls) sit
 * relative to the car, and which icons belong to each road segment of the route. refreshLimits
 * recomputes each item's distance to the car and its pass flags from the travelled distance, and
 * rescans restriction status through restrictApi when rtEnv raises its update flag.
 * getRdImageIdsOpt binds items to a segment by shared road UIDs and returns icon ids for it. When
 * a segment's UIDs are not yet available, it queues IdxTask entries instead; RpUidTask then drains
 * them in small batches through lmtMgr's delayed messages. Items record their bound segment in
 * rdIndex (-1 while unbound), and every access to the tasks queue in this class holds the lock on
 * tasks.
 */
package com.belbetra.nv.hy.main;

import android.util.SparseArray;

import com.belbetra.nv.hy.base.CheckPoint;
import com.belbetra.nv.hy.base.HmiRPItem;
import com.belbetra.nv.hy.base.HyDefineT;
import com.belbetra.nv.hy.base.HyObject;
import com.belbetra.nv.hy.base.NarrowRoad;
import com.belbetra.nv.hy.base.RLimit;
import com.belbetra.nv.hy.base.RouLimitObject;
import com.belbetra.nv.hy.base.RouteAttInfo;
import com.belbetra.nv.hy.base.TollPoint;
import com.belbetra.nv.hy.listener.ItfSets;
import com.belbetra.nv.hy.utils.HyLogUtil;

import hmi.packages.HPDefine;
import hmi.packages.HPDefine.HPIntResult;
import hmi.packages.HPDefine.HPLongResult;
import hmi.packages.HPGuidanceAPI.HPGDRDInfo;
import hmi.packages.HPRoutePlanAPI;
import hmi.packages.HPRoutePlanAPI.HPRPSuggestRestrictInfo;
import hmi.packages.HPRoutePlanAPI.HPRoadUID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Extends RouteLimitHelper; the methods below call the uid lookup, uid comparison and icon helpers
 * that it provides.
 */
public class AttAssistor extends RouteLimitHelper {

	/**
	 * Route whose item lists are read and changed in place by every method here; the combine
	 * methods only read other routes.
	 */
	private RouteAttInfo routeInfo; 
	private StringBuilder logBuilder = new StringBuilder(128);
	/**
	 * Stored by getRdImageIdsOpt and called with 1 by RpUidTask after each processed batch, so the
	 * caller can redraw.
	 */
	private ItfSets.IRefreshAfter refreshCallback = null;
	/**
	 * Look-ahead distance, in the same units as disToStart: matching stops once an item starts
	 * this far beyond the segment end, and narrow and check point searches only start within it.
	 */
	private final int farRange = 40000;
	/**
	 * Narrower window used by the narrow-road and check point searches to stop scanning once an
	 * item starts this far past the reference length.
	 */
	private final int nearRange = 20000;
	/**
	 * Index of the 30-second time bucket of the last dynamic refresh; -1 makes the first
	 * refreshDisLimit call always refresh.
	 */
	private int lastDisBucket = -1;
	/**
	 * Reset to -1 in refreshLimits whenever the car position restarts or moves backwards.
	 */
	private int lastLimitIdx = -1; 
	/**
	 * Pending (segment index, item type) requests, newest at the end; add, remove, read and slice
	 * all synchronize on this vector.
	 */
	public Vector<IdxTask> tasks = new Vector<IdxTask>(); 
	/**
	 * Segment items keyed by segment index; matchTaskLimits does nothing for an index without an
	 * entry.
	 */
	public SparseArray<HmiRPItem> items = new SparseArray<HmiRPItem>();
	/**
	 * One runnable reused for every post, so its batch size, direction and delay settings apply to
	 * every cycle.
	 */
	private RpUidTask rpUidTask = new RpUidTask(); 
	
	public AttAssistor(RouteAttInfo routeInfo) {
		this.routeInfo = routeInfo;	
	}
	
	/**
	 * Counts limits having a rule of the given type whose valid field is 1, because bValid is
	 * passed as false.
	 */
	public int countAllLimitsOfType(int type) {
		return countLimitsOfType(type , false);
	}

	/**
	 * 刷新路径关联项状态
	 * @return 返回值表示更新路径信息
	 * <ul>
	 *     <li>0：无需更新</li>
	 *     <li>1：项属性或通过状态刷新</li>
	 *     <li>4：限行数据重新解析</li>
	 * </ul>
	 */
	public int refreshLimits() {
		// Result code: 0 nothing changed, 1 status or pass state changed, 4 restriction data was
		// reparsed.
		int type = 0;
		boolean bChanged = false;
		if (routeInfo.valid()) {
			// Used as the distance travelled along the route; 0 is treated as being at the start.
			int passedDis = getRemainDistance();
			// 动态限速按30为一个时间段刷新
			refreshDisLimit(passedDis, false);
			// Restriction status is rescanned only when the flag is raised; clearing it makes
			// later calls skip the scan until it is raised again.
			if (HyObject.rtEnv.bUpdateFlag) {
				if (HyObject.rtEnv.bUpdateFlag) {
					HyLogUtil.log("hy268_log", "refresh");
					HyObject.rtEnv.bUpdateFlag = false;
				}
				// checkRestrictChange returns 4 when the restriction count changed, 2 for a flag
				// change, 1 for an impact or time validity change and 0 otherwise; 2 and 1 both
				// become result 1 here.
				int result = checkRestrictChange(passedDis);
				if (result != 0) {
					type = 1;
					bChanged = true;
					if (result == 4) {
						type = 4;
						HyLogUtil.log("hy268_performance", "refresh:CODE_LENGTH_CHANGED-0");
						// 长度变化重新parse数据
						List<RouLimitObject> currLimits = HyObject.rtEnv.lmtMgr.reparseRouteLimit(routeInfo);
						if (currLimits != null) {
							mergeLimitLists(currLimits, routeInfo.lstLimit);
							// Saving the new count keeps the next checkRestrictChange from
							// reporting the same length change again.
							routeInfo.hpRstCounts = HyObject.restrictApi.getRestrictCount();
						} else {
							type = 0;
						}
						HyLogUtil.log("hy268_performance", "refresh:CODE_LENGTH_CHANGED-1");
					} else {
						HyLogUtil.log("hy268_performance", "refresh:CODE_STATUS_CHANGED");
					}
				}
			}
			// Any movement or status change triggers the per-item recomputation below; with
			// neither, item state is left untouched.
			int offset = Math.abs(passedDis - routeInfo.lastDisPassed);
			logBuilder.setLength(0);		
			logBuilder.append("refresh:bChanged=").append(bChanged)
			.append(",mErrCode=").append(type).append(",offset=").append(offset)
			.append(",passedDis=").append(passedDis)
			.append(",lastDisPassed=").append(routeInfo.lastDisPassed);
			HyLogUtil.log("hy268_refresh", logBuilder.toString());
			// Bit 1 is set whenever any item's pass flag flips in either direction.
			int preErrCode = 0; 
			if (offset > 0 || bChanged) {
				// True on the first refresh (lastDisPassed is -1), at the route start, or when the
				// travelled distance went backwards; then every item is reset to not passed with
				// disToCar equal to disToStart.
				boolean carQuickSmall = routeInfo.lastDisPassed == -1 || passedDis == 0
						|| routeInfo.lastDisPassed > passedDis;
				routeInfo.lastDisPassed = passedDis;
				if (carQuickSmall)
					lastLimitIdx = -1;
				List<RouLimitObject> limits = routeInfo.lstLimit; 
				if (limits != null) { 
					for (int i = 0; i < limits.size(); i++) {				
						RouLimitObject limit = limits.get(i);
						// Example: disToStart 1500 and passedDis 1000 give disToCar 500; at
						// passedDis 1600 the difference is -100, so disToCar becomes 0 and pass
						// turns true. Pass never turns false in this branch.
						if (passedDis != 0 && !carQuickSmall) {
							if (!limit.pass) {
								int disToCar = limit.disToStart - passedDis;							
								if (disToCar >= 0) {
									limit.disToCar = disToCar;
								} else {
									limit.disToCar = 0;
									limit.pass = true;
									preErrCode |= 1;  
								}
							}
							// pass marks reaching the item start, hadPassed reaching its end:
							// disToStart 1500, length 300 and passedDis 1800 give 0, so hadPassed
							// becomes true.
							if (!limit.hadPassed) {
								int disToPass = limit.disToStart + limit.length - passedDis;
								limit.hadPassed = (disToPass <= 0);								
							}
						} else {
							// Reset branch: distances are measured from the start again, and a
							// cleared pass flag counts as a change.
							limit.disToCar = limit.disToStart;
							limit.hadPassed = false;
							if (limit.pass) {
								limit.pass = false; 
								preErrCode |= 1;  
							}
						}
					}					
				}				

				// Narrow roads follow the same distance, pass and hadPassed rules as the limits
				// above.
				List<NarrowRoad> narrRoads = routeInfo.lstNarrRoad;
				if (narrRoads != null) {
					for (int i = 0; i < narrRoads.size(); i++) {
						NarrowRoad narrRoad = narrRoads.get(i);
						if (passedDis != 0 && !carQuickSmall) {
							if (!narrRoad.pass) {
								int disToCar = narrRoad.disToStart - passedDis;
								if (disToCar >= 0) {
									narrRoad.disToCar = disToCar;
								} else {
									narrRoad.disToCar = 0;
									narrRoad.pass = true;
									preErrCode |= 1;  
								}
							}
							if (!narrRoad.hadPassed) {
								int disToPass = narrRoad.disToStart + narrRoad.length - passedDis;
								narrRoad.hadPassed = (disToPass <= 0);								
							}
						} else {
							narrRoad.disToCar = narrRoad.disToStart;
							narrRoad.hadPassed = false;
							if (narrRoad.pass) {
								narrRoad.pass = false; 
								preErrCode |= 1; 
							}
						}
					}					
				}

				// Check points follow the same distance, pass and hadPassed rules.
				List<CheckPoint> chkPoints = routeInfo.lstCheckPoint;
				if (chkPoints != null) {
					for (int i = 0; i < chkPoints.size(); i++) {
						CheckPoint chkPoint = chkPoints.get(i);
						if (passedDis != 0 && !carQuickSmall) {
							if (!chkPoint.pass) {
								int disToCar = chkPoint.disToStart - passedDis;
								if (disToCar >= 0) {
									chkPoint.disToCar = disToCar;
								} else {
									chkPoint.disToCar = 0;
									chkPoint.pass = true;
									preErrCode |= 1; 
								}
							}
							if (!chkPoint.hadPassed) {
								int disToPass = chkPoint.disToStart + chkPoint.length - passedDis;
								chkPoint.hadPassed = (disToPass <= 0);								
							}
						} else {
							chkPoint.disToCar = chkPoint.disToStart;
							chkPoint.hadPassed = false;
							if (chkPoint.pass) {
								chkPoint.pass = false; 
								preErrCode |= 1; 
							}
						}
					}					
				}				

				// Toll points follow the same rules; they are updated here but have no icon or
				// matching path in this class.
				List<TollPoint> tollPoints = routeInfo.lstToll;
				if (tollPoints != null) {
					for (int i = 0; i < tollPoints.size(); i++) {
						TollPoint tollPoint = tollPoints.get(i);
						if (passedDis != 0 && !carQuickSmall) {
							if (!tollPoint.pass) {
								int disToCar = tollPoint.disToStart - passedDis;
								if (disToCar >= 0) {
									tollPoint.disToCar = disToCar;
								} else {
									tollPoint.disToCar = 0;
									tollPoint.pass = true;
									preErrCode |= 1; 
								}
							}
							if (!tollPoint.hadPassed) {
								int disToPass = tollPoint.disToStart + tollPoint.length - passedDis;
								tollPoint.hadPassed = (disToPass <= 0);								
							}
						} else {
							tollPoint.disToCar = tollPoint.disToStart;
							tollPoint.hadPassed = false;
							if (tollPoint.pass) {
								tollPoint.pass = false; 
								preErrCode |= 1; 
							}
						}
					}					
				}				
			}
			// preErrCode is only 0 or 1, so this lifts a 0 result to 1 and leaves 1 and 4
			// unchanged.
			if (type < preErrCode) {
				type = preErrCode;
			}
		} else {
			// An invalid route always yields 0 and leaves every item as it was.
			HyLogUtil.log("hy268_log", "mHyEnv is invalid or data is invalid!");
		}
		return type;
	}

	/**
	 * Returns null for an out-of-range index instead of throwing.
	 */
	private IdxTask getTask(int index) {
		IdxTask task = null;
		synchronized (tasks) {
			if (index >= 0 && index < tasks.size()) {
				task = tasks.get(index);
			}
		}
		return task;
	}
	
	/**
	 * Moves an existing (segment, type) request to the queue end, where sliceTasks with direction
	 * 0 reads first. It then cancels pending message 1 and reposts the runnable after 500 ms, so
	 * repeated requests collapse into one delayed run.
	 */
	private void replaceTask(int rdIdx, int type) {
		int size = getTaskSize();
		for (int i = 0; i < size; i++) {
			IdxTask itemTmp = getTask(i);
			if (itemTmp.idx == rdIdx && itemTmp.type == type) {
				removeTask(i);
				break;
			}
		}
		addTask(rdIdx, type);
		refreshLimitData();
		postRpUidTask(500);
	}
	
	/**
	 * Compares the stored restriction data with restrictApi. A changed count returns 4 at once
	 * without scanning; otherwise the scan may set rule.valid as a side effect.
	 */
	private int checkRestrictChange(int disPassed) {
		int count = HyObject.restrictApi.getRestrictCount();
		if (count != routeInfo.hpRstCounts) {
			return 4;
		} 
		int ret = 0;
		// Scans from one before the guidance limit index, but from 0 at the route start or end, or
		// near the list end: nLmtGuideIdx 3 with 10 limits starts at 2, while nLmtGuideIdx 9 with
		// 10 limits starts at 0.
		int index = HyObject.rtEnv.nLmtGuideIdx - 1;
		int size = routeInfo.lstLimit != null ? routeInfo.lstLimit.size() : 0;
		if (index < 0 || disPassed == 0 || 
				HyObject.rtEnv.nLmtGuideIdx >= size - 1 || 
				disPassed == routeInfo.totaldis) {
			index = 0;
		}
		HPRoutePlanAPI.HPRPSuggestRestrictInfo suggInfo = new HPRPSuggestRestrictInfo();
		boolean bFlag = false, bImpDistrict = false;
		for ( ; index < size; index++) {
			RouLimitObject limit = routeInfo.lstLimit.get(index);
			HPDefine.HPLongResult para = new HPLongResult();
			int errorCode = HyObject.restrictApi.getRestrictInfo(limit.hpIndex,
					suggInfo, para);
			// 通过距离阈值控制扫描电子眼相关信息
			if (errorCode == 0 && limit.disToStart < HyObject.rtEnv.settings.maxDisScaned * 2) {
				// A flag difference takes precedence; impact is compared only when the flags still
				// match.
				if (limit.hpFlag != suggInfo.RestrictFlag) {
					bFlag = true;
				} else if (limit.hpImpact != suggInfo.Impact) {
					bImpDistrict = true;
				}
				List<RLimit> rules = limit.lstRules;
				if (rules != null && rules.size() > 0) {
					for (int i = 0; i < rules.size(); i++) {
						RLimit rule = rules.get(i);
						// A rule whose type bit is missing from the new flag is marked invalid (0)
						// without affecting the return value.
						if ((suggInfo.RestrictFlag & getHpType(rule.type)) == 0) {
							rule.valid = 0;
							continue;
						}
						// 时间限制规则重新评估有效性
						if (rule.isTimeLimit()) {
							// -1 means no answer, so the rule keeps its validity; only a real
							// change counts as an impact change.
							int valid = checkTimeRestrict(limit.hpIndex, limit.disToCar, limit.length);
							if (valid != -1 && rule.valid != valid) {
								rule.valid = valid;
								bImpDistrict = true; 
							}	
						}
					}
				}
			}
		}
		// A flag change (2) outranks an impact or validity change (1).
		if (bFlag) {
			ret = 2;
		} else {
			ret = bImpDistrict ? 1 : 0;
		}
		return ret;
	}
	
	/**
	 * 将路段任务关联到限行、狭窄路段及检查点项
	 * @param task
	 * @return
	 */	
	public int matchTaskLimits(IdxTask task) {
		// Binds unbound items of the task's type to segment task.idx, recording their indices in
		// the segment item. It always returns 0; a missing segment item or route uids leaves
		// everything untouched.
		HmiRPItem rpItem = items.get(task.idx);
		List<HPRoadUID> uids = getRouteUids(routeInfo, task.idx, true);
		if (rpItem == null || null == uids) {
			return 0;
		}

		// Status 0 becomes 1, in progress; 2 is set only after a full match.
		if (rpItem.getStatus(task.type) == 0) 
			rpItem.setStatus(task.type, 1);
		// 先判定前后路段，对当前项限定查询范围（0x100：前路段无效，0x200：后路段无效）
		boolean preValid = true;
		// Bits 0x100 and 0x200 record that the previous or next segment has no uids in rRpUids
		// yet; the first and last segments lack that neighbour, so its validity stays true.
		if (task.idx - 1 >= 0) {
			preValid = (routeInfo.rRpUids.indexOfKey(task.idx - 1) >= 0);
			int tmpVal = rpItem.getStatus(task.type);
			tmpVal = preValid ? tmpVal & ~0x100 : 
					tmpVal | 0x100;
			rpItem.setStatus(task.type, tmpVal);			
		} 
		boolean nextValid = true;
		if (task.idx + 1 < routeInfo.rpCounts) {
			nextValid = (routeInfo.rRpUids.indexOfKey(task.idx + 1) >= 0);
			int tmpVal = rpItem.getStatus(task.type);
			tmpVal = nextValid ? tmpVal & ~0x200 : 
					tmpVal | 0x200;
			rpItem.setStatus(task.type, tmpVal);	
		}
		// Matching needs both neighbours' uids; otherwise the status keeps the flag bits and never
		// reaches 2, so the task can be retried.
		if (preValid && nextValid) {
			int distS = rpItem.dist_s;
			int distE = distS + rpItem.length;
			List<HPRoadUID> preUids = routeInfo.rRpUids.get(task.idx - 1);
			List<HPRoadUID> nextUids = routeInfo.rRpUids.get(task.idx + 1);
			if (task.type == 0) { // Limit
				int size = routeInfo.getLimitNums();
				for (int i = 0; i < size; i++) {
					RouLimitObject limit = routeInfo.lstLimit.get(i);
					// Items already bound to a segment are skipped, so each item attaches to at
					// most one segment.
					if (limit.rdIndex != -1) 
						continue;
					List<HPRoadUID> limitUids = getRoadUids(limit);
					// A non-sharing item that starts at least farRange past the segment end stops
					// the scan: with distE 12000, anything starting at 52000 or later ends it.
					if (!hasCommonUid(limitUids, uids)) {
						if (limit.disToStart >= distE + farRange) {
							break; 
						}
						continue;
					}
					boolean containPre = hasCommonUid(limitUids, preUids);
					boolean containNext = hasCommonUid(limitUids, nextUids);
					// An item that also shares uids with a neighbour is attached here only if it
					// starts inside this segment: distS 5000 and length 800 accept starts from
					// 5000 to 5799.
					if (containPre || containNext) {
						if (limit.disToStart < distS || limit.disToStart >= distE) 
							continue;						
					}
					rpItem.lmtidx.add(i);
					limit.rdIndex = task.idx;
				}
			} else if (task.type == 2) { // NarrowRoad
				// Narrow roads are matched by the same uid and range rules into naridx.
				int size = routeInfo.getNarrowNums();
				for (int i = 0; i < size; i++) {
					NarrowRoad item = routeInfo.lstNarrRoad.get(i);
					if (item.rdIndex != -1) 
						continue;
					List<HPRoadUID> itemUids = getRoadUids(item);
					if (!hasCommonUid(itemUids, uids)) {
						if (item.disToStart >= distE + farRange) {
							break; 
						}
						continue;
					}
					boolean containPre = hasCommonUid(itemUids, preUids);
					boolean containNext = hasCommonUid(itemUids, nextUids);
					if (containPre || containNext) {
						if (item.disToStart < distS || item.disToStart >= distE) 
							continue;							
					}						
					rpItem.naridx.add(i);
					item.rdIndex = task.idx;
				}				
			} else if (task.type == 3) { // CheckPoint
				// Check points are matched by the same rules into chpidx.
				int size = routeInfo.getCheckPointNums();
				for (int i = 0; i < size; i++) {
					CheckPoint item = routeInfo.lstCheckPoint.get(i);
					if (item.rdIndex != -1) 
						continue;
					List<HPRoadUID> itemUids = getRoadUids(item);
					if (!hasCommonUid(itemUids, uids)) {
						if (item.disToStart >= distE + farRange) {
							break; 
						}
						continue;
					}
					boolean containPre = hasCommonUid(itemUids, preUids);
					boolean containNext = hasCommonUid(itemUids, nextUids);
					if (containPre || containNext) {
						if (item.disToStart < distS || item.disToStart >= distE) 
							continue;							
					}						
					rpItem.chpidx.add(i);
					item.rdIndex = task.idx;
				}
			}																		
			// 2 marks the segment as fully matched for this type.
			rpItem.setStatus(task.type, 2);
		}
		return 0;
	}
	
	/**
	 * Compares this route with another: sets isdetour from both total distances and avnums from
	 * either countInvalidLimits (olmode 0) or the route plan API. Returns false without changes if
	 * either route is invalid.
	 */
	private boolean combineRoute(RouteAttInfo routeAttInfo) {
		boolean ret = false;
		HyLogUtil.log("hy268_performance", "AttAssistor:conbine-0");
		if (routeInfo.valid() && routeAttInfo.valid()) {
			routeInfo.isdetour = ruleDetour.getDetour(routeInfo.totaldis, routeAttInfo.totaldis);
			HyLogUtil.log("hy268_performance", "AttAssistor:conbine-1");
			routeInfo.avnums = routeInfo.cpara.olmode == 0 ? 
					countInvalidLimits(routeAttInfo) : HyObject.routePlanApi.
					getYvsBRestrictionNumByIndex(-1);
			HyLogUtil.log("hy268_performance", "AttAssistor:conbine-2");
			ret = true;
		}
		HyLogUtil.log("hy268_performance", "AttAssistor:conbine-3 end");
		return ret;
	}
	
	/**
	 * Counts limits of the other route whose cell, link and district order containsLink does not
	 * find; a null route counts 0.
	 */
	private int countInvalidLimits(RouteAttInfo info) {
		int count = 0;
		if (info == null) {
			return count;
		}
		List<RouLimitObject> limits = info.lstLimit;
		if (limits != null) {
			int size = limits.size();
			for (int i = 0; i < size; i++) {
				RouLimitObject limit = info.lstLimit.get(i);
				if (!containsLink(limit.cellId, limit.linkId, limit.disorderId)) {						
					count += 1;
				}
			}
		}
		return count;
	}

	/**
	 * Returns the icon of the single counted rule, the mixed icon for type 22 once a second rule
	 * is counted, or 0 if none. With bValid, time rules whose valid is 0 are skipped: [invalid
	 * time rule, rule B] gives B's icon.
	 */
	public int getLimitType(RouLimitObject limit, boolean bValid) {
		int type = 0;
		int size = limit != null && limit.lstRules != null ? limit.lstRules.size() : 0;
		for (int i = 0; i < size; i++) {
			RLimit rule = limit.lstRules.get(i);
			if (bValid && rule.isTimeLimit() && rule.valid == 0) {
				continue;
			}
			if (type != 0) {
				type = getIcon(22, 0);
				break;				
			}
			type = getIcon(limit.lstRules.get(i).type, 0);
		}
		return type;
	}
	
	/**
	 * Builds icon ids for segment idxRd: type 0 requests limits, 101 narrow roads and 102 check
	 * points, added in that order. types is sorted in place for binarySearch, so the caller's
	 * array is reordered.
	 */
	public List<Integer> getRdImageIdsOpt(int idxRd, int length, int disPassed,
			int disTotal, boolean bValid, ItfSets.IRefreshAfter refreshCallback, int...types) {		
		List<Integer> pics = new ArrayList<Integer>(); 
		if (types.length == 0) { 
			return pics; 
		}
		Arrays.sort(types); 
		this.refreshCallback = refreshCallback;
		long s = System.currentTimeMillis();
		HyLogUtil.log("hy268_performance", "getRDImgageIdListOpt-0: start");
		int pos = Arrays.binarySearch(types, 0);
		boolean matchOk = false;
		// 处理交限同种，检索整条路段
		if (pos >= 0) {
			// rpNoLmts caches segments already found to have no limits, which skips the scan
			// entirely.
			boolean limitCached = routeInfo.rpNoLmts.containsKey(idxRd);
			int size = routeInfo.getLimitNums();
			int startLimitIdx = -1, limitNum = 0;
			boolean needSearch = false;
			if (size > 0 && !limitCached) {
				// Counts limits already bound to idxRd; the first unbound limit met before any
				// bound one triggers a uid search from its index.
				for (int i = 0; i < size; i++) {
					RouLimitObject limit = routeInfo.lstLimit.get(i);
					if (limit.rdIndex == idxRd) {
						limitNum += 1;
						if (startLimitIdx == -1) startLimitIdx = i;
						continue;
					} 
					if (limit.rdIndex == -1 && limitNum == 0) {
						// The search window reaches 5000 beyond disPassed + disTotal: disPassed
						// 1000 and disTotal 3000 cover starts up to 9000, and a later limit ends
						// the scan. Limits already behind disPassed are passed over without a
						// search.
						boolean needParse = disPassed <= limit.disToStart;
						if (disPassed + disTotal + 5000 >= limit.disToStart) {
							if (needParse) {
								HPIntResult startRef = new HPIntResult();
								HPIntResult endRef = new HPIntResult();
								startRef.setData(i);
								endRef.setData(-1);
								// The last argument 1 requires route uids, so a segment without
								// uids returns -4, which sets needSearch. A positive count is
								// recounted to include only valid limits, and 0 caches the segment
								// as having none.
								int ret = findLimitByRpUids(routeInfo.lstLimit, startRef, endRef,
										idxRd, length, disPassed, 1);
								if (ret >= 0) {
									if (ret > 0) {
										limitNum = 0;
										startLimitIdx = -1;
										int im = startRef.getData();
										for (int j = 0; j < ret; j++) {
											RouLimitObject limitTmp = routeInfo.lstLimit.get(im + j);
											if (limitTmp.isValid()) {
												limitNum += 1;
												if (startLimitIdx == -1) 
													startLimitIdx = im + j;
											}
										}
										matchOk = true;						
										break;
									} else {
										routeInfo.rpNoLmts.put(idxRd, 0);	
										matchOk = true;
										break;
									}
								} else {
									needSearch = true;
									break;
								}
							}
						} else {
							break;
						}
					}
				}			
				// Nothing bound and nothing to search means the segment has no limits.
				if (!(matchOk || needSearch) && startLimitIdx == -1 ) {
					routeInfo.rpNoLmts.put(idxRd, 0);
				}
				HyLogUtil.log("hy268_performance", "getRDImgageIdListOpt-1! kill="
						+ (System.currentTimeMillis() - s));
				s = System.currentTimeMillis();
				// Any two limits with a non-zero icon produce the mixed icon, even when their
				// icons are equal; a single one keeps its own icon.
				if (!needSearch && limitNum > 0 && routeInfo.isLimitIdxValid(startLimitIdx)) {
					// 多个不同类型的限行项显示为混合图标
					int mixedIcon = getIcon(22, 0);
					int prevIcon = 0;
					boolean mixed = false;
					int iconType;
					for (int i = startLimitIdx; i < startLimitIdx + limitNum; i++) {
						iconType = getLimitType(routeInfo.lstLimit.get(i), bValid);
						if (iconType == mixedIcon || (iconType != 0 && prevIcon != 0)) {
							mixed = true;
							break;
						}
						if (iconType != 0) {
							prevIcon = iconType;
						}
					}
					int type = mixed ? mixedIcon : prevIcon;
					if (type > 0) 
						pics.add(new Integer(type));
				} else if (needSearch) {
					// Queues background matching for this segment and, when it exists, the next
					// one, then returns without a limit icon.
					replaceTask(idxRd, 0);
					if (idxRd + 1 < length) 
						replaceTask(idxRd + 1, 0);	
				} else {
					// Reached when bound limits fail isLimitIdxValid or no limit was counted; the
					// segment is cached as having no limits.
					routeInfo.rpNoLmts.put(idxRd, 0);
				}
				HyLogUtil.log("hy268_performance", "getRDImgageIdListOpt-2! kill="
						+ (System.currentTimeMillis() - s));
				s = System.currentTimeMillis();		
			}
		}
		pos = Arrays.binarySearch(types, 101);
		if (pos >= 0) {
			boolean narCached = routeInfo.rpNoNarrs.containsKey(idxRd);
			// Narrow
			int size = routeInfo.getNarrowNums();
			int startNarIdx = -1, narNum = 0;
			if (size > 0 && !narCached) {
				// The scan stops at the first unbound narrow road whether or not a search ran, so
				// only items up to it are counted.
				for (int i = 0; i < size; i++) {
					NarrowRoad item = routeInfo.lstNarrRoad.get(i);
					if (item.rdIndex == idxRd) {
						narNum += 1;
						if (startNarIdx == -1) startNarIdx = i;						
						continue;
					} else if (item.rdIndex == -1) {
						if (narNum == 0) {
							// Searches only if the item starts within farRange of disPassed; a
							// negative result queues a type-2 task, and 0 or an item out of range
							// caches the segment as having none.
							if (disPassed + farRange >= item.disToStart) {
								HPIntResult s2 = new HPIntResult();
								HPIntResult e2 = new HPIntResult();
								s2.setData(i);
								e2.setData(-1);
								int ret = findNarrowByRpUids(routeInfo.lstNarrRoad, s2, e2,
										idxRd, length, disPassed, 1);		
								if (ret < 0) {
									replaceTask(idxRd, 2);
								} else if (ret > 0) {
									startNarIdx = s2.getData();
									narNum = ret;
								} else {
									routeInfo.rpNoNarrs.put(idxRd, 0);
								}
							} else {
								routeInfo.rpNoNarrs.put(idxRd, 0);
							}
						}
						break;
					}
				}			
				// Only the first bound narrow road decides the icon, even when several are bound.
				if (narNum > 0 && startNarIdx != -1) {
					NarrowRoad narrRoad = routeInfo.lstNarrRoad.get(startNarIdx);
					int type = narrRoad.getHyType();
					type = getIcon(type, 0);
					pics.add(new Integer(type));
				}
			}
		}
		pos = Arrays.binarySearch(types, 102);
		if (pos >= 0) {
			boolean cpCached = routeInfo.rpNoChps.containsKey(idxRd);
			// Check point
			int size = routeInfo.getCheckPointNums();
			int startChpIdx = -1, chpNum = 0;
			if (size > 0 && !cpCached) {
				// Check points follow the narrow-road logic, with task type 3 and the rpNoChps
				// cache.
				for (int i = 0; i < size; i++) {
					CheckPoint item = routeInfo.lstCheckPoint.get(i);
					if (item.rdIndex == idxRd) {
						chpNum += 1;
						if (startChpIdx == -1) startChpIdx = i;						
						continue;
					} else if (item.rdIndex == -1) {
						if (chpNum == 0) {
							if (disPassed + farRange >= item.disToStart) {
								HPIntResult s2 = new HPIntResult();
								HPIntResult e2 = new HPIntResult();
								s2.setData(i);
								e2.setData(-1);
								int ret = findCheckPointByRpUids(routeInfo.lstCheckPoint, s2, e2,
										idxRd, length, disPassed, 1);
								if (ret < 0) {
									replaceTask(idxRd, 3);
								} else if (ret > 0) {
									startChpIdx = s2.getData();
									chpNum = ret;
								} else {
									routeInfo.rpNoChps.put(idxRd, 0);
								}
							} else {
								routeInfo.rpNoChps.put(idxRd, 0);
							}
						}
						break;
					}
				}			
				if (chpNum > 0 && startChpIdx != -1) {
					CheckPoint chkPoint = routeInfo.lstCheckPoint.get(startChpIdx);
					int type = chkPoint.getHyType();
					type = getIcon(type, 0);
					pics.add(new Integer(type));
				}
			}		
		}
		HyLogUtil.log("hy268_performance", "getRDImgageIdListOpt-end! kill="+
				(System.currentTimeMillis() - s));
		return pics;
	}
	
	/**
	 * Delegates to getRdImageIdsOpt and logs the total time taken.
	 */
	public List<Integer> getRdImageIds(int idxRd, int length, int disPassed,
			int disTotal, boolean bValid, ItfSets.IRefreshAfter refreshCallback, int...types) {
		long s = System.currentTimeMillis();
		HyLogUtil.log("hy268_performance", "getRDImgageIdList:idxRd="+idxRd);
		List<Integer> pics = getRdImageIdsOpt(idxRd, length, 
				disPassed, disTotal, bValid, refreshCallback, types);
		HyLogUtil.log("hy268_performance", "getRDImgageIdList:kill="+(System.currentTimeMillis()-s));
		return pics;
	}
	
	/**
	 * 通过路段uids获取交限索引，并设置项的rdIndex
	 */
	private int findLimitByRpUids(List<RouLimitObject> limits, HPIntResult startRef, 
			HPIntResult endRef, int idxRd, int length, 
			int disPassed, int disTotal) {
		long s0 = System.currentTimeMillis();
		int ret = 0;
		int start = startRef.getData(), end = endRef.getData();
		List<HPRoadUID> uids = null;
		if (disTotal > 0) {
			uids = getRouteUids(routeInfo, idxRd, true);
			if (uids == null) 
				return -4;
		} else {
			uids = getRouteUids(routeInfo, idxRd, false);
		}	
		HyLogUtil.log("hy268_performance", "findLimitByRpUids-0, kill="+(System.currentTimeMillis()-s0));
		long s1 = System.currentTimeMillis();
		if (end == -1) end = limits.size() - 1;
		startRef.setData(-1);
		HyLogUtil.log("hy268_performance", "findLimitByRpUids-0-0, kill="+(System.currentTimeMillis()-s1));
		s1 = System.currentTimeMillis();
		for (int i = start; i <= end; i++) {
			RouLimitObject limit = limits.get(i);
			if (hasCommonUid(limit.uids, uids)) {
				limit.rdIndex = idxRd;
				ret += 1;
				if (startRef.getData() == -1) {
					startRef.setData(i);
				}				
			}
		}
		HyLogUtil.log("hy268_performance", "findLimitByRpUids-1, kill="+(System.currentTimeMillis()-s1));
		HyLogUtil.log("hy268_performance", "findLimitByRpUids, total kill="+(System.currentTimeMillis()-s0));
		return ret;
	}
	
	/**
	 * Uses the cached segment distance when status[6] is 2; otherwise asks guidance for the
	 * segment and returns -1 if that call fails.
	 */
	private int getRoadLength(int idxRd) {
		int len = -1;
		if (routeInfo.status[6] == 2) {
			len = routeInfo.arrRpDis[idxRd];
			return len;
		}
		HPGDRDInfo hpRdInfo = new HPGDRDInfo(); 
		int ret = HyObject.guidanceApi.
				getRDItem(idxRd, hpRdInfo);
		if (ret == 0) {
			len = hpRdInfo.lLength;
		}
		return len;
	}
	
	/**
	 * 通过路段uids获取狭窄路段索引，并设置项的rdIndex
	 */
	private int findNarrowByRpUids(List<NarrowRoad> narrs, HPIntResult startRef, 
			HPIntResult endRef, int idxRd, int length, int disPassed, int disTotal) {
		int ret = 0;
		int start = startRef.getData(), end = endRef.getData();
		List<HPRoadUID> uids = null;
		if (disTotal > 0) {
			uids = getRouteUids(routeInfo, idxRd, true);
			if (uids == null) 
				return -4;
		} else {
			uids = getRouteUids(routeInfo, idxRd, false);
		}
		if (end == -1) end = narrs.size() - 1;
		startRef.setData(-1);
		for (int i = start; i <= end; i++) {
			NarrowRoad item = narrs.get(i);
			if (hasCommonUid(item.uids, uids)) {
				item.rdIndex = idxRd;
				ret += 1;
				if (startRef.getData() == -1) {
					startRef.setData(i);
				}				
			} else {
				if (ret > 0) {
					break;
				}
				// The reference length is the travelled distance, or the segment length when that
				// distance is 0 or below.
				int refLen = disPassed;
				if (refLen <= 0) {
					refLen = getRoadLength(idxRd);
				}
				if (refLen > 0 && item.disToStart - refLen > nearRange) {
					break;
				}
				if (refLen < 0) {
					ret = -1;
					break;
				}				
			}
		}
		return ret;
	}
	
	/**
	 * 通过路段uids获取检查点索引，并设置项的rdIndex
	 */
	private int findCheckPointByRpUids(List<CheckPoint> chps, HPIntResult startRef, 
			HPIntResult endRef, int idxRd, int length, int disPassed, int disTotal) {
		int ret = 0;
		int start = startRef.getData(), end = endRef.getData();
		List<HPRoadUID> uids = null;
		if (disTotal > 0) {
			uids = getRouteUids(routeInfo, idxRd, true);
			if (uids == null) 
				return -4;
		} else {
			uids = getRouteUids(routeInfo, idxRd, false);
		}
		if (end == -1) end = chps.size() - 1;
		startRef.setData(-1);
		for (int i = start; i <= end; i++) {
			CheckPoint item = chps.get(i);
			if (hasCommonUid(item.uids, uids)) {
				item.rdIndex = idxRd;
				ret += 1;
				if (startRef.getData() == -1) {
					startRef.setData(i);
				}				
			} else {
				if (ret > 0) {
					break;
				}
				int refLen = disPassed;
				if (refLen < 0) {
					refLen = getRoadLength(idxRd);
				}
				if (refLen > 0 && item.disToStart - refLen > nearRange) {
					break;
				}
				if (refLen < 0) {
					ret = -1;
					break;
				}		
			}
		}
		return ret;
	}
	
	private int getTaskSize() {
		synchronized (tasks) {
			return tasks.size();
		}
	}
	
	/**
	 * Cancels pending message 1 so the post in replaceTask becomes the only scheduled run.
	 */
	private void refreshLimitData() {
		removePendingTasks(1);
	}
	
	private void addTask(int rdIdx, int type) {
		synchronized (tasks) {
			IdxTask task = new IdxTask(rdIdx, type);
			tasks.add(task);
		}		
	}
	
	private void removeTask(int index) {
		synchronized (tasks) {
			if (index >= 0 && index < tasks.size()) {
				tasks.remove(index);
			}
		}
	}
	
	/**
	 * Copies at most size tasks without removing them: direction 0 takes from the newest end, any
	 * other value from the oldest. For tasks [a,b,c] and size 2, 0 gives [c,b] and 1 gives [a,b].
	 */
	private List<IdxTask> sliceTasks(int offset, int size) {
		List<IdxTask> extractal = null;
		synchronized (tasks) {
			int totalTasks = tasks.size();
			int sub = size > totalTasks ? totalTasks : size;
			extractal =  new ArrayList<IdxTask>();
			if (sub > 0) {
				if (offset == 0) {
					for (int i = 0; i < sub; i++) {
						extractal.add(tasks.get(totalTasks - 1 - i));
					}
				} else {
					for (int i = 0; i < sub; i++) {
						extractal.add(tasks.get(i));
					}
				}
			}					
		}
		return extractal;
	}	
	
	/**
	 * Removes one equal entry per processed task, using IdxTask.equals, so tasks queued during
	 * processing stay.
	 */
	private void removeTasks(List<IdxTask> tasksRm) {
		synchronized (tasks) {	
			int sizeRm = tasksRm != null ? tasksRm.size() : 0;
			for (int j = 0; j < sizeRm; j++) {
				int size = tasks.size();
				for (int i = 0; i < size; i++) {
					if (tasks.get(i).equals(tasksRm.get(j))) {
						tasks.remove(i);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Groups the current time value into 30-unit buckets (59 is bucket 1, 60 is bucket 2) and
	 * refreshes dynamic limits and impact restricts at most once per bucket unless forced.
	 */
	private void refreshDisLimit(int disPassed, boolean forceRefresh) {
		// 刷新动态
		int curr_sec = CldDisLimit.getInstance().getCurrentFromTime();
		int bucket = curr_sec / 30;
		if (lastDisBucket != bucket || forceRefresh) {
			CldDisLimit.getInstance().refreshAtTime(-1);
            HyObject.restrictApi.refreshImpactRestricts(null, 0, 0, 0, 0);
			lastDisBucket = bucket;
		}
	}
	
	/**
	 * Looks up another route by id and combines it with this one; it does nothing if that route or
	 * the manager is absent.
	 */
	public void combineByRouteId(int routeId) {
		long s = System.currentTimeMillis();
		if (HyObject.rtEnv != null && HyObject.rtEnv.lmtMgr != null)  {
			RouteAttInfo routeInfo = HyObject.rtEnv.lmtMgr.getRouteInfo(routeId);
			if (routeInfo != null)
				combineRoute(routeInfo);
		}
		long e = System.currentTimeMillis();
		HyLogUtil.log("hy268_performance", "AttAssistor:conbine by id"
				+",kill="+(e-s)+" ms");
	}

	/**
	 * Sets avnums to the number of suggested restrictions whose link containsLink does not find; a
	 * null list leaves avnums unchanged.
	 */
	public void combineByArray(List<HPRPSuggestRestrictInfo> lst) {
		long s = System.currentTimeMillis();
		int myAvNums = 0;
		if (lst != null) {
			int size = lst.size();
			// 重新用数组格式进行冲突比对
			for (int i = 0; i < size; i++) {
				HPRPSuggestRestrictInfo info = lst.get(i);
				if (!containsLink(info.CellID, info.LinkID, info.DistrictOrder)) {
					myAvNums += 1;
				}
			}
			routeInfo.avnums = myAvNums;		
		}
		long e = System.currentTimeMillis();
		HyLogUtil.log("hy268_performance", "AttAssistor:conbine by array"
				+",kill="+(e-s)+" ms");
	}
	
	private void mergeLimitLists(List<RouLimitObject> first, List<RouLimitObject> second) {
	}
		
	/**
	 * Returns the index of the first limit having any rule whose type is in types, or -1. It sorts
	 * the caller's array in place for binarySearch.
	 */
	public int findLimitIndexOfType(int...types) {
		int index = -1;
		if (types.length == 0) { 
			return index; 
		}
		Arrays.sort(types); 	
		int size = routeInfo.lstLimit.size();
		for (int i = 0; i < size; i++) {
			RouLimitObject limit = routeInfo.lstLimit.get(i);
			if (limit.lstRules != null) {
				int sizeRules = limit.lstRules.size();
				for (int j = 0; j < sizeRules; j++) {
					int pos = Arrays.binarySearch(types, 
							limit.lstRules.get(j).type);
					if (pos >= 0) {
						index = i;
						break;
					}
				}                
			}
			if (index != -1) 
				break;
		}		
		return index;
	}
	
	public int getLimitSize() {
		return routeInfo.lstLimit != null ? routeInfo.lstLimit.size() : 0;
	}
	
	/**
	 * Type 4 matches any time rule and other types match rule.type exactly; with bValid a matching
	 * rule counts whatever its valid field, otherwise valid must be 1.
	 */
	public int countLimitsOfType(final int type, final boolean bValid) {
		int size = routeInfo.getLimitNums();
		List<RouLimitObject> limits = routeInfo.lstLimit;
		int count = 0;
		for (int i = 0; i < size; i++) {
			RouLimitObject limit = limits.get(i); 
			List<RLimit> rules = limit.lstRules;
			int sizeRule = rules != null ? rules.size() : 0;
			boolean isValid = false;
			for (int j = 0; j < sizeRule; j++) {
				RLimit rule = rules.get(j);
				// 类型4表示时间限制
				boolean ok = type == 4 ? rule.isTimeLimit() : type == rule.type;
				if (ok && (rule.valid == 1 || bValid)) {
					isValid = true;
					break;
				}
			}
			if (isValid) 
				count += 1;
		}
		return count;
	}
	
	/**
	 * With bValid false it returns every limit. With bValid true, a single-rule limit is kept if
	 * its rule is not a time rule or is a valid one. Multi-rule limits have invalid time rules
	 * removed from lstRules itself, so the stored route changes, and are kept only if rules
	 * remain.
	 */
	public List<RouLimitObject> filterLimits(boolean bValid) {
		List<RouLimitObject> arrLimit = new ArrayList<RouLimitObject>();
		int size = routeInfo.getLimitNums();
		List<RouLimitObject> limits = routeInfo.lstLimit;
		synchronized (routeInfo) {
			for (int i = 0; i < size; i++) {
				RouLimitObject limit = limits.get(i);
				if (bValid) {
					List<RLimit> rules = limit.lstRules;
					int sizeRule = rules != null ? rules.size() : 0;
					List<RLimit> tmpList = new ArrayList<RLimit>();
					if (sizeRule > 0) {
						RLimit tmpRule = limit.lstRules.get(0);
						if (sizeRule == 1) {
							boolean bCount = (tmpRule.isTimeLimit() && tmpRule.valid()) || 
									!tmpRule.isTimeLimit();
							if (bCount) {
								arrLimit.add(limit);
							}
						} else {
							for (int j = 0; j < sizeRule; j++) {
								RLimit tmpRuleItem = limit.lstRules.get(j);
								if (tmpRuleItem.isTimeLimit()) {
									if (tmpRuleItem.valid()) {
										tmpList.add(tmpRuleItem);
									}
								} else {
									tmpList.add(tmpRuleItem);
								}
							}
							if (tmpList.size() > 0) {							
								if (limit.lstRules == null) {
									limit.lstRules = new ArrayList<RLimit>();
								} else {
									limit.lstRules.clear();	
								}
								limit.lstRules.addAll(tmpList);
								arrLimit.add(limit);
							}
						}
					}
				} else {
					arrLimit.add(limit);
				}
			}
			return arrLimit;			
		}
	}
	
	/**
	 * Packs the uid and runnable into a message parameter and hands it to lmtMgr under the given
	 * code after the delay.
	 */
	private void postTask(final int what, long uid, Runnable func, final int delay) {
		HyDefineT.MsgUParam  param = new HyDefineT.MsgUParam();
		param.uid = uid;
		param.func = func;
		HyObject.rtEnv.lmtMgr.sendDelayed(what, param, delay);        
	}

	private void removePendingTasks(final int what) {
		HyObject.rtEnv.lmtMgr.removePending(what);        
	}	
	
	/**
	 * Uses code 1, the same code refreshLimitData cancels, tagged with the route's task id.
	 */
	private void postRpUidTask(final int delayMs) {
		postTask(1, routeInfo.cpara.taskid, rpUidTask, delayMs);  
	}	
	
	/**
	 * Segment request; type 0 means limits, 2 narrow roads and 3 check points, as matchTaskLimits
	 * reads it.
	 */
	public class IdxTask {
		public int idx;
		public int type;
		
		public IdxTask(int idxRp, int type) {
			idx = idxRp;
			this.type = type;
		}
		
		/**
		 * Equal when both idx and type match; removeTasks and replaceTask rely on this.
		 */
		@Override
		public boolean equals(Object other) {
			IdxTask limit = (IdxTask) other;
			boolean ret = limit != null && limit.idx == idx && 
					limit.type == type;
			return ret;
		}
	}
	
	/**
	 * Processes queued tasks maxItems at a time (default 2). type is passed to sliceTasks as the
	 * direction (0 takes newest first), and delay is the wait before the next batch.
	 */
	public class RpUidTask implements Runnable {  
		private int maxItems = 2;
		private int type = 0;
		private int delay = 500;

		private RpUidTask() {}  
		
		public void setMaxItems(int items) {
			maxItems = items;
		}
		
		public void setType(int type) {
			this.type = type;
		}
		
		public void setnDelay(int ms) {
			delay = ms;
		}
		
		/**
		 * Fills uids for every item still lacking them, so later uid comparisons on item.uids have
		 * data; uids already set are kept.
		 */
		private void checkItemSelfUid(RouteAttInfo info) {
			if (info.getLimitNums() > 0) {
				for (int i = 0; i < info.lstLimit.size(); i++) {
					RouLimitObject limit = info.lstLimit.get(i);
					if (limit.uids == null) {
						limit.uids = getRoadUids(limit);
					}
				}
			}
			if (info.getNarrowNums() > 0) {
				for (int i = 0; i < info.lstNarrRoad.size(); i++) {
					NarrowRoad tmpItem = info.lstNarrRoad.get(i);
					if (tmpItem.uids == null) {
						tmpItem.uids = getRoadUids(tmpItem);
					}
				}
			}
			if (info.getCheckPointNums() > 0) {
				for (int i = 0; i < info.lstCheckPoint.size(); i++) {
					CheckPoint tmpItem = info.lstCheckPoint.get(i);
					if (tmpItem.uids == null) {
						tmpItem.uids = getRoadUids(tmpItem);
					}
				}
			}
			if (info.getTollNums() > 0) {
				for (int i = 0; i < info.lstToll.size(); i++) {
					TollPoint tmpItem = info.lstToll.get(i);
					if (tmpItem.uids == null) {
						tmpItem.uids = getRoadUids(tmpItem);
					}
				}				
			}						
		}
		
	    /**
	     * One cycle: copies a batch, fills missing item uids and looks up each task segment's
	     * route uids, then removes the batch. If the route stayed valid, it notifies the callback
	     * and reposts while tasks remain; once the route becomes invalid, the batch is still
	     * removed but no repost happens.
	     */
	    @Override  
	    public void run() {
	    	if (!hasRoutes())
	    		return;
	    	
	    	List tasks = sliceTasks(type, maxItems);
	    	int taskNums = tasks != null ? tasks.size() : 0;
	    	boolean size = false;
	    	checkItemSelfUid(routeInfo);
	    	for (int i = 0; i < taskNums; i++) {
	    		if (!routeInfo.valid()) {
	    			// 路径无效后退出
	    			size = true;
	    			break;
	    		}
	    		IdxTask task = (IdxTask) tasks.get(i);
				List<HPRoadUID> uids = getRouteUids(routeInfo, task.idx, false);
	    	}
	    	
	    	// 删除当次处理过的任务
	    	removeTasks(tasks);
	    	
			if (!size) {
				if (refreshCallback != null) 
					refreshCallback.refresh(1);
				// 找一条没查询过的路段id，继续查
				if (getTaskSize() > 0) {
					postRpUidTask(delay);	
				}
			}
	    	
	    } 
	    
	    /**
	     * Same batch cycle as run, but each task is passed to matchTaskLimits to bind items to its
	     * segment before the batch is removed.
	     */
	    public void runMatchTasks() {
	    	if (!hasRoutes())
	    		return;
	    	List tasks = sliceTasks(type, maxItems);
	    	int taskNums = tasks != null ? tasks.size() : 0;
	    	boolean size = false;
			for (int i = 0; i < taskNums; i++) {
	    		if (!routeInfo.valid()) {
	    			// 路径无效后退出
	    			size = true;
	    			break;
	    		}
	    		IdxTask task = (IdxTask) tasks.get(i);
				List<HPRoadUID> uids = getRouteUids(routeInfo, task.idx, false);	
	        	matchTaskLimits(task);
	    	}
	    	
	    	// 删除当次处理过的任务
	    	removeTasks(tasks);
			if (!size) {
				if (refreshCallback != null) 
					refreshCallback.refresh(1);
				// 找一条没查询过的路段id，继续查
				if (getTaskSize() > 0) {
					postRpUidTask(delay);	
				}
			}
		}
	}
}
