/*
 * Declares constant sets and plain mutable data holders. The constants are an enum of wave
 * identifiers that carry numeric ids, plus groups of int constants; each group is either
 * single-bit flags or consecutive codes. The structs hold only fields. Several of them build their
 * nested objects and fixed-length arrays on construction, sized by the CNV_GL_MAX and MAX_NUM
 * constants declared midway through, so their getters return live instances that callers fill in
 * place. Many references sit in private Object fields behind typed getters, whose casts hold
 * because the matching setter or initializer is the only writer. Several constant groups are
 * static but not final, so they act as shared mutable values.
 */
package hmi.packages;

import hmi.packages.HPDefine.HPLPoint;
import hmi.packages.HPDefine.HPLRect;
import hmi.packages.HPDefine.HPWPoint;

public class HPOSALDefine {

    /**
     * Each constant carries an int id, read through the id field. Constants listed without an
     * argument take their declaration position as id; the WAVE_ID_DC_ ones take the number in
     * parentheses. Inserting, removing or reordering an argument-less constant shifts the id of
     * every argument-less constant after it, so stored ids go stale. Adding a constant at the very
     * end of the list, or one with an explicit id, leaves existing ids unchanged.
     */
    public enum HPOSALWaveId {
        /**
         * Ids start at 0 here: WAVE_ID_MISC_VOLUME_CHANGED.id is 0 and WAVE_ID_MISC_DANG.id is 1.
         */
        WAVE_ID_MISC_VOLUME_CHANGED,
        WAVE_ID_MISC_DANG,
        WAVE_ID_MISC_DING,
        WAVE_ID_MISC_DINGDONG,
        WAVE_ID_MISC_BM_01,
        WAVE_ID_MISC_BM_02,
        WAVE_ID_MISC_BM_03,
        WAVE_ID_MISC_BM_04,
        WAVE_ID_MISC_BM_05,
        WAVE_ID_VG_TOOLLSTATION,
        WAVE_ID_VG_NEAR,
        WAVE_ID_VG_ENTER,
        WAVE_ID_VG_OVER,
        WAVE_ID_VG_RIGHT_OVER,
        WAVE_ID_VG_LEFT_OVER,
        WAVE_ID_VG_HIGHWAY,
        WAVE_ID_VG_SA,
        WAVE_ID_VG_SA_ENTER,
        WAVE_ID_VG_DEST,
        WAVE_ID_VG_WAYPOINT,
        WAVE_ID_VG_ARRIVE,
        WAVE_ID_VG_NEARBY,
        WAVE_ID_GP_MULTISPLIT,
        WAVE_ID_GP_SPEEDWAY_OUT,
        WAVE_ID_GP_SPEEDWAY_IN,
        WAVE_ID_GP_UNDER_PATH,
        WAVE_ID_GP_TUNNEL_IN,
        WAVE_ID_GP_HIGHWAY,
        WAVE_ID_GP_HIGHWAY_IN,
        WAVE_ID_GP_HIGHWAY_OUT,
        WAVE_ID_GP_OVER_PATH,
        WAVE_ID_GP_FLYOVER,
        WAVE_ID_GP_ROUND,
        WAVE_ID_GP_ROUND_IN,
        WAVE_ID_GP_ROUND_OUT,
        WAVE_ID_GP_MAIN_LANE_IN,
        WAVE_ID_GP_MAIN_LANE_OUT,
        WAVE_ID_GP_HIGHWAY_TOLLGATE,
        WAVE_ID_GP_HIGHWAY_SA,
        WAVE_ID_ACT_LEFT_RD1,
        WAVE_ID_ACT_RIGHT_RD1,
        WAVE_ID_ACT_LEFT_RD2,
        WAVE_ID_ACT_RIGHT_RD2,
        WAVE_ID_ACT_LEFT_RD3,
        WAVE_ID_ACT_RIGHT_RD3,
        WAVE_ID_ACT_LEFT_RD4,
        WAVE_ID_ACT_RIGHT_RD4,
        WAVE_ID_ACT_LEFT_RD5,
        /**
         * Runs in this list are numbered consecutively by position, so arithmetic between
         * neighbours holds while a run stays unbroken. For example, WAVE_ID_D0500M.id equals
         * WAVE_ID_D0100M.id + 4, and WAVE_ID_ACT_ROUND_EXIT03.id equals
         * WAVE_ID_ACT_ROUND_EXIT01.id + 2. Inserting an entry inside a run breaks any code that
         * relies on such offsets.
         */
        WAVE_ID_ACT_RIGHT_RD5, WAVE_ID_ACT_LEFT_RD6, WAVE_ID_ACT_RIGHT_RD6, WAVE_ID_ACT_AHEAD_EXIT_HW, WAVE_ID_ACT_AHEAD_EXIT_SW, WAVE_ID_ACT_AHEAD_ENTER, WAVE_ID_ACT_LEFT_IN, WAVE_ID_ACT_RIGHT_IN, WAVE_ID_ACT_LEFT_OUT, WAVE_ID_ACT_LEFT_EXIT, WAVE_ID_ACT_RIGHT_OUT, WAVE_ID_ACT_RIGHT_EXIT, WAVE_ID_ACT_AHEAD_DOWN, WAVE_ID_ACT_LEFT_DOWN, WAVE_ID_ACT_RIGHT_DOWN, WAVE_ID_ACT_RIGHT_ENTER, WAVE_ID_ACT_DONTUNDER_AHEAD, WAVE_ID_ACT_DONTUNDER_LEFT, WAVE_ID_ACT_DONTUNDER_RIGHT, WAVE_ID_ACT_DONTDOWN_AHEAD, WAVE_ID_ACT_DONTDOWN_LEFT, WAVE_ID_ACT_DONTDOWN_RIGHT, WAVE_ID_ACT_AHEAD_OVER, WAVE_ID_ACT_LEFT_OVER, WAVE_ID_ACT_RIGHT_OVER, WAVE_ID_ACT_DONTOVER_AHEAD, WAVE_ID_ACT_DONTOVER_LEFT, WAVE_ID_ACT_DONTOVER_RIGHT, WAVE_ID_ACT_AHEAD_OVER1, WAVE_ID_ACT_AHEAD_UNDER2, WAVE_ID_ACT_LEFT_UNDER2, WAVE_ID_ACT_RIGHT_UNDER2, WAVE_ID_ACT_AHEAD_OVER2, WAVE_ID_ACT_AHEAD_UNDER, WAVE_ID_ACT_LEFT_UNDER, WAVE_ID_ACT_RIGHT_UNDER, WAVE_ID_ACT_ROUND_EXIT01, WAVE_ID_ACT_ROUND_EXIT02, WAVE_ID_ACT_ROUND_EXIT03, WAVE_ID_ACT_ROUND_EXIT04, WAVE_ID_ACT_ROUND_EXIT05, WAVE_ID_ACT_ROUND_EXIT06, WAVE_ID_ACT_ROUND_EXIT07, WAVE_ID_ACT_ROUND_EXIT08, WAVE_ID_ACT_ROUND_EXIT09, WAVE_ID_ACT_TURN_LEFT, WAVE_ID_ACT_TURN_RIGHT, WAVE_ID_ACT_TURN_LEFT2, WAVE_ID_ACT_TURN_RIGHT2, WAVE_ID_ACT_TURN_LEFT3, WAVE_ID_ACT_TURN_RIGHT3, WAVE_ID_ACT_DIRECT, WAVE_ID_ACT_LEFT_AHEAD, WAVE_ID_ACT_RIGHT_AHEAD, WAVE_ID_ACT_LEFT_BACK, WAVE_ID_ACT_RIGHT_BACK, WAVE_ID_ACT_ROUND_P_TURN, WAVE_ID_ACT_ROUND_DIRECT, WAVE_ID_ACT_ROUND_LEFT, WAVE_ID_ACT_ROUND_RIGHT, WAVE_ID_ACT_ROUND_P_TURN_LEFT_AHEAD, WAVE_ID_ACT_ROUND_P_TURN_RIGHT_AHEAD, WAVE_ID_ACT_ROUND_U_TURN, WAVE_ID_ACT_LEFT_INTO_ASSIST, WAVE_ID_ACT_RIGHT_INTO_ASSIST, WAVE_ID_ACT_LEFT_INTO_MAIN, WAVE_ID_ACT_RIGHT_INTO_MAIN, WAVE_ID_ACT_INTO_MAIN, WAVE_ID_ACT_INTO_ASSIST, WAVE_ID_ACT_TURN_LEFT_INTO_GP_HIGHWAY, WAVE_ID_ACT_TURN_RIGHT_INTO_GP_HIGHWAY, WAVE_ID_ACT_INTO_GP_HIGHWAY, WAVE_ID_ACT_INTO_GP_SPEEDWAY, WAVE_ID_ACT_EXIT_GP_SPEEDWAY, WAVE_ID_ACT_INTO_GP_TUNNEL, WAVE_ID_ACT_EXIT_GP_TUNNEL, WAVE_ID_ACT_LEFT_ENTER, WAVE_ID_ACT_INTO, WAVE_ID_ACT_RUN, WAVE_ID_ACT_LEFT, WAVE_ID_ACT_RIGHT, WAVE_ID_ACT_U_TURN, WAVE_ID_ACT_P_TURN, WAVE_ID_D_IMMED, WAVE_ID_D0100M, WAVE_ID_D0200M, WAVE_ID_D0300M, WAVE_ID_D0400M, WAVE_ID_D0500M, WAVE_ID_D0600M, WAVE_ID_D0700M, WAVE_ID_D0800M, WAVE_ID_D0900M, WAVE_ID_D1000M, WAVE_ID_D1100M, WAVE_ID_D1200M, WAVE_ID_D1300M, WAVE_ID_D1400M, WAVE_ID_D1500M, WAVE_ID_D1600M, WAVE_ID_D1700M, WAVE_ID_D1800M, WAVE_ID_D1900M, WAVE_ID_D2000M, WAVE_ID_MISC_ANDTHEN,
        WAVE_ID_MISC_ABOUT, WAVE_ID_ACT_ATTENTION_LEFT, WAVE_ID_ACT_ATTENTION_RIGHT, WAVE_ID_ACT_ATTENTION_ROADWAY, WAVE_ID_GP_COMPLEX_ROAD, WAVE_ID_GP_DANGER, WAVE_ID_GP_SPEED_RADAR, WAVE_ID_GP_CAMERA, WAVE_ID_GP_INSPECTION_AREA, WAVE_ID_MISC_OVERSPEED, WAVE_ID_MISC_BAD_OVERSPEED, WAVE_ID_GP_NEAR_DESTATTEN, WAVE_ID_GP_NEAR_DEST, WAVE_ID_GP_NEAR_WAYPOINT, WAVE_ID_GP_NEAR_WAY1, WAVE_ID_GP_NEAR_WAY2, WAVE_ID_GP_NEAR_WAY3, WAVE_ID_MISC_DEST_BEGIN, WAVE_ID_MISC_WAY1_BEGIN, WAVE_ID_MISC_WAY2_BEGIN, WAVE_ID_MISC_WAY3_BEGIN, WAVE_ID_MISC_FINISH, WAVE_ID_MISC_ARRIVE_WAYPOINT, WAVE_ID_MISC_ARRIVE_DEST, WAVE_ID_MISC_ATTEN, WAVE_ID_MISC_BEGIN_ATTEN, WAVE_ID_MISC_BEGIN_ATTEN2, WAVE_ID_MISC_ROUTE_ATTEN, WAVE_ID_MISC_REROUTE_ATTEN, WAVE_ID_MISC_ERROR_ROUTE, WAVE_ID_MISC_OPPOSITE_ROUTE, WAVE_ID_MISC_GOSTR, WAVE_ID_MISC_TURN, WAVE_ID_MISC_GPS_RECEIVE,
        /**
         * WAVE_ID_ZERO through WAVE_ID_TEN are adjacent, so WAVE_ID_ZERO.id + 3 is
         * WAVE_ID_THREE.id. WAVE_ID_END is the last argument-less constant, so its id equals the
         * number of position-numbered constants before it, and every one of those has a smaller
         * id.
         */
        WAVE_ID_MISC_GPS_VALID, WAVE_ID_MISC_GPS_INVALID, WAVE_ID_MISC_GPS_VALID_RENAVI, WAVE_ID_MISC_OVERSPEED_ALARM, WAVE_ID_ROUTE_CALCULATING, WAVE_ID_MISC_MENU_DISABLED, WAVE_ID_MISC_BATTERY_WARNING, WAVE_ID_MISC_ADDRESS_SAVED, WAVE_ID_MISC_INSTRUCTION, WAVE_ID_MISC_CHECKPOINT, WAVE_ID_MISC_NEAR_MASK, WAVE_ID_MISC_AROUND_REST, WAVE_ID_MISC_AROUND_HOME, WAVE_ID_MISC_AROUND_OFFICE, WAVE_ID_ACT_PLEASE_ATTENTION, WAVE_ID_MISC_HELLO, WAVE_ID_MISC_NEAR_CAMERA, WAVE_ID_MISC_OVERSPEED_CAMERA, WAVE_ID_MISC_PRESSLINE_CAMERA, WAVE_ID_MISC_OVERSPEED_CAMERA2, WAVE_ID_MISC_PRESSLINE_CAMERA2, WAVE_ID_MISC_SPEED_40, WAVE_ID_MISC_SPEED_50, WAVE_ID_MISC_SPEED_60, WAVE_ID_MISC_SPEED_70, WAVE_ID_MISC_SPEED_80, WAVE_ID_MISC_SPEED_100, WAVE_ID_MISC_SPEED_110, WAVE_ID_MISC_SPEED_120, WAVE_ID_MISC_SPEED_140, WAVE_ID_MISC_SPEED_150, WAVE_ID_MISC_SPEED_160, WAVE_ID_MISC_CROOK_ROAD, WAVE_ID_MISC_VILLAGE, WAVE_ID_MISC_SCHOOL, WAVE_ID_MISC_MULTICROSSING, WAVE_ID_MISC_NEAR_GASSTATION, WAVE_ID_MISC_NEAR_TOLLSTATION, WAVE_ID_MISC_NEAR_DANGEROUS, WAVE_ID_MISC_LANE, WAVE_ID_MISC_NEW_SMS, WAVE_ID_MISC_NO1, WAVE_ID_MISC_NO2, WAVE_ID_MISC_NO3, WAVE_ID_MISC_NO4, WAVE_ID_MISC_NO5, WAVE_ID_MISC_NO6, WAVE_ID_MISC_NO7, WAVE_ID_MISC_NO8, WAVE_ID_MISC_NO9, WAVE_ID_MISC_NO10, WAVE_ID_MISC_NO11, WAVE_ID_MISC_NO12, WAVE_ID_MISC_NO13, WAVE_ID_MISC_NO14, WAVE_ID_MISC_NO15, WAVE_ID_TTS_SEPARATE_SYMBOL, WAVE_ID_MISC_TUNNEL, WAVE_ID_MISC_SLOWE, WAVE_ID_MISC_BRIDGE, WAVE_ID_MISC_FERRY, WAVE_ID_ZERO, WAVE_ID_ONE, WAVE_ID_TWO, WAVE_ID_THREE, WAVE_ID_FOUR, WAVE_ID_FIVE, WAVE_ID_SIX, WAVE_ID_SEVEN, WAVE_ID_EIGHT, WAVE_ID_NINE, WAVE_ID_TEN, WAVE_ID_HUNDRED, WAVE_ID_THOUSAND, WAVE_ID_POINT, WAVE_ID_METER, WAVE_ID_KM, WAVE_ID_TWO1, WAVE_ID_MISC_AFTER, WAVE_ID_MISC_NEXT_SA, WAVE_ID_ACT_KEEP_LEFT, WAVE_ID_ACT_KEEP_RIGHT, WAVE_ID_ACT_UTURN_ARBITRARILY, WAVE_ID_END,
        /**
         * These ids are fixed, not positional, so they do not move when the list above changes.
         * The speed-limit entries use 2000 plus the number in their name, e.g.
         * WAVE_ID_DC_SPD_LMT_80 has id 2080. Their ordinals continue after WAVE_ID_END, so
         * ordinal() does not give their id. Their ids stay distinct from the positional ones only
         * while fewer than 1001 constants precede them.
         */
        WAVE_ID_DC_WELCOME(1001), WAVE_ID_DC_EXIST(1002), WAVE_ID_DC_OVERSPEED(1003), WAVE_ID_DC_OVERSPEED2(1004), WAVE_ID_DC_SPD_LMT_30(2030), WAVE_ID_DC_SPD_LMT_40(2040), WAVE_ID_DC_SPD_LMT_50(2050), WAVE_ID_DC_SPD_LMT_60(2060), WAVE_ID_DC_SPD_LMT_70(2070), WAVE_ID_DC_SPD_LMT_80(2080), WAVE_ID_DC_SPD_LMT_100(2100), WAVE_ID_DC_SPD_LMT_110(2110), WAVE_ID_DC_SPD_LMT_120(2120);

