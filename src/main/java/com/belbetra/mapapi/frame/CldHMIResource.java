package com.belbetra.mapapi.frame;

/**
 * Holds image IDs as plain int constants, grouped by the nested classes. Every field is a static
 * final int with a constant initializer, so javac copies the value into each class that reads it.
 * A changed value only takes effect in callers that are recompiled against this class. IDs are not
 * unique, either within a group or across groups. For example, IMG_BLK_DIRECTION_PASS and
 * IMG_BLK_DIRECTION_DEST are both 9730. Two such names therefore cannot both be case labels in one
 * switch, because Java rejects duplicate case constants.
 */
public class CldHMIResource {
    
    /** 图片ID */
    public static final class HMICarMarkIcon {
        /** 车标ID 2D 绿色车标 */
        public static final int IMG_BLK_CARMARK_2d_green = 1490000;

        /** 车标ID 2D导航 绿色车标 */
        public static final int IMG_BLK_CARMARK_Navi_2d_green = 1493000;

        /** 车标ID 3D导航 绿色车标 */
        public static final int IMG_BLK_CARMARK_Navi_3d_green = 1493000;

        /** 车标ID 3D 绿色车标 */
        public static final int IMG_BLK_CARMARK_3d_green = 1562000;

        /** 车标ID 2D 灰色车标 */
        public static final int IMG_BLK_CARMARK_2d_gray = 1566000;

        /** 车标ID 3D 灰色车标 */
        public static final int IMG_BLK_CARMARK_3d_gray = 1565000;

        /** 车标ID 2D导航 灰色车标 */
        public static final int IMG_BLK_CARMARK_Navi_2d_gray = 1568000;

        /** 车标ID 3D导航 灰色车标 */
        public static final int IMG_BLK_CARMARK_Navi_3d_gray = 1567000;

        /** 车标ID 3D 北向车标 */
        public static final int IMG_BLK_CARMARK_3d_northWord = 1503000;

        /** 车标ID 定位圆圈 */
        public static final int IMG_BLK_CARMARK_locCircle = 1492000;

        /** 车标ID 圆圈车标 */
        public static final int IMG_BLK_CARMARK_circle = 1489000;
        /** 车标ID 3D 圆圈车标 */
        public static final int IMG_BLK_CARMARK_3d_circle = 1499000;

        /** 车标ID 前向车标 */
        public static final int IMG_BLK_CARMARK_forword = 1561000;
    }
    
    /** 图片ID */
    public static final class HMIDrawPinId {
        /** 路径起点ID */
        public static final int IMG_BLK_ROUTESYMBOL_START = 1066000;

        /** 路径途经点ID */
        public static final int IMG_BLK_ROUTESYMBOL_PASS = 1067000;

        /** 路径终点ID */
        public static final int IMG_BLK_ROUTESYMBOL_DEST = 1070000;

        /** 路径避让点ID */
        public static final int IMG_BLK_ROUTESYMBOL_AVOID = 6000;

        /** 显示 触发节点 **/
        public static final int IMG_BLK_SHOW_OPERATION = 4160;

        /** 隐藏 触发节点 **/
        public static final int IMG_BLK_HIDE_OPERATION = 4170;
    }
    
    /** 图片ID */
    public static final class HMIDirectionId {
        /** 直行 */
        public static final int IMG_BLK_DIRECTION_STRIGHT = 9660;

        /** 半左转 */
        public static final int IMG_BLK_DIRECTION_HALFLEFT = 9670;
        /** 马上左转 */
        public static final int IMG_BLK_DIRECTION_JUSTLEFT = 9690;

        /** 半右转 */
        public static final int IMG_BLK_DIRECTION_HALFRIGHT = 9680;
        /** 马上右转 */
        public static final int IMG_BLK_DIRECTION_JUSTRIGHT = 9700;

        /** 掉头 */
        public static final int IMG_BLK_DIRECTION_UTURN = 9710;
        /** 大角度右转 */
        public static final int IMG_BLK_DIRECTION_MUCHRIGHT = 9720;
        /** 途经点 */
        public static final int IMG_BLK_DIRECTION_PASS = 9730;
        /** 目的点 */
        public static final int IMG_BLK_DIRECTION_DEST = 9730;

        /** 直行 */
        public static final int IMG_BLK_JVDIRECTION_STRIGHT = 9660;

        /** 半左转 */
        public static final int IMG_BLK_JVDIRECTION_HALFLEFT = 9670;
        /** 马上左转 */
        public static final int IMG_BLK_JVDIRECTION_JUSTLEFT = 9690;

        /** 半右转 */
        public static final int IMG_BLK_JVDIRECTION_HALFRIGHT = 9680;
        /** 马上右转 */
        public static final int IMG_BLK_JVDIRECTION_JUSTRIGHT = 9700;

