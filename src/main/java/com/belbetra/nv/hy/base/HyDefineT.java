/*
 * Type codes for icons, truck classes, configuration indexes, turn and network modes, and limit
 * rule kinds with their display texts, plus Cnf9TRType and map display modes. It also has a holder
 * that pairs a uid with a Runnable. Most groups are plain enumerations, but LimitTurn and
 * Cnf9TRType use distinct powers of two, so their values can be ORed together.
 */
package com.belbetra.nv.hy.base;

/**
 * 类型
 * 
 */
public class HyDefineT {

    /**
     * 图标应用类型
     */
    public static final class IconType {
        /** 调用规则，自动选择最合适 */
        public static final int Ruler   = 0x03;
        /** 默认尺寸36像素 */
        public static final int Size36  = 0x00;
        /** 大尺寸60像素 */
        public static final int Size60  = 0x01;
        /** 点击查看详情时使用的尺寸 */
        public static final int SizeClk = 0x02;

    }

    /** truck道路规划类型 */
    public static final class TruckTrType {
        /**
         * The route planning vehicle codes are not contiguous: trucks use 5 to 8, heaviest first,
         * and a car uses 14. They differ from the weight class codes in TruckWtType, where heavy
         * is 4.
         */
        public final static int TR_VEHICLE_TYPE_HEAVY_TRUCK  = 5;
        public final static int TR_VEHICLE_TYPE_MEDIUM_TRUCK = 6;
        public final static int TR_VEHICLE_TYPE_LIGHT_TRUCK  = 7;
        public final static int TR_VEHICLE_TYPE_MINI_TRUCK   = 8;
        public final static int TR_VEHICLE_TYPE_CAR = 14;
    }

    public static final class TruckWtType {
        /**
         * Weight class codes 0 to 4, in the same order as the names in
         * HyDefineD.ConstR.SZ_VehTypeName.
         */
        public final static int Unknown = 0;
        public final static int MiniTruck = 1;
        public final static int LightTruck = 2;
        public final static int MiddleTruck = 3;
        public final static int HeavyTruck = 4;
    }
    
    /** 配置文件 车辆参数序列 */
    public static final class TruckParamsIndex{
        /**
         * Positions of the vehicle parameters run from 0 to 5 with no gaps, and Invalid -1 marks
         * no position.
         */
        public final static int TruckType = 0;
        public final static int TruckLimit = 1;
        public final static int Invalid = -1;
        public final static int TruckHt = 2;
        public final static int TruckWd = 3;
        public final static int TruckWt = 4;
        public final static int TruckLen = 5;
    }
    
    /** 配置文件 货车车牌类型 */
    public static final class TruckLicence{
        public final static int BlueMode = 0;
        public final static int YellowMode = 1;
        public final static int OtherMode = 2;
    }
    
    /** 配置文件 货车设置信息弹窗方式 */
    public static final class TruckSettingPrompt{
        public final static int Zero  = 0;
        public final static int One = 1;
        public final static int Two = 2;
        public final static int Three  = 3;
    }
    
    /**
     * 路线参数search
     */
    public static final class RouteWayType {
        public static final int carType = 0;
        public static final int truckType = 1;
        public static final int allTypes = 2;
    }

    /**
     * 分车型模式路线选择
     */
    public static final class ChooseRouteType {
        public static final int carType = 0;
        public static final int truckType = 1;
        public static final int allChoose = 2;
        public static final int NoChoose=-1;//不允许选择

    }
    
    public static final class TruckImageID {
        /** 蓝牌车图标 */
        public static final int BLUE  = 0xD566;
        /** 黄牌车图标 */
        public static final int YELLO = 0xD570;
    }

    public static final class LimitTurn {
        /**
         * Single-bit turn flags, e.g. left plus straight is 0x03 and right plus U-turn is 0x0C.
         */
        public static final int TypeNone    = 0x00;  //无效值
        public static final int TypeLeft    = 0x01;  //左转
        public static final int TypeStraight= 0x02;  //直行
        public static final int TypeRight   = 0x04;  //右转
        public static final int TypeRound   = 0x08;    //调头
    }
    
    public static final class LimitNet{
        /**
         * Auto 2 is a third mode beside the offline and online values 0 and 1.
         */
        public static final int Offline = 0;
        public static final int Online = 1;
        public static final int Auto = 2;
    }
    
    public static final class HyLimitType {
        /**
         * The built-in codes run from 0 to 22 and index szText. The custom codes start at 101,
         * above Max 100, which separates the two ranges.
         */
        public static final int None = 0x00;
        public static final int Height = 1;
        public static final int Width = 2;
        public static final int Vehicle = 3;
        public static final int Time = 4;
        /** 按月、周、日、时限行 */
        public static final int Date = 5;
        
        public static final int Weight = 6;
        public static final int Axles = 7;
        public static final int ForbiddenTurn = 8;
        public static final int Turn = 9;
        public static final int TurnTime = 10; //时段交规限行
        public static final int TurnL = 11;
        public static final int TurnLS = 12;
        public static final int TurnS = 13;
        public static final int TurnR = 14;
        public static final int TurnRS = 15;
        public static final int TurnRound = 16;                 //调头
        public static final int TurnLRound = 17;                //左转弯及调头
        public static final int TurnRRound = 18;                //右转弯及调头
        /** 车牌限行（即尾号限行） */
        public static final int PlateNumber = 19;
        /** 道路禁行 */
        public static final int Forbidden  = 20;
        /** 施工 */
        public static final int Construction  = 21;
        /** 多限行 */
        public static final int ManyLimit  = 22;
        
        /** 自定义类型（用作DLimit.type) */
        /** 窄路 */
        public static final int Narrow = 101;
        /** 检查点 */
        public static final int CheckPoints = 102;
        /** 收费站 */
        public static final int Toll = 103;
        public static final int Toll_1 = 104;
        
        /** 内置类型上限, 大于该值的是自定义类型 */
        public static final int Max= 100;

        /**
         * Entry i is the display text for built-in code i, e.g. Weight 6 gives 限重 and ManyLimit 22
         * gives 多限行. There are 24 entries, so custom codes such as Narrow 101 lie outside the
         * array.
         */
        public static final String[] szText = {
            "限行",        "限高", "限宽",   "限车辆类型（车种）", "时间限行", "日期限行",
            "限重",        "限轴重",
            "交规禁行",     "交规限行",
            "时段交规限行",  "禁止左转",     "禁止左转和直行",
            "禁止直行",     "禁止右转",     "禁止右转和直行",
            "禁止掉头",     "禁止左转和掉头", "禁止右转和掉头",
            "车牌限行",     "禁行","道路限制","多限行","限行"
        };
    }
    
    public static final class Cnf9TRType{
    	
    	/**
    	 * Single-bit flags: height plus weight is 0x05, and all four together make 0x0F.
    	 */
    	public static final int POINT_NONE = 0x00;
    	/** 分车型限高限宽限轴重 */
    	public static final int POINT_HEIGHT = 0x01;
    	
    	public static final int POINT_WIDTH = 0x02;
    	
    	public static final int POINT_WEIGHT = 0x04;
    	
    	public static final int POINT_AXLE = 0x08;
    }
    
    /** 地图显示类型 */
    public static final class HLDisplay {
        /**
         * Distinct codes 0 to 2, not bit flags.
         */
        public static final int All = 0x00;
        public static final int Only = 0x01;
        public static final int Exclude = 0x02;
    }
    /**
     * Pairs a uid with a Runnable; both fields are public and stay at their defaults until
     * assigned.
     */
    public static class MsgUParam{
		public long uid;
		public Runnable func;
    }
}