        /**
         * Public and final, set once by whichever constructor the constant uses. Read this rather
         * than ordinal(), which matches it only for argument-less constants.
         */
        public final int id;


        /**
         * Used by the WAVE_ID_DC_ constants. It stores the number unchanged and does not check it
         * against other ids, so a duplicated explicit id would compile and two constants would
         * share it.
         */
        HPOSALWaveId(int _id) {
            id = _id;
        }

        /**
         * ordinal() is already set when an enum constructor body runs, because the platform's enum
         * base constructor receives it first. So each argument-less constant gets its zero-based
         * position as id.
         */
        HPOSALWaveId() {
            id = ordinal();
        }

    }

    /**
     * The low 16 bits grow by one bit per step (0x1, 0x3, 0x7), and the high 16 bits are 0x0003
     * for the H_ rules and 0x0001 for the L_ rules. For example, erptcrrH_NoL3L2L1 is
     * erptcrrH_NoL3L2 (0x00030003) with bit 0x4 added, and erptcrrH_NoL3 is erptcrrL_NoL3 with bit
     * 0x00020000 added.
     */
    public static final class HPRPTruckCalcRouteRule {
        /**
         * -1 has all 32 bits set, so a bitwise AND of it with any other rule here returns that
         * rule unchanged.
         */
        public static final int erptcrrAll = -1;
        public static final int erptcrrH_NoL3 = 0x00030001;
        public static final int erptcrrH_NoL3L2 = 0x00030003;
        public static final int erptcrrH_NoL3L2L1 = 0x00030007;
        public static final int erptcrrL_NoL3 = 0x00010001;
        public static final int erptcrrL_NoL3L2 = 0x00010003;
    }