        /** 掉头 */
        public static final int IMG_BLK_JVDIRECTION_UTURN = 9710;
        /** 大角度右转 */
        public static final int IMG_BLK_JVDIRECTION_MUCHRIGHT = 9720;
        /** 途经点 */
        public static final int IMG_BLK_JVDIRECTION_PASS = 9730;
        /** 目的点 */
        public static final int IMG_BLK_JVDIRECTION_DEST = 9730;

        /** 半左转 */
        public static final int IMG_BLK_DIRECTION_HALFLEFT1 = 9770;
        /** 马上左转 */
        public static final int IMG_BLK_DIRECTION_JUSTLEFT1 = 9790;

        /** 半右转 */
        public static final int IMG_BLK_DIRECTION_HALFRIGHT1 = 9780;
        /** 马上右转 */
        public static final int IMG_BLK_DIRECTION_JUSTRIGHT1 = 9800;

        /** 掉头 */
        public static final int IMG_BLK_DIRECTION_UTURN1 = 9810;
        /** 大角度右转 */
        public static final int IMG_BLK_DIRECTION_MUCHRIGHT1 = 9820;
    }
    
    /**详细车道图ID */
    public static final class HMIDrawLaneId {
        /** ID for backgroud of lane bitmap */
        public static final int IMG_BLK_LANE_BG_1 = 42610;
        /**  ID for backgroud of lane bitmap */
        public static final int IMG_BLK_LANE_BG_2 = 42610;
        /**  ID for backgroud of lane bitmap */
        public static final int IMG_BLK_LANE_BG_3 = 42610;
        /**  ID for more lane indicator bitmap */
        public static final int IMG_BLK_LANE_MORE_G = 42610;
        /**  ID for lane split bitmap */
        public static final int IMG_BLK_LANE_SPLIT_THIN = 42610;
        /**  ID for lane split bitmap round side */
        public static final int IMG_BLK_LANE_SPLIT_WISE = 42610;
        /** ID for BUS lane bitmap */
        public static final int IMG_BLK_LANE_BUS_L = 50700;
        /** ID for BUS lane bitmap */
        public static final int IMG_BLK_LANE_BUS_G = 50710;
        /**  ID for straight lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHT_L = 50240;
        /**  ID for straight lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHT_G = 50250;
        /**  ID for turnLeft lane bitmap */
        public static final int IMG_BLK_LANE_TURNLEFT_L = 50260;
        /**  ID for turnLeft lane bitmap */
        public static final int IMG_BLK_LANE_TURNLEFT_G = 50270;
        /**  ID for turnRight lane bitmap */
        public static final int IMG_BLK_LANE_TURNRIGHT_L = 50280;
        /**  ID for turnRight lane bitmap */
        public static final int IMG_BLK_LANE_TURNRIGHT_G = 50290;
        /**  ID for TurnAroundLeft lane bitmap */
        public static final int IMG_BLK_LANE_TURNAROUNDLEFT_L = 50300;
        /**  ID for TurnAroundLeft lane bitmap */
        public static final int IMG_BLK_LANE_TURNAROUNDLEFT_G = 50310;
        /**  ID for TurnAroundRight lane bitmap */
        public static final int IMG_BLK_LANE_TURNAROUNDRIGHT_L = 50320;
        /**  ID for TurnAroundRight lane bitmap */
        public static final int IMG_BLK_LANE_TURNAROUNDRIGHT_G = 50330;
        /** ID for Straight and LeftTurn lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTLEFT_L = 50340;
        /** ID for Straight and LeftTurn lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTLEFT_G = 50350;
        /** ID for Straight and RightTurn lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTRIGHT_L = 50360;
        /** ID for Straight and RightTurn lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTRIGHT_G = 50370;
        /**  ID for StraightTurnAroundLeft lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTTURNAROUNDLEFT_L = 50380;
        /**  ID for StraightTurnAroundLeft lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTTURNAROUNDLEFT_G = 50390;
        /**  ID for StraightTurnAroundRight lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTTURNAROUNDRIGHT_L = 50400;
        /**  ID for StraightTurnAroundRight lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTTURNAROUNDRIGHT_G = 50410;
        /**  ID for TurnLeftRight lane bitmap */
        public static final int IMG_BLK_LANE_TURNLEFTRIGHT_L = 50420;
        /**  ID for TurnLeftRight lane bitmap */
        public static final int IMG_BLK_LANE_TURNLEFTRIGHT_G = 50430;
        /**  ID for TurnLeftAround lane bitmap */
        public static final int IMG_BLK_LANE_TURNLEFTAROUND_L = 50440;
        /**  ID for TurnLeftAround lane bitmap */
        public static final int IMG_BLK_LANE_TURNLEFTAROUND_G = 50450;
        /**  ID for TurnRightAround lane bitmap */
        public static final int IMG_BLK_LANE_TURNRIGHTAROUND_L = 50460;
        /**  ID for TurnRightAround lane bitmap */
        public static final int IMG_BLK_LANE_TURNRIGHTAROUND_G = 50470;
        /**  ID for TurnRightLeftAround lane bitmap */
        public static final int IMG_BLK_LANE_TURNRIGHTLEFTAROUND_L = 50480;
        /**  ID for TurnRightLeftAround lane bitmap */
        public static final int IMG_BLK_LANE_TURNRIGHTLEFTAROUND_G = 50490;
        /**  ID for RightAroundLeftTurn lane bitmap */
        public static final int IMG_BLK_LANE_RIGHTAROUNDLEFTTURN_L = 50500;
        /**  ID for RightAroundLeftTurn lane bitmap */
        public static final int IMG_BLK_LANE_RIGHTAROUNDLEFTTURN_G = 50510;
        /** ID for straight turn left Au round lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTLEFTAROUND_L = 50540;
        /** ID for straight turn left Au round lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTLEFTAROUND_G = 50550;
        /** ID for straight go back round lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTRIGHTAROUND_L = 50560;
        /** ID for straight go back round lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTRIGHTAROUND_G = 50570;
        /** ID for straight turn right turn left around lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTRIGHTLEFTAROUND_L = 50580;
        /** ID for straight turn right turn left around lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTRIGHTLEFTAROUND_G = 50590;
        /** ID for straight turn left turn right turn back round lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTLEFTRIGHTAROUND_L = 50600;
        /** ID for straight turn left turn right turn back round lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTLEFTRIGHTAROUND_G = 50610;
        /** ID for straight turn left turn right round lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTLEFTRIGHT_L = 50520;
        /** ID for straight turn left turn right round lane bitmap */
        public static final int IMG_BLK_LANE_STRAIGHTLEFTRIGHT_G = 50530;
        /** ID for left turn right turn to straight turn round lane bitmap */
        public static final int IMG_BLK_LANE_LEFTRIGHTLEFTAROUNDSTRAIGHT_L = 50660;
        /** ID for left turn right turn to straight turn round lane bitmap */
        public static final int IMG_BLK_LANE_LEFTRIGHTLEFTAROUNDSTRAIGHT_G = 50670;
        /** ID for left turn go back to right turn round lane bitmap */
        public static final int IMG_BLK_LANE_LEFTRIGHTRIGHTAROUNDSTRAIGHT_L = 50680;
        /** ID for left turn go back to right turn round lane bitmap */
        public static final int IMG_BLK_LANE_LEFTRIGHTRIGHTAROUNDSTRAIGHT_G = 50690;
        /** ID for left turn right turn turn left back round lane bitmap */
        public static final int IMG_BLK_LANE_LEFTRIGHTLEFTAROUND_L = 50620;
        /** ID for left turn right turn turn left back round lane bitmap */
        public static final int IMG_BLK_LANE_LEFTRIGHTLEFTAROUND_G = 50630;
        /** ID for left turn right turn go back round lane bitmap */
        public static final int IMG_BLK_LANE_LEFTRIGHTRIGHTAROUND_L = 50640;
        /** ID for left turn right turn go back round lane bitmap */
        public static final int IMG_BLK_LANE_LEFTRIGHTRIGHTAROUND_G = 50650;
        /** ID for BUS straight turn lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHT_L = 50800;
        /** ID for BUS straight turn lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHT_G = 50810;
        /** ID for BUS turn left lane bitmap */
        public static final int IMG_BLK_LANE_BUSLEFT_L = 50820;
        /** ID for BUS turn left lane bitmap */
        public static final int IMG_BLK_LANE_BUSLEFT_G = 50830;
        /** ID for BUS turn right lane bitmap */
        public static final int IMG_BLK_LANE_BUSRIGHT_L = 50840;
        /** ID for BUS turn right lane bitmap */
        public static final int IMG_BLK_LANE_BUSRIGHT_G = 50850;
        /** ID for BUS left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSLEFTAROUND_L = 50860;
        /** ID for BUS left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSLEFTAROUND_G = 50870;
        /** ID for BUS right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSRIGHTAROUND_L = 50880;
        /** ID for BUS right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSRIGHTAROUND_G = 50890;
        /** ID for BUS straight go left round lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTLEFT_L = 50900;
        /** ID for BUS straight go left round lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTLEFT_G = 50910;
        /** ID for BUS straight right lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTRIGHT_L = 50920;
        /** ID for BUS straight right lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTRIGHT_G = 50930;
        /** ID for BUS straight back left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTLEFTAROUND_L = 50940;
        /** ID for BUS straight back left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTLEFTAROUND_G = 50950;
        /** ID for BUS straight back right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTRIGHTAROUND_L = 50960;
        /** ID for BUS straight back right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTRIGHTAROUND_G = 50970;
        /** ID for BUS left turn right turn lane bitmap */
        public static final int IMG_BLK_LANE_BUSLEFTRIGHT_L = 50980;
        /** ID for BUS left turn right turn lane bitmap */
        public static final int IMG_BLK_LANE_BUSLEFTRIGHT_G = 50990;
        /** ID for BUS left turn left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSLEFTLEFTAROUND_L = 51000;
        /** ID for BUS left turn left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSLEFTLEFTAROUND_G = 51010;
        /** ID for BUS right turn right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSRIGHTRIGHTAROUND_L = 51020;
        /** ID for BUS right turn right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSRIGHTRIGHTAROUND_G = 51030;
        /** ID for BUS right turn left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSRIGHTLEFTAROUND_L = 51040;
        /** ID for BUS right turn left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSRIGHTLEFTAROUND_G = 51050;
        /** ID for BUS left turn right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSLEFTRIGHTAROUND_L = 51060;
        /** ID for BUS left turn right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSLEFTRIGHTAROUND_G = 51070;
        /**  ID for BUS straight left turn right turn round lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTLEFTRIGHT_L = 51080;
        /**  ID for BUS straight left turn right turn round lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTLEFTRIGHT_G = 51090;
        /**  ID for BUS straight left left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTLEFTLEFTAROUND_L = 51100;
        /**  ID for BUS straight left left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTLEFTLEFTAROUND_G = 51110;
        /**  ID for BUS straight right right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTRIGHTRIGHTAROUND_L = 51120;
        /**  ID for BUS straight right right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTRIGHTRIGHTAROUND_G = 51130;
        /**  ID for BUS straight right left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTRIGHTLEFTAROUND_L = 51140;
        /**  ID for BUS straight right left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTRIGHTLEFTAROUND_G = 51150;
        /**  ID for BUS straight left right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTLEFTRIGHTAROUND_L = 51160;
        /**  ID for BUS straight left right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTLEFTRIGHTAROUND_G = 51170;
        /**  ID for BUS left turn right turn left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSLEFTRIGHTLEFTAROUND_L = 51180;
        /**  ID for BUS left turn right turn left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSLEFTRIGHTLEFTAROUND_G = 51190;
        /**  ID for BUS left turn right turn right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSLEFTRIGHTRIGHTAROUND_L = 51200;
        /**  ID for BUS left turn right turn right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSLEFTRIGHTRIGHTAROUND_G = 51210;
        /**  ID for BUS straight turn left turn right turn left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTLEFTRIGHTLEFTAROUND_L = 51220;
        /**  ID for BUS straight turn left turn right turn left around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTLEFTRIGHTLEFTAROUND_G = 51230;
        /**  ID for BUS straight turn left turn right turn right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTLEFTRIGHTRIGHTAROUND_L = 51240;
        /**  ID for BUS straight turn left turn right turn right around lane bitmap */
        public static final int IMG_BLK_LANE_BUSSTRAIGHTLEFTRIGHTRIGHTAROUND_G = 51250;
        /** ID for variable roadway bitmap */
        public static final int IMG_BLK_LANE_VARROADWAY_L = 50760;
        /** ID for variable roadway bitmap */
        public static final int IMG_BLK_LANE_VARROADWAY_G = 50770;
    }
    
