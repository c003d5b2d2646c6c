/*
 * Shared constants for the truck navigation rule code: file and preference names, memory sizes,
 * preference keys, result codes, status values and durations in milliseconds. Several names in one
 * group share a value, so a comparison cannot tell them apart at run time. The ConstErr change
 * flags 1, 2 and 4 are separate bits, so a status change together with a length change is 5.
 */
package com.belbetra.nv.hy.base;

public class HyDefineD {

    /**
     * 配置文件名称相关参数
     */
    public static class ConstR {
        /** 岔路口名称 */
        public static final String Crossroads = "岔路口";
        /** 车辆参数文件名称 */
        public static final String SZ_ParamFileName = "NaviTruckParams.cld";
        /** 配置文件名称 */
        public static final String HyPrefFile = "hy_preferences";
        /** 车辆类型名称 */
        public static final String[] SZ_VehTypeName = {
            "未定义", 
            "微型", "轻型", "中型", "重型"
        };

        /** 不可识别道路 */
        public static final String Unknowedroad = "未知路名";
        /** 最大UID数 */
        public static final int MAX_UIDS_NUMS = 400;
        /** 最大通行费数 */
        public static final int MAX_TOLL_NUMS = 60;
        /** 最大路线数 */
        public static final int MAX_NUMS_ROUTE  = 1;
        /*路线缓冲大小*/
        public static final int NAVI_ROUTEBUFFER_SIZE = 2621440;//=1024*1024*2.5;
        
        /** 星期映射表 */
        public static final byte[] WeekMapped = {
            0, 
            1,    
            2,   
            3, 
            4,  
            5,    
            6,  
            7,
            8  };
    }
    
    public static class ConstMem {
        public static final int  SIZE_10M = 10 * 1024 * 1024;
        public static final int  SIZE_1M = 1024 * 1024;
        public static final int  SIZE_20K = 20 * 1024;
        public static final int  SIZE_4K = 4 * 1024;
        public static final int  SIZE_2K = 2 * 1024;
        public static final int  SIZE_1K = 1024;
        public static final int  SIZE_512 = 512;
        public static final int  SIZE_256 = 256;
        public static final int  SIZE_128 = 128;
        public static final int  SIZE_72 = 72;
        public static final int  SIZE_64 = 64;
        public static final int  SIZE_32 = 32;
        public static final int  SIZE_24 = 24;
        public static final int  SIZE_16 = 16;
        public static final int  SIZE_8 = 8;
        public static final int  SIZE_500M = 500 * 1024 * 1024;
        /**
         * Computed in long arithmetic through 1024L; 1073741824 would still fit in an int, but
         * twice that value would not.
         */
        public static final long  SIZE_1G = 1024L * 1024 * 1024;
    }
    
    public static final class ConstKV{
        // 出发时间
        public static final String PKEY_PARAM_TIME  = "navi_truck_start_time";
        // 出发日期
        public static final String PKEY_PARAM_DATE  = "navi_truck_start_date";
        public static final String PKEY_CAR_TYPE_AVOID_LIMIT  = "navi_car_type_avoid_limit";
        // 当前路线模式
        public static final String PKEY_CURRENT_ROUTE_MODE = "navi_current_route_mode";
        public static final String PKEY_LAYER_LIMIT_STATE = "navi_layer_limit_state";
        public static final String PKEY_LAYER_LIMIT_WEIGHT = "navi_layer_limit_weight";
        public static final String PKEY_ALWAY_POP_WEIGHT_DLG = "navi_alway_pop_weight_dlg";
        public static final String PKEY_FILTER_NOT_IMPACT_LIMIT = "navi_filter_not_impact_limit";
        public static final String PKEY_DEFAULT_LIMIT_GEO_TYPE = "navi_default_limit_geo_type";
        public static final String PKEY_FORBID_HW_FLAG = "navi_forbid_hw_flag";
    }
    
    /**
     * 常用异常号定义
     */
    public static final class ConstErr {

        /** 0, 表示成功 */
        public static final int CODE_SUCCESS = 0;
        /** 存储空间不足 */
        public static final int CODE_STO_NOTENOUGH = 0;
        /**
         * The storage codes reuse 0 and 1, so CODE_STO_NOTENOUGH equals CODE_SUCCESS and
         * CODE_NONE, and CODE_STO_ENOUGH equals CODE_STATUS_CHANGED.
         */
        public static final int CODE_STO_ENOUGH = 1;
        public static final int CODE_NONE = 0;
        /** -1, 失败 */
        public static final int CODE_FAILED = -1;
        /**
         * Same value as CODE_FAILED.
         */
        public static final int CODE_MOD_UNAVAILABLE = -1;
        /** -2, 输入参数非法 */
        public static final int CODE_INVALID_PARAM = -2;
        /** -3, 数据过期 */
        public static final int CODE_DATA_OVERDUE = -3;
        /** -4, uid未就绪 */
        public static final int CODE_UIDS_NOTREADY = -4;
        /** -10, 有新的事务产生 */
        public static final int CODE_NEW_TRAN = -10;
        // 标志位
        /** 2, 标记位有变 */
        public static final int CODE_FLAG_CHANGED = 2;
        /** 1, 状态变化 */
        public static final int CODE_STATUS_CHANGED = 1;
        /** 4, 总长度有变 */
        public static final int CODE_LENGTH_CHANGED = 4;

        public static final int CODE_UNSUPPORTED = -255;
        public static final int CODE_USERINTERUPT = -254;
    }
    
    /**
     * HmiRPItem moves its status fields from INIT 0 through 1 to DONE 2. INVALID and Unknown share
     * -1. The uid flags 256 and 512 are bits above these small values, so both together make 768.
     */
    public static final class ConstSt {
        /** -1 未知：不太明确的状态 */
        public static final int INVALID = -1;
        public static final int Unknown = -1;

        /** 0 初始状态 */
        public static final int INIT = 0;
        /** 0 离线 */
        public static final int OFFLINE = 0;
        /** 1 在线 */
        public static final int ONLINE = 1;
        /** 0关闭值 */
        public static final int OFF = 0;
        /** 1打开值, 开启的意思 */
        public static final int ON = 1;
        /**
         * PartIn, Pass and ON share 1 with ONLINE, and their opposites share 0 with INIT, OFFLINE
         * and OFF.
         */
        public static final int PartIn = 1;
        public static final int NoPartIn = 0;
        public static final int Pass = 1;
        public static final int NoPass = 0;
        /** 2已经计算完毕:算路/事件完成/规则完成(已判断)等 */
        public static final int DONE = 2;

        // uid标志位
        /** 256, 需要前一个uid */
        public static final int CODE_UID_NEED_BEFORE = 256;
        /** 512, 需要后一个uid */
        public static final int CODE_UID_NEED_NEXT = 512;
    }

    /**
     * All values are milliseconds; TOAST_LONG equals MS3500 and TOAST_SHORT equals MS2000.
     */
    public static final class ConstTick {
        /** TOAST显示TICK值 */
        public static final int TOAST_LONG = 3500;
        public static final int TOAST_SHORT = 2000;

        public static final int MS5000 = 5000;
        public static final int MS3500 = 3500;
        public static final int MS3000 = 3000;
        public static final int MS2000 = 2000;
        public static final int MS1000 = 1000;
        public static final int MS800 = 800;
        public static final int MS500 = 500;
        public static final int MS1 = 1;
        public static final int MS0 = 0;
    }
}