    /**
     * The two values are distinct single bits, 0x4 and 0x8, so OR-ing them gives 0xC without
     * losing either.
     */
    public static final class HPRpLicenseNumberType {
        public static final int erpvtBlueLicense = 0x00000004;
        public static final int erpvtYellowLicense = 0x00000008;
    }

    /**
     * Holds fields only. The four size fields are Java shorts, which are signed, so values above
     * 32767 do not fit and wrap when cast from an int (40000 becomes -25536).
     */
    public static class HPTruckSetting {
        public String LicenseNumber;
        public short iAxleLoad;
        public short iHeight;
        public short iWeight;
        public short iWidth;
        /**
         * Declared short while the license constants are ints. Both values (4 and 8) are
         * compile-time constants that fit in a short, so they assign here without a cast.
         */
        public short uiLicenseNumberType;
        public int ulVehicleType;
    }

    public static class NAVI_SYMBOLRENDER_LOAD {
        public int guidePost3DOffset;
        public int guidePostOffset;
        public int poi3DOffset;
        public int pointOffset;
        public int roadName3DOffset;
        public int textPicOffset;
    }

    /**
     * The two array references sit in private Object fields reachable only through the int[]
     * accessors, so the getter casts cannot fail, and both getters return null until their setter
     * runs.
     */
    public static class HPMdVsnDisCtrlParams {
        public boolean IsDynamicRoadName;
        public boolean IsRoadNameBKImage;
        public boolean IsShowCurRoadName;
        public boolean IsShowGuidePost;
        public boolean IsShowPOILabel;
        public boolean IsShowSugRouteDirArrow;
        public boolean IsShowSugRouteTMC;
        public byte eLiteNavi;
        private Object lpCtrlLabelID;

        /**
         * Returns the stored array itself, not a copy, so writing through the result changes this
         * object's contents.
         */
        public int[] getLpCtrlLabelID() {
            return (int[]) lpCtrlLabelID;
        }

        public int[] getLpCtrlRoadLayerID() {
            return (int[]) lpCtrlRoadLayerID;
        }

        /**
         * Stores the reference as given, null included. numOfLabelID is not touched, so it must be
         * set to the array's length separately.
         */
        public void setLpCtrlLabelID(int[] lpCtrlLabelID) {
            this.lpCtrlLabelID = lpCtrlLabelID;
        }

        public void setLpCtrlRoadLayerID(int[] lpCtrlRoadLayerID) {
            this.lpCtrlRoadLayerID = lpCtrlRoadLayerID;
        }

        private Object lpCtrlRoadLayerID;
        /**
         * Both counts start at 0 and are independent of the array setters; nothing here keeps them
         * equal to the arrays' lengths.
         */
        public short numOfLabelID;
        public short numOfRoadLayerID;
        public short uiScreenDPI_H;
        public short uiScreenDPI_V;
    }

    public static class HPMinWindow2DisctrlParams {
        public boolean isDrawSugArrow;
        public short rotateAngle;
        public byte routeDisplayMode;
        public int scaleValue;
        public short scx;
        public short scy;
        public short stepPixels;
    }

    /**
     * These fields are static but not final, so any code can reassign them and every reader sees
     * the change. eMinWindowType_Default gets 0 from Java's default. The values 0, 1, 2 and 4 skip
     * 3, so each nonzero value is a distinct bit.
     */
    public static class HPMinWindowType {
        public static int eMinWindowType_Default;
        public static int eMinWindowType_Junction = 1;
        public static int eMinWindowType_Overview = 2;
        public static int eMinWindowType_Overview2 = 4;
    }

    /**
     * Same pattern as the window types: the fields are static and not final, eAutoScaleNone is 0
     * by default, and the others are 1, 2 and 4. Declaration order differs from numeric order.
     */
    public static class HPAutoScaleStatus {
        public static int eAutoScaleCancelAS = 4;
        public static int eAutoScaleNone;
        public static int eAutoScaleZoomIn = 1;
        public static int eAutoScaleZoomOut = 2;
    }

    /**
     * The two Object fields accept and return any object with no cast, so their real type is known
     * only to the code that sets them.
     */
    public static class CNV_GL_SHOW3DUINATIVE {
        public short height;
        public short left;

        public Object getP3DUINativeFunc() {
            return p3DUINativeFunc;
        }

        public Object getP3DUPixelIBuf() {
            return p3DUPixelIBuf;
        }

        public void setP3DUINativeFunc(Object p3DUINativeFunc) {
            this.p3DUINativeFunc = p3DUINativeFunc;
        }

        public void setP3DUPixelIBuf(Object p3DUPixelIBuf) {
            this.p3DUPixelIBuf = p3DUPixelIBuf;
        }

        private Object p3DUINativeFunc;
        private Object p3DUPixelIBuf;
        public short top;
        public short width;
    }

    /**
     * The array is allocated with CNV_GL_MAXMIPMAPSTEX (4) zeroed slots on construction and has no
     * setter, so getPixelHeight always returns that same 4-element array. numOfMipMaps starts at 0
     * and is not tied to it.
     */
    public static class CNV_GL_MIPMAPSTEXDIS {
        public short numOfMipMaps;
        private Object pixelHeight = new short[CNV_GL_MAXMIPMAPSTEX];

        public short[] getPixelHeight() {
            return (short[]) pixelHeight;
        }
    }

    public static final class CNV_GL_BUILDINGMODE {
        public final static int CNV_GL_BUILDINGMODE_COMMON = 0x00000000;
        public final static int CNV_GL_BUILDINGMODE_POLYGON = 0x00000001;
    }

    /**
     * Java bytes are signed, so channel values 128 to 255 are stored as negatives. For example,
     * (byte) 200 reads back as -56, and -56 & 0xFF restores 200.
     */
    public static class CNV_GL_COLOR {
        public byte alpha;
        public byte blue;
        public byte green;
        public byte red;
    }

    /**
     * Keeps three separate colour objects, so editing one face's colour leaves the others
     * unchanged.
     */
    public static class CNV_GL_BUILDINGPOLYGON_COLOR {
        private Object roof;
        private Object wallDark;
        private Object wallLight;

        /**
         * Creates a fresh colour for each face, so the getters return non-null objects until a
         * setter is given null. The setters store the caller's object itself, so later changes to
         * it show through here.
         */
        public CNV_GL_BUILDINGPOLYGON_COLOR() {
            setRoof(new CNV_GL_COLOR());
            setWallLight(new CNV_GL_COLOR());
            setWallDark(new CNV_GL_COLOR());
        }

        public CNV_GL_COLOR getRoof() {
            return (CNV_GL_COLOR) roof;
        }

        public CNV_GL_COLOR getWallDark() {
            return (CNV_GL_COLOR) wallDark;
        }

        public CNV_GL_COLOR getWallLight() {
            return (CNV_GL_COLOR) wallLight;
        }

        public void setRoof(CNV_GL_COLOR roof) {
            this.roof = roof;
        }

        public void setWallDark(CNV_GL_COLOR wallDark) {
            this.wallDark = wallDark;
        }