    /** 图片ID */
    public static final class HMISafeTipsId {
        /**
         * In this group the number in a name does not map to its ID by any fixed step. For
         * example, 1004 is 7910 but 1005 is 7790, and 2015, 2016 and 2017 descend as 8200, 8190,
         * 8180. Look each ID up by name, not by arithmetic on the suffix. This entry shares 7930
         * with IMG_BLK_SAFETY_1002 and IMG_BLK_SAFETY_1900, so all three show the same image.
         */
        public static final int IMG_BLK_SAFETY_1001 = 7930;

        /**
         * Same ID, 7930, as IMG_BLK_SAFETY_1001 and IMG_BLK_SAFETY_1900. Changing it here alone
         * makes this tip's image differ from theirs.
         */
        public static final int IMG_BLK_SAFETY_1002 = 7930;

        public static final int IMG_BLK_SAFETY_1003 = 7900;

        public static final int IMG_BLK_SAFETY_1004 = 7910;

        public static final int IMG_BLK_SAFETY_1005 = 7790;

        /**
         * Same ID, 7970, as HMICameraId.IMG_BLK_CAMERA_TYPE13_0. The two constants are separate
         * fields, so editing one leaves the other unchanged.
         */
        public static final int IMG_BLK_SAFETY_1006 = 7970;

