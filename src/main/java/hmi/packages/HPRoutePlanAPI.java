/*
 * Exposes a route-planning engine to Java: most instance methods pass their arguments unchanged to
 * a private native hp* method and return its integer result code. Many methods that change start,
 * destination, pass or avoid points, plan or select a route, or read the displayed route hold the
 * monitor HPGLRenderer.SynMapViewUpdate during the native call. While it is held, that call cannot
 * overlap with any other code synchronized on the same object. Results come back through
 * caller-supplied holder objects and arrays such as HPDefine.HPLongResult, HPDefine.HPWPoint[] or
 * HPRoadUID[], which the native side fills. The nested classes are the data records and integer
 * constant sets that travel through these calls. The static NAVI_HC_RP_* helpers pack and unpack
 * an index or licence value together with a condition in one int.
 */
package hmi.packages;

// 算路API
public class HPRoutePlanAPI {

	/** 条件操作 */
	/**
	 * 设置参数
	 * @param eRpParamType 参数类型(HPRoutePlanAPI.HPRPParamType)
	 * @param lpParam 参数
	 */
	public int setParams(int eRpParamType, Object lpParam) {
		// Forwards directly, with no lock and no logging. Because lpParam is typed Object, one
		// entry point serves every parameter code; the caller must pass the object kind the native
		// side expects for that code, since nothing here checks it.
		return hpSetParams(eRpParamType, lpParam);
	}
	
	/**
	 * 获取参数
	 * @param eRpParamType 参数类型(HPRoutePlanAPI.HPRPParamType)
	 * @param lpParam 参数
	 */
	public int getParams(int eRpParamType, Object lpParam) {
		// Counterpart of setParams that uses the same HPRPParamType codes. lpParam is handed to
		// the native getter as is, so its kind must again match the chosen code.
		return hpGetParams(eRpParamType, lpParam);
	}

	/**
	 * 设置货车参数
	 * @param lpTruckSetting 货车参数
	 * @return
	 */
	public int setTruckParams(HPOSALDefine.HPTruckSetting lpTruckSetting) {
		// Passes the truck settings record straight through. setVehicleParams also takes an
		// HPTruckSetting, together with a vehicle record.
		return hpSetTruckParams(lpTruckSetting);
	}
	
	/**
	 * 设置导航选项
	 * @param plOptions 选项
	 * @param lOptionsCount 选项个数
	 * @return
	 */
	public int setSCMOptionList(HPRPSCMOptions[] plOptions, int lOptionsCount) {
		// The count goes to native code separately from the array, so it should not exceed
		// plOptions.length; this method does not compare the two.
		return hpSetSCMOptionList(plOptions, lOptionsCount);
	}
	
	/** 
	 * 获取算路条件的数量
	 * @param pulROATNum 获取线路详细算路条件表项的数量
	 * @param pulSCMNum 获取导航时刻路径调整选项表项的数量
	 * @return
	 */
	public int getNumOfItems(HPDefine.HPLongResult pulROATNum, HPDefine.HPLongResult pulSCMNum) {
		// Both holders are written by the native call: one receives the count of detailed-route
		// condition entries, the other the count of in-navigation adjustment options.
		return hpGetNumOfItems(pulROATNum, pulSCMNum);
	}
	
	/** 
	 * 通过索引获取算路条件
	 * @param lIndex 索引
	 * @param lpRoad 线路
	 * @param plCondition 条件
	 * @param plRet 返回值
	 * @return
	 */
	public int getAttributesByIndex(int lIndex, HPDefine.HPString lpRoad, HPDefine.HPLongResult plCondition, HPDefine.HPLongResult plRet) {
		// lIndex selects an entry; the road text and the condition go into lpRoad and plCondition,
		// and plRet receives a further result value.
		return hpGetAttributesByIndex(lIndex, lpRoad, plCondition, plRet);
	}
		
	/**
	 * 设置当前算路条件
	 * @param eRpCondition 条件
	 * @return
	 */
	public int setRestrictFlag(int eRpCondition) {
		// Sets the active condition without taking the map-view lock. eRpCondition takes
		// HPRPCondition values.
		return hpSetRestrictFlag(eRpCondition);
	}
	
	/** 
	 * 获取当前算路条件
	 * @return 算路条件
	 */
	public int getCurSelectedCondition() {
		// Reads the selected condition without the lock, unlike getCurDisplayedCondition, which
		// reads what is shown and waits for the map-view monitor.
		return hpGetCurSelectedCondition();
	}
	