        public void setWallLight(CNV_GL_COLOR wallLight) {
            this.wallLight = wallLight;
        }
    }

    public static class CNV_GL_3DPOINTF {
        public float x;
        public float y;
        public float z;
    }

    /**
     * position and the three colours are created once per instance and have no setters. Each
     * getter therefore returns the same object on every call, and lighting is changed by writing
     * that object's fields. light defaults to 0.
     */
    public static class CNV_GL_LIGHTATTR {
        public long light;
        private Object position = new CNV_GL_3DPOINTF();
        private Object ambient = new CNV_GL_COLOR();
        private Object diffuse = new CNV_GL_COLOR();
        private Object specular = new CNV_GL_COLOR();

        public CNV_GL_COLOR getAmbient() {
            return (CNV_GL_COLOR) ambient;
        }

        public CNV_GL_COLOR getDiffuse() {
            return (CNV_GL_COLOR) diffuse;
        }

        public CNV_GL_3DPOINTF getPosition() {
            return (CNV_GL_3DPOINTF) position;
        }

        public CNV_GL_COLOR getSpecular() {
            return (CNV_GL_COLOR) specular;
        }
    }

    /**
     * Starts with two fresh colours. Unlike the lighting attributes, both can be replaced through
     * setters, after which the getters return the caller's objects.
     */
    public static class CNV_GL_MATERIAL {
        private Object ambient = new CNV_GL_COLOR();
        private Object diffuse = new CNV_GL_COLOR();

        public CNV_GL_COLOR getAmbient() {
            return (CNV_GL_COLOR) ambient;
        }

        public CNV_GL_COLOR getDiffuse() {
            return (CNV_GL_COLOR) diffuse;
        }

        public void setAmbient(CNV_GL_COLOR ambient) {
            this.ambient = ambient;
        }

        public void setDiffuse(CNV_GL_COLOR diffuse) {
            this.diffuse = diffuse;
        }
    }

    /**
     * Builds its whole object graph eagerly: one new CNV_GL_LIGHTEFFECT allocates ten objects.
     * They are itself, the global ambient colour, the light attributes with their position and
     * three colours, and the material with its two colours. None of the three parts can be
     * replaced; they are edited through the returned references.
     */
    public static class CNV_GL_LIGHTEFFECT {
        private Object globalAmbient = new CNV_GL_COLOR();
        private Object lightAttr = new CNV_GL_LIGHTATTR();
        private Object frontMaterial = new CNV_GL_MATERIAL();

        public CNV_GL_MATERIAL getFrontMaterial() {
            return (CNV_GL_MATERIAL) frontMaterial;
        }

        public CNV_GL_COLOR getGlobalAmbient() {
            return (CNV_GL_COLOR) globalAmbient;
        }

        public CNV_GL_LIGHTATTR getLightAttr() {
            return (CNV_GL_LIGHTATTR) lightAttr;
        }
    }

    /**
     * pTexData is null until setpTexData runs. texDataSize, width and height are separate fields
     * that the setter leaves alone, so they can disagree with the array unless they are set
     * together.
     */
    public static class CNV_GL_TEXTURE {
        public byte grade;
        public short height;
        private Object pTexData;
        public long texDataSize;
        public byte texFormat;
        public long textureUId;
        public short width;

        public byte[] getpTexData() {
            return (byte[]) pTexData;
        }

        public void setpTexData(byte[] pTexData) {
            this.pTexData = pTexData;
        }
    }

    /**
     * rect, color and texture are created per instance and cannot be replaced. rect is a
     * MATH_RECT, which adds nothing to HPLRect, and the texture's data array starts null.
     */
    public static class CNV_GL_2DUIRECTATTR {
        public byte uiLayer;
        public byte uiType;
        private Object rect = new MATH_RECT();
        private Object color = new CNV_GL_COLOR();
        private Object texture = new CNV_GL_TEXTURE();

        public CNV_GL_COLOR getColor() {
            return (CNV_GL_COLOR) color;
        }

        public MATH_RECT getRect() {
            return (MATH_RECT) rect;
        }

        public CNV_GL_TEXTURE getTexture() {
            return (CNV_GL_TEXTURE) texture;
        }
    }

    public static class CNV_GL_3DUICUBE {
        public short cubeHeight;
        public short cubeThick;
        public short cubeWidth;
    }

    public static class CNV_GL_3DUISINGLEFRAME {
        public float xOffset;
        public float xRotate;
        public float xScale;
        public float yOffset;
        public float yRotate;
        public float yScale;
        public float zOffset;
        public float zRotate;
        public float zScale;
    }

    /**
     * pFrame is null until setpFrame runs. nFrames is a separate field, so an index into
     * getpFrame() must be below the array's own length, not only below nFrames.
     */
    public static class CNV_GL_3DUIFRAMES {
        public short frameOfPerSecond;
        public short nFrames;
        private Object pFrame;

        public CNV_GL_3DUISINGLEFRAME[] getpFrame() {
            return (CNV_GL_3DUISINGLEFRAME[]) pFrame;
        }

        public void setpFrame(CNV_GL_3DUISINGLEFRAME[] pFrame) {
            this.pFrame = pFrame;
        }
    }

    /**
     * Unlike the eagerly built holders, cube starts null, so getCube returns null until setCube
     * runs.
     */
    public static class CNV_GL_3DUIMODELPARAM {
        private Object cube;
        public short modelType;

        public CNV_GL_3DUICUBE getCube() {
            return (CNV_GL_3DUICUBE) cube;
        }

        public void setCube(CNV_GL_3DUICUBE cube) {
            this.cube = cube;
        }
    }

    /**
     * Follows the same storage pattern as CNV_GL_TEXTURE: the byte array starts null, and width,
     * height and the format bytes are not derived from it.
     */
    public static class CNV_GL_3DUITEXTURE {
        public short height;
        private Object pTexData;
        public byte texFormat;
        public byte texOnFace;
        public short width;

        public byte[] getpTexData() {
            return (byte[]) pTexData;
        }

        public void setpTexData(byte[] pTexData) {
            this.pTexData = pTexData;
        }
    }

    public static class CNV_GL_MODELDISCTRL {
        public byte buildLevel;
        public short distance;
    }

    /**
     * After construction all CNV_GL_MAXMODELDISCTRLARRAY (5) slots hold entries, but numOfArray
     * stays 0 until it is set. There is no setter, so the array keeps length 5.
     */
    public static class CNV_GL_MODELDISCTRLARRAY {
        public short numOfArray;
        private Object array = new CNV_GL_MODELDISCTRL[CNV_GL_MAXMODELDISCTRLARRAY];
        public byte unitType;

        /**
         * Needed because new CNV_GL_MODELDISCTRL[5] only allocates null slots; without this loop,
         * getArray()[i].distance would throw NullPointerException.
         */
        public CNV_GL_MODELDISCTRLARRAY() {
            for (int i = 0; i < CNV_GL_MAXMODELDISCTRLARRAY; i++) {
                ((CNV_GL_MODELDISCTRL[]) array)[i] = new CNV_GL_MODELDISCTRL();
            }
        }

        public CNV_GL_MODELDISCTRL[] getArray() {
            return (CNV_GL_MODELDISCTRL[]) array;
        }
    }

    /**
     * Built like the model array: five pre-filled entries and a count that starts at 0.
     */
    public static class CNV_GL_POIRADIUSARRAY {
        public short numOfPoiRadius;
        private Object poiRadius = new CNV_GL_POIRADIUS[CNV_GL_MAXPOIRADIUSARRAY];

        public CNV_GL_POIRADIUSARRAY() {
            for (int i = 0; i < CNV_GL_MAXPOIRADIUSARRAY; i++) {
                ((CNV_GL_POIRADIUS[]) poiRadius)[i] = new CNV_GL_POIRADIUS();
            }
        }

        /**
         * Replaces the whole array with the caller's, which may have another length or null slots.
         * The constructor's five entries are dropped, and numOfPoiRadius is not adjusted.
         */
        public void setPoiRadius(CNV_GL_POIRADIUS[] poiRadius) {
            this.poiRadius = poiRadius;
        }

        public CNV_GL_POIRADIUS[] getPoiRadius() {
            return (CNV_GL_POIRADIUS[]) poiRadius;
        }
    }

    public static class CNV_GL_POIRADIUS {
        public byte minBuildLevel;
        public short radius;
    }

    public static class CNV_GL_COMMONTEXUNIT {
        public short floorPercent;
        public float roofUTHeight;
        public float roofUTWidth;
        public short roofUnitHeight;
        public short roofUnitWidth;
        public float triwallUTHeight;
        public float triwallUTWidth;
        public float wallUTHeight;
        public float wallUTWidth;
        public short wallUnitHeight;
        public short wallUnitWidth;
    }

