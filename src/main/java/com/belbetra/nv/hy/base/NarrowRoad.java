package com.belbetra.nv.hy.base;

import hmi.packages.HPDefine;
import hmi.packages.HPRoutePlanAPI;

import java.util.List;

/**
 * A narrow road on the route: where it starts (segment and link), where it ends, its distances
 * from the start and from the car, and whether it has been reached or passed.
 */
public class NarrowRoad {
    public short SegIndex;
    public short LinkIndex;
    public short endSegIndex;
    public short endLinkIndex;
    public HPDefine.HPWPoint mHPWPoint;
    public List<HPRoutePlanAPI.HPRoadUID> uids;
    public String title;
    public String roadName;
    public int rdIndex = -1;
    public int disToStart = 0;
    public int disToCar = 0;
    public int length;
    public boolean pass = false;
    public boolean hadPassed = false;
    public boolean bShowPic = true;

    public int getHyType() {
        return HyDefineT.HyLimitType.Narrow;
    }
}
