/*
 * Defines the route record item, its start, destination and exit positions, the point lists and
 * the track item. Each public call is forwarded to a private native method, returning the int
 * result. Items move between Java and native code by index through getItem and setItem, or whole
 * through addItem and updateCurItem, and keys map to indexes with getIndexByKey. Array fields sit
 * behind Object-typed fields reached by getters that cast them back, and every count field is
 * stored apart from its array.
 */
package hmi.packages;

public class HPRouteRecordAPI {
	
	/**
	 * Route record passed to getItem, addItem, setItem, updateCurItem and isValid.
	 */
	public static class HPRRItem {
		public boolean blModified;                         // Route Record 修改修饰(true:修改状态, false:正在修改,不修改有错误)
		public String uiName;                              // Route Record 目的地名称
		public short eCondition;                          // Route Record 导航路线类型
		public int lTotalDistance;                         // Route Record 行驶总距离
		public int lDriveDistance;                         // Route Record 剩余距离
		public byte eTruckSize;                           // Route Record 车身大小
		public byte eTruckBodyStyle;                      // Route Record 货车限高证（0：无，1：有）
		public byte eTruckLevelHeight;                    // Route Record 货车高度
		public byte eTruckLevelWeight;                    // Route Record 货车载重
		public byte eTruckLevelLength;                    // Route Record 货车长度
		public byte eTruckLevelWidth;                     // Route Record 货车宽度
		public long ulUID;                           // Route Record unique identifier
		public long ulDUID;                          // Route Record duplicated identifier
		public long ulVersionNo;                     // Route Record 版本请求 
		public long ulLastModifyTime;                // Route Record 上次修改时间 
		public int lTotalTime;                             // Route Record 行驶总时间
		public int lDriveTime;                             // Route Record 剩余时间
		public long ulStartUtcStamp;                 // Route Record 起始点UTC时间戳
		public long ulEndUtcStamp;                   // Route Record 终点点UTC时间戳
		public int lHighCarSpeed;                          // Route Record 当前速度

		/**
		 * The three positions are created in the constructor, while the yaw, passed and avoid
		 * arrays stay null until a setter assigns them.
		 */
		private Object startedPos;     // Route Record 途经点信息
		private Object destinationPos; // Route Record 目的地信息
		private Object exitPos;        // Route Record 切换路线时上一条路线的退出点

		private Object ptYawPoint[];            // Route Record 偏离点和恢复点坐标及道路信息
		/**
		 * Count kept apart from ptYawPoint; setYawPoint does not update it, so setting a 3-point
		 * array leaves lYawNum at its old value until it is assigned.
		 */
		public int lYawNum;                                // Route Record 偏离点和恢复点数目
		private Object ptPassedPoint[];        // Route Record 已经过的点
		public int lPassedPointNum;                        // Route Record 已经过的点的点数
		private Object ptAvoidPoint[];         // Route Record 避让点
		public int lAvoidPointNum;                         // Route Record 避让点的点数
		
		/**
		 * Pre-allocating the positions means a new item's three position getters return objects
		 * rather than null.
		 */
		public HPRRItem() {
			startedPos = new HPRRPosition();
			destinationPos = new HPRRPosition();
			exitPos = new HPRRPosition();
		}
		
		public HPRRPosition getStartedPos() {
			return (HPRRPosition)startedPos;
		}

		/**
		 * Stores the argument itself, not a copy, so later changes to pos show in the item;
		 * passing null makes getStartedPos return null.
		 */
		public void setStartedPos(HPRRPosition pos) {
			this.startedPos = pos;
		}

		public HPRRPosition getDestinationPos() {
			return (HPRRPosition)destinationPos;
		}

		public void setDestinationPos(HPRRPosition pos) {
			this.destinationPos = pos;
		}

		public HPRRPosition getExitPos() {
			return (HPRRPosition)exitPos;
		}

		public void setExitPos(HPRRPosition pos) {
			this.exitPos = pos;
		}

		/**
		 * The Object field holds the array reference, so the cast returns the same array that was
		 * set, or null if none was.
		 */
		public HPRRPositionEx[] getYawPoint() {
			return (HPRRPositionEx[])ptYawPoint;
		}

