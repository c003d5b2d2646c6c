/*
 * Integer message ids in two bands: a GUI band of offsets from 2000 (2001 to 2036) for map
 * gestures, route planning, guidance and limit avoidance, and a user band of offsets from 1024.
 * Each id is its base plus a distinct offset, so every value within a band is unique and the bands
 * do not overlap. Being compile-time constants, these values are inlined into the code that uses
 * them, so changing one means recompiling those users. New GUI ids continue from offset 37.
 */
package com.belbetra.mapapi.frame;

/** 消息ID */
public class MessageId {
    // Special Type for GUI

    /** Windows Message for GUI:Navi */
    public static final int MSG_ID_HMI       = 2000;

    // gui
    /** 地图更新 */
    public static final int MSG_ID_MAP_UPDATE      = MSG_ID_HMI + 1;
    /** 地图移动中 */
    public static final int MSG_ID_MAP_MOVING      = MSG_ID_HMI + 2;
    /**
     * Value 2003, placed between the moving (2002) and move-end (2004) ids.
     */
    public static final int MSG_ID_MAP_SingleFingerDown      = MSG_ID_HMI + 3;
    /** 地图结束移动 */
    public static final int MSG_ID_MAP_MOVE_END       = MSG_ID_HMI + 4;
    /** 地图长按 */
    public static final int MSG_ID_MAP_LONG_PRESS       = MSG_ID_HMI + 5;
    /** 地图单击 */
    public static final int MSG_ID_MAP_SINGLE_PRESS     = MSG_ID_HMI + 6;
    /** 地图单击POI */
    public static final int MSG_ID_MAP_SINGLE_PRESS_POI     = MSG_ID_HMI + 7;
    /** 地图单击自由收藏 */
    public static final int MSG_ID_MAP_SINGLE_PRESS_COLLECTION     = MSG_ID_HMI + 8;
    /** 导航start */
    public static final int MSG_ID_NV_START     = MSG_ID_HMI + 9;
    /** 路线规划需要刷新 */
    public static final int MSG_ID_ROUTE_PLAN_NEED_REFRESH       = MSG_ID_HMI + 10;
    /** 路线规划开始 */
    public static final int MSG_ID_ROUTE_PLAN_START       = MSG_ID_HMI + 11;
    /** 路线规划成功 */
    public static final int MSG_ID_ROUTE_PLAN_SUCCESS       = MSG_ID_HMI + 12;
    /** 路线规划失败 */
    public static final int MSG_ID_ROUTE_PLAN_FAIL       = MSG_ID_HMI + 13;
    /** 路线规划途径动作 */
    public static final int MSG_ID_ROUTE_PLAN_PASS_ACTION       = MSG_ID_HMI + 14;
    /** 公交路线规划开始 */
    public static final int MSG_ID_ROUTE_BUS_START       = MSG_ID_HMI + 15;
    /** 公交路线规划成功 */
    public static final int MSG_ID_ROUTE_BUS_SUCCESS       = MSG_ID_HMI + 16;
    /** 公交路线规划失败 */
    public static final int MSG_ID_ROUTE_BUS_FAIL       = MSG_ID_HMI + 17;
    /** 步行算路开始 */
    public static final int MSG_ID_ROUTE_WALK_START       = MSG_ID_HMI + 18;
    /**步行算路成功 */
    public static final int MSG_ID_ROUTE_WALK_SUCESS       = MSG_ID_HMI + 19;
    /**步行算路失败 */
    public static final int MSG_ID_ROUTE_WALK_FAIL       = MSG_ID_HMI + 20;
    /**偏航算路开始 */
    public static final int MSG_ID_ROUTE_YAWINGPLAN_START       = MSG_ID_HMI + 21;
    /**偏航算路成功 */
    public static final int MSG_ID_ROUTE_YAWINGPLAN_SUCCESS       = MSG_ID_HMI + 22;
    /**偏航算路失败 */
    public static final int MSG_ID_ROUTE_YAWINGPLAN_FIAL       = MSG_ID_HMI + 23;
    
