package com.belbetra.nv.hy.base;

import hmi.packages.HPRestrictAPI;

/**
 * A restriction that covers a stretch of the route (a suggested polygon segment) rather than a
 * point: its flags, length, distance from the start and the engine segment it came from.
 */
public class RLimitExt extends RLimit {
    /** 限行标志位 */
    public int rflag;
    public int length;
    /** 距起点距离 */
    public int d2start;
    /** 引擎中的段索引 */
    public int idx;
    public String szRoad;
    public HPRestrictAPI.HPRestrictSugPolygonSegment pyData;
}