    /**
     * Each constant is a distinct single bit (bits 0 to 5 and 8 to 31; 0x40 and 0x80 are
     * unassigned), so sets combine with | and are tested with (mask & flag) != 0. Declaration
     * order does not follow bit order: CNV_GL_CTRL_MAXGPUMEMSIZE (0x200) precedes
     * CNV_GL_CTRL_MODELDISCTRL (0x100).
     */
    public static final class CNV_GL_CTRLENUM {
        public final static int CNV_GL_CTRL_NODISLAYER = 0x00000001;
        public final static int CNV_GL_CTRL_MAPMODE = 0x00000002;
        public final static int CNV_GL_CTRL_GLBUFFMT = 0x00000004;
        public final static int CNV_GL_CTRL_TEXEFFCT = 0x00000008;
        public final static int CNV_GL_CTRL_MIPMAPSTEXDIS = 0x00000010;
        public final static int CNV_GL_CTRL_MAXSCALE = 0x00000020;
        public final static int CNV_GL_CTRL_MAXGPUMEMSIZE = 0x00000200;
        public final static int CNV_GL_CTRL_MODELDISCTRL = 0x00000100;
        public final static int CNV_GL_CTRL_SHOW3DUINATIVE = 0x00000400;
        public final static int CNV_GL_CTRL_POIRADIUS = 0x00000800;
        public final static int CNV_GL_CTRL_NEARSTPIXEL = 0x00001000;
        public final static int CNV_GL_CTRL_TEXSTYLE = 0x00002000;
        public final static int CNV_GL_CTRL_SUGWIDTHRATE = 0x00008000;
        public final static int CNV_GL_CTRL_BUILDNAMEPIXEL = 0x00004000;
        public final static int CNV_GL_CTRL_ZOFFSETUNIT = 0x00010000;
        public final static int CNV_GL_CTRL_MAXRENDERVERTS = 0x00020000;
        public final static int CNV_GL_CTRL_LANDMARKALPHA = 0x02000000;
        public final static int CNV_GL_CTRL_LIGHTING = 0x00040000;
        public final static int CNV_GL_CTRL_LIGHTEFFECT = 0x00080000;
        public final static int CNV_GL_CTRL_BUILDINGMODE = 0x00200000;
        public final static int CNV_GL_CTRL_NEWTEXSPEC = 0x00100000;
        public final static int CNV_GL_CTRL_BPCOLOR = 0x00800000;
        public final static int CNV_GL_CTRL_DELTEXMODE = 0x00400000;
        public final static int CNV_GL_CTRL_FADEOUT = 0x04000000;
        public final static int CNV_GL_CTRL_ROADSHADOW = 0x01000000;
        public final static int CNV_GL_CTRL_TEXTUREMAXLEVEL = 0x20000000;
        public final static int CNV_GL_CTRL_PFMANALYSIS = 0x10000000;
        public final static int CNV_GL_CTRL_STENCILBITS = 0x08000000;
        /**
         * 0x80000000 is the sign bit, so this int is -2147483648, and any mask that includes it is
         * negative. A test such as mask > 0 misreports it; use the & test.
         */
        public final static int CNV_GL_CTRL_COMMONTEXUNIT = 0x80000000;
        public final static int CNV_GL_CTRL_POLYGONOFFSET = 0x40000000;
    }

    /**
     * Consecutive codes 0 to 2, not bits.
     */
    public static final class CNV_GL_FORMAT {
        public final static int CNV_GL_FMT_RGB8 = 0;
        public final static int CNV_GL_FMT_RGBA8 = 1;
        public final static int CNV_GL_FMT_RGB565 = 2;
    }

    /**
     * Values run 0 to 6 consecutively despite the hex notation, so they are choices, not flags.
     * For example, CNV_GL_TEXEFFCT_SMOOTH (1) | CNV_GL_TEXEFFCT_FASTMIPMAPFAST (2) gives 3, which
     * is CNV_GL_TEXEFFCT_FASTMIPMAPSMOOTH.
     */
    public static final class CNV_GL_TEXEFFECT {
        public final static int CNV_GL_TEXEFFCT_FAST = 0x00000000;
        public final static int CNV_GL_TEXEFFCT_SMOOTH = 0x00000001;
        public final static int CNV_GL_TEXEFFCT_FASTMIPMAPFAST = 0x00000002;
        public final static int CNV_GL_TEXEFFCT_FASTMIPMAPSMOOTH = 0x00000003;
        public final static int CNV_GL_TEXEFFCT_SMOOTHMIPMAPFAST = 0x00000004;
        public final static int CNV_GL_TEXEFFCT_SMOOTHMIPMAPSMOOTH = 0x00000005;
        public final static int CNV_GL_TEXEFFCT_SMOOTHMIPMAPSMOOTHEX = 0x00000006;
    }

    public static final class CNV_GL_TEXTURESTYLE {
        public final static int CNV_GL_TEXSTYLE_DAY = 0x01;
        public final static int CNV_GL_TEXSTYLE_NIGHT = 0x02;
    }

    /**
     * NORTH is 0 and sets no bit, while ROTATE and BIRDVIEW are the bits 0x1 and 0x2.
     */
    public static class CNV_GL_MAPMODE {
        public final static int CNV_GL_MAPMODE_NORTH = 0x00000000;
        public final static int CNV_GL_MAPMODE_ROTATE = 0x00000001;
        public final static int CNV_GL_MAPMODE_BIRDVIEW = 0x00000002;
        /**
         * ALL equals ROTATE | BIRDVIEW (0x1 | 0x2); NONE (0x4) is a separate bit outside it.
         */
        public final static int CNV_GL_MAPMODE_ALL = 0x00000003;
        public final static int CNV_GL_MAPMODE_NONE = 0x00000004;
    }

    /**
     * The array has CNV_GL_MAXNODISLAYERID (64) slots, is allocated on construction and has no
     * setter. numOfLayerId is a separate count that starts at 0.
     */
    public static class CNV_GL_NODISLAYERID {
        public short numOfLayerId;
        private Object layerId = new int[CNV_GL_MAXNODISLAYERID];

        public int[] getLayerId() {
            return (int[]) layerId;
        }
    }

    public static class CNV_GL_OBJPFMINFO {
        public long avgTime;
        public long clock;
        public long count;
        public long maxTime;
        public long minTime;
        public byte valid;
    }

    /**
     * Creates five independent timing records up front, one per getter, with no setters, so each
     * getter returns the same record for the object's lifetime.
     */
    public static class CNV_GL_PFMINFO {
        private Object load3DCell = new CNV_GL_OBJPFMINFO();
        private Object load3DModel = new CNV_GL_OBJPFMINFO();
        private Object loadTexture = new CNV_GL_OBJPFMINFO();
        private Object render = new CNV_GL_OBJPFMINFO();
        private Object readPixel = new CNV_GL_OBJPFMINFO();

        public CNV_GL_OBJPFMINFO getLoad3DCell() {
            return (CNV_GL_OBJPFMINFO) load3DCell;
        }

        public CNV_GL_OBJPFMINFO getLoad3DModel() {
            return (CNV_GL_OBJPFMINFO) load3DModel;
        }

        public CNV_GL_OBJPFMINFO getLoadTexture() {
            return (CNV_GL_OBJPFMINFO) loadTexture;
        }

        public CNV_GL_OBJPFMINFO getReadPixel() {
            return (CNV_GL_OBJPFMINFO) readPixel;
        }

        public CNV_GL_OBJPFMINFO getRender() {
            return (CNV_GL_OBJPFMINFO) render;
        }


    }

    //map
    public static final int CNV_GL_MAXMIPMAPSTEX = 4;
    /**
     * These sizes, like CNV_GL_MAXMIPMAPSTEX (4), set array lengths at construction: 5 for
     * CNV_GL_MODELDISCTRLARRAY, 5 for CNV_GL_POIRADIUSARRAY and 64 for CNV_GL_NODISLAYERID. The
     * constructors' fill loops use the same constants, so changing a value keeps allocation and
     * filling in step.
     */
    public static final int CNV_GL_MAXMODELDISCTRLARRAY = 5;
    public static final int CNV_GL_MAXPOIRADIUSARRAY = 5;
    public static final int CNV_GL_MAXNODISLAYERID = 64;
    /**
     * Sizes HPNaviDisturBroads, whose constructor creates this many entries.
     */
    public static final int MAX_NUM_OF_DISTURBROAD = 5;

