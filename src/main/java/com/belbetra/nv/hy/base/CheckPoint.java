package com.belbetra.nv.hy.base;

import hmi.packages.HPDefine;
import hmi.packages.HPRoutePlanAPI;

import java.util.List;

/**
 * A check point on the route: its name, where it lies (segment and link), its distances from the
 * start and from the car, and whether it has been reached or passed.
 */
public class CheckPoint {
    public short segIndex;
    public short linkIndex;
    public short endSegIndex;
    public short endLinkIndex;
    public HPDefine.HPWPoint mHPWPoint;
    public List<HPRoutePlanAPI.HPRoadUID> uids;
    public String name;
    public String title;
    public String roadName;
    public int rdIndex = -1;
    public int disToStart = 0;
    public int disToCar = 0;
    public int length;
    public boolean pass = false;
    public boolean hadPassed = false;

    public int getHyType() {
        return HyDefineT.HyLimitType.CheckPoints;
    }
}
