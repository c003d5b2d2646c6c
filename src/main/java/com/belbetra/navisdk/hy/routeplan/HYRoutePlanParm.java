/*
 * Holds a truck route-planning strategy: vehicle and plate type, a weight flag, dimensions and
 * weights, axle count and routing switches, each with a default, plus constant sets for the coded
 * fields. The planner builds truck settings from it and reads weightFlag, isForbiddenHighway and
 * isMultiRoute directly.
 */
package com.belbetra.navisdk.hy.routeplan;

public class HYRoutePlanParm {
    public int truckType = HYTruckType.LightTruck;// 车辆类型 1=微型车/2=轻型车/3=中型车/4=重型车
    public int plateType = HYPlateType.YELLOW;// 车牌类型 1=蓝/2=黄/3=绿
    /**
     * In the planner, 1 sets the toll preference, 2 the ferry preference, and 3 neither.
     */
    public int weightFlag = HYWeightFlag.WT_AVOID_LIMIT;
    public String carLicense = "";
    public float weight = 30;
    public float vweight = 13;
    public float aweight = 17;
    public float length = 9.6f;
    public float width = 2.5f;
    public float height = 3.5f;
    public int axleCount = 4;
    public int xweight = 36;

    /**
     * Takes effect only when the planner's route type is 16.
     */
    public boolean isForbiddenHighway = false;// 默认都走高速

    /* 是否受限 */
    public boolean isDateLimitted = true;
    /*多路线*/
    public boolean isMultiRoute = false;

    public static class HYTruckType {
        public final static int MiniTruck = 1;// 微型车
        public final static int LightTruck = 2;// 轻型车
        public final static int MiddleTruck = 3;// 中型车
        public final static int HeavyTruck = 4;// 重型车
    }

    public static class HYPlateType {
        public final static int BLUE = 1;// 蓝牌
        public final static int YELLOW = 2;// 黄牌
        public final static int GREEN = 3;// 绿牌
    }

    public static class HYWeightFlag {
        public final static int WT_AVOID_LIMIT = 1;// 1,规避限制,
        public final static int WT_NO_AVOID_BUT_PLAY = 2;// 可通行不可以避的算，收费优先
        public final static int WT_NO_AVOID_NO_PLAY = 3;// 不可通行不可以避
    }

}