    /**
     * Filter and Rename hold implementations of the two callback interfaces declared further down
     * and start null, while tScreenRect starts as a new HPLRect.
     */
    public static class CNV_TILE_3DROADNAMEPARAMS {
        public boolean blAddSugRoad;
        public boolean blAdding;
        public boolean blAllSugRoad;
        public boolean blCurrentRoadName;
        public boolean blHightlightRoute;
        public boolean blLinear;
        public boolean blOn;
        public boolean blOnly3DView;
        public boolean blOnlyRoute;
        public short exPointOfHori;
        public short exPointOfVeri;
        public byte farZoomIn;
        private Object Filter;
        public byte hightlightIndx;
        /**
         * Not derived from lpNotDisplayTypecodes, and the array setter leaves it unchanged, so the
         * two must be kept in step by hand.
         */
        public int lNumOfTypecodes;
        private Object lpNotDisplayTypecodes;
        public short nearZoomOut;
        public byte numOfSugRoad;
        private Object Rename;
        public int sclale;
        private Object tScreenRect = new HPLRect();

        /**
         * The cast succeeds because setFilter, which accepts only an HP3DRoadNameFilterInterface,
         * is the only writer of the private field. Returns null until setFilter is called.
         */
        public HP3DRoadNameFilterInterface getFilter() {
            return (HP3DRoadNameFilterInterface) Filter;
        }

        public int[] getLpNotDisplayTypecodes() {
            return (int[]) lpNotDisplayTypecodes;
        }

        public HP3DRoadNameRenameInterface getRename() {
            return (HP3DRoadNameRenameInterface) Rename;
        }

        public HPLRect gettScreenRect() {
            return (HPLRect) tScreenRect;
        }

        public void setFilter(HP3DRoadNameFilterInterface hpdrnfi) {
            this.Filter = hpdrnfi;
        }

        public void setLpNotDisplayTypecodes(int[] lpNotDisplayTypecodes) {
            this.lpNotDisplayTypecodes = lpNotDisplayTypecodes;
        }

        public void setRename(HP3DRoadNameRenameInterface hpdrnri) {
            this.Rename = hpdrnri;
        }

        /**
         * Replaces the rectangle created at construction with the caller's object, null included,
         * so gettScreenRect can return null afterwards.
         */
        public void settScreenRect(HPLRect tScreenRect) {
            this.tScreenRect = tScreenRect;
        }
    }


    public static class HPMdPoiExpandedPoint {
        public short pixels;
        public short points;
        public int typeCode;
    }

    /**
     * ids and num are public and independent; replacing ids does not update num.
     */
    public static class HPMdHadPicIdDisctrl {
        public int[] ids;
        public short num;
        public int scaleValue;
    }

    public static class HPMdHadPolyTexDisctrl {
        public short numOfLayer;
        public int[] puiLayerList;
        public int scaleValue;
    }

    /**
     * rect starts as a new HPLRect, so it is non-null until reassigned, unlike wRect in
     * HPMdParkingLotDisctrl.
     */
    public static class HPMdHadLayerDisCtrl {
        public int layerID;
        public boolean lineObj;
        public boolean pointObj;
        public boolean polyObj;
        public HPLRect rect = new HPLRect();
    }

    /**
     * All values are static but not final, so they can be reassigned at run time. The type codes 0
     * to 27 are listed by name, not by value, and each number appears once; eCnfHadTypeCode_None
     * is 0 by Java's default.
     */
    public static class HPCnfHadTypeCode {
        /**
         * The fourteen texture ids cover 70006001 to 70006014 with no gaps or repeats, also listed
         * by name rather than by value.
         */
        public static int eCnfHADTextureID_Line_Road_Area = 70006002;
        public static int eCnfHADTextureID_Line_Road_Branch = 70006004;
        public static int eCnfHADTextureID_Line_Road_District = 70006011;
        public static int eCnfHADTextureID_Line_Road_Express = 70006007;
        public static int eCnfHADTextureID_Line_Road_Ferry = 70006008;
        public static int eCnfHADTextureID_Line_Road_High = 70006014;
        public static int eCnfHADTextureID_Line_Road_Main = 70006006;
        public static int eCnfHADTextureID_Line_Road_Minor = 70006005;
        public static int eCnfHADTextureID_Line_Road_National = 70006013;
        public static int eCnfHADTextureID_Line_Road_Provincev = 70006012;
        public static int eCnfHADTextureID_Line_Road_Special = 70006001;
        public static int eCnfHADTextureID_Line_Road_Town = 70006010;
        public static int eCnfHADTextureID_Line_Road_Village = 70006009;
        public static int eCnfHADTextureID_Line_Road_Walk = 70006003;
        public static int eCnfHadTypeCode_Arrow = 2;
        public static int eCnfHadTypeCode_CentralCircle = 14;
        public static int eCnfHadTypeCode_DiversionLine = 16;
        public static int eCnfHadTypeCode_DoublePole = 22;
        public static int eCnfHadTypeCode_Footbridge = 6;
        public static int eCnfHadTypeCode_ForbiddenArea = 17;
        public static int eCnfHadTypeCode_Guideboard = 23;
        public static int eCnfHadTypeCode_Lamp = 20;
        public static int eCnfHadTypeCode_LaneNumText = 24;
        public static int eCnfHadTypeCode_Net = 15;
        public static int eCnfHadTypeCode_None;
        public static int eCnfHadTypeCode_ParkingSpace = 18;
        public static int eCnfHadTypeCode_PedestrianIsland = 13;
        public static int eCnfHadTypeCode_Pier = 19;
        public static int eCnfHadTypeCode_Road = 1;
        public static int eCnfHadTypeCode_RoadCorss = 11;
        public static int eCnfHadTypeCode_RoadCorssLine = 10;
        public static int eCnfHadTypeCode_SeparationLine = 4;
        public static int eCnfHadTypeCode_SeparationPolygon = 5;
        public static int eCnfHadTypeCode_StopLine = 9;
        public static int eCnfHadTypeCode_TollGate = 3;
        public static int eCnfHadTypeCode_TrafficLights = 21;
        public static int eCnfHadTypeCode_TrafficLine = 26;
        public static int eCnfHadTypeCode_TrafficPolygon = 27;
        public static int eCnfHadTypeCode_TrafficSign = 25;
        public static int eCnfHadTypeCode_TurnWaitingArea = 12;
        public static int eCnfHadTypeCode_TurningLine = 8;
        public static int eCnfHadTypeCode_Zebra = 7;
        // the following codes continue sequentially after eCnfHadTypeCode_TrafficPolygon
        public static int eCnfHadTypeCode_Laneline = 28;
        public static int eCnfHadTypeCode_Shadow = 29;
        public static int eCnfHadTypeCode_TunnelInRoof = 30;
        public static int eCnfHadTypeCode_TunnelOutRoof = 31;
        public static int eCnfHadTypeCode_Sign = 32;
        public static int eCnfHadTypeCode_Handrail = 33;
        public static int eCnfHadTypeCode_ConnectNM = 34;
        public static int eCnfHadTypeCode_SharpTurn = 35;
        public static int eCnfHadTypeCode_SeparationBG = 36;
        public static int eCnfHadTypeCode_Thickness = 37;
        public static int eCnfHadTypeCode_RoadTransition = 38;
        public static int eCnfHadTypeCode_JoinPlanRoad = 39;
        public static int eCnfHadTypeCode_OnRoadPoly = 40;
        /**
         * 41 is one more than the highest code, 40, so a loop from 0 while below
         * eCnfHadTypeCode_MDMax visits every code up to eCnfHadTypeCode_OnRoadPoly.
         */
        public static int eCnfHadTypeCode_MDMax = 41;
    }

    /**
     * Only the arrays are allocated on construction; every scalar field starts at 0.
     */
    public static class HPMdHighAccuracyGBSize {
        public float ssStepHeight;    // deceleration belt step height
        public float sharpTurnStep;    // steep slope step unit
        public float gbStepHeight;    // speed bump step height
        public int wideningWidth;        //Guiding road widening width
        public float arrowHeight;   //ground arrow compose text aspect ratio Height
        public float arrowWidth;    //ground arrow compose text aspect ratio Width
        public short sharpTurnSignHeightDM;//steep slope traffic sign height, dm
        public short sharpTurnSignWidthDM;//steep slope traffic sign width, dm
        public short sharpTurnCylinderHeightDM;
        public short sharpTurnCylinderRadiusDM;
        public float tunnelHeight;        //tunnel height, m
        public float horizontalPoleInterval; // traffic light stand interval, m
        /**
         * The array lengths are fixed at declaration: 7, 2, 2, 8, 2 and 2. Writing at or past those
         * indexes throws.
         */
        public float[] concrete = new float[7];    // divider pier pillar size
        public float[] handrail = new float[2];    // guardrail size
        public short[] trafficSize = new short[2];
        /**
         * Bytes are signed, so each entry holds -128 to 127, and a larger int wraps when cast in.
         */
        public byte[] roadThickness = new byte[8];        //road thickness setting
        public float[] guardrailBox = new float[2];
        public float[] soundBarrierBox = new float[2];

    }