		/**
		 * Shares the caller's array without copying; later writes to it change the item.
		 */
		public void setYawPoint(HPRRPositionEx[] ptYawPoint) {
			this.ptYawPoint = ptYawPoint;
		}

		public HPRRPositionEx[] getPassedPoint() {
			return (HPRRPositionEx[])ptPassedPoint;
		}

		public void setPassedPoint(HPRRPositionEx[] ptPassedPoint) {
			this.ptPassedPoint = ptPassedPoint;
		}

		public HPRRPositionEx[] getAvoidPoint() {
			return (HPRRPositionEx[])ptAvoidPoint;
		}

		public void setAvoidPoint(HPRRPositionEx[] ptAvoidPoint) {
			this.ptAvoidPoint = ptAvoidPoint;
		}		
	}
	
	/**
	 * Position with a point, a road ID, a district ID, a visibility flag and a name that starts as
	 * an empty string rather than null.
	 */
	public static class HPRRPosition {      // 路径记录位置信息
		private Object tWPoint; // 记录坐标信息
		public boolean blVisiabl;                 // True:显示, False:不显示
		public int lRoadUID;                      // 道路唯一数:幅图唯一 
		public String uiName = "";                 // 道路名称, 增加对CHR/POI信息的保存
		public int districtID;
		
		public HPRRPosition() {
			tWPoint = new HPDefine.HPWPoint();
		}
		
		public HPDefine.HPWPoint getPoint() {
			return (HPDefine.HPWPoint)tWPoint;
		}
		
		/**
		 * Replaces the point reference, unlike HPOffenUsedItem.setPoint which copies coordinates,
		 * so a point returned earlier by getPoint no longer belongs to this position.
		 */
		public void setPoint(HPDefine.HPWPoint point) {
			tWPoint = point;	
		}
	}
		
	/**
	 * Same fields as HPRRPosition but a separate type, used for the yaw, passed and avoid arrays;
	 * the two are not interchangeable in those array getters.
	 */
	public static class HPRRPositionEx {				// 路径记录位置信息
		public HPRRPositionEx() {
			tWPoint = new HPDefine.HPWPoint();
		}
		
		private Object tWPoint; // 记录坐标信息
		public String uiName = "";                // 道路名称, 增加对CHR信息的保存
		public boolean blVisiabl;                 // True:显示, False:不显示
		public int lRoadUID;                      // 道路唯一数:幅图唯一
		public int districtID;
		
		public HPDefine.HPWPoint getPoint() {
			return (HPDefine.HPWPoint)tWPoint;
		}
		
		public void setPoint(HPDefine.HPWPoint point) {
			tWPoint = point;	
		}
	}
	
	/**
	 * Track of points as passed to getTrack; pPoints stays null until setPoints is called.
	 */
	public static class HPRRTrackItem {
		// 路径信息
		private Object pPoints[];      // 路径点信息
		public int lPointNum;                    // 点数
		public long ulStartUtcStamp;             // 起始点UTC时间戳
		
		/**
		 * Zero values match Java's field defaults; lPointNum is not tied to the length of pPoints.
		 */
		public HPRRTrackItem() {
			ulStartUtcStamp = 0L;
			lPointNum = 0;
		}
		
		public HPDefine.HPWPoint[] getPoints() {
			return (HPDefine.HPWPoint[])pPoints;
		}
		
		public void setPoints(HPDefine.HPWPoint[] points) {
			this.pPoints = points;
		}
	}
	
	//HPRouteRecord取得方法
	private native int hpGetVersionNo(Object version, String key,  int request);                                           // HPRouteRecord取得本地版本号(车机)
	private native int hpGetIndexByKey(long key);                                                  // HPRouteRecord位置获取(车机)
	private native int hpGetItem(int index, Object RRItem);                                           // HPRouteRecord数据获取(车机)
	private native int hpGetADUData(long key, String bufferID, Object buffer, Object length);     // HPRouteRecord数据获取(上传)
	private native int hpGetCount();                                                                // HPRouteRecord数据计数(车机)
	private native int hpSizeofADUData();                                                           // HPRouteRecord数据长度(上传)
	
	//HPRouteRecord新增方法
	private native int hpGetTrack(long index, Object pTrackItem);                           // 获取历史轨迹(车机)
	private native int hpGetCountOfTrack(long index);                                       // 获取历史轨迹信息数目(车机)
	private native int hpDelOverdueItems(long utcStamp);                                     // HPRouteRecord删除(过期历史轨迹)(车机)
	