        public static final int IMG_BLK_SAFETY_1007 = 7920;

        /**
         * Same ID, 7950, as HMICameraId.IMG_BLK_CAMERA_TYPE11_0.
         */
        public static final int IMG_BLK_SAFETY_1008 = 7950;

        public static final int IMG_BLK_SAFETY_1009 = 7860;

        /**
         * Same ID, 7960, as HMICameraId.IMG_BLK_CAMERA_TYPE12_0.
         */
        public static final int IMG_BLK_SAFETY_1010 = 7960;

        public static final int IMG_BLK_SAFETY_1011 = 7800;

        public static final int IMG_BLK_SAFETY_1012 = 7840;

        public static final int IMG_BLK_SAFETY_1013 = 7810;

        public static final int IMG_BLK_SAFETY_1014 = 7820;

        public static final int IMG_BLK_SAFETY_1015 = 7830;

        /**
         * Same ID, 7940, as IMG_BLK_SAFETY_2012 and HMICameraId.IMG_BLK_CAMERA_TYPE9_0. All three
         * resolve to one image.
         */
        public static final int IMG_BLK_SAFETY_1016 = 7940;

        /**
         * Same ID, 7870, as IMG_BLK_SAFETY_2018.
         */
        public static final int IMG_BLK_SAFETY_1017 = 7870;