    //GUIDE
    /** 导航退出 */
    public static final int MSG_ID_GUIDE_FINISH       = MSG_ID_HMI + 24;
    /**导航已接近目的地 */
    public static final int MSG_ID_GUIDE_ARRIVE_DEST_NEAR       = MSG_ID_HMI + 25;
    /** 导航信息更新 */
    public static final int MSG_ID_GUIDE_UPDATE       = MSG_ID_HMI + 26;
    /** 导航TMC更新 */
    public static final int MSG_ID_GUIDE_TMC_RENEW       = MSG_ID_HMI + 27;
    /**导航已接近经由点 */
    public static final int MSG_ID_GUIDE_ARRIVE_PASS       = MSG_ID_HMI + 28;
    /**导航超速 */
    public static final int MSG_ID_GUIDE_OVER_SPEED       = MSG_ID_HMI + 29;

    /** 导航hud更新 */
    public static final int MSG_ID_GUIDE_HUD_UPDATE       = MSG_ID_HMI + 30;

    /** 导航城市变更 */
    public static final int MSG_ID_GUIDE_CITY_CHANGE       = MSG_ID_HMI + 31;

    
    /** 限行避让成功 */
    public static final int MSG_ID_LIMIT_AVOID_SUCCESS     = MSG_ID_HMI + 32;
    /** 限行避让失败 */
    public static final int MSG_ID_LIMIT_AVOID_FAIL  		 = MSG_ID_HMI + 33;
    /** 限行热区点击 */
    public static final int MSG_ID_HOTSPOT_CLICK_LIMIT     = MSG_ID_HMI + 34;
    /** 限行Layout自动隐藏 */
    public static final int MSG_ID_LIMIT_LAYOUT_AUTO_HIDE     = MSG_ID_HMI + 35;
    /** 避让等待时间 */
    public static final int MSG_AVOIDWAITTIME     = MSG_ID_HMI + 36;
    // System
    /** Message for USER */
    public static final int MSG_ID_WM_USER				= 1024;
    /**
     * Offsets from 1024, so these ids run from 1024 to 1037. Adding an entry here must keep below
     * 2000 to stay clear of the HMI ids.
     */
    public static final int MSG_ID_UPDATE_SCALE         = MSG_ID_WM_USER + 0;
    /**
     * MSG_EMU_CONTINUE is 1025 and the next line's MSG_EMU_STOPPED is 1026.
     */
    public static final int MSG_EMU_CONTINUE			= MSG_ID_WM_USER + 1;
    public static final int MSG_EMU_STOPPED			    = MSG_ID_WM_USER + 2;    
    /**
     * Value 1027.
     */
    public static final int MSG_TILE_MAP_UPDATE			= MSG_ID_WM_USER + 3;    
    /**
     * Value 1028.
     */
    public static final int MSG_MAP_FINISHED			= MSG_ID_WM_USER + 4;
    /**
     * Value 1029, distinct from MSG_ID_ROUTE_PLAN_SUCCESS (2012) in the GUI band.
     */
    public static final int MSG_RP_PLANNED			    = MSG_ID_WM_USER + 5;
    /**
     * Value 1030.
     */
    public static final int MSG_LOC_REFRESHED			= MSG_ID_WM_USER + 6;
    /**
     * Value 1031; the search-related ids follow in order through 1034.
     */
    public static final int MSG_PS_RESULT			    = MSG_ID_WM_USER + 7;
    public static final int MSG_PSONLIE_DISITEMLIST     = MSG_ID_WM_USER + 8;// 联网周边搜索显示
    /**
     * Value 1033.
     */
    public static final int MSG_PSONLINE_RESULT			= MSG_ID_WM_USER + 9;
    /**
     * Value 1034.
     */
    public static final int MSG_PSONLINE_NEARBY			= MSG_ID_WM_USER + 10;
    /**
     * Value 1035.
     */
    public static final int MSG_KTMC_ROUTE			    = MSG_ID_WM_USER + 11;
    /**
     * Value 1036.
     */
    public static final int MSG_UPDATEKCLOUD			= MSG_ID_WM_USER + 12;
    /**
     * Value 1037, the highest id in the user band.
     */
    public static final int MSG_ID_SEARCHRESULT			= MSG_ID_WM_USER + 13;
}
