package com.belbetra.nv.hy.base;

import com.belbetra.nv.hy.main.mgr.LimitDataMgr;

import hmi.packages.HPRestrictAPI;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Run-time state of the truck module (HyObject.rtEnv): paths, user settings, the current vehicle,
 * the limit data manager and the display and planning switches.
 */
public class HyRtEnv {

    /**
     * Folders and files the truck module reads and writes.
     */
    public static class HyPaths {
        public String szNaviPath;
        public String szParamPath;
        public String szLogPath;
        public String szUserParamPath;
        /** 车辆参数文件 */
        public String szVehParamPath;
    }

    public HyPaths paths = new HyPaths();
    public UserSetting settings = new UserSetting();
    public BaseParams recoverVar = new BaseParams();
    public CalRParam calpara;
    public VehicleBean vehicles = new VehicleBean();
    public LimitDataMgr lmtMgr;
    public HPRestrictAPI.HPRestrictRecallApi in_pReCallApi;

    public int sLmtType;
    public boolean bShowFlag;
    public boolean bShowWeight;
    public boolean bCalForbiddenHw;
    public boolean bHideNotImpact;
    public boolean bSDateValid;
    public boolean bSTimeValid;
    public boolean bAlwayPopWDlg;
    public boolean bCarAvoidLimit;
    public int cal_mode;

    /** 出发时刻（分钟），-1 表示未设置 */
    public int nCurStartMins = -1;
    public Calendar nStartCalendar;

    /** 引擎限行更新 */
    public boolean bUpdateFlag;
    public long tickUpdate;
    public int numOfImpact;
    public int frontDis;
    /** 当前引导的限行序号（从1开始） */
    public int nLmtGuideIdx;
    /** 正在进行的周边限行查询数 */
    public AtomicInteger nearApiCounter = new AtomicInteger(0);
}