        public static final int IMG_BLK_SAFETY_1018 = 7850;

        public static final int IMG_BLK_SAFETY_1019 = 7880;

        /**
         * 8000 sits between 7970 and 8010, the IDs used by IMG_BLK_SAFETY_1006 and
         * IMG_BLK_SAFETY_1903. Here the name order does not follow the ID order.
         */
        public static final int IMG_BLK_SAFETY_1020 = 8000;

        /**
         * Same ID, 8130, as IMG_BLK_SAFETY_2014.
         */
        public static final int IMG_BLK_SAFETY_1031 = 8130;

        /**
         * Same ID, 8140, as IMG_BLK_SAFETY_1920.
         */
        public static final int IMG_BLK_SAFETY_1035 = 8140;

        /**
         * Same ID, 8150, as IMG_BLK_SAFETY_1921.
         */
        public static final int IMG_BLK_SAFETY_1036 = 8150;

        public static final int IMG_BLK_SAFETY_1038 = 8110;

        public static final int IMG_BLK_SAFETY_1039 = 8120;

        public static final int IMG_BLK_SAFETY_1040 = 8100;

        /**
         * Same ID, 7930, as IMG_BLK_SAFETY_1001 and IMG_BLK_SAFETY_1002.
         */
        public static final int IMG_BLK_SAFETY_1900 = 7930;

        public static final int IMG_BLK_SAFETY_1903 = 8010;

        public static final int IMG_BLK_SAFETY_1909 = 8050;

        public static final int IMG_BLK_SAFETY_1913 = 8020;

        public static final int IMG_BLK_SAFETY_1914 = 8030;

        public static final int IMG_BLK_SAFETY_1915 = 8040;

        public static final int IMG_BLK_SAFETY_1916 = 8060;

        public static final int IMG_BLK_SAFETY_1917 = 8070;

        public static final int IMG_BLK_SAFETY_1918 = 8080;

        public static final int IMG_BLK_SAFETY_1919 = 8090;

        /**
         * Same ID, 8140, as IMG_BLK_SAFETY_1035.
         */
        public static final int IMG_BLK_SAFETY_1920 = 8140;

        /**
         * Same ID, 8150, as IMG_BLK_SAFETY_1036.
         */
        public static final int IMG_BLK_SAFETY_1921 = 8150;

        /**
         * 8160 is the last ID before the 2013–2017 entries (8170 to 8200). The IDs 8170 through
         * 8200 belong only to that run.
         */
        public static final int IMG_BLK_SAFETY_1922 = 8160;

        /**
         * 1923, 1924 and 1925 take 8210, 8220 and 8230, the highest IDs in this group. Each is 10
         * above the one before.
         */
        public static final int IMG_BLK_SAFETY_1923 = 8210;

        public static final int IMG_BLK_SAFETY_1924 = 8220;

        public static final int IMG_BLK_SAFETY_1925 = 8230;

        /**
         * Same ID, 7760, as HMICameraId.IMG_BLK_CAMERA_TYPE6_0. It is also the lowest ID in this
         * group, which otherwise starts at 7790.
         */
        public static final int IMG_BLK_SAFETY_2011 = 7760;

        /**
         * Same ID, 7940, as IMG_BLK_SAFETY_1016 and HMICameraId.IMG_BLK_CAMERA_TYPE9_0.
         */
        public static final int IMG_BLK_SAFETY_2012 = 7940;

        /**
         * 2013 to 2017 cover 8170, 8130, 8200, 8190 and 8180. Apart from 2014, which reuses
         * IMG_BLK_SAFETY_1031's ID, the range 8170 to 8200 is used only by this run.
         */
        public static final int IMG_BLK_SAFETY_2013 = 8170;

        /**
         * Same ID, 8130, as IMG_BLK_SAFETY_1031.
         */
        public static final int IMG_BLK_SAFETY_2014 = 8130;

        public static final int IMG_BLK_SAFETY_2015 = 8200;

        public static final int IMG_BLK_SAFETY_2016 = 8190;

        public static final int IMG_BLK_SAFETY_2017 = 8180;

        /**
         * Same ID, 7870, as IMG_BLK_SAFETY_1017.
         */
        public static final int IMG_BLK_SAFETY_2018 = 7870;
    }

    /** 图片ID */
    public static final class HMICameraId {
        /**
         * In the TYPE1 group the ID equals 7230 plus the number after the last underscore, in
         * steps of 10. For example, TYPE1_40 = 7230 + 40 = 7270. Keep that step if a name is added
         * or renumbered, so the rest of the group still follows the same rule.
         */
        public static final int IMG_BLK_CAMERA_TYPE1_0 = 7230;