    /**
     * Distinct single bits from 0x01 to 0x20, combined with |; like other groups here, the fields
     * are static and not final.
     */
    public static class HPHmiAvoidCondition {
        public static int HAD_TOLLWAY = 1;    //Toll
        public static int HAD_FERRY = 2;        //Ferry
        public static int HAD_TG = 4;            //Toll Gate
        public static int HAD_RETURN = 8;        //return
        public static int HAD_USETMC = 0x00000010;
        /**
         * HAD_VIADUCT is 0x20, but in HPHmiForbidCondition 0x20 is HAF_CONSTRUCTION and viaduct is
         * 16. Only the first four bits match between the two classes. Copying an avoid mask across
         * therefore carries toll, ferry, toll gate and return over unchanged, but turns
         * HAD_VIADUCT into HAF_CONSTRUCTION and HAD_USETMC (0x10) into HAF_VIADUCT.
         */
        public static int HAD_VIADUCT = 0x00000020;            //Viaduct
    }

    /**
     * Uses the same first four bits as the avoid set; the last two are 16 and 32.
     */
    public static class HPHmiForbidCondition {
        public static int HAF_TOLLWAY = 1;    //Toll
        public static int HAF_FERRY = 2;        //Ferry
        public static int HAF_TG = 4;            //Toll Gate
        public static int HAF_RETURN = 8;        //return
        public static int HAF_VIADUCT = 16;    // Viaduct
        public static int HAF_CONSTRUCTION = 32;    // construction
    }

    /**
     * The counts and UID arrays are separate public fields, so numOfOccupied and numOfVacant are
     * not tied to the arrays' lengths. wRect is not initialized and starts null.
     */
    public static class HPMdParkingLotDisctrl {
        public int areaID;
        public int floorID;
        public int numOfOccupied;
        public int numOfVacant;
        public long[] occupiedUIDs;
        public long parkingUID;
        public int scaleValule;
        public int textScale;
        public long[] vacantUIDs;
        public HPLRect wRect;
    }

    /**
     * screenPoints and wstrText are public Object fields with no typed accessor, so readers must
     * cast to whatever type was stored. numOfPoints is a separate count.
     */
    public static class HPMdUserBgAttr {
        public byte deleteFlag;
        public byte displayIcon;
        public byte displayText;
        public byte isBirdView;
        public byte isNight;
        public int layerID;
        public short numOfPoints;
        public short objectType;
        public int scale;
        public Object screenPoints;
        public int typeCode;
        public int uniqueID;
        public Object wstrText;
    }

    /**
     * The instance initializer gives the new picture a PicId of -1, so a fresh symbol reports -1
     * rather than 0. Initializers run in textual order, so the block must stay below the picture
     * field, which only its own initializer sets.
     */
    public static class HPMdUserBgPointSymbol {
        public int backColor;
        public int foreColor;
        public byte iconPosition;
        private Object picture = new HPPictureSymbol();
        public short size;
        public byte style;

        {
            ((HPPictureSymbol) picture).PicId = -1;
        }

        public HPPictureSymbol getPicture() {
            return (HPPictureSymbol) picture;
        }

        /**
         * A picture passed here keeps its own PicId; the -1 applies only to the object made at
         * construction.
         */
        public void setPicture(HPPictureSymbol picture) {
            this.picture = picture;
        }
    }

    /**
     * wPoint and screenRect are typed Object but start as a new HPWPoint and HPLRect, so readers
     * cast them back. wstrText here is a String, unlike the Object field of that name in
     * HPMdUserBgAttr.
     */
    public static class HPUserBgPointItem {
        public int typeCode;
        public int uniqueID;
        public String wstrText;
        public Object wPoint = new HPWPoint();
        public Object screenRect = new HPLRect();
    }

    public static class HPUserTextInfo {
        public int CellID;
        public int Distance;
        public int LayerOrder;
        public int ObjectOrder;
        public int Offset;
        public int TextBytes;
        public int TypeCode;
        public int UserID;
        public int X;
        public int Y;
    }

    /**
     * A single-method interface, so a lambda can implement it; CNV_TILE_3DROADNAMEPARAMS holds one
     * through setRename.
     */
    public interface HP3DRoadNameRenameInterface {
        int onRename(Object o, short nMaxLen, short nMaxWidth);
    }

    /**
     * Also a single-method interface, held through setFilter. Apart from the two ints its
     * arguments are plain Objects, so implementations cast them.
     */
    public interface HP3DRoadNameFilterInterface {
        int onFilter(Object object, int ctrl_modifyAllLayers, Object ptr, Object pTRect, int scale);
    }

    /**
     * PicId defaults to 0 here, but HPMdUserBgPointSymbol sets its own picture's PicId to -1.
     */
    public static class HPPictureSymbol {
        public short Height;
        public int PicId;
        public short Width;
    }

    public static class HPTextSymbol {
        public short ColorIndex;
        public short Size;
        public short Style;
        public short StyleID;


    }

    public static class HPTextRenderRel {
        public int Scale;
        public short Text3DSymbolID;
        public short TextSymbolID;
        public int TypeCode;
    }

    public static class HPResLineSymbol {
        public short ColorIndex;
        public short ExtendedDataID;
        public short Style;
        public short Width;
    }

    public static class HPResLineRenderRel {
        public short BackSymbolID;
        public short BirdBackWidth;
        public short BirdForeWidth;
        public short ForeSymbolID;
        public int Scale;
        public int TypeCode;
    }

    /**
     * Adds no members; an instance is an HPWPoint and can be passed wherever one is expected.
     */
    public static class MATH_POINT extends HPWPoint {
    }

    /**
     * Adds nothing to HPLRect; CNV_GL_2DUIRECTATTR creates one of these for its rect.
     */
    public static class MATH_RECT extends HPLRect {
    }

    public static class NAVI_UNIQUELINKID {
        public int CellID;
        public byte Direction;
        public short DistrictOrder;
        public int LinkID;
        public short PassCode;
        public byte UserFlag;
    }

    public static class HPEdoDistrict {
        public int DistrictId;
        public short DistrictOrder;
        public short Reserved;
    }

    /**
     * Adds no members, so it carries exactly NaviRoadInfo's fields and can be passed where a
     * NaviRoadInfo is expected.
     */
    public static class HPRoadInfo extends NaviRoadInfo {

    }

    /**
     * Numeric fields start at 0 and Strings at null. The Start and End groups pair field by field:
     * X, Y, ZLevel, Angle and NodeID.
     */
    public static class NaviRoadInfo {
        public short AverageSpeed;
        public int CellID;                // Cell ID of the road 
        public byte ConstructType;
        public int Distance;            // Memory position of the data of the attribute of the road
        public short DistrictOrder;    // District sequence in the District index. When this value is less than or equal to 0, DistrictID preferably
        public short EndAngle;
        public short EndNodeID;
        public int EndX;            // The end coordinate of the road at Node 2 of the road
        public int EndY;
        public short EndZLevel;    // Z-Level of the Road (Based on Node 2) 
        public byte HasCheckpoint;
        public byte InnerLinkAttr;
        public short L2LinkID;
        public short L4LinkID;
        public short L5LinkID;
        public short LayerID;
        public int Length;            // Length of the road (data of the attribute) 
        public short LinkID;        // LinkID of the road in the Cell 
        public byte LinkType;
        // NULL-String: Name is invalid.
        public String Name;
        public byte NetGrade;
        public short NumShapePoints;
        public byte PassCode;
        public byte RoadClassCode;    // RNS Road Class Code.
        public byte RoadGrade;
        public int RoadUID;
        public String RouteNo;
        public byte SpecialVehicle;
        public short StartAngle;
        public short StartNodeID;
        public int StartX;            // The start coordinate of the road at Node 1 of the road
        public int StartY;
        public short StartZLevel;    // Z-Level of the Road (Based on Node 1) 
    }

    public static class HPNaviDisturBroad {
        public int CellID;
        public byte ConstructType;
        public short DistrictOrder;
        public short Index;
        public int LinkID;
        public byte LinkType;
        public byte PassCode;
        public String RoadName;
        public byte RoadType;
    }