	//HPRouteRecord共通方法
	private native int hpAddItem(Object pNewItem);                                           // HPRouteRecord新增
	private native int hpContinueLast();                                                       // HPRouteRecord恢复
	private native int hpDelete(int index);                                                   // HPRouteRecord删除(车机)
	private native int hpIsSameItem(long key, int index);                                    // HPRouteRecord同一目的地判断
	private native int hpIsValid(Object Route);                                                 // HPRouteRecord数据有效性判断
	private native int hpReInit();                                                            // HPRouteRecord重生成
	private native int hpReload();                                                            // HPRouteRecord加载
	private native int hpSave();                                                              // HPRouteRecord保存
	private native int hpSetItem(int index, Object pNewItem);                                           // HPRouteRecord更新
	private native int hpSetUploadingState(boolean state);                                  // HPRouteRecord是否允许上传(上传)
	private native int hpUpdate(Object buffer,int length);                                    // HPRouteRecord云端数据合并(车机)
	private native int hpUpdateCurItem(Object newItem);                                          // HPRouteRecord更新当前记录
	private native int hpSaveTrackPoint(Object[] trackNodes, int nodeCount);                          // 保存路径点
	private native int hpSetDriPath(String sPath);                                            // 设置车机字符串路径
	private native int hpSizeofItem(int index);	// 用于获取item占用内存大小
	
	public int getVersionNo(HPDefine.HPLongResult version, String bufferID,  int request) {
		return hpGetVersionNo(version,bufferID,request);
	}
	
	public int getIndexByKey(long key) {
		return hpGetIndexByKey(key);
	}
	
	public int getItem(int index,HPRRItem RRItem) {
		return hpGetItem(index,RRItem);
	}
	
	public int getADUData(long key,String bufferID,HPDefine.HPPointer buffer,HPDefine.HPLongResult length) {
		return hpGetADUData(key,bufferID,buffer,length);
	}
	
	public int getCount() {
		return hpGetCount();
	}
	
	public int sizeofADUData() {
		return hpSizeofADUData();
	}

	public int getTrack(long index,HPRRTrackItem pTrackItem) {
		return hpGetTrack(index,pTrackItem);
	}
	
	public int getCountOfTrack(long index) {
		return hpGetCountOfTrack(index);
	}
	
	public int delOverdueItems(long utcStamp) {
		return hpDelOverdueItems(utcStamp);
	}
	
	public int addItem(HPRRItem pNewItem) {
		return hpAddItem(pNewItem);
	}
	
	public int continueLast() {
		return hpContinueLast();
	}
	
	public int delete(int index) {
		return hpDelete(index);
	}
	
	public int isSameItem(long key,int index) {
		return hpIsSameItem(key,index);
	}
	
	/**
	 * Takes a whole HPRRItem, so the pre-allocated positions and any assigned arrays all reach the
	 * native check.
	 */
	public int isValid(HPRRItem Route) {
		return hpIsValid(Route);
	}
	
	public int reInit() {
		return hpReInit();
	}
	
	public int reload() {
		return hpReload();
	}
	
	public int save() {
		return hpSave();
	}
	
	public int setItem(int index,HPRRItem pNewItem) {
		return hpSetItem(index,pNewItem);
	}
	
	public int setUploadingState(boolean state) {
		return hpSetUploadingState(state);
	}
	
	/**
	 * buffer is typed Object, so any type reaches the native side; length is passed as given.
	 */
	public int update(Object buffer,int length) {
		return hpUpdate(buffer,length);
	}
	
	public int updateCurItem(HPRRItem newItem) {
		return hpUpdateCurItem(newItem);
	}

	/**
	 * nodeCount is passed separately and is not checked against trackNodes.length in Java.
	 */
	public int saveTrackPoint(HPDefine.HPWPoint[]trackNodes,int nodeCount) {
		return hpSaveTrackPoint(trackNodes,nodeCount);
	}

    /**
     * sPath goes through as a Java String; no check for null or empty happens here.
     */
    public int setDriPath(String sPath) {
        return hpSetDriPath(sPath);
    }
	
	public int sizeofItem(int index) {
		return hpSizeofItem(index);
	}
}