        /**
         * Follows the TYPE1 rule: 7230 + 10 = 7240.
         */
        public static final int IMG_BLK_CAMERA_TYPE1_10 = 7240;

        /**
         * Follows the TYPE1 rule: 7230 + 20 = 7250.
         */
        public static final int IMG_BLK_CAMERA_TYPE1_20 = 7250;

        /**
         * Follows the TYPE1 rule: 7230 + 30 = 7260.
         */
        public static final int IMG_BLK_CAMERA_TYPE1_30 = 7260;

        /**
         * Follows the TYPE1 rule: 7230 + 40 = 7270. IMG_BLK_CAMERA_TYPE1_50 continues the same
         * run.
         */
        public static final int IMG_BLK_CAMERA_TYPE1_40 = 7270;

        /** 电子警察(中) */
        public static final int IMG_BLK_CAMERA_TYPE1_50 = 7280;

        /** 电子警察(右) */
        public static final int IMG_BLK_CAMERA_TYPE1_60 = 7290;

        /** 电子警察(左) */
        public static final int IMG_BLK_CAMERA_TYPE1_70 = 7300;

        /** 电子警察(左掉) */
        public static final int IMG_BLK_CAMERA_TYPE1_80 = 7310;

        /** 电子警察(路况线圈) */
        public static final int IMG_BLK_CAMERA_TYPE1_90 = 7320;

        /** 电子警察(路况流量线圈) */
        public static final int IMG_BLK_CAMERA_TYPE1_100 = 7330;

        /** 电子警察(路况周期流量线圈) */
        public static final int IMG_BLK_CAMERA_TYPE1_110 = 7340;

        /** 电子警察(路况停车线圈) */
        public static final int IMG_BLK_CAMERA_TYPE1_120 = 7350;

        /** 电子警察(路况订制线圈) */
        public static final int IMG_BLK_CAMERA_TYPE1_130 = 7360;

        /** 电子警察(无用摄像头) */
        public static final int IMG_BLK_CAMERA_TYPE1_140 = 7370;

        /** 电子警察(在检) */
        public static final int IMG_BLK_CAMERA_TYPE1_150 = 7380;

        /**
         * Last entry of the TYPE1 block: 7230 + 160 = 7390, so the block runs from 7230 to 7390 in
         * 17 steps. The TYPE2 block that follows starts lower, at 7060. IDs therefore do not rise
         * with the group number, and the group of a raw ID cannot be found by comparing it to a
         * single threshold.
         */
        public static final int IMG_BLK_CAMERA_TYPE1_160 = 7390;
        
        /** 电子警察(向左) */
        public static final int IMG_BLK_CAMERA_TYPE2_0 = 7060;

        /** 电子警察(向右) */
        public static final int IMG_BLK_CAMERA_TYPE2_10 = 7070;

        /** 电子警察(信号灯) */
        public static final int IMG_BLK_CAMERA_TYPE2_20 = 7080;

        /** 电子警察(信号灯向右) */
        public static final int IMG_BLK_CAMERA_TYPE2_30 = 7090;

        /** 电子警察(信号灯向左) */
        public static final int IMG_BLK_CAMERA_TYPE2_40 = 7100;

        /** 电子警察(信号灯超速) */
        public static final int IMG_BLK_CAMERA_TYPE2_50 = 7110;

        /** 电子警察(信号灯超速向右) */
        public static final int IMG_BLK_CAMERA_TYPE2_60 = 7120;

        /** 电子警察(信号灯超速向左) */
        public static final int IMG_BLK_CAMERA_TYPE2_70 = 7130;

        /** 电子警察(信号灯H限速) */
        public static final int IMG_BLK_CAMERA_TYPE2_80 = 7140;

        /** 电子警察(信号灯超速H限速) */
        public static final int IMG_BLK_CAMERA_TYPE2_90 = 7150;

        /** 电子警察(信号灯海淀) */
        public static final int IMG_BLK_CAMERA_TYPE2_100 = 7160;

        /** 电子警察(信号灯海淀向右) */
        public static final int IMG_BLK_CAMERA_TYPE2_110 = 7170;

        /** 电子警察(信号灯海淀向左) */
        public static final int IMG_BLK_CAMERA_TYPE2_120 = 7180;

        /** 电子警察(信号灯 宽) */
        public static final int IMG_BLK_CAMERA_TYPE2_130 = 7190;
        /** 电子警察(信号灯  左 ) */
        public static final int IMG_BLK_CAMERA_TYPE2_140 = 7200;
        /** 电子警察(信号灯 右) */
        public static final int IMG_BLK_CAMERA_TYPE2_150 = 7210;
        /**
         * Last entry of the TYPE2 block: 7060 + 160 = 7220, which is exactly 10 below
         * IMG_BLK_CAMERA_TYPE1_0 (7230). The TYPE2 and TYPE1 blocks touch, so a TYPE2 entry past
         * 160 would take an ID already used by TYPE1. IMG_BLK_CAMERA_TYPE5_0 right below reuses
         * 7060, the same ID as IMG_BLK_CAMERA_TYPE2_0.
         */
        public static final int IMG_BLK_CAMERA_TYPE2_160 = 7220;