    /**
     * The count and the array are private and reachable only through the accessors below. The
     * array starts with MAX_NUM_OF_DISTURBROAD (5) entries while NumOfRoads starts at 0.
     */
    public static class HPNaviDisturBroads {
        private short NumOfRoads;
        /**
         * Declared Object[] but created as an HPNaviDisturBroad[], which is why getDisturbRoads
         * can cast it. If the initializer were changed to new Object[...], that getter would throw
         * ClassCastException.
         */
        private Object[] DisturbRoads = new HPNaviDisturBroad[MAX_NUM_OF_DISTURBROAD];

        /**
         * Fills every slot, so getDisturbRoads()[i] is non-null for i from 0 to 4 after
         * construction.
         */
        public HPNaviDisturBroads() {
            for (int i = 0; i < MAX_NUM_OF_DISTURBROAD; i++) {
                DisturbRoads[i] = new HPNaviDisturBroad();
            }
        }

        /**
         * Returns the live array, not a copy.
         */
        public HPNaviDisturBroad[] getDisturbRoads() {
            return (HPNaviDisturBroad[]) DisturbRoads;
        }

        public short getNumOfRoads() {
            return NumOfRoads;
        }

        /**
         * Replaces the array outright, possibly with one of another length or null. NumOfRoads is
         * unchanged, so call setNumOfRoads to match.
         */
        public void setDisturbRoads(HPNaviDisturBroad[] broads) {
            DisturbRoads = broads;
        }

        public void setNumOfRoads(short s) {
            NumOfRoads = s;
        }
    }

    /**
     * The setter takes a String but getDist_name returns Object, so callers cast it back; wpoint
     * starts as a new HPLPoint.
     */
    public static class HPTmcSketchMicroPicResult {
        private Object dist_name;
        public int dist_pid;
        private Object wpoint = new HPLPoint();

        public Object getDist_name() {
            return dist_name;
        }

        public HPLPoint getWpoint() {
            return (HPLPoint) wpoint;
        }

        public void setDist_name(String dist_name) {
            this.dist_name = dist_name;
        }

        public void setWpoint(HPLPoint wpoint) {
            this.wpoint = wpoint;
        }
    }

    /**
     * Consecutive codes 0 to 7, not bit flags, so they cannot be combined with |.
     */
    public static final class HPJamLevel {
        public static final int enjlNormal = 0;                //normal road speed
        public static final int enjlJLevel1 = 1;            //jam level 1
        public static final int enjlJLevel2 = 2;            //jam level 2
        public static final int enjlJLevel3 = 3;            //jam level 3
        public static final int enjJamRatio = 4;            //jam ratio
        public static final int enjlPriorityRoad = 5;        //priority road
        public static final int enjlSpecPoint = 6;            //user defined point
        public static final int enjlImpassable = 7;        //impassable
    }

    public static class HPLocLastLocParam {
        public double LastAdjScaleGeneNum;
        public double LastAdjSpeedParamNum;
        public short LastCourseInit;
        public short LastDirection;
        public int LastGX;
        public int LastGY;
        public short LastLinkID;
        public double LastMapDistance;
        public double LastMeterDistance;
        public double LastMeterSpeedParam;
        public double LastPlDirection;
        public short LastPositionInit;
        public double LastPulseNum;
        public double LastSDirection;
        public int LastSX;
        public int LastSY;
        public double LastScaleGene;
        public double LastSpeedParam;
        public double LastZeroExcursion;
        public short ScaleGeneInit;
        public short SpeedParamInit;
    }

    /**
     * The date is held as three separate ints with no validation, and all Strings start null.
     */
    public static class HPManifestInfo {
        public int iDay;
        public int iMonth;
        public int iYear;
        public String strCheckVersion;
        public String strDesc;
        public String strISBN;
        public String strMapVersion;
        public String strMapVersion2;
        public String strProduction;
        public String strPublish;
        public String strRemark;
        public int version;
    }

    public static class NaviCamera {
        public int Direction;
        public int Distance;
        public String RoadName;
        public int SpeedLimit;
        public int TypeCode;
        public int X;
        public int Y;
        public int Z;
    }

    /**
     * CellID, PathLength, ToCellID, X and Y are longs while the link and node ids are shorts.
     * RoadNameLen is a separate byte field, not computed from pRoadName.
     */
    public static class NaviDenote {
        public short Angle;
        public short AngleOK;
        public long CellID;
        public byte Direction;
        public byte ExitDirection;
        public byte ExitNo;
        public short LinkID;
        public short NodeID;
        public long PathLength;
        public byte RoadNameLen;
        public long ToCellID;
        public short ToLinkID;
        public short ToNodeID;
        public long X;
        public long Y;
        public String pGuide;
        public String pRoadName;
    }

    /**
     * NameLen and ShortNameLen are stored apart from Name and pShortName and are not computed from
     * them.
     */
    public static class NaviIDRecord {
        public long ID;
        public short LevelFlag;
        public String Name;
        public short NameLen;
        public short NumChildren;
        public long Order;
        public long ParentID;
        public short ShortNameLen;
        public String pShortName;
    }

    /**
     * Eight independent booleans, all false on construction; nothing here stops several being true
     * together.
     */
    public static class NaviLaneState {
        public boolean BusesOnly;
        public boolean Forward;
        public boolean HighlightedLane;
        public boolean RightHandSideUTurn;
        public boolean TurnLeft;
        public boolean TurnRight;
        public boolean UTurn;
        public boolean UncertainLane;
    }

    public static class NaviMdRPRoadTmcStateItem {
        public byte connectedNext;
        public byte degree;
        public byte eventtype;
        public short len;
        public byte roadbook;
        public byte roadtype;
        public byte status;
        public int uid;
    }

    /**
     * POINameLength is a signed byte kept apart from Name, so it holds -128 to 127 whatever the
     * string's length.
     */
    public static class NaviPOI {
        public int Distance;
        public int DistrictID;
        public byte IfDistributionSite;
        public byte MatchingPos;
        public String Name;
        public int NaviX;
        public int NaviY;
        public byte POINameLength;
        public byte RecordType;
        public int ReservedA;
        public byte ReservedB;
        public int ReservedC;
        public byte ReservedD;
        public byte ReservedE;
        public int ReservedF;
        public int TypeCode;
        public int X;
        public int Y;
    }

    /**
     * pChildrenIDs and pCoords are private Object fields written only by their int[] setters, so
     * the getter casts hold and both return null until set. lNumChildrenIDsMax and NumPoints are
     * separate fields the setters do not touch.
     */
    public static class NaviPOIDetail {
        public String Address;
        public byte AddressLen;
        public String Desc;
        public short DescLen;
        public String EName;
        public byte ENameLen;
        public byte IfCompress;
        public byte MediaFormat;
        public int MediaSize;
        public String Name;
        public String Name2;
        public byte NameLen;
        public short NumChildrenPOIs;
        public short NumPoints;
        public String PostCode;
        public String ShortName;
        public byte ShortNameLen;
        public String TelNo;
        public byte TelNoLen;
        public int UniqueID;
        public byte UseNaviCoords;
        public int lNumChildrenIDsMax;
        private Object pChildrenIDs;
        private Object pCoords;
        public String pMediaStream;

        public int[] getpChildrenIDs() {
            return (int[]) pChildrenIDs;
        }

        public int[] getpCoords() {
            return (int[]) pCoords;
        }

        public void setpChildrenIDs(int[] pChildrenIDs) {
            this.pChildrenIDs = pChildrenIDs;
        }

        public void setpCoords(int[] pCoords) {
            this.pCoords = pCoords;
        }
    }

    public static class NaviSafety {
        public int BindCellID;
        public short BindLinkID;
        public int BindRoadUID;
        public byte DataRefrence;
        public byte Direction;
        public int Distance;
        public int DistrictID;
        public short DistrictOrder;
        public short LayerID;
        public int RecordID;
        public short RoadAngle;
        public int RoadDistance;
        public short SpeedLimit;
        public int TargetCellID;
        public short TargetLinkID;
        public int TargetRoadUID;
        public int TypeCode;
        public int UserAttr1;
        public int UserAttr2;
        public int UserAttr3;
        public int X;
        public int Y;
    }

    /**
     * Options such as CompareIgnoreCase and SortResult are bytes rather than booleans. KeyDivider
     * starts null and the int fields start at 0.
     */
    public static class NaviSearchOption {
        public byte CompareByChar;
        public byte CompareIgnoreCase;
        public byte CompareIgnoreSBCCase;
        public byte CompareIgnoreTrad;
        public int DistrictID;
        public byte FilterRange;
        public String KeyDivider;
        public int NumSearchResultMax;
        public byte ScanAllRecords;
        public int SleepTime;
        public byte SortResult;
        public byte UseTextIndex;
    }

}