	/** 
	 * 获取当前显示算路条件
	 * @return 显示算路条件
	 */
	public int getCurDisplayedCondition() {
		// Logged before waiting for the monitor, so a gap between this entry and the next one
		// measures how long the lock was held by someone else.
		HPLog.d(HPLog.getMethodName());
		// Holding this monitor keeps the native read from running at the same time as any other
		// block synchronized on HPGLRenderer.SynMapViewUpdate.
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// The result is stored first so the third log entry is written after the native call
			// returns but while the lock is still held; the return then releases the monitor.
			int nRet = hpGetCurDisplayedCondition();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	/**
	 * 获取每个算路条件（单条件详细线路总时间里程）
	 * @param uiCondition 算路条件
	 * @param plTotalTime 总时间
	 * @param plTotalDistance 总距离
	 * @return
	 */
	public int getEachConditionByIdx(int uiCondition, HPDefine.HPLongResult plTotalTime, HPDefine.HPLongResult plTotalDistance) {
		// uiCondition selects one condition; total time and total distance for that
		// single-condition route are written into the two holders.
		return hpGetEachConditionByIdx(uiCondition, plTotalTime, plTotalDistance);
	}
		
	/**
	 * 获取所有算路条件（详细和详细多条件线路总时间里程）
	 * @param plCondition 算路条件
	 * @param plTotalTime 总时间
	 * @param plTotalDistance 总距离
	 * @param uldwPackagePointer 算路结果指针
	 * @return
	 */
	public int getAllConditions(HPDefine.HPLongResult plCondition, HPDefine.HPLongResult plTotalTime, HPDefine.HPLongResult plTotalDistance, HPDefine.HPLongResult uldwPackagePointer) {
		// The four holders are passed in this order to the native call, which fills them with the
		// condition, time, distance and a result-package pointer value.
		return hpGetAllConditions(plCondition, plTotalTime, plTotalDistance, uldwPackagePointer);
	}
		
	/**
	 * 获取线路的个数
	 * @return 线路的个数
	 */
	public int getNumOfRoutes() {
		// Returns the route count straight from native code; it is the upper bound for the route
		// indexes that other methods take.
		return hpGetNumOfRoutes();
	}
	
	/**
	 * 比较两条路线
	 * @param iRouteIdx0 路线一索引
	 * @param iRouteIdx1 路线二索引
	 * @return
	 */
	public int isSameRoadOfTwoPoint(int iRouteIdx0, int iRouteIdx1, int eCondition0, int eCondition1) {
		// Two route indexes and their two conditions are passed as pairs; the int result reports
		// the comparison.
		return hpIsSameRoadOfTwoPoint(iRouteIdx0, iRouteIdx1, eCondition0, eCondition1);
	}
		
	/**
	 * 获取点到起点的时间和距离
	 * @param wPoint 点
	 * @param uiIdx 线路索引
	 * @param plTotalTime 总时间
	 * @param plTotalDistance 总距离
	 * @return
	 */
	public int getPointToStartDistance(HPDefine.HPWPoint wPoint, int uiIdx, HPDefine.HPLongResult plTotalTime, HPDefine.HPLongResult plTotalDistance) {
		// uiIdx selects a route; the time and distance from its start to wPoint are written into
		// the two holders.
		return hpGetPointToStartDistance(wPoint, uiIdx, plTotalTime, plTotalDistance);
	}
		
	/**
	 * 设置通过道路列表
	 * @param uiIdx 线路索引
	 * @param lpRoads 道路列表
	 * @return
	 */
	public int setPassRoads(int uiIdx, String lpRoads) {
		// The road list is passed as a single String for route uiIdx; its format is whatever the
		// native call parses.
		return hpSetPassRoads(uiIdx, lpRoads);
	}
		
	/** 
	 * 设置出发地与目的地道路信息
	 * @param lpStartPOI 出发地道路
	 * @param lpStartLinkPOI 目的地道路
	 * @return
	 */
	public int setStartDestRoad(HPRPUniRoad lpStartPOI, HPRPUniRoad lpStartLinkPOI) {
		// Sets the start and destination by road identity (CellID, DistrictOrder, LinkID) instead
		// of by coordinate.
		return hpSetStartDestRoad(lpStartPOI, lpStartLinkPOI);
	}

	/**
	 * 是否结果含有渡口
	 * @param lIdx 算路结果索引
	 * @return <br />true 含有渡口<br />false 不含渡口
	 */
	public boolean containFerry(int lIdx) { 
		// Same three-entry logging and lock pattern as getCurDisplayedCondition, but the native
		// result here is a boolean.
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			boolean nRet = hpContainFerry(lIdx);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
		
	/**
	 * 设置算路参数
	 * @param truckSetting 货车设置
	 * @param vehicleSetting 交通工具设置
	 * @return
	 */
	public int setVehicleParams(HPOSALDefine.HPTruckSetting truckSetting, HPRPVehicleSetting vehicleSetting) {
		// One call sets both the truck and the general vehicle parameters.
		return hpSetVehicleParams(truckSetting, vehicleSetting);
	}
		
	/**
	 * 获取道路限行等级
	 * @param ucLevels 级别
	 * @return
	 */
	public int getRestrictionLevel(short[] ucLevels) {
		// The caller allocates ucLevels; the native call writes the levels into it, so its length
		// must be large enough for what is returned.
		return hpGetRestrictionLevel(ucLevels);
	}
		
	/** 
	 * 得到算路结果的世界矩形范围
	 * @param iIndex 路线索引
	 * @param rc 矩形
	 * @return
	 */
	public int getRouteWorldRect(int iIndex, HPDefine.HPLRect rc) {
		// The bounding rectangle of route iIndex is written into rc in world coordinates.
		return hpGetRouteWorldRect(iIndex, rc);
	}
		
	/**
	 * 判断路线通过地是否包含优先级道路
	 * @param uiIndex 路线索引
	 * @return
	 */
	public int isPassedPriorityLink(int uiIndex) {
		// Result code for whether route uiIndex passes a priority link; no lock is taken.
		return hpIsPassedPriorityLink(uiIndex);
	}
	
	/** 
	 * 判断是否使用施工道路
	 * @param uiCondition 算路条件
	 * @return
	 */
	public int isUseConstruction(short uiCondition) {
		// uiCondition is a short here, while most other methods take conditions as int.
		return hpIsUseConstruction(uiCondition);
	}
		
	/**
	 * 通过link获取道路信息
	 * @param usCellIndex 大地图索引
	 * @param usLinkIndex link索引
	 * @param link link信息
	 * @return
	 */
	public int getLinkByIndex(short usCellIndex, short usLinkIndex, HPRPLink link) {
		// The cell index and link index pick one link, whose fields are copied into the caller's
		// HPRPLink.
		return hpGetLinkByIndex(usCellIndex, usLinkIndex, link);
	}
	
	/**
	 * 获取Link的长度
	 * @param usCellIndex 大地图索引
	 * @param usLinkIndex link索引
	 * @return
	 */
	public int getLinkLength(short usCellIndex, short usLinkIndex) {
		// Returns the link length directly as the int result instead of through a holder.
		return hpGetLinkLength(usCellIndex, usLinkIndex);
	}
	
	/**
	 * 获取路段
	 * @param uiIndex 路段索引
	 * @param segment 路段
	 * @return
	 */
	public int getSegmentByIndex(short uiIndex, HPRPSegment segment) {
		// uiIndex selects a segment, whose fields are copied into the caller's HPRPSegment.
		return hpGetSegmentByIndex(uiIndex, segment);
	}
		
	// 偏航

	/** 
	 * 判断当前位置与线路之间的距离
	 * @param lSearchRadius 搜索半径，单位米
	 * @param ldwStartIndex 起始LinkIndex(从0开始)
	 * @param lpLinkOffset 返回距离当前位置的最短距离
	 * @return
	 */
	public int getDistanceFromCurrPosToLine(int lSearchRadius, int ldwStartIndex, HPDefine.HPLongResult lpLinkOffset, HPRoadUID[] lpUIDs, int iCount, HPDefine.HPPointer lpNearestPos, int bOffRouteFlag , HPDefine.HPPointer ppPointer, HPDefine.HPPointer ppPointer2) {
		// Locked because it reads the current position against the displayed route; iCount should
		// match the usable length of lpUIDs, and the nearest position and both pointer holders are
		// filled by native code.
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			int nRet = hpGetDistanceFromCurrPosToLine(lSearchRadius, ldwStartIndex, lpLinkOffset, lpUIDs, iCount, lpNearestPos, bOffRouteFlag , ppPointer, ppPointer2);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
		
	/** 设置屏蔽 */
	/** 
	 * 添加屏蔽地
	 * @param wPoint 坐标点
	 * @param uiName 屏蔽地名称
	 * @return
	 */
	public int addAvoided(HPDefine.HPWPoint wPoint, String uiName) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Adding an avoided point runs under the map-view lock; unlike addPassed, a null name
			// is passed through unchanged with no default substituted.
			int nRet = hpAddAvoided(wPoint, uiName);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
		
	/** 
	 * 删除屏蔽地
	 * @param usIdx 索引
	 * @return
	 */
	public int deleteAvoided(short usIdx) {
		// Deletion runs without the map-view lock, while addAvoided, swapAvoided and getAvoided
		// all hold it.
		return hpDeleteAvoided(usIdx);
	}
	
	/** 
	 * 将绕行地索引为usIdl的绕行地放到索引usIdr位置处
	 * @param usIdl 索引
	 * @param usIdr 索引
	 * @return
	 */
	public int swapAvoided(int usIdl, int usIdr) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Moves the avoided point from index usIdl to index usIdr inside the native list while
			// the map view cannot redraw.
			int nRet = hpSwapAvoided(usIdl, usIdr);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
		
	/** 
	 * 得到绕行地信息
	 * @param ushAvoidedIndex 绕行地索引
	 * @param avoidedPos 绕行地位置
	 * @return
	 */
	public int getAvoided(int ushAvoidedIndex, HPRPPosition avoidedPos) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Copies the avoided point at ushAvoidedIndex into avoidedPos, whose preallocated
			// point receives the coordinate.
			int nRet = hpGetAvoided(ushAvoidedIndex, avoidedPos);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
		
	/** 
	 * 得到绕行地个数
	 * @return 绕行地个数
	 */
	public int getAvoidedCount() {
		// Returns the number of avoided points; valid indexes for getAvoided and swapAvoided run
		// from zero to this count minus one.
		return hpGetAvoidedCount();
	}
	
	// Passed位置

	/** 
	 * 插入经由地
	 * @param lPPOIIdx 插入位置
	 * @param eRPPointType 经由地类型
	 * @param wPoint 坐标点
	 * @param pszPOIName 经由地的名称
	 * @return
	 */
	public int insertPassed(int lPPOIIdx, int eRPPointType, HPDefine.HPWPoint wPoint, String pszPOIName) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// lPPOIIdx is the insert position and eRPPointType the point type; a null name is
			// passed unchanged, with no default applied.
			int nRet = hpInsertPassed(lPPOIIdx, eRPPointType, wPoint, pszPOIName);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	/** 
	 * 添加经由地
	 * @param wPoint 坐标点
	 * @param pszPOIName 经由地名称，为null时使用默认名称
	 * @return
	 */
	public int addPassed(HPDefine.HPWPoint wPoint, String pszPOIName) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// A null name becomes the default label before the native call; an empty string is not
			// null and is passed unchanged. For example, addPassed(p, null) sends the default, and
			// addPassed(p, "") sends "".
			int nRet = hpAddPassed(wPoint, (pszPOIName == null) ? "经由地" : pszPOIName);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	/** 
	 * 将经由地usl位置的经由地插入到位置usr
	 * @param usIdl 原始位置
	 * @param usIdr 替换到此位置
	 * @return
	 */
	public int swapPassed(int usIdl, int usIdr) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Moves the pass point at usIdl to position usIdr while the map-view lock is held.
			int nRet = hpSwapPassed(usIdl, usIdr);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	/** 
	 * 替换索引为wIndex的经由地
	 * @param wIndex 索引
	 * @param wPoint 坐标点
	 * @param pszPOIName 经由地名称
	 * @return
	 */
	public int replacePassed(int wIndex, HPDefine.HPWPoint wPoint, String pszPOIName) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Replaces the pass point at wIndex with a new coordinate and name; no default is
			// substituted for a null name here.
			int nRet = hpReplacePassed(wIndex, wPoint, pszPOIName);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	/** 
	 * 得到经由地信息
	 * @param ushPassedIndex 经由地索引
	 * @param passedPos 经由地位置
	 * @return
	 */
	public int getPassed(int ushPassedIndex, HPRPPosition passedPos) {
		// Reads a pass point without the lock, unlike the methods that change pass points.
		return hpGetPassed(ushPassedIndex, passedPos);
	}
	
	/** 
	 * 得到经由地个数
	 * @return 经由地个数
	 */
	public int getPassedCount() {
		// Count of pass points; it is the range for the indexes taken by getPassed, replacePassed
		// and swapPassed.
		return hpGetPassedCount();
	}
	
	/** 
	 * 出发地
	 * @param wPoint 坐标点
	 * @param pszPOIName 出发地名称，为null时使用默认名称
	 */
	public int setStarted(HPDefine.HPWPoint wPoint, String pszPOIName) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Same null-to-default rule as addPassed, with the start label as the default.
			int nRet = hpSetStarted(wPoint, (pszPOIName == null) ? "出发地" : pszPOIName);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	/** 
	 * 得到出发地
	 * @param startedPos 出发地位置
	 * @return
	 */
	public int getStarted(HPRPPosition startedPos) {
		// Fills startedPos from the native start point without taking the lock.
		return hpGetStarted(startedPos);
	}
	
	/** 
	 * 目的地
	 * @param wPoint 坐标点
	 * @param pszPOIName 目的地名称，为null时使用默认名称
	 * @return
	 */
	public int setDestination(HPDefine.HPWPoint wPoint, String pszPOIName) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Same null-to-default rule as setStarted, with the destination label as the default.
			int nRet = hpSetDestination(wPoint, (pszPOIName == null) ? "目的地" : pszPOIName);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	/** 
	 * 得到目的地信息
	 * @param destPos 目的地信息
	 * @return
	 */
	public int getDestination(HPRPPosition destPos) {
		// Fills destPos from the native destination without taking the lock.
		return hpGetDestination(destPos);
	}
	
	/** 
	 * 重新规划线路
	 * @return
	 */
	public int recover() {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Locked because restoring planned points changes the route drawn on the map.
			int nRet = hpRecover();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	/** 
	 * 根据规则清空算路点
	 * @param iTag 清除规则(HPRoutePlanAPI.HPRPTag)
	 * @return
	 */
	public int clearParams(int iTag) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// iTag selects which points are cleared; the only shown code is HPRPTag.eRpTag_None,
			// which is 0.
			int nRet = hpClearParams(iTag);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	/** 
	 * 保存当前算路信息
	 * @return
	 */
	public int saveParams() {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Stores the current route-planning state in native code while the map view is held.
			int nRet = hpSaveParams();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	/** 
	 * 备份算路信息
	 * @return
	 */
	public int backup() {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Backs up the planning state; saveParams and recover are the other calls that act on
			// stored state.
			int nRet = hpBackup();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	/** 
	 * 规划线路
	 * @param lNumRestrict 算路条件个数
	 * @param eRPCondition 算路条件
	 * @return
	 */
	public int plan(int lNumRestrict, int eRPCondition) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// eRPCondition takes HPRPCondition values; eRpCondition_All is 27, so one call can
			// request the suggested, highway, shortest and least-toll conditions together.
			int nRet = hpPlan(lNumRestrict, eRPCondition);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	/** 
	 * 线路另存
	 * @return
	 */
	public int another() {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Stores the current route as another route while the lock is held.
			int nRet = hpAnother();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	/** 
	 * 选择线路
	 * @param ushRKey 路线索引
	 * @return
	 */
	public int select(int ushRKey) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// ushRKey is the route index to make current; it is locked because the selection
			// changes the drawn route.
			int nRet = hpSelect(ushRKey);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}
	
	/** 
	 * 高亮线路
	 * @param ushRKey 线路索引
	 * @return
	 */
	public int highlight(int ushRKey) {
		// Highlighting goes straight to native code without the map-view lock, unlike select.
		return hpHighlight(ushRKey);
	}
	
	/** 
	 * 得到指定索引所在区间的详细线路的Shapepoint
	 * @param ushIdx 指定的线路点的索引
	 * @param wPoints 区间内所有Shapepoint
	 * @param plBuffer 区间内Shapepoint总个数
	 * @return
	 */
	public int getShapePointsByDetailIndex(int ushIdx, HPDefine.HPWPoint[] wPoints, HPDefine.HPLongResult plBuffer) {
		// ushIdx selects a point on the detailed route; the shape points of its interval fill
		// wPoints and their count is written to plBuffer.
		return hpGetShapePointsByDetailIndex(ushIdx, wPoints, plBuffer);
	}
	
	/** 
	 * 两个路点之间的详细模型线路的Shapepoint
	 * @param wPtStart 起点
	 * @param wPtEnd 终点
	 * @param pwPoint 两点之间的详细模型线路的Shapepoint
	 * @param ret 两个路点之间的详细模型线路的Shapepoint个数
	 * @return
	 */
	public int getShapePointsByTwoPoints(HPDefine.HPWPoint wPtStart, HPDefine.HPWPoint wPtEnd, HPDefine.HPWPoint[] pwPoint, HPDefine.HPLongResult ret) {
		// pwPoint must be allocated by the caller with enough room; ret receives how many shape
		// points were written.
		return hpGetShapePointsByTwoPoints(wPtStart, wPtEnd, pwPoint, ret);
	}

	/**
	 * 判断两个路点间的距离
	 * @param wPtStart 起点
	 * @param wPtEnd 终点
	 * @param InputCondition 条件
	 * @param TotalTime 时间
	 * @param TotalDistance 距离
	 * @return
	 */
	public int getDistanceByTwoPoints(HPDefine.HPWPoint wPtStart, HPDefine.HPWPoint wPtEnd, int InputCondition, HPDefine.HPLongResult TotalTime, HPDefine.HPLongResult TotalDistance)  {
		// InputCondition selects the condition used between the two points; time and distance go
		// into the two holders.
		return hpGetDistanceByTwoPoints(wPtStart, wPtEnd, InputCondition, TotalTime, TotalDistance);
	}

	/**
	 * 获取模型详细线路中最接近路点的道路id
	 * @param wPtStart 起点
	 * @param InputCondition 条件
	 * @param wPoint 最接近的道路id
	 * @return
	 */
	public int getNearestRoadUIDByPoint(HPDefine.HPWPoint wPtStart, int InputCondition, HPRoadUID wPoint) {
		// The nearest road identity on the detailed route for the given condition is copied into
		// the HPRoadUID argument, here named wPoint.
		return hpGetNearestRoadUIDByPoint(wPtStart, InputCondition, wPoint);
	}
	
	/**
	 * 获取模型详细线路中与给定点最近的道路信息
	 * @param lpTargetPoint 线路点坐标
	 * @param iCond 条件索引
	 * @param lCount 要返回的最近点个数
	 * @param pNearestRoute 返回的最近点
	 * @return
	 */
	public int getNearestSugRoadInfoByPoint(HPDefine.HPWPoint lpTargetPoint, int iCond, int lCount, HPDefine.HPNearestSugRouteInfo pNearestRoute) {
		// lCount is how many nearest results are requested; they are written into pNearestRoute.
		return hpGetNearestSugRoadInfoByPoint(lpTargetPoint, iCond, lCount, pNearestRoute);
	}

	/** 
	 * 获取指定link的道路UID
	 * @param ArrayRoadUIDs 道路uid
	 * @return 
	 */
	public int getRoadUIDByLinkID(int lCellID, short usDistrictOrder, short usLinkID, short usDirection, HPRoadUID[] ArrayRoadUIDs) {
		// A link is located by cell ID, district order, link ID and direction; matching road UIDs
		// are written into ArrayRoadUIDs.
		return hpGetRoadUIDByLinkID(lCellID, usDistrictOrder, usLinkID, usDirection, ArrayRoadUIDs);
	}

	/** 
	 * 获取指定link的道路属性
	 * @param ucAttributesptr 道路属性
	 * @return 
	 */
	public int getRoadAttributesByLinkID(int wPoint, int iIndex, short ushIdx, short lIndex, HPRPRoadAttributes ucAttributesptr) { 
		// The four leading ints and shorts are passed positionally to the native call; the
		// attributes are copied into ucAttributesptr.
		return hpGetRoadAttributesByLinkID(wPoint, iIndex, ushIdx, lIndex, ucAttributesptr);
	}
	
	/**
	 * 通过roaduid得到对应的道路属性
	 * @param uid
	 * @return
	 */
	public int getSugRoadAttributesByUID(HPRoadUID uid, HPRPRoadAttributes pAttribute) {
		// Looks up attributes by road UID instead of by link fields; the result goes into
		// pAttribute.
		return hpGetSugRoadAttributesByUID(uid, pAttribute);
	}

	/** 
	 * 获取当前显示线路指定索引的link
	 * @param ushIdx 索引
	 * @param ArrayDetailPOIs 详细信息
	 * @return 
	 */
	public int getDetailUniLinkByIndex(int ushIdx, HPCommonAPI.HPUniqueLinkId ArrayDetailPOIs) {
		// Copies one unique link ID of the displayed route at ushIdx into the caller's object.
		return hpGetDetailUniLinkByIndex(ushIdx, ArrayDetailPOIs);
	}

	/** 
	 * 获取当前显示线路的多个link
	 * @param ushStart 起始索引
	 * @param ushNum 个数
	 * @param ArrayDetailPOIs 详细信息
	 * @param iRet 详细信息数
	 * @return 
	 */
	public int getDetailUniLinks(int ushStart, short ushNum, int iCount, HPCommonAPI.HPUniqueLinkId[] ArrayDetailPOIs, HPDefine.HPLongResult iRet) {
		// ushStart and ushNum choose a run of links, iCount is passed as a separate count, and
		// iRet receives how many entries were written.
		return hpGetDetailUniLinks(ushStart, ushNum, iCount, ArrayDetailPOIs, iRet);
	}

	/** 
	 * 得到当前显示线路的道路UID
	 * @param ushIdx 索引
	 * @param ArrayRoadUIDs 道路信息
	 * @param plBuffer 个数
	 * @return
	 */
	public int getUIDs(int ushIdx, int storageIdx, HPRoadUID[] ArrayRoadUIDs, HPDefine.HPLongResult plBuffer) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Locked because it reads the displayed route; storageIdx is passed as is, and
			// plBuffer receives the number of UIDs written.
			int nRet = hpGetUIDs(ushIdx, storageIdx, ArrayRoadUIDs, plBuffer);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	/** 
	 * 通过道路uid获取形状点的详细信息
	 * @param roadUID 道路uid
	 * @param wPoints 形状点的详细信息
	 * @param plBuffer 形状点的个数
	 * @return 
	 */
	public int getShapePointsOfRoadUID(HPRoadUID roadUID, HPDefine.HPWPoint[] wPoints, HPDefine.HPLongResult plBuffer) {
		// One road UID in, its shape points into wPoints and their count into plBuffer.
		return hpGetShapePointsOfRoadUID(roadUID, wPoints, plBuffer);
	}
	
	/** 
	 * 通过多个道路uid获取形状点的详细信息
	 * @param roadUID 道路uid
	 * @param iCount 道路个数
	 * @param wpoint 形状点的详细信息
	 * @param piBuffer 形状点的个数
	 * @return 
	 */
	public int getShapePointsOfRoadUIDEx(HPRoadUID[] roadUID, int iCount, HPDefine.HPWPoint[] wpoint,HPDefine.HPLongResult piBuffer) {
		// The trailing 0 goes with an HPWPoint[] output; the overload that takes int[] passes 1 to
		// the same native method, so this value is all that tells the two calls apart.
		return hpGetShapePointsOfRoadUIDEx(roadUID, iCount, wpoint, piBuffer, 0);
	}

	/** 
	 * 通过大地图索引和link获取link上形状点的详细信息
	 * @param iCellID 大地图索引
	 * @param iLinkID linkUID
	 * @param from 开始
	 * @param to 结束
	 * @param wPoints 形状点
	 * @param iBuffer 形状点长度
	 * @param iRet 返回值个数
	 * @param iFlag 道路特征参数
	 * @return
	 */
	public int getLinkShapePoints(int iCellID, int iLinkID, int from, int to, HPDefine.HPWPoint[] wPoints, float[] iBuffer, HPDefine.HPLongResult iRet, int iFlag) {
		// from and to bound the part of the link that is read; shape points go into wPoints, the
		// per-point float values into iBuffer, and the count into iRet.
		return hpGetLinkShapePoints(iCellID, iLinkID, from, to, wPoints, iBuffer, iRet, iFlag);
	}

	/** 
	 * 通过大地图索引和link获取link上z坐标
	 * @param iCellID 大地图索引
	 * @param iLinkID linkID
	 * @param isPos 位置
	 * @param piRet 高度
	 * @return
	 */
	public int getLinkZMeters(int iCellID, int iLinkID, int isPos, HPDefine.HPDoubleResult piRet) {
		// isPos selects a position on the link; its height value in metres is written into the
		// double holder piRet.
		return hpGetLinkZMeters(iCellID, iLinkID, isPos, piRet);
	}

	/**
	 * 从内存中的线路数据获取线路矩形范围
	 * @param iCellID 线路数据
	 * @param data 数据长度
	 * @param piRet 矩形
	 * @return
	 */
	public int getRouteRectFromMemory(HPDefine.HPPointer iCellID, int data, HPDefine.HPLRect piRet) {
		// Despite the parameter names, the first argument is the pointer holder for the route data
		// in memory and the int is its length; the rectangle is written into piRet.
		return hpGetRouteRectFromMemory(iCellID, data, piRet);
	}

	/** 
	 * 得到多个道路的形状点
	 * @param ArrayRoadUIDs 道路
	 * @param ushNum 道路个数
	 * @param iRetA 形状点
	 * @param iRet 形状点数
	 * @return
	 */
	public int getShapePointsOfRoadUIDEx2(HPRoadUID[] ArrayRoadUIDs, int ushNum,HPDefine.HPWPoint[] iRetA,HPDefine.HPLongResult iRet, int iFlag) {
		// The trailing 0 pairs with the HPWPoint[] output; the int[] overload passes 1 with the
		// same other arguments.
		return hpGetShapePointsOfRoadUIDEx2(ArrayRoadUIDs, ushNum, iRetA, iRet, iFlag, 0);
	}

	/** 
	 * 得到多个道路的形状点及长度
	 * @param ArrayRoadUIDs 道路
	 * @param ushNum 道路个数
	 * @param iRetA 形状点
	 * @param ArrayLens 长度
	 * @param iRet 形状点数
	 * @return
	 */
	public int getShapePointsOfRoadUIDEx3(HPRoadUID[] ArrayRoadUIDs, int ushNum,HPDefine.HPWPoint[] iRetA,float[] ArrayLens,HPDefine.HPLongResult iRet, int iFlag) {
		// Like getShapePointsOfRoadUIDEx2, but it also fills ArrayLens with a float per entry; the
		// trailing 0 marks the HPWPoint[] output form.
		return hpGetShapePointsOfRoadUIDEx3(ArrayRoadUIDs, ushNum, iRetA, ArrayLens, iRet, iFlag, 0);
	}

	/** 获取位置详细信息 */
	/**
	 * 获取一定长度的详细形状点
	 * @param ushIdx 索引
	 * @param iLength 长度
	 * @param ArrayDetailPOIs 详细信息
	 * @param iRet 返回值
	 * @return
	 */
	public int getDetailShapePointsInLength(int ushIdx, int iLength, Object[] ArrayDetailPOIs, Object iRet) {
		// Takes the lock with no log entries, unlike most locked methods in this class.
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			return hpGetDetailShapePointsInLength(ushIdx, iLength, ArrayDetailPOIs, iRet);
		}
	}

	/** 
	 * 获取一定长度的详细的高精形状点
	 * @param ushIdx 索引
	 * @param iLength 长度
	 * @param ArrayDetailPOIs 形状点
	 * @param iRet 个数
	 * @return
	 */
	public int getHADDetailShapePointsInLength(int ushIdx, int iLength, Object[] ArrayDetailPOIs, Object iRet) {
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			// Same lock-only pattern as getDetailShapePointsInLength, using the high-definition
			// native variant.
			return hpGetHADDetailShapePointsInLength(ushIdx, iLength, ArrayDetailPOIs, iRet);
		}
	} 

	/** 限行 */
	/**
	 * 根据索引，获取限行个数
	 * @param ushIdx 索引
	 * @return
	 */
	public int getYvsBRestrictionNumByIndex(int ushIdx){
		// Returns a restriction count for index ushIdx directly as the int result.
		return hpGetYvsBRestrictionNumByIndex(ushIdx);
	}

	/** 
	 * 发送一次实时TMC数据请求
	 * @param lX 请求点X
	 * @param lY 请求点Y
	 * @param lLevel 分辨率
	 * @return
	 */
	public int requestRpRouteCellData(int lX, int lY, int lLevel) {
		// Sends one request for the cell at lX, lY and the given level; the value returned is the
		// native result code of the request.
		return hpRequestRpRouteCellData(lX, lY, lLevel);
	}

	/** 
	 * 得到当前线路指定索引的路况信息
	 * @param lRpRoadIndex 索引
	 * @param eRpJamLevel 拥堵级别
	 * @param stRpTmcStateItemptr 详细信息
	 * @return
	 */
	public int getRpRoadTMCStateItem(int lRpRoadIndex, HPDefine.HPLongResult eRpJamLevel, HPOSALDefine.NaviMdRPRoadTmcStateItem stRpTmcStateItemptr) {
		HPLog.d(HPLog.getMethodName());
		// Logs once but takes no lock; the jam level is written to eRpJamLevel and the details to
		// the state item.
		return hpGetRpRoadTMCStateItem(lRpRoadIndex, eRpJamLevel, stRpTmcStateItemptr);
	}

	/** 
	 * 获取分叉口信息
	 * @param UIDArray 道路UID
	 * @param iLinkNum link个数
	 * @param ApplyBranchAPI 分叉口回调
	 * @param UserDefinePointer 用户自定义内容
	 * @return
	 */
	public int getRpRouteBranchRoad(int[] UIDArray, int iLinkNum, HPRPApplyBranchRoadInterface ApplyBranchAPI, HPDefine.HPLongResult UserDefinePointer) {
		// The callback object is handed to native code, which calls
		// HPRPApplyBranchRoadInterface.onApply; iLinkNum should not exceed UIDArray.length.
		return hpGetRpRouteBranchRoad(UIDArray, iLinkNum, ApplyBranchAPI, UserDefinePointer);
	}

	/** 
	 * 得到当前显示线路的TMC数据区间的数量
	 * @return 信息数量
	 */
	public int getRpRoadTMCStateNum() {
		// Returns the number of TMC intervals on the displayed route; it bounds lRpRoadIndex in
		// getRpRoadTMCStateItem.
		return hpGetRpRoadTMCStateNum();
	}

	/** 其它 */
	/** 
	 * 设置当天日期信息
	 * @param setVersion 日期信息
	 * @return
	 */
	public int setTodayInfo(HPRPTodayInfo setVersion) {
		// Passes the date record in HPRPTodayInfo form, with day, month, year, weekday and holiday
		// fields.
		return hpSetTodayInfo(setVersion);
	}

	/** 
	 * 设置算路回调接口
	 * @return
	 */
	public int setReCApi(HPRPRecallAPI setVersion) {
		// Registers the callbacks held in an HPRPRecallAPI; a callback left unset is passed as a
		// null field.
		return hpSetReCApi(setVersion);
	}

	/** 
	 * 获取对比线路结果
	 * @return
	 */
	public int getComparedResult(HPDefine.HPLongResult setVersion, HPDefine.HPLongResult iRetA, HPDefine.HPLongResult plMDLinkBuffer, HPDefine.HPLRect iRet, HPDefine.HPWPoint pCursor) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// All five arguments are output holders or a rectangle and cursor filled under the
			// map-view lock.
			int nRet = hpGetComparedResult(setVersion, iRetA, plMDLinkBuffer, iRet, pCursor);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	/** 
	 * 是否显示对比线路
	 * @return
	 */
	public boolean isDispComparedRoute() {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Boolean query made under the lock, with the same three log entries as the
			// int-returning methods.
			boolean nRet = hpIsDispComparedRoute();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	/** 
	 * 显示对比线路
	 * @return
	 */
	public int displayComparedRoute(boolean bDispFirstRouteItem, boolean blAutoPlusZoom) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// The two flags choose whether the first route item is shown and whether the zoom
			// adjusts automatically.
			int nRet = hpDisplayComparedRoute(bDispFirstRouteItem, blAutoPlusZoom);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	/**
	 * 获取在线线路UID
	 * @return 在线线路UID
	 */
	public long getOnlineRouteUID(int lRouteIdx) {
		// The only method here that returns a long; lRouteIdx selects the online route.
		return hpGetOnlineRouteUID(lRouteIdx);
	}

	/**
	 * 获取在线线路URL编码
	 * @return
	 */
	public int getOnlineURLUCode(HPDefine.HPString pucURL) {
		// The URL text is written into the HPString holder; the int is the result code.
		return hpGetOnlineURLUCode(pucURL);
	}

	/**
	 * 设置当前使用的在线线路
	 * @param ushRKey 在线线路索引
	 * @return
	 */
	public int switchOnline(int ushRKey) {
		// Switches the online route by index without the map-view lock.
		return hpSwitchOnline(ushRKey);
	}

	/**
	 * 获取当前在线线路类型
	 * @return 在线线路类型标识
	 */
	public int getOnlineType() {
		// getRoadNameByLinkID checks this value against 1 to decide whether to take the lock.
		return hpGetOnlineType();
	}

	public int addARoadCellLink(int lCellID, short usLinkID, short usDistrictOrder, short usDirection) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Adds one link, named by cell ID, link ID, district order and direction, under the
			// map-view lock.
			int nRet = hpAddARoadCellLink(lCellID, usLinkID, usDistrictOrder, usDirection);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	public int arriveAt() {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Reports arrival to the route engine while the map view is held.
			int nRet = hpArriveAt();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	public int clearRoute() {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// Clears the route under the lock, because the drawn route changes.
			int nRet = hpClearRoute();
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	public int display(int eCondition) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// eCondition chooses which condition's route is displayed.
			int nRet = hpDisplay(eCondition);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	public int getMTOfflineItem(HPRPHandle handle, int lIndex, HPRPSuggestRestrictInfo restrictInfo, HPDefine.HPLongResult plRet) {
		// Flag 0 goes with an HPRPSuggestRestrictInfo output; the overload below passes 1 with an
		// HPRPMTOfflineItem, and both use the same native method.
		return hpGetMTOfflineItem(handle, lIndex, restrictInfo, plRet, 0);
	}

	public int getMTOfflineItem(HPRPHandle handle, int lIndex, HPRPMTOfflineItem item, HPDefine.HPLongResult plRet) {
		// Flag 1 marks the HPRPMTOfflineItem form, whose two preallocated pointer holders can
		// receive route-buffer values.
		return hpGetMTOfflineItem(handle, lIndex, item, plRet, 1);
	}

	/**
	 * 获取指定link的道路名称（在线线路时需同步地图刷新）
	 */
	public int getRoadNameByLinkID(int lCellID, short usLinkID, int lIndex, HPDefine.HPString pRoadName, HPDefine.HPString pRoadName2) {
		// Online type 1 takes the map-view lock with the usual log entries; any other value, such
		// as 0, reads the name directly. The type is read before the lock is taken.
		if (hpGetOnlineType() == 1) {
			HPLog.d(HPLog.getMethodName());
			synchronized (HPGLRenderer.SynMapViewUpdate) {
				HPLog.d(HPLog.getMethodName());
				int nRet = hpGetRoadNameByLinkID(lCellID, usLinkID, lIndex, pRoadName, pRoadName2);
				HPLog.d(HPLog.getMethodName());
				return nRet;
			}
		}
		// The unlocked path for online types other than 1.
		return hpGetRoadNameByLinkID(lCellID, usLinkID, lIndex, pRoadName, pRoadName2);
	}

	public int getShapePointsOfRoadUIDEx(HPRoadUID[] roadUID, int iCount, int[] points, HPDefine.HPLongResult piBuffer) {
		// int[] output form of getShapePointsOfRoadUIDEx, marked by the trailing 1.
		return hpGetShapePointsOfRoadUIDEx(roadUID, iCount, points, piBuffer, 1);
	}

	public int getShapePointsOfRoadUIDEx2(HPRoadUID[] ArrayRoadUIDs, int ushNum, int[] points, HPDefine.HPLongResult iRet, int iFlag) {
		// int[] output form of getShapePointsOfRoadUIDEx2, marked by the trailing 1.
		return hpGetShapePointsOfRoadUIDEx2(ArrayRoadUIDs, ushNum, points, iRet, iFlag, 1);
	}

	public int getShapePointsOfRoadUIDEx3(HPRoadUID[] ArrayRoadUIDs, int ushNum, int[] points, float[] ArrayLens, HPDefine.HPLongResult iRet, int iFlag) {
		// int[] output form of getShapePointsOfRoadUIDEx3, marked by the trailing 1, with lengths
		// still written into ArrayLens.
		return hpGetShapePointsOfRoadUIDEx3(ArrayRoadUIDs, ushNum, points, ArrayLens, iRet, iFlag, 1);
	}

	public int hittestMultiRoute(HPDefine.HPLPoint lpSearchPosition, int eCriterion, int dwMaxCount, HPDefine.HPLRect rect) {
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			// Hit test against the multi-route display, done under the lock with no logging;
			// dwMaxCount limits how many hits are requested.
			return hpHittestMultiRoute(lpSearchPosition, eCriterion, dwMaxCount, rect);
		}
	}

	public int importAcirtRoute() {
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			// Imports a route under the map-view lock so the change is not drawn halfway.
			return hpImportAcirtRoute();
		}
	}

	public int importMultiRoutePackages(HPOnLineRouteParams params, byte[][] routeBuffers) {
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			// Each inner byte array is one route buffer; params describes the request that
			// produced them.
			return hpImportMultiRoutePackages(params, routeBuffers);
		}
	}

	public int importRoutePackage(HPOnLineRouteParams params, byte[] routeBuffer, int iRpContainFerry) {
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			// Single-buffer form of importMultiRoutePackages; iRpContainFerry is passed as an int
			// flag.
			return hpImportRoutePackage(params, routeBuffer, iRpContainFerry);
		}
	}

	public int memoryCopy2SugRoute(HPDefine.HPPointer pucMemory, int iLength) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// iLength is the byte length of the memory that pucMemory refers to;
			// copySugRoute2Memory and sizeofSugRouteMemory are the matching export calls.
			int nRet = hpMemoryCopy2SugRoute(pucMemory, iLength);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	public int replan(boolean bFlag) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// bFlag is passed through to the replan call under the lock.
			int nRet = hpReplan(bFlag);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	public int reverse(int iIndex) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// iIndex selects the route or point set to reverse; it is locked because the drawn
			// route changes.
			int nRet = hpReverse(iIndex);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	public int setARoadUIDs(HPRoadUID[] lpRoadUID, short numOfARoads, short direction) {
		HPLog.d(HPLog.getMethodName());
		synchronized (HPGLRenderer.SynMapViewUpdate) {
			HPLog.d(HPLog.getMethodName());
			// numOfARoads should not exceed lpRoadUID.length; direction applies to the whole set.
			int nRet = hpSetARoadUIDs(lpRoadUID, numOfARoads, direction);
			HPLog.d(HPLog.getMethodName());
			return nRet;
		}
	}

	// 从组合值中取出算路条件
	public static int NAVI_HC_RP_GETCONDITION(byte combined) {
		// For combined 8 the result is 8. For 128, which a byte holds as -128, the mask gives 128
		// and the cast back to byte gives -128 again.
		return (byte) (combined & 0xff);
	}

	// 从组合值中取出索引（高8位）
	public static int NAVI_HC_RP_GETINDEX(short combined) {
		// The shift binds tighter than the mask, so this computes (combined >> 8) & 0xff. The mask
		// removes the sign bits that an arithmetic shift copies from a negative short. For 520
		// (0x0208) the result is 2. For index 200 with condition 8, the combined value 51208 is
		// -14328 as a short, the shift gives -56, and the mask gives 200.
		return (short) (combined >> 8 & 0xff);
	}

	// 从组合值中取出牌照（第11位起的7位）
	public static short NAVI_HC_RP_GETLICENSE(int combined) {
		// Reads seven bits from bit 11 up. For 8200 (licence 4, condition 8), 8200 >> 11 is 4 and
		// the mask keeps 4.
		return (short) (combined >> 11 & 0x7f);
	}

	// 组合索引与算路条件
	public static int NAVI_HC_RP_SETINDEXCONDITION(int index, int condition) {
		// The index takes bits 8 to 15 and the condition bits 0 to 7; shift binds tighter than &
		// and & tighter than |. SETINDEXCONDITION(2, 8) gives 520, and an index of 258 wraps to 2.
		return (index & 0xff) << 8 | condition & 0xff;
	}

	// 组合牌照与算路条件
	public static int NAVI_HC_RP_SETLICENSECONDITION(int license, int condition) {
		// The licence takes bits 11 to 17, overlapping the index bits 11 to 15, so reading an
		// index-packed value with GETLICENSE gives index >> 3 (200 becomes 25).
		// SETLICENSECONDITION(4, 8) gives 8200.
		return (license & 0x7f) << 11 | condition & 0xff;
	}

	public int cancelRouteCalc() {
		// Cancels a running calculation without the map-view lock.
		return hpCancelRouteCalc();
	}

	public int checkAllPoints(int i, int i1) {
		return hpCheckAllPoints();
	}

	public int clearIndoorParams(int eRPPositionType) {
		// eRPPositionType takes HPRPPositionType values such as eRpPositionType_Started, which is
		// 1.
		return hpClearIndoorParams(eRPPositionType);
	}

	public int clearMTOfflineItem(HPRPHandle handle) {
		// Releases the items tied to this handle; it takes the same HPRPHandle as the other
		// offline-plan calls.
		return hpClearMTOfflineItem(handle);
	}

	public int copySugRoute2Memory(HPDefine.HPPointer lpSugRRPBuffer, int lBufLen) {
		// lBufLen should be at least the size reported by sizeofSugRouteMemory for the copy to
		// fit.
		return hpCopySugRoute2Memory(lpSugRRPBuffer, lBufLen);
	}

	public int getARoadUIDs(HPRoadUID[] lpRoadUIDs, HPDefine.HPLongResult plCount) {
		// plCount receives how many road UIDs were written into lpRoadUIDs.
		return hpGetARoadUIDs(lpRoadUIDs, plCount);
	}

	public int getAcirtLineTypeCode(HPDefine.HPLongResult plLevel, HPDefine.HPLongResult plType) {
		// Returns the level and type codes through two holders; setAcirtLineTypeCode is the
		// setter.
		return hpGetAcirtLineTypeCode(plLevel, plType);
	}

	public int getAcirtRouteInfo(HPRpAcirtRouteInfo lpRpAcirtRouteInfo) {
		// Fills the caller's record, including its preallocated wPoint.
		return hpGetAcirtRouteInfo(lpRpAcirtRouteInfo);
	}

	public int getCurSegIdxAndLinkIdx(HPDefine.HPLongResult pwLinkIdx, HPDefine.HPLongResult wSegIdx,
			HPDefine.HPLongResult eRpCondition, HPDefine.HPLongResult lDirect) {
		// All four holders are outputs: link index, segment index, condition and direction.
		return hpGetCurSegIdxAndLinkIdx(pwLinkIdx, wSegIdx, eRpCondition, lDirect);
	}

	public void getErrorInfo(HPRPErrorInfo pErrorInfo) {
		// Returns nothing; every error field is written into pErrorInfo.
		hpGetErrorInfo(pErrorInfo);
	}

	public int getOnlineAllRestrictInfo(int ushOnLineCondition, int state, HPRPSugLinkInfo ResInfo, HPRPOnlineSugRestrictInfo[] wstrText,
			HPCommonAPI.HPNaviTRInfo[] ArrayMapTipInfo, HPDefine.HPLongResult lpRRPBuffer, HPDefine.HPPointer wstrRoadDirect, int eGuideMode) {
		// Fills restriction data for one online condition; the arrays and holders are outputs, and
		// eGuideMode is passed through.
		return hpGetOnlineAllRestrictInfo(ushOnLineCondition, state, ResInfo, wstrText, ArrayMapTipInfo, lpRRPBuffer, wstrRoadDirect, eGuideMode);
	}

	public int getOnlineSugRestrictInfo(int iRestrictIdx, HPRPSugLinkInfo ResInfo, HPRPOnlineSugRestrictInfo[] ArrayMapTipInfo,
			HPDefine.HPLongResult lpRRPBuffer, HPDefine.HPPointer wstrRoadDirect, int eGuideMode) {
		// iRestrictIdx selects one restriction; the outputs are the same kinds as in
		// getOnlineAllRestrictInfo.
		return hpGetOnlineSugRestrictInfo(iRestrictIdx, ResInfo, ArrayMapTipInfo, lpRRPBuffer, wstrRoadDirect, eGuideMode);
	}

	public int getOnlineSugRestrictInfoEx(int ushOnLineCondition, int state, HPRPSugLinkInfo ResInfo, HPRPOnlineSugRestrictInfo[] ArrayMapTipInfo,
			HPDefine.HPLongResult lpRRPBuffer, HPDefine.HPPointer wstrRoadDirect, int eGuideMode) {
		// Takes a condition and state instead of a restriction index, and otherwise matches
		// getOnlineSugRestrictInfo.
		return hpGetOnlineSugRestrictInfoEx(ushOnLineCondition, state, ResInfo, ArrayMapTipInfo, lpRRPBuffer, wstrRoadDirect, eGuideMode);
	}

	public int getRoadNameByLinkIDEx(int ushIdx, int linkIndex, short usFuncClass, short ushMiddleFlag, HPDefine.HPString pRoadName,
			HPDefine.HPString pRoadName2) {
		// Both name holders are written; the two shorts are passed positionally.
		return hpGetRoadNameByLinkIDEx(ushIdx, linkIndex, usFuncClass, ushMiddleFlag, pRoadName, pRoadName2);
	}

	public int getRouteInfoByFixedDistance(int lDistance, HPDefine.HPWPoint wPoint, HPDefine.HPLongResult lDirect,
			HPDefine.HPLongResult eRPCondition, HPDefine.HPLongResult pwLinkIdx, HPDefine.HPLongResult pwSegIdx) {
		// lDistance is a distance along the route; the point, direction, condition, link index and
		// segment index at that distance go into the holders.
		return hpGetRouteInfoByFixedDistance(lDistance, wPoint, lDirect, eRPCondition, pwLinkIdx, pwSegIdx);
	}

	/**
	 * Builds the online request URL from the route parameters into pURL.
	 */
	public int getRouteURL(HPOnLineRouteParams lpOnLineRouteParams, HPDefine.HPString pURL) {
		return hpGetRouteURL(lpOnLineRouteParams, pURL);
	}

	public int getSugLinkInfo(HPRPSugLinkInfo lpLinkInfo) {
		// Fills the four restriction counters in HPRPSugLinkInfo.
		return hpGetSugLinkInfo(lpLinkInfo);
	}

	public int getSugRestrictInfo(int eCondition, HPRPSugRestrictInfo[] lpSugRestrictInfoArray, int displayedSugRestrict, HPRPSugLinkInfo lpLinkInfo) {
		// eCondition chooses the route; the array receives restriction records and lpLinkInfo
		// their counts.
		return hpGetSugRestrictInfo(eCondition, lpSugRestrictInfoArray, displayedSugRestrict, lpLinkInfo);
	}

	public int getSugRoadNameByLinkIdx(int index, int linkIdx, HPDefine.HPString pRoadName) {
		// index and linkIdx select a link on the suggested route; its name goes into pRoadName.
		return hpGetSugRoadNameByLinkIdx(index, linkIdx, pRoadName);
	}

	public int hittestAcirtRoute(HPDefine.HPLPoint lpSearchPosition, int eCriterion, int dwMaxCount, HPDefine.HPLRect rect, int iFlag) {
		// Unlike hittestMultiRoute this takes no lock, and it adds iFlag.
		return hpHittestAcirtRoute(lpSearchPosition, eCriterion, dwMaxCount, rect, iFlag);
	}

	public int importDriverRoute(String pszFile, HPDefine.HPWPoint wPoint) {
		// Imports a route file; wPoint is passed with it.
		return hpImportDriverRoute(pszFile, wPoint);
	}

	public int importRoute(String pszFile) {
		// Imports a route from a file path with no lock.
		return hpImportRoute(pszFile);
	}

	public int offlinePlanInThread(int lNumRestrict, int eRPCondition, int lSizeof, HPRPHandle handle) {
		// Starts planning in another thread tied to handle; waitMTOfflinePlan, getMTOfflineItem
		// and clearMTOfflineItem take the same handle type.
		return hpOfflinePlanInThread(lNumRestrict, eRPCondition, lSizeof, handle);
	}

	public int reload() {
		// Reloads route data without the map-view lock.
		return hpReload();
	}

	public int rsAdd(HPRPRouteSchemeItem item) {
		// Adds a route scheme; the rs* methods below read and change the same scheme list.
		return hpRSAdd(item);
	}

	public int rsDelete(int index) {
		// index is a scheme position within 0 to rsGetCount() minus one.
		return hpRSDelete(index);
	}

	public int rsGetCount() {
		// Count of saved route schemes; it bounds the indexes of rsGetItem, rsSetItem and
		// rsDelete.
		return hpRSGetCount();
	}

	public int rsGetCurrent(HPRPRouteSchemeItem item) {
		// Copies the current scheme into item.
		return hpRSGetCurrent(item);
	}

	public int rsGetItem(int index, HPRPRouteSchemeItem item) {
		// Copies the scheme at index into item.
		return hpRSGetItem(index, item);
	}

	public int rsIsSameName(String name) {
		// The int result reports whether a scheme with this name exists.
		return hpRSIsSameName(name);
	}

	public int rsReInit() {
		// Reinitialises the scheme store in native code.
		return hpRSReInit();
	}

	public int rsReload() {
		// Reloads the scheme store in native code.
		return hpRSReload();
	}

	public int rsSetItem(int index, HPRPRouteSchemeItem item) {
		// Overwrites the scheme at index with item.
		return hpRSSetItem(index, item);
	}

	public int setAcirtDisplayTip(byte uiDisp) {
		// The byte flag is passed through unchanged.
		return hpSetAcirtDisplayTip(uiDisp);
	}

	public int setAcirtLineTypeCode(int level, int type) {
		// Setter paired with getAcirtLineTypeCode.
		return hpSetAcirtLineTypeCode(level, type);
	}

	public int setIndoorDest(HPRPIndDestPosition[] IndDestPosition, int size) {
		// size should not exceed IndDestPosition.length.
		return hpSetIndoorDest(IndDestPosition, size);
	}

	public int setIndoorStart(HPRPIndStartPosition IndStartPos) {
		// Sets the indoor start, including its direction Dir.
		return hpSetIndoorStart(IndStartPos);
	}

	public int setStartLink(int lLinkID, int lCellID) {
		// The link ID comes before the cell ID here, the reverse of most other link methods.
		return hpSetStartLink(lLinkID, lCellID);
	}

	public int setTruckCalcRouteRule(int lRule) {
		// Passes the truck rule code straight through.
		return hpSetTruckCalcRouteRule(lRule);
	}

	public int sizeofSugRouteMemory() {
		// Byte size needed for copySugRoute2Memory.
		return hpSizeofSugRouteMemory();
	}

	public int trackPlan(int lNumRestrict, int eRPCondition, int iFlag, HPRpTrackPoint[] points, int iCount) {
		// iCount should not exceed points.length; the condition and flag go with the track points.
		return hpTrackPlan(lNumRestrict, eRPCondition, iFlag, points, iCount);
	}

	public int waitMTOfflinePlan(HPRPHandle handle) {
		// Waits on the offline plan started with the same handle.
		return hpWaitMTOfflinePlan(handle);
	}


	// 在线算路参数
	public static class HPOnLineRouteParams {

		/**
		 * Each array or record is kept in an Object field and cast back by its getter. The typed
		 * setter makes the cast succeed, and an unset field returns null.
		 */
		private Object aRoadUID;
		public void setaRoadUID(HPRoadUID[] val) {
			this.aRoadUID = val;
		}
		public HPRoadUID[] getaRoadUID() {
			return (HPRoadUID[])aRoadUID;
		}

		/**
		 * numOfARoad is separate from the length of the aRoadUID array, and nothing here keeps the
		 * two in step.
		 */
		public short numOfARoad;
		public short direction;
		public boolean useTMC;
		public boolean notTruckWeight;

		private Object avoid;
        public void setAvoid(HPRPPosition[] val) {
            this.avoid = val;
        }
		public HPRPPosition[] getAvoid() {
			return (HPRPPosition[])avoid;
		}

		/**
		 * Count for the avoid array; like numOfARoad, it is not derived from the array.
		 */
		public short numOfAvoid;
		/**
		 * Holds a condition value in a byte; HPRPCondition values up to 33 fit, but 128 would be
		 * stored as -128.
		 */
		public byte eRpCondition;

		private Object pass;
        public void setPass(HPRPPosition[] val) {
            this.pass = val;
        }
		public HPRPPosition[] getPass() {
			return (HPRPPosition[])pass;
		}

		/**
		 * Count for the pass array, set by the caller.
		 */
		public short numOfPass;
		public boolean downloadTMC;
		public boolean isMulti;
		public boolean useConstruction;

		/**
		 * Start and destination are single positions, stored the same way as the arrays.
		 */
		private Object start;
        public void setStart(HPRPPosition val) {
            this.start = val;
        }
		public HPRPPosition getStart() {
			return (HPRPPosition)start;
		}

		private Object dest;
        public void setDest(HPRPPosition val) {
            this.dest = val;
        }
		public HPRPPosition getDest() {
			return (HPRPPosition)dest;
		}

		/**
		 * Truck settings travel with the online request.
		 */
		private Object truckSetting;
        public void setTruckSetting(HPOSALDefine.HPTruckSetting val) {
            this.truckSetting = val;
        }
		public HPOSALDefine.HPTruckSetting getTruckSetting() {
			return (HPOSALDefine.HPTruckSetting)truckSetting;
		}
	}

	/**
	 * Callback stored in HPRPRecallAPI and registered through setReCApi.
	 */
	public interface HPCellInInterface {
		int OnCellIn(int p0, int p1, int p2, boolean p3);
	}

	/**
	 * Counterpart callback to HPCellInInterface, with the same argument shape.
	 */
	public interface HPCellOutInterface {
		int OnCellOut(int p0, int p1, int p2, boolean p3);
	}

	public interface HPGetLaneWeightInterface {
		int OnGetLaneWeight(Object p0);
	}

	public interface HPModifyNameInterface {
		int OnModifyName(int p0, int p1, String p2, int p3);
	}

	/**
	 * Called back during getRpRouteBranchRoad; its int return goes back to native code.
	 */
	public interface HPRPApplyBranchRoadInterface {
		int onApply(Object p0, Object p1, int p2, Object[] p3, int p4);
	}

	/**
	 * Search-status callback with a single int status argument, stored in HPRPRecallAPI.
	 */
	public interface HPSearchStatusInterface {
		int OnSearchStatus(int p0);
	}

	/**
	 * Suggestted 1, HighWay 2, ShortestDistance 8 and LeastToll 16 are single bits, and All 27 is
	 * their sum. PT 33 equals Walk 32 plus Suggestted 1.
	 */
	public final class HPRPCondition {
		public static final int eRpCondition_All = 27;
		public static final int eRpCondition_HighWay = 2;
		public static final int eRpCondition_LeastToll = 16;
		public static final int eRpCondition_Max = 128;
		public static final int eRpCondition_None = 0;
		public static final int eRpCondition_PT = 33;
		public static final int eRpCondition_ShortestDistance = 8;
		public static final int eRpCondition_Suggestted = 1;
		public static final int eRpCondition_Walk = 32;
	}

	/**
	 * The symbol-ID array sits in an Object field with typed access; numOfSymbolIDs is a separate
	 * count.
	 */
	public static class HPRPDisplayMRList {
		private Object conditionSymbolIDs;
		public short iReserved;
		public short numOfSymbolIDs;

		public int[] getConditionSymbolIDs() {
			return (int[]) conditionSymbolIDs;
		}

		public void setConditionSymbolIDs(int[] conditionSymbolIDs) {
			this.conditionSymbolIDs = conditionSymbolIDs;
		}
	}

	/**
	 * Filled by getErrorInfo; numOfMissingCity is a byte count kept apart from the city ID array.
	 */
	public static class HPRPErrorInfo {
		public int ePosType;
		public int iAvoidedIndex;
		public int iPAIndex;
		public int iPassedIndex;
		public int lRpRet;
		private Object lpMissingCityIDs;
		public byte numOfMissingCity;
		public int ret;
		public int routes;
		public int truckRule;
		public String uiProvince;

		public int[] getLpMissingCityIDs() {
			return (int[]) lpMissingCityIDs;
		}

		public void setLpMissingCityIDs(int[] lpMissingCityIDs) {
			this.lpMissingCityIDs = lpMissingCityIDs;
		}
	}

	/**
	 * Time 1, Distance 2 and TrafficLight 4 are bits, and All 255 sets the whole low byte.
	 */
	public final class HPRPFeature {
		public static final int eRpFeature_All = 255;
		public static final int eRpFeature_Distance = 2;
		public static final int eRpFeature_None = 0;
		public static final int eRpFeature_Time = 1;
		public static final int eRpFeature_TrafficLight = 4;
	}

	/**
	 * Each instance creates its own two pointer holders, so one handle per offline plan keeps
	 * their values apart.
	 */
	public static class HPRPHandle {
		public HPDefine.HPPointer p1 = new HPDefine.HPPointer();
		public HPDefine.HPPointer p2 = new HPDefine.HPPointer();
		public Object obj = null;
	}

	/**
	 * Adds a condition to the shared indoor position fields; setIndoorDest takes an array of
	 * these.
	 */
	public static class HPRPIndDestPosition extends HPRPIndPosition {
		public int Condition = 0;
	}

	/**
	 * Every field starts at zero or an empty name, so unset fields reach native code as those
	 * values.
	 */
	public static class HPRPIndPosition {
		public int lX = 0;
		public int lY = 0;
		public int LinkID = 0;
		public int CellID = 0;
		public int DistrictOrder = 0;
		public int FloorID = 0;
		public long RoadUID = 0L;
		public String Name = "";
	}

	/**
	 * Adds a direction to the indoor start passed to setIndoorStart.
	 */
	public static class HPRPIndStartPosition extends HPRPIndPosition {
		public int Dir = 0;
	}

	/**
	 * Default 0, Plan 1 and None 2 are sequential codes, not bits.
	 */
	public static class HPRPLicenseNumberFlag {
		public static final int eRpLicenNumber_Default = 0;
		public static final int eRpLicenNumber_None = 2;
		public static final int eRpLicenNumber_Plan = 1;
	}

	/**
	 * Blue 4 and yellow 8 are separate bits.
	 */
	public final class HPRPLicenseNumberType {
		public static final int erpvtBlueLicense = 4;
		public static final int erpvtYellowLicense = 8;
	}

	/**
	 * Filled by getLinkByIndex; narrow fields such as Direction and Level are bytes.
	 */
	public static class HPRPLink {
		public int AvgTime;
		public int CellID;
		public byte Direction;
		public short DistrictOrder;
		public byte FerryFlag;
		public byte GuidanceType;
		public byte IfHighway;
		public int Length;
		public byte Level;
		public short LinkID;
		public byte NumAdjLinks;
		public byte State;
		public short ToNodeID;
		public int ToNodeX;
		public int ToNodeY;
		public byte TypeCode;
	}

	/**
	 * Filled through getMTOfflineItem with flag 1; the two pointer holders are created per item.
	 */
	public static class HPRPMTOfflineItem {
		public boolean blContainFerry;
		public int eRpCondition;
		public int eRpRet;
		public int lNumRestrict;
		public int lSizeof;
		public int lTotalDistance;
		public int lTotalTime;
		public HPDefine.HPPointer pRouteBuffer = new HPDefine.HPPointer();
		public HPDefine.HPPointer pRouteBuffer2 = new HPDefine.HPPointer();
	}

	public static class HPRPOnlineSugRestrictInfo {
		private Object ResInfo;
		private Object wstrText;

		/**
		 * The restriction record is created up front, so getResInfo returns an object until
		 * something sets it to null; the text starts as null.
		 */
		public HPRPOnlineSugRestrictInfo() {
			setResInfo(new HPRPSugRestrictInfo());
		}

		public HPRPSugRestrictInfo getResInfo() {
			return (HPRPSugRestrictInfo) ResInfo;
		}

		public String getWstrText() {
			return (String) wstrText;
		}

		public void setResInfo(HPRPSugRestrictInfo info) {
			ResInfo = info;
		}

		public void setWstrText(String wstrText) {
			this.wstrText = wstrText;
		}
	}

	/**
	 * Every nonzero value is a distinct power of two from 1 to 2048, so options combine with |;
	 * Recovered | Compared is 3.
	 */
	public final class HPRPOption {
		public static final int eRpOption_CheckNodeData = 4;
		public static final int eRpOption_Compared = 2;
		public static final int eRpOption_CurrentPosition = 128;
		public static final int eRpOption_DownloadTMC = 32;
		public static final int eRpOption_KeepFACondition = 512;
		public static final int eRpOption_NoNavigation = 256;
		public static final int eRpOption_NoPlan = 1024;
		public static final int eRpOption_None = 0;
		public static final int eRpOption_NumRestrict = 2048;
		public static final int eRpOption_OutputMissingCitys = 64;
		public static final int eRpOption_Recovered = 1;
		public static final int eRpOption_SingleConditionMulti = 8;
		public static final int inteRpOption_UseOnlineTMC = 16;
	}

	/**
	 * Codes run from 0 to 30 with each value used once. They are selectors for setParams and
	 * getParams and are not meant to be combined.
	 */
	public final class HPRPParamType {
		public static final int eRpParamType_AvoidCondition = 14;
		public static final int eRpParamType_AvoidCongestion = 18;
		public static final int eRpParamType_CoincidenceDegree = 8;
		public static final int eRpParamType_ConditionText = 11;
		public static final int eRpParamType_CsRoutePlan = 17;
		public static final int eRpParamType_DisplayMRList = 0;
		public static final int eRpParamType_DistacneOfGetUIDs = 21;
		public static final int eRpParamType_DistanceOfDeprecated = 28;
		public static final int eRpParamType_DistanceOfTrackPassedPos = 27;
		public static final int eRpParamType_DistanceProportion = 10;
		public static final int eRpParamType_DragCoefficientList = 7;
		public static final int eRpParamType_FeatureText = 12;
		public static final int eRpParamType_FileHandleCount = 19;
		public static final int eRpParamType_ForbidCondition = 15;
		public static final int eRpParamType_IgnoreFerryAvoidCondition = 25;
		public static final int eRpParamType_JamLevel = 4;
		public static final int eRpParamType_LaneWeightApi = 30;
		public static final int eRpParamType_MRVersion = 5;
		public static final int eRpParamType_MaxCountOfTrackPassedReplan = 29;
		public static final int eRpParamType_NoneFeatureIdxText = 13;
		public static final int eRpParamType_PlanMinDistance = 16;
		public static final int eRpParamType_RPMemoryMode = 20;
		public static final int eRpParamType_SetLicenseNumberFlag = 26;
		public static final int eRpParamType_SetTopALimitRoute = 24;
		public static final int eRpParamType_SetTopAcirtRoute = 22;
		public static final int eRpParamType_StartTimeForTrack = 23;
		public static final int eRpParamType_StrategyConfigList = 6;
		public static final int eRpParamType_TimeProportion = 9;
		public static final int eRpParamType_TruckRestrictionLevels = 2;
		public static final int eRpParamType_TruckRestrictionSettings = 3;
		public static final int eRpParamType_TruckRuleList = 1;
	}

	/**
	 * The point holder is created with the object, so native code can write into getPoint()
	 * without the caller allocating it.
	 */
	public static class HPRPPosition {
		public String uiName;
		private Object wPoint = new HPDefine.HPWPoint();

		public HPDefine.HPWPoint getPoint() {
			return (HPDefine.HPWPoint) wPoint;
		}

		public void setPoint(HPDefine.HPWPoint wPoint) {
			this.wPoint = wPoint;
		}
	}

	/**
	 * Started 1, Destination 2, Avoided 4, Passed 8 and Node 16 are bits; All 255 covers the low
	 * byte.
	 */
	public final class HPRPPositionType {
		public static final int eRpPositionType_All = 255;
		public static final int eRpPositionType_Avoided = 4;
		public static final int eRpPositionType_Destination = 2;
		public static final int eRpPositionType_Node = 16;
		public static final int eRpPositionType_None = 0;
		public static final int eRpPositionType_Passed = 8;
		public static final int eRpPositionType_Started = 1;
	}

	/**
	 * The three callbacks start as null and are set separately before setReCApi passes the object
	 * on.
	 */
	public static class HPRPRecallAPI {
		private Object ReCCellIn;
		private Object ReCCellOut;
		private Object ReCSearchStatus;

		public HPCellInInterface getReCCellIn() {
			return (HPCellInInterface) ReCCellIn;
		}

		public HPCellOutInterface getReCCellOut() {
			return (HPCellOutInterface) ReCCellOut;
		}

		public HPSearchStatusInterface getReCSearchStatus() {
			return (HPSearchStatusInterface) ReCSearchStatus;
		}

		public void setReCCellIn(HPCellInInterface cellIn) {
			ReCCellIn = cellIn;
		}

		public void setReCCellOut(HPCellOutInterface cellOut) {
			ReCCellOut = cellOut;
		}

		public void setReCSearchStatus(HPSearchStatusInterface searchStatus) {
			ReCSearchStatus = searchStatus;
		}
	}

	/**
	 * Most flags are bits 0 to 10 (1 to 1024); Forbidden and ForbiddenTurn are bits 28 and 29.
	 */
	public final class HPRPRestrainFalg {
		public static final int erprCheckPoints = 1;
		public static final int erprConstruction = 4;
		public static final int erprDate = 16;
		public static final int erprForbidden = 268435456;
		public static final int erprForbiddenTurn = 536870912;
		public static final int erprPlateNumber = 1024;
		public static final int erprRestrictAxle = 512;
		public static final int erprRestrictHeight = 128;
		public static final int erprRestrictWeight = 2;
		public static final int erprRestrictWidth = 256;
		public static final int erprTime = 32;
		public static final int erprTurn = 64;
		public static final int erprVehicle = 8;
	}

	/**
	 * Filled by the road-attribute lookups by link ID or by road UID.
	 */
	public static class HPRPRoadAttributes {
		public byte ConstructType;
		public boolean IsFastRoad;
		public boolean IsHighway;
		public boolean IsNationalRoad;
		public byte LinkType;
		public byte RoadGrade;
		public String RoadName;
	}

	/**
	 * None 0, Old 1 and New 2 are sequential codes.
	 */
	public final class HPRPRouteContainFerry {
		public static final int eRpCRouteContainFerry_New = 2;
		public static final int eRpCRouteContainFerry_None = 0;
		public static final int eRpCRouteContainFerry_Old = 1;
	}

	/**
	 * The array fields are typed Object[], and each getter casts back to HPRPRouteSchemePos[]. The
	 * cast works because the setter stores an array of that type.
	 */
	public static class HPRPRouteSchemeItem {
		public boolean blModified;
		private Object destinationPos;
		public int eCondition;
		public int lTotalDistance;
		public int lTotalTime;
		private Object[] pAvoidedPos;
		private Object[] pPassedPos;
		private Object startedPos;
		public String uiName;
		/**
		 * These counts are separate from the array lengths and must be kept consistent by whoever
		 * fills the item.
		 */
		public int uiNumberOfAvoid;
		public int uiNumberOfPass;
		public long ulKey;

		public HPRPRouteSchemePos getDestinationPos() {
			return (HPRPRouteSchemePos) destinationPos;
		}

		public HPRPRouteSchemePos getStartedPos() {
			return (HPRPRouteSchemePos) startedPos;
		}

		public HPRPRouteSchemePos[] getpAvoidedPos() {
			return (HPRPRouteSchemePos[]) pAvoidedPos;
		}

		public HPRPRouteSchemePos[] getpPassedPos() {
			return (HPRPRouteSchemePos[]) pPassedPos;
		}

		public void setDestinationPos(HPRPRouteSchemePos destinationPos) {
			this.destinationPos = destinationPos;
		}

		public void setStartedPos(HPRPRouteSchemePos startedPos) {
			this.startedPos = startedPos;
		}

		public void setpAvoidedPos(HPRPRouteSchemePos[] pAvoidedPos) {
			this.pAvoidedPos = pAvoidedPos;
		}

		public void setpPassedPos(HPRPRouteSchemePos[] pPassedPos) {
			this.pPassedPos = pPassedPos;
		}
	}

	/**
	 * Unlike HPRPPosition, the point is not preallocated, so getPoint returns null until setPoint
	 * is called.
	 */
	public static class HPRPRouteSchemePos {
		public int lDistrictID;
		public String uiName;
		private Object wPoint;

		public HPDefine.HPWPoint getPoint() {
			return (HPDefine.HPWPoint) wPoint;
		}

		public void setPoint(HPDefine.HPWPoint wPoint) {
			this.wPoint = wPoint;
		}
	}

	/**
	 * conditionList starts as an int array of length 4; the setter can replace it with any length.
	 */
	public static class HPRPSCMOptions {
		public byte eCondition;
		public byte routes;
		private Object conditionList = new int[4];

		public int[] getConditionList() {
			return (int[]) conditionList;
		}

		public void setConditionList(int[] conditionList) {
			this.conditionList = conditionList;
		}
	}

	/**
	 * StartPoint starts as null, so native code or the caller must assign it before it is read.
	 */
	public static class HPRPSegment {
		public int DestVPX;
		public int DestVPY;
		public int DestX;
		public int DestY;
		public byte IsDestOnNode;
		public byte IsStartOnNode;
		public int LengthOfSegment;
		public int NodeToEndDistance;
		public int NumOfLinks;
		public byte PassFlag;
		public byte SegmentFlag;
		public short StartNodeID;
		public HPDefine.HPWPoint StartPoint;
		public int StartToNodeDistance;
		public int StartVPX;
		public int StartVPY;
		public int StartX;
		public int StartY;
	}

	/**
	 * Counters filled by getSugLinkInfo or by the sug-restrict queries.
	 */
	public static class HPRPSugLinkInfo {
		public short NumOfCheckPoints;
		public short NumOfConstruction;
		public short NumOfTurckRestrict;
		public short NumOfVehicle;
	}

	/**
	 * Output record of getSugRestrictInfo; HPRPSuggestRestrictInfo has the same fields plus Custom
	 * and Impact.
	 */
	public static class HPRPSugRestrictInfo {
		public int CellID;
		public byte Direction;
		public int Distance;
		public short DistrictOrder;
		public byte IsNextLink;
		public short LinkID;
		public short LinkIndex;
		public int RestrictFlag;
		public short SegIndex;
	}

	/**
	 * Output record of getMTOfflineItem with flag 0.
	 */
	public static class HPRPSuggestRestrictInfo {
		public int CellID;
		public boolean Custom;
		public byte Direction;
		public int Distance;
		public short DistrictOrder;
		public boolean Impact;
		public byte IsNextLink;
		public short LinkID;
		public short LinkIndex;
		public int RestrictFlag;
		public short SegIndex;
	}

	/**
	 * eRpTag_None is the only clear code defined for clearParams.
	 */
	public final class HPRPTag {
		public static final int eRpTag_None = 0;
	}

	/**
	 * Day, month and year are ints, while weekday and holiday are bytes.
	 */
	public static class HPRPTodayInfo {
		public byte bIsHoliday;
		public byte bWeek;
		public int lDay;
		public int lMonth;
		public int lYear;
	}

	/**
	 * Identifies a road by cell, district order and link for setStartDestRoad.
	 */
	public static class HPRPUniRoad {
		public int CellID;
		public short DistrictOrder;
		public short LinkID;
	}

	/**
	 * Passed with the truck setting to setVehicleParams.
	 */
	public static class HPRPVehicleSetting {
		public short IfTruck;
		public int Length;
		public int LoadLevel;
		public short NumAxles;
		public short NumSeats;
		public short NumWeels;
		public int SelfLevel;
	}

	/**
	 * Car is 0 and the truck sizes are bits 24 to 27 (Mini, Light, Medium, Heavy), above the
	 * low-byte bits used by the condition masks.
	 */
	public final class HPRPVehicleType {
		public static final int erpvtCar = 0;
		public static final int erpvtHeavyTruck = 134217728;
		public static final int erpvtLightTruck = 33554432;
		public static final int erpvtMediumTruck = 67108864;
		public static final int erpvtMiniTruck = 16777216;
	}

	/**
	 * The key used by most road lookups: cell ID, district order and UID together.
	 */
	public static class HPRoadUID {
		public int CellID;
		public short DistrictOrder;
		public int UID;
	}

	/**
	 * wPoint is preallocated for native code to fill; lLastPlanTime is the only long field.
	 */
	public static class HPRpAcirtRouteInfo {
		public boolean bDisplayTip;
		public boolean bOnRoute;
		public int lETATime;
		public int lForkRemDistance;
		public int lForkTotalDistance;
		public long lLastPlanTime;
		public byte lPlanResult;
		public int lSaveTime;
		public HPDefine.HPWPoint wPoint = new HPDefine.HPWPoint();
	}

	/**
	 * Sequential codes 0, 1 and 2, with WGS84 as 1.
	 */
	public final class HPRpCoordType {
		public static final int eRpCoordType_CLD = 0;
		public static final int eRpCoordType_STANDARD = 2;
		public static final int eRpCoordType_WGS84 = 1;
	}

	/**
	 * Coordinates are doubles and the other fields are ints; trackPlan takes an array of these
	 * with a count.
	 */
	public static class HPRpTrackPoint {
		public double X;
		public double Y;
		public int lDirection;
		public int lHeight;
		public int lRadius;
		public int lSpeed;
		public int lUTCTime;
	}

	/**
	 * Each native takes plain Object arguments, so type checking happens only in the public
	 * wrappers above. Calling any of these before the native library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	private native int hpCopySugRoute2Memory(Object lpSugRRPBuffer, int lBufLen);
	private native int hpGetSugLinkInfo(Object lpLinkInfo);
	private native int hpSizeofSugRouteMemory();
	private native int hpHittestAcirtRoute(Object lpSearchPosition, int eCriterion, int dwMaxCount, Object plIdxArray, int ret);
	private native int hpSetStartLink(int lLinkID, int lCellID);
	private native int hpSetARoadUIDs(Object[] lpRoadUID, short numOfARoads, short direction);
	private native int hpAddARoadCellLink(int lCellID, short usLinkID, short usDistrictOrder, short usDirection);
	private native int hpDisplay(int eCondition);
	private native int hpSetAcirtLineTypeCode(int level, int type);
	private native int hpGetAcirtLineTypeCode(Object plLevel, Object plType);
	private native int hpGetAcirtRouteInfo(Object lpRpAcirtRouteInfo);
	/**
	 * The only native that returns nothing; errors come back in the record passed to it.
	 */
	private native void hpGetErrorInfo(Object pErrorInfo);
	/**
	 * The only native that returns a long.
	 */
	private native long hpGetOnlineRouteUID(int eCond);
	private native int hpGetOnlineURLUCode(Object pucURL);
	private native int hpSwitchOnline(int nIdx);
	private native int hpGetOnlineType();
	private native int hpSetParams(int iTag, Object lpParam);
	private native int hpGetParams(int iTag, Object lpParam);
	private native int hpSetTruckParams(Object lpTruckSetting);
	private native int hpSetSCMOptionList(Object plOptions, int lOptionsCount);
	private native int hpSetTodayInfo(Object lpTodayInfo);
	private native int hpImportRoutePackage(Object oOnLineRouteParams, Object byte1, int iRpContainFerry);
	private native int hpGetCurSelectedCondition();
	private native int hpGetCurDisplayedCondition();
	private native int hpGetCurSegIdxAndLinkIdx(Object pwLinkIdx, Object wSegIdx, Object eRpCondition, Object lDirect);
	private native int hpImportRoute(Object pszFile);
	private native int hpGetEachConditionByIdx(int index, Object plTotalTime, Object plTotalDistance);
	private native int hpGetAllConditions(Object pNumOfRoute, Object plCondition, Object plTotalTime, Object plTotalDistance);
	private native int hpGetNumOfRoutes();
	private native int hpSetStartDestRoad(Object lpStartPOI, Object lpStartLinkPOI);
	/**
	 * One of the two natives that return boolean; hpIsDispComparedRoute is the other.
	 */
	private native boolean hpContainFerry(int lIdx);
	private native int hpSetVehicleParams(Object truckSetting, Object vehicleSetting);
	private native int hpGetRestrictionLevel(Object ucLevels);
	private native int hpGetRouteWorldRect(int idx, Object rc);
	private native int hpIsPassedPriorityLink(int idx);
	private native int hpIsUseConstruction(short uiCondition);
	private native int hpGetLinkByIndex(short usCellIndex, short usLinkIndex, Object link);
	private native int hpGetLinkLength(short usCellIndex, short usLinkIndex);
	private native int hpGetSegmentByIndex(short idx, Object segment);
	private native int hpGetDistanceFromCurrPosToLine(int lSearchRadius, int ldwStartIndex, Object lpLinkOffset, Object roaduid, int count, Object array, int bOffRouteFlag, Object arrayCellID, Object arrayLinkID);
	private native int hpAddAvoided(Object uiName, String uiPUName);
	private native int hpDeleteAvoided(short usIdx);
	private native int hpSwapAvoided(int usIdl, int usIdr);
	private native int hpGetAvoided(int ushAvoidedIndex, Object avoidedPos);
	private native int hpGetAvoidedCount();
	private native int hpInsertPassed(int ushIndex, int eRCondition, Object uiName, String PuName);
	private native int hpReplacePassed(int ushIndex, Object uiName, String PuName);
	private native int hpSwapPassed(int Index, int eRPPointType);
	private native int hpGetPassed(int ushIndex, Object ucPosType);
	private native int hpGetPassedCount();
	private native int hpAddPassed(Object uiName, String PuName);
	private native int hpSetStarted(Object uiName, String PuName);
	private native int hpGetStarted(Object ucPosType);
	private native int hpSetDestination(Object uiName, String PuName);
	private native int hpGetDestination(Object ucPosType);
	private native int hpCheckAllPoints();
	private native int hpRecover();
	private native int hpClearParams(int iTag);
	private native int hpSaveParams();
	private native int hpBackup();
	private native int hpPlan(int lNumRestrict, int eRPCondition);
	private native int hpAnother();
	private native int hpSelect(int Index);
	private native int hpHighlight(int Index);
	private native int hpGetShapePointsByDetailIndex(int ushIdx, Object lpRRPBuffer, Object bufLen);
	private native int hpGetShapePointsByTwoPoints(Object points, Object point2, Object lpRRPBuffer, Object bufLen);
	private native int hpGetDistanceByTwoPoints(Object points, Object point2, int InputCondition, Object lpRRPBuffer, Object bufLen);
	private native int hpGetNearestRoadUIDByPoint(Object point, int opt, Object lpArrayRoadUIDs);
	private native int hpGetNearestSugRoadInfoByPoint(Object lpTargetPoint, int Condition, int lCount, Object lpArrayNearestRoadInfo);
	private native int hpGetRoadUIDByLinkID(int lCellID, short usDistrictOrder, short usLinkID, short usDirection, Object lpArrayRoadUIDs);
	private native int hpGetRoadAttributesByLinkID(int pUIDOfRoad, int dwAvgSpeed, short usFuncClass, short usPermissionFlags, Object lpArrayRoadUIDs);
	private native int hpGetSugRoadAttributesByUID(Object lpUID, Object lpAttribute);
	private native int hpGetDetailUniLinkByIndex(int ushIdx, Object lpArrayDetailPOIs);
	private native int hpGetDetailUniLinks(int ushStart, short ushNum, int iCount, Object lpArrayDetailPOIs, Object piRet);
	private native int hpGetUIDs(int ushIdx, int storageIdx, Object ArrayRoadUIDs, Object piRetArry);
	private native int hpGetShapePointsOfRoadUID(Object route, Object[] ArrayRoadUIDs, Object lpArrayDetailPOIs);
	private native int hpGetDetailShapePointsInLength(int ushIdx, int iLength, Object[] ArrayDetailPOIs, Object iRet);
	private native int hpGetHADDetailShapePointsInLength(int ushIdx, int iLength, Object[] ArrayDetailPOIs, Object iRet);
	private native int hpGetYvsBRestrictionNumByIndex(int ushIdx);
	private native int hpRequestRpRouteCellData(int lX, int lY, int lLevel);
	private native int hpGetRpRoadTMCStateItem(int lRpRoadIndex, Object eRpJamLevel, Object  lpRRPBuffer);
	private native int hpGetRpRouteBranchRoad(Object UIDArray, int iLinkNum, Object ApplyBranchAPI, Object UserDefinePointer);
	private native int hpGetRpRoadTMCStateNum();
	private native int hpSetTruckCalcRouteRule(int lRule);
	private native int hpSetRestrictFlag(int Condition);
	private native int hpGetPointToStartDistance(Object wPoint, int uiIdx, Object plTotalTime, Object plTotalDistance);
	private native int hpSetPassRoads(int index, Object lpRoads);
	private native int hpGetRouteURL(Object lpOnLineRouteParams, Object pURL);
	private native int hpImportDriverRoute(Object pszFile, Object wPoint);
	private native int hpCancelRouteCalc();
	private native int hpGetSugRestrictInfo(int eCondition, Object[] lpSugRestrictInfoArray, int displayedSugRestrict, Object lpLinkInfo);
	private native int hpRSSetItem(int index, Object Item);
	private native int hpRSAdd(Object Item);
	private native int hpRSGetCount();
	private native int hpRSGetItem(int index, Object item);
	private native int hpRSGetCurrent(Object item);
	private native int hpRSDelete(int index);
	private native int hpRSIsSameName(String Name);
	private native int hpRSReInit();
	private native int hpRSReload();
	private native int hpReload();
	private native int hpOfflinePlanInThread(int lNumRestrict, int eRPCondition, int lSizeof, Object pRouteBuffer);
	private native int hpWaitMTOfflinePlan(Object pRouteBuffer);
	private native int hpSetIndoorStart(Object IndStartPos);
	private native int hpGetRoadNameByLinkIDEx(int ushIdx, int linkIndex, short usFuncClass, short ushMiddleFlag, Object pRoadName, Object pRoadName2);
	private native int hpGetAttributesByIndex(int index, Object lpRoad, Object plCondition, Object oResult);
	private native int hpMemoryCopy2SugRoute(Object pucMemory, int iLength);
	private native int hpGetSugRoadNameByLinkIdx( int index, int linkIdx, Object pRoadName);
	private native int hpGetRouteRectFromMemory(Object pucMemory, int iLength, Object rect);
	private native int hpSetIndoorDest(Object IndDestPosition, int size);
	private native int hpClearIndoorParams(int eRPPositionType);
	private native int hpClearRoute();
	private native int hpGetRoadNameByLinkID(int lCellID, short usLinkID, int lIndex, Object pRoadName, Object pRoadName2);
	private native boolean hpIsDispComparedRoute();
	private native int hpGetRouteInfoByFixedDistance(int lDistance, Object wPoint, Object lDirect, Object eRPCondition, Object pwLinkIdx, Object pwSegIdx);
	private native int hpGetOnlineAllRestrictInfo(int ushOnLineCondition, int state, Object ResInfo, Object wstrText,Object ArrayMapTipInfo, Object lpRRPBuffer, Object wstrRoadDirect, int eGuideMode);
	private native int hpGetOnlineSugRestrictInfo(int iRestrictIdx, Object ResInfo, Object[] ArrayMapTipInfo, Object lpRRPBuffer, Object wstrRoadDirect, int eGuideMode);
	private native int hpGetOnlineSugRestrictInfoEx(int ushOnLineCondition, int state, Object ResInfo, Object[] ArrayMapTipInfo, Object lpRRPBuffer, Object wstrRoadDirect, int eGuideMode);
	private native int hpGetNumOfItems(Object piResult, Object piBuffer );
	/**
	 * iType is 0 from the HPWPoint[] wrapper and 1 from the int[] wrapper.
	 */
	private native int hpGetShapePointsOfRoadUIDEx(Object[] lpArrayRoadUIDs, int iCount, Object lpArrayDetailPOIs, Object iRet, int iType);
	private native int hpGetShapePointsOfRoadUIDEx2(Object[] lpArrayRoadUIDs, int iCount, Object lpArrayDetailPOIs, Object iRet, int iFlag, int iType);
	private native int hpGetShapePointsOfRoadUIDEx3(Object[] lpArrayRoadUIDs, int iCount, Object lpArrayDetailPOIs, Object ArrayLens, Object iRet, int iFlag, int iType);
	private native int hpGetLinkShapePoints(int ushStart, int ushNum, int startpoint, int endpoint, Object lpArrayRoadUIDs, Object iRetArr, Object iRet, int lRpWithALLInfo);
	private native int hpGetLinkZMeters(int ushStart, int ushNum, int startpoint, Object lpArrayRoadUIDs);
	/**
	 * The last int is 0 for the HPRPSuggestRestrictInfo overload and 1 for the HPRPMTOfflineItem
	 * overload.
	 */
	private native int hpGetMTOfflineItem(Object pRouteBuffer, int RoadLen, Object RoadTmc, Object RoadItem, int flag);
	private native int hpClearMTOfflineItem(Object pRouteBuffer);
	private native int hpImportAcirtRoute();
	private native int hpSetAcirtDisplayTip(byte uiDisp);
	private native int hpImportMultiRoutePackages(Object oOnLineRouteParams, Object RouteBuffer);
	private native int hpArriveAt();
	private native int hpDisplayComparedRoute(boolean bDispFirstRouteItem, boolean blAutoPlusZoom);
	private native int hpGetARoadUIDs(Object[] lpRoadUIDs, Object plCount);
	private native int hpGetComparedResult(Object p0, Object p1, Object p2, Object rect, Object pCursor);
	private native int hpHittestMultiRoute(Object lpSearchPosition, int eCriterion, int dwMaxCount, Object rect);
	private native int hpIsSameRoadOfTwoPoint(int iRouteIdx0, int iRouteIdx1, int eCondition0, int eCondition1);
	private native int hpReplan(boolean bFlag);
	private native int hpReverse(int iIndex);
	private native int hpSetReCApi(Object lpRecallAPI);
	private native int hpTrackPlan(int lNumRestrict, int eRPCondition, int iFlag, Object points, int iCount);
}