        /** 电子警察(信号灯超速在检) */
        public static final int IMG_BLK_CAMERA_TYPE5_0 = 7060;

        /** 电子警察(限速报警(超速)) */
        public static final int IMG_BLK_CAMERA_TYPE3_0 = 7400;

        /** 电子警察(限速报警(超速)H限速) */
        public static final int IMG_BLK_CAMERA_TYPE3_10 = 7410;

        /** 电子警察(限速报警(超速)海淀) */
        public static final int IMG_BLK_CAMERA_TYPE3_20 = 7420;

        /** 电子警察(限速报警(超速)在检) */
        public static final int IMG_BLK_CAMERA_TYPE3_30 = 7430;

        /** 电子警察(标牌) */
        public static final int IMG_BLK_CAMERA_TYPE3_40 = 7440;

        /** 电子警察(节点) */
        public static final int IMG_BLK_CAMERA_TYPE3_50 = 7450;

        /** 电子警察(探头) */
        public static final int IMG_BLK_CAMERA_TYPE3_60 = 7460;

        /** 电子警察(测速通知) */
        public static final int IMG_BLK_CAMERA_TYPE3_70 = 7470;

        /** 电子警察(流动区间平均限速) */
        public static final int IMG_BLK_CAMERA_TYPE3_80 = 7480;

        /** 电子警察(固定区间平均限速) */
        public static final int IMG_BLK_CAMERA_TYPE3_90 = 7490;

        /** 电子警察(向右) */
        public static final int IMG_BLK_CAMERA_TYPE3_100 = 7500;

        /** 电子警察(向左) */
        public static final int IMG_BLK_CAMERA_TYPE3_110 = 7510;

        /** 电子警察(信号灯向右) */
        public static final int IMG_BLK_CAMERA_TYPE3_120 = 7520;

        /** 电子警察(信号灯向左) */
        public static final int IMG_BLK_CAMERA_TYPE3_130 = 7530;

        /** 电子警察(超速向右) */
        public static final int IMG_BLK_CAMERA_TYPE3_140 = 7540;

        /** 电子警察(超速向左) */
        public static final int IMG_BLK_CAMERA_TYPE3_150 = 7550;

        /**
         * Last entry of the TYPE3 block: 7400 + 160 = 7560. The TYPE3 block starts at 7400, just
         * past the TYPE1 block's 7390. The TYPE4 block starts at 7570, directly after this one,
         * and ends at 7730 (7570 + 160). Because TYPE2, TYPE1, TYPE3 and TYPE4 sit back to back,
         * none of them can be extended past 160 without taking over an ID of the next block.
         */
        public static final int IMG_BLK_CAMERA_TYPE3_160 = 7560;
        
        /** 电子警察(超速) */
        public static final int IMG_BLK_CAMERA_TYPE4_0 = 7570;

        /** 电子警察(超速) */
        public static final int IMG_BLK_CAMERA_TYPE4_10 = 7580;

        /** 电子警察(超速向右) */
        public static final int IMG_BLK_CAMERA_TYPE4_20 = 7590;

        /** 电子警察(超速向左) */
        public static final int IMG_BLK_CAMERA_TYPE4_30 = 7600;

        /** 电子警察(超速H限速) */
        public static final int IMG_BLK_CAMERA_TYPE4_40 = 7610;

        /** 电子警察(超速在检) */
        public static final int IMG_BLK_CAMERA_TYPE4_50 = 7620;

        /** 电子警察(超速、信号灯(正前)) */
        public static final int IMG_BLK_CAMERA_TYPE4_60 = 7630;

        /** 电子警察(超速、信号灯(右前)) */
        public static final int IMG_BLK_CAMERA_TYPE4_70 = 7640;

        /** 电子警察(超速、信号灯(左前)) */
        public static final int IMG_BLK_CAMERA_TYPE4_80 = 7650;

        /** 电子警察(超速、信号灯(右前、在检)) */
        public static final int IMG_BLK_CAMERA_TYPE4_90 = 7660;

        /** 电子警察(超速、信号灯(左前、在检)) */
        public static final int IMG_BLK_CAMERA_TYPE4_100 = 7670;

        /** 电子警察(超速、信号灯(右前、在检)(右前向左)) */
        public static final int IMG_BLK_CAMERA_TYPE4_110 = 7680;

        /** 电子警察(超速、信号灯(右前、在检)(右后向右)) */
        public static final int IMG_BLK_CAMERA_TYPE4_120 = 7690;

        /** 电子警察(超速、信号灯(右前、在检)(左前向左) ) */
        public static final int IMG_BLK_CAMERA_TYPE4_130 = 7700;

