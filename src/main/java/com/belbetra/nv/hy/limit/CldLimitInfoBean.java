package com.belbetra.nv.hy.limit;

import android.os.Bundle;

import hmi.packages.HPDefine;
import hmi.packages.HPRoutePlanAPI.HPRoadUID;

import java.util.List;

/**
 * One limit on the current route as CldLimitManager publishes it: origin, position and distances,
 * the limit types with their texts, the roads it lies on and the route section (rd item) that
 * holds it.
 */
public class CldLimitInfoBean {
	public CldLimitOrigin origin;
	public int disToStart;
	/** Negative once the limit has been passed. */
	public int disToCar;
	public HPDefine.HPWPoint mHPWPoint;
	/** 是否影响当前车辆 */
	public boolean impact;
	public List<HPRoadUID> uids;
	/** Extra data; for enterprise limits the "enterpriseId". */
	public Bundle data;
	/** Number of meaningful entries in limitType. */
	public int numOfLimitDetail;
	public int[] limitType;
	public String[] limitDesc;
	/** 所在路段索引，-1 表示未确定 */
	public int reflectRdIndex = -1;
	public String roadName;
}