        /** 电子警察(超速、信号灯(右前、在检)(左前向右) ) */
        public static final int IMG_BLK_CAMERA_TYPE4_140 = 7710;

        /** 电子警察(超速、信号灯(左前、在检)(左前向左) ) */
        public static final int IMG_BLK_CAMERA_TYPE4_150 = 7720;

        /** 电子警察(超速、信号灯(左前、在检)(左后向右) ) */
        public static final int IMG_BLK_CAMERA_TYPE4_160 = 7730;

        /** 电子警察(禁止通行) */
        public static final int IMG_BLK_CAMERA_TYPE6_0 = 7760;

        /** 电子警察(违章标志) */
        public static final int IMG_BLK_CAMERA_TYPE7_0 = 7750;

        /** 电子警察(违法摄像机) */
        public static final int IMG_BLK_CAMERA_TYPE8_0 = 7770;

        /** 电子警察(非法标志) */
        public static final int IMG_BLK_CAMERA_TYPE9_0 = 7940;

        /** 电子警察(无效) */
        public static final int IMG_BLK_CAMERA_TYPE10_0 = 7740;

        /** 电子警察(公交路口) */
        public static final int IMG_BLK_CAMERA_TYPE11_0 = 7950;

        /** 电子警察(公交车道(上摄像头)) */
        public static final int IMG_BLK_CAMERA_TYPE12_0 = 7960;

        /** 电子警察(公交车道(右摄像头)) */
        public static final int IMG_BLK_CAMERA_TYPE13_0 = 7970;
    }

    /** 图片ID */
    public static final class START_STATUS {
        /** 开始状态有效 */
        public static final int IMG_ID_START_VALUD = 41000;

        /** 开始状态无效 */
        public static final int IMG_ID_START_INVALUD = 9760;
    }
    
    /** 图片ID */
    public static final class KFellowID {
        /** K-Fellow绿色小车图标 */
        public static final int IMG_ID_K_FELLOW_UNBLOCKED_SMALL = 56011;

        /** K-Fellow黄色小车图标 */
        public static final int IMG_ID_K_FELLOW_AMBLE_SMALL = 56012;

        /** K-Fellow橙色小车图标 */
        public static final int IMG_ID_K_FELLOW_JAM_SMALL = 56013;

        /** K-Fellow红色小车图标 */
        public static final int IMG_ID_K_FELLOW_HIGH_JAM_SMALL = 56014;

        /** K-Fellow灰色小车图标 */
        public static final int IMG_ID_K_FELLOW_STOP_SMALL = 56010;

        /** K-Fellow绿色大车图标 */
        public static final int IMG_ID_K_FELLOW_UNBLOCKED_LARGE = 56101;

        /** K-Fellow黄色大车图标 */
        public static final int IMG_ID_K_FELLOW_AMBLE_LARGE = 56102;

        /** K-Fellow橙色大车图标 */
        public static final int IMG_ID_K_FELLOW_JAM_LARGE = 56103;

        /** K-Fellow红色大车图标 */
        public static final int IMG_ID_K_FELLOW_HIGH_JAM_LARGE = 56104;

        /** K-Fellow灰色大车图标 */
        public static final int IMG_ID_K_FELLOW_STOP_LARGE = 56100;

        /** K-Fellow绿色轻卡图标 */
        public static final int IMG_ID_K_FELLOW_UNBLOCKED_LIGHT = 56201;

        /** K-Fellow黄色轻卡图标 */
        public static final int IMG_ID_K_FELLOW_AMBLE_LIGHT = 56202;

        /** K-Fellow橙色轻卡图标 */
        public static final int IMG_ID_K_FELLOW_JAM_LIGHT = 56203;

        /** K-Fellow红色轻卡图标 */
        public static final int IMG_ID_K_FELLOW_HIGH_JAM_LIGHT = 56204;

        /** K-Fellow灰色轻卡图标 */
        public static final int IMG_ID_K_FELLOW_STOP_LIGHT = 56200;
    }
    /** 图片ID */
    public static final class KFellowSpeedID {
        /** K-Fellow速度框 */
        public static final int IMG_ID_K_FELLOW_SPEED = 56090;
    }
    /** 图片ID */
    public static final class RcEventIcon {
        /** 交通事件黄色图标 */
        public static final int IMG_ID_RC_EVENT_AMBLE = 23020;

        /** 交通事件橙色图标 */
        public static final int IMG_ID_RC_EVENT_JAM = 23022;

        /** 交通事件红色图标 */
        public static final int IMG_ID_RC_EVENT_HIGH_JAM = 23023;
    }
    
    /** 图片ID */
    public static final class ParkIcon {
        /** 寸：小 */
        public static final int IMG_ID_PARK_SMALL = 57050;

        /** 寸：中 */
        public static final int IMG_ID_PARK_MIDDLE = 57060;

        /** 寸：大 */
        public static final int IMG_ID_PARK_LARGE = 57070;
    }
}
