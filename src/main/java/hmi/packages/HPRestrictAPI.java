/*
 * Exposes a native restriction engine to Java through JNI. Each hp method is a private native
 * declaration. Each public method of the outer class forwards its arguments, in the same order, to
 * exactly one of them and returns that call's int. The two exceptions are isNewRouteDisplaying and
 * displayNewRoute, which convert between Java booleans and ints. The nested static classes are
 * public-field records and arrays that callers allocate and hand to those calls, together with
 * counts and HPLongResult holders. The nested constant classes supply the int codes used for type,
 * flag and parameter arguments. The outer class declares no fields, so the only state involved
 * lives in the objects the caller passes in.
 */
package hmi.packages;

/**
 * Every hp method is an instance method, so callers need an HPRestrictAPI object to reach the
 * native layer. Because the class has no fields, nothing on the Java side tells one instance from
 * another.
 */
public class HPRestrictAPI {

    /**
     * Declared native, as is every hp method below. The JVM links the call to a native function at
     * first use and throws UnsatisfiedLinkError if none is bound. Parameters typed Object accept
     * any reference, so the element types are enforced only by the public wrapper, here
     * addCustomRestrict.
     */
    private native int hpAddCustomRestrict(Object CustomRestrict, int iRestrictNunm);

    private native int hpAddRestrictEvents(Object RestrictItem, int iItemNum);

    private native int hpSetRecallApi(Object HPRestrictRecallApiWrp);

    /**
     * The point, item array, result holder and type code are passed straight through.
     * hittestRestrict is the only Java-side check, and it checks only the static types.
     */
    private native int hpHittestRestrict(Object HPLPoint, Object HPRestrictItems, Object HPLongResult, int iType);

    /**
     * Returns a raw int rather than a boolean. isNewRouteDisplaying maps it to true only when it
     * equals 1.
     */
    private native int hpIsNewRouteDisplaying();

    private native int hpGetNewRouteInfo(Object HPRestrictNewRouteInfo);

    /**
     * Takes an int where a boolean is meant. displayNewRoute converts false and true to 0 and 1
     * before calling it.
     */
    private native int hpDisplayNewRoute(int bDisplay);

    private native int hpPlanNewRoute();

    private native int hpSelectNewRoute();

    private native int hpCancelNewRoute();

    /**
     * The second argument is a bare Object, so Java checks nothing about the wrapper passed for a
     * given iParamType. Choosing the right holder for each HPRestrictParamType code is left to the
     * caller.
     */
    private native int hpGetParams(int iParamType, Object IntPtrWrp);

    private native int hpSetParams(int iParamType, Object IntPtrWrp);

    /**
     * The three times arrive as plain ints, with no range check in Java. checkTimeRestrict passes
     * its from, to and current values in that order.
     */
    private native int hpCheckTimeRestrict(int int1, int int2, int int3);

    private native int hpIsValidRule(int int1,int int2,int int3,Object Result);

    private native int hpCheckLimitRuleByUID(int int1,int int2,int int3,int int4,Object HPRestrictDriveCondition,Object Result);

    private native int hpSetUserSetting(Object HPRestrictUserSetting);

    private native int hpGetUserSetting(Object HPRestrictUserSetting);

    private native int hpGetNextRestrictTipIndex();

    private native int hpSetALimitLineTypeCode(int iTypeCode, int iValid);

    private native int hpGetALimitLineTypeCode(Object Result, Object Result2);

    private native int hpGetLimitRuleByItem(Object HPRestrictItem,int iRuleIndex,Object RetrictLimitRule) ;

    /**
     * The second and fifth slots are named pos and iRestrictType. getNearestRestrict fills them
     * with its own iType and iReserved, because the arguments are matched only by position.
     */
    private native int hpGetNearestRestrict(Object HPWPoint, int pos, Object HPRestrictItems, Object Result, int iRestrictType, int restrictNum);

    private native int hpGetItemsByLimitUID(int nDistID, int nCellID, int nLimitUID, Object HPRestrictItems, Object Result, int nMax);

    private native int hpGetLimitRulesByDistrictId(int nDistrictId,Object RetrictLimitRules,Object Result,int nMaxNum);

    private native int hpGetDescriptionByLinkID(int nCellID,int iDistrictOrder,int iLinkID,int iType,Object String,Object Result);

    /**
     * The single int is named userId here. setInitFlag passes its bInit value into this slot.
     */
    private native int hpSetInitFlag(int userId);

    private native int hpSetPlanFlag(int flag) ;

    private native int hpSearch(int iRestricType,Object HPRestrictItems,Object Result,int iReserved) ;

    private native int hpSearchNearBy(Object HPWPoint,int iExt,Object HPRestrictItems,Object Result,int iReserved) ;

    private native int hpHittestAvoidRoute(Object HPLPoint,int iReserved1,int iReserved2,Object HPLRect,int dwExtStyleFlag);

    /**
     * The parameter names here differ from those of the wrapper refreshImpactRestricts. Values
     * pair up by position alone, so reordering either signature silently changes what the native
     * side receives.
     */
    private native int hpRefreshImpactRestricts(Object HPRestrictDriveCondition,int nCityId,int nTruckType,int nTruckSize, int flag);

    private native int hpGetRestrictInfo(int index ,Object RPSuggestRestrictInfo, Object _lParam) ;

    private native int hpGetCheckPointsInfo(
        int i,
        Object RPSuggestRestrictInfo) ;

    private native int hpGetCheckPointsText(
        int i,
        Object HPString)  ;

    private native int hpGetShapePointByItem(
        Object HPRestrictItem,
        Object HPWPoint,
        Object _lParam) ;

    private native int hpGetSameRoadNameItems(
        Object HPRestrictItem,
        Object HPRestrictItem2,
        Object _lParam);

    private native int hpGetSameRoadNameRules(
        Object HPRestrictItem,
        Object RetrictLimitRule,
        Object _lParam) ;

    private native int hpGetNumOfNarrowInfo();

    private native int hpGetNarrowItem(
            int int1,
            Object HPNarrowRoadInfo);

    private native int hpGetLinkTurnLimit(
            int int1,
            int int2,
            int int3,
            int int4,
            int int5,
            Object HPRestrictLinkTurnLimit,
            Object _lParam ) ;

    private native int hpGetNumOfSugPolygonSegment() ;

    private native int hpGetRuleOfSugPolygonSegment(
            int int1,
            int int2,
            Object HPRestrictNaviLimitRule);

    private native int hpGetItemOfSugPolygonSegment(
            int int1,
            Object HPRestrictSugPolygonSegment,
            int int2) ;

    private native int hpGetLinkRestraints(
            int int1,
            int int2,
            int int3,
            int int4,
            Object HPRestrictLinkRestraints);

    private native int hpGetCurNarrowInfo(Object HPCurrentNarrowInfo);

    private native int hpGetCarPositionItem(Object HPRestrictItems,Object Result, int iCount);

    private native int hpSetSearchOnlineType(int bOnline);

    private native int hpGetNaviLimitRule(
            int int1,
            int int2,
            int int3,
            int int4,
            int int5,
            Object HPRestrictNaviLimitRule,
            Object HPRestrictDriveCondition,
            Object Result);

    private native int hpGetNarrowByDistRange(
            int int1,
            int int2,
            Object arr_int,
            Object Result);

    private native int hpGetRestrictCountByType(int int1) ;

    private native int hpSetHighLightItem(
            Object HPRestrictItem,
            int bAvoidRestrictPanelDisplya);

    private native int hpGetInSideRestrictIndex(int int1) ;

    private native int hpGetRoadExtendRestrains(
            int int1,
            int int2,
            int int3,
            Object HPRestrictDriveCondition,
            Object HPHMIRestrictLinkRestraints,
            Object Result);

    private native int hpGetRuleDateLimitByIndex(
            int int1,
            Object HPRetrictLimitRule,
            int int2,
            Object HPRestrictDateRange,
            Object Result,
            Object _lParam,
            int lLimitIndex) ;

    private native int hpGetRuleDescription(
            int int1,
            Object HPRetrictLimitRule,
            Object HPString,
            Object Result,
            Object _lParam,
            int lLimitIndex) ;

    private native int hpGetRuleExtend(
            int int1,
            Object HPRetrictLimitRule,
            Object HPRestrictLimitRuleExtend,
            Object Result,
            Object _lParam,
            int lLimitIndex);

    private native int hpGetRuleLimitLicenseByIndex(
            int int1,
            Object HPRetrictLimitRule,
            int lLimitIndex,
            Object HPRestrictLicenseNumber,
            Object Result,
            Object _lParam,
            int int2) ;

    private native int hpGetRulePermitLicenseByIndex(
            int int1,
            Object HPRetrictLimitRule,
            int lLimitIndex,
            Object HPRestrictLicenseNumber,
            Object Result,
            Object _lParam,
            int int2) ;

    private native int hpGetRuleTimeLimitByIndex(
            int int1,
            Object HPRetrictLimitRule,
            int lLimitIndex,
            Object HPRestrictTimeRange,
            Object Result,
            Object _lParam,
            int int2);

    private native int hpGetRestrictCount();

    private native int hpGetRestrictText(
            int int1,
            Object HPString,
            int int2,
            int int3);

    private native int hpGetRestrictByDistRange(
            int int1,
            int int2,
            Object arr_int,
            Object Result);

    private native int hpGetTurnLimitRule(
            int int1,
            int int2,
            int int3,
            int int4,
            int int5,
            int lLimitIndex,
            Object HPRestrictNaviLimitRule);

    /**
     * The byte array of sort arrives here as the untyped _lParam, and sortType arrives in the slot
     * named pos.
     */
    private native int hpSort(
            Object HPRestrictItems,
            int pos,
            int int2,
            Object HPWPoint,
            Object _lParam,
            int int3);


    /**
     * Takes only a start position and a request count. No holder object is passed, so the int
     * returned is this call's only output.
     */
    private native int hpGetNarrowInfos(
            int int1,
            int int2);

    /**
     * Supplies the codes for the sortType argument of sort. That argument is a plain int, so
     * values outside 0 to 2 are forwarded unchanged.
     */
    public static class HPRestrictSortType {
        public static final int enuRestrictSortTypeNone = 0;
        public static final int enuRestrictSortTypeCenter = 1;
        public static final int enuRestrictSortTypePriority = 2;
    }

    /**
     * Each nonzero value is a distinct power of two, so codes can be OR-ed and tested with &. For
     * example, ROAD | TURN is 1 | 4 = 5, and 5 & POINT is 0. The class is declared without static,
     * which Java allows here because its members are compile-time constants. The constants are
     * read through the class name, with no enclosing instance.
     */
    public final class HPRestrictLimitType {
        public static final int RULE_TYPE_LIMIT_NONE = 0;
        public static final int RULE_TYPE_LIMIT_ROAD = 1;
        public static final int RULE_TYPE_LIMIT_REGION = 2;
        public static final int RULE_TYPE_LIMIT_TURN = 4;
        public static final int RULE_TYPE_LIMIT_POINT = 8;
        public static final int RULE_TYPE_LIMIT_PASSCODE = 0x10;
    }

    /**
     * The nonzero values are single bits: POINT | LINE | POLYGON gives 0x07. This is a separate
     * scale from HPRestrictType, where 1 to 3 are sequential rather than bits.
     */
    public final class HPRestrictDisplayType {
        public static final int eRstrDisplayType_None = 0x00;
        public static final int eRstrDisplayType_POINT = 0x01;
        public static final int eRstrDisplayType_LINE = 0x02;
        public static final int eRstrDisplayType_POLYGON = 0x04;
    }

    /**
     * Defines the callback shape that HPRestrictRecallApi stores. Both callback interfaces take
     * two ints and return an int.
     */
    public static interface HPRestrictQueryValueInterface {
        public int OnRouteRestrictQueryValue(int param, int length);
    }

    public static interface HPRestrictRouteRestrictUpdatedInterface {
        public int OnRouteRestrictUpdated(int param, int length);
    }

    /**
     * Holds the two callbacks registered through setRecallApi. The fields are typed Object, but
     * only the typed setters assign them from Java, so the getters' casts match what the setters
     * stored. A callback that was never set reads back as null.
     */
    public static class HPRestrictRecallApi {
        private Object mOnRouteRestrictQueryValue;
        private Object mOnRouteRestrictUpdated;

        /**
         * Casts the stored Object back to the interface type. The result is null when the callback
         * was not set, and a ClassCastException occurs if the field somehow holds another type.
         */
        public HPRestrictQueryValueInterface getmOnRouteRestrictQueryValue() {
            return (HPRestrictQueryValueInterface) mOnRouteRestrictQueryValue;
        }

        public HPRestrictRouteRestrictUpdatedInterface getmOnRouteRestrictUpdated() {
            return (HPRestrictRouteRestrictUpdatedInterface) mOnRouteRestrictUpdated;
        }

        /**
         * Accepts only the interface type, which keeps the cast in the matching getter consistent.
         * Passing null clears the callback.
         */
        public void setmOnRouteRestrictQueryValue(HPRestrictQueryValueInterface mOnRouteRestrictQueryValue) {
            this.mOnRouteRestrictQueryValue = mOnRouteRestrictQueryValue;
        }

        public void setmOnRouteRestrictUpdated(HPRestrictRouteRestrictUpdatedInterface mOnRouteRestrictUpdated) {
            this.mOnRouteRestrictUpdated = mOnRouteRestrictUpdated;
        }
    }

    /**
     * Carries display and avoidance preferences through setUserSetting and getUserSetting. Every
     * numeric field defaults to zero, and every boolean to false, until set.
     */
    public static class HPRestrictUserSetting {
        public short eDisplayType;
        /**
         * This array and the two scale-index arrays are each allocated with 12 entries at
         * construction. A new instance therefore holds non-null arrays before it is passed across.
         */
        public byte[] Priority = new byte[12];
        public boolean b1AvoidRestrict;
        public byte b5DisplayIndex;
        public byte DisplayScaleIndex[] = new byte[12];
        public byte b5Display3DIndex;
        public byte Display3DScaleIndex[] = new byte[12];
        public byte ePolygonShowStyle;
        public byte eLineShowStyle;
        public byte ePointShowStyle;
        public byte blSugRouteRestrict;
    }

    /**
     * Receives information on a new route through getNewRouteInfo. Its nested point and rectangle
     * are created with the object, so neither member is null when the object is handed over.
     */
    public static class HPRestrictNewRouteInfo {
        public HPDefine.HPWPoint wPoint = new HPDefine.HPWPoint();
        public long lRouteUID;
        public long lLastPlanTime;
        public int lForkTotalDistance;
        public int lForkRemDistance;
        public int lETATime;
        /**
         * Stored as a signed Java byte, so any stored value above 127 reads negative. Read it with
         * & 0xFF to get 0 to 255.
         */
        public byte lPlanResult;
        public boolean bOnRoute;
        public boolean bDisplayTip;
        public int lSaveTime;
        public HPDefine.HPLRect lrRect = new HPDefine.HPLRect();
    }

    /**
     * Selects which parameter getParams or setParams addresses. The listed types run 0 to 7, and
     * Max is 8, one above the last of them.
     */
    public static class HPRestrictParamType {
        public static final int enuRestrictParamTypeNone = 0;
        public static final int enuRestrictParamDrvieCondtion = 1;
        public static final int enuRestrictParamTruckSetting = 2;
        public static final int eRestrictParamType_ResultType = 3;
        public static final int eRestrictParamType_TimeDistance = 4;
        public static final int eRestrictParamType_TimeInterval = 5;
        public static final int eRestrictParamType_ClearMapRestrict = 6;
        public static final int eRestrictParamType_PlayVoiceType = 7;
        public static final int enuRestrictParamTypeMax = 8;
    }

    /**
     * Describes the date, time and vehicle context passed to checkLimitRuleByUID,
     * getNaviLimitRule, getRoadExtendRestrains and refreshImpactRestricts. All fields are shorts
     * defaulting to 0, except LicenseNumber, a String that defaults to null.
     */
    public static class HPRestrictDriveCondition {
        public short Date;
        public short Month;
        public short Year;
        public short FromTime;
        public short DateSpan;
        public short TimeSpan;
        public short BlueYellowPlate;
        public String LicenseNumber;
        public short VehicleType;
        public short WeightGrade;
        public short Week;
        public short IsWorkday;
        public short IsHoliday;
    }

    /**
     * Values 0 to 3 are sequential codes, not bit flags, so they cannot be combined the way
     * HPRestrictDisplayType values can.
     */
    public static class HPRestrictType {
        public static final int enuRestrictTypeNone = 0;
        public static final int enuRestrictTypePolygon = 1;
        public static final int enuRestrictTypeLine = 2;
        public static final int enuRestrictTypePoint = 3;
    }

    /**
     * Record filled or consumed by the rule lookups, whose getters take it together with an index.
     * The count fields are signed bytes, so any count over 127 reads negative unless masked with &
     * 0xFF.
     */
    public static class HPRetrictLimitRule {
        public short LenDesc;
        public byte LimitType;
        public byte LimitDistrictType;
        public byte LimitDateType;
        public byte LicensePlateLimit;
        public short WeightLimit;
        public short LimitID;
        public int VehicleType;
        public byte NumCells;
        public byte NumDateLimits;
        public byte NumTimeLimits;
        public int DescOffset;
        public short FooterDateLimits;
        public short FooterTimeLimits;
        public int FooterCells;
        public short FooterLimitEx;
        public int LimitUID;
    }

    /**
     * Identifies one restriction object by its type byte, district order, cell, layer and object
     * index. ObjInfo is an untyped Object, so its runtime class must be checked before casting it.
     */
    public static class HPRestrictItem {
        public byte eType;
        public int iDistrictOrder;
        public int iCellID;
        public int lLayerIndex;
        public int lObjIndex;
        public Object ObjInfo;
        public boolean bOnline;
    }

    /**
     * Stores its bounding box as separate minimum and maximum x and y ints, together with counts
     * and offsets. NumLimits is a signed byte while the other counts are shorts, so their ranges
     * differ.
     */
    public static class HPRestrictPolygon {
        public int MinX;
        public int MaxX;
        public int MinY;
        public int MaxY;
        public int FooterPoints;
        public int FooterParents;
        public short LimitDistrictOrder;
        public byte NumLimits;
        public short NumPoints;
        public short NumParents;
        public short FooterLimits;
        public boolean IfTriangInfoFlag;
        public int TriangInfoBytes;
        public int TriangInfoPtr;
        public int TriangInfoPtr2;
    }

    /**
     * NumPoints and FooterLimits are signed bytes here, whereas HPRestrictPolygon uses a short for
     * NumPoints. Each therefore tops out at 127 unless read with & 0xFF.
     */
    public static class HPRestrictLine {
        public int NameID;
        public short LimitGrade;
        public byte LimitPointType;
        public byte NumLimits;
        public short LimitDistrictOrder;
        public int MinX;
        public int MaxX;
        public int MinY;
        public int MaxY;
        public int FooterPoints;
        public short StartZLevel;
        public short EndZLevel;
        public byte NumPoints;
        public byte FooterLimits;
    }

    /**
     * Holds a single coordinate pair plus per-point limits. WeightLimit and AxleLimit are shorts,
     * while HeightLimit and WidthLimit are signed bytes.
     */
    public static class HPRestrictPoint {
        public int X;
        public int Y;
        public short LimitDistrictOrder;
        public short FooterLimits;
        public byte NumLimits;
        public short WeightLimit;
        public byte HeightLimit;
        public byte WidthLimit;
        public short AxleLimit;
        public byte LimitTurnType;
        public byte ZLevel;
    }

    /**
     * Codes start at 1, not 0, and run to 20, with MAX as 21. Zero is therefore not a listed
     * vehicle type. Like the other non-static constant classes, it is read through the class name
     * without an outer instance.
     */
    public final class HPTRVehicleType {
        public static final int TR_VEHICLE_TYPE_ALL = 1;
        public static final int TR_VEHICLE_TYPE_MOTOR = 2;
        public static final int TR_VEHICLE_TYPE_NON_MOTOR = 3;
        public static final int TR_VEHICLE_TYPE_TRUCK = 4;
        public static final int TR_VEHICLE_TYPE_HEAVY_TRUCK = 5;
        public static final int TR_VEHICLE_TYPE_MEDIUM_TRUCK = 6;
        public static final int TR_VEHICLE_TYPE_LIGHT_TRUCK = 7;

        public static final int TR_VEHICLE_TYPE_MINI_TRUCK = 8;
        public static final int TR_VEHICLE_TYPE_LOWSPEED_TRUCK = 9;
        public static final int TR_VEHICLE_TYPE_TRAILER = 10;
        public static final int TR_VEHICLE_TYPE_DANGEROUS_TRANSPORT = 11;
        public static final int TR_VEHICLE_TYPE_BIG_BUS = 12;

        public static final int TR_VEHICLE_TYPE_MEDIUM_BUS = 13;
        public static final int TR_VEHICLE_TYPE_SMALL_BUS = 14;
        public static final int TR_VEHICLE_TYPE_MINI_BUS = 15;
        public static final int TR_VEHICLE_TYPE_PUBLIC_TRANSPORT = 16;
        public static final int TR_VEHICLE_TYPE_TAXI = 17;

        public static final int TR_VEHICLE_TYPE_DUMPER = 18;
        public static final int TR_VEHICLE_TYPE_SPECIAL_OPERATING = 19;
        public static final int TR_VEHICLE_TYPE_360_CAR = 20;
        public static final int TR_VEHICLE_TYPE_MAX = 21;
    }

    /**
     * Entry read by getItemOfSugPolygonSegment. The start and end triples each hold a district
     * order, cell and link id, and IndexOfNaviRule with NumOfNaviRule give a start index and a
     * count.
     */
    public static class HPRestrictSugPolygonSegment {
        public int StartDisOrder;
        public int StartCellID;
        public int StartLinkID;
        public int EndDisOrder;
        public int EndCellID;
        public int EndLinkID;
        public int IndexOfNaviRule;
        public int NumOfNaviRule;
        public int Length;
        public int Distance;
    }

    /**
     * Plate codes 0 to 2, where 0 is the ALL case. This zero value coincides with the default of
     * an unset byte field.
     */
    public final class HPRestrictLimitLicensePlateType {
        public static final int LIMIT_LICENSE_PLATE_ALL = 0;
        public static final int LIMIT_LICENSE_PLATE_BLUE = 1;
        public static final int LIMIT_LICENSE_PLATE_YELLOW = 2;
    }

    /**
     * District codes 0 to 4. An unset LimitDistrictType byte defaults to 0, which is the ALL code
     * here.
     */
    public final class HPRestrictLimitDistrictType {
        public static final int LIMIT_DISTRICT_TYPE_ALL = 0;
        public static final int LIMIT_DISTRICT_TYPE_OUT_CITY = 1;
        public static final int LIMIT_DISTRICT_TYPE_OUT_PROVINCE = 2;
        public static final int LIMIT_DISTRICT_TYPE_IN_CITY = 3;
        public static final int LIMIT_DISTRICT_TYPE_IN_CUSTOM = 4;
    }

    /**
     * Date-rule codes 0 to 9, with no Max entry, unlike HPRestrictParamType and
     * HPRestrictPriorityIndex.
     */
    public final class HPRestrictLimitDateType {
        public static final int LIMIT_DATE_TYPE_ALLDAY = 0;
        public static final int LIMIT_DATE_TYPE_WORKDAY = 1;
        public static final int LIMIT_DATE_TYPE_HOLIDAY = 2;
        public static final int LIMIT_DATE_TYPE_TIME_RANGE = 3;
        public static final int LIMIT_DATE_TYPE_PLATE_ODD_EVEN = 4;
        public static final int LIMIT_DATE_TYPE_PLATE_WEEKLY_ROTATION = 5;
        public static final int LIMIT_DATE_TYPE_PLATE_DATE_ROTATION = 6;
        public static final int LIMIT_DATE_TYPE_PLATE_DATE_NUMBER = 7;
        public static final int LIMIT_DATE_TYPE_PLATE_DATE_ODD = 8;
        public static final int LIMIT_DATE_TYPE_PLATE_DATE_EVEN = 9;
    }

    /**
     * Each component is a signed byte, so year values are held in a single byte each and stop at
     * 127.
     */
    public static class HPRestrictDateRange {
        public byte FromYear;
        public byte ToYear;
        public byte FromMonth;
        public byte ToMonth;
        public byte FromDay;
        public byte ToDay;
    }

    /**
     * Extension record read by getRuleExtend. The Num counts are signed bytes, and the Footer
     * fields are shorts.
     */
    public static class HPRestrictLimitRuleExtend {
        public short WeekLimit;
        public short FooterWeekRotate;
        public short FooterDateRotate;
        public short FooterPermitLicenses;
        public short FooterLimitLicenses;
        public byte NumPermitLicenses;
        public byte NumLimitLicenses;
        public byte PermitDay;
    }

    public static class HPRestrictLicenseNumber {
        public byte ProvinceOrderID;
        public byte LicenseNumber;
    }

    /**
     * Indexes 0 to 6, with Max at 7 as one past the last.
     */
    public static class HPRestrictPriorityIndex {
        public static final int enuRestrictPriorityIndexWeight = 0;
        public static final int enuRestrictPriorityIndexRuleSomeTime = 1;
        public static final int enuRestrictPriorityIndexRuleAnyTime = 2;
        public static final int enuRestrictPriorityIndexSomeTime = 3;
        public static final int enuRestrictPriorityIndexAnyTime = 4;
        public static final int enuRestrictPriorityIndexWidth = 5;
        public static final int enuRestrictPriorityIndexHeight = 6;
        public static final int enuRestrictPriorityIndexMax = 7;
    }

    /**
     * Both bounds are shorts, defaulting to 0.
     */
    public static class HPRestrictTimeRange {
        public short FromTime;
        public short ToTime;
    }

    /**
     * Couples a link's location with its restraint details. The nested trInfo is allocated with
     * the object, so an array of these passed to getRoadExtendRestrains needs only the array
     * elements themselves created.
     */
    public static class HPHMIRestrictLinkRestraints {

        public int lLinkID;
        public short iDistrictOrder;
        public int lCellID;
        public int eRestrictFlag;
        public HPRestrictLinkRestraints trInfo = new HPRestrictLinkRestraints();
    }


    public static class HPRestrictLinkRestraints {
        public byte PassCode;
        public short WeightLimit;
        public byte TurnType;
        public short WidthLimit;
        public short HeightLimit;
        public short AxleLimit;
        public short LimitDistrictOrder;
        public byte NumTurnLimits;
        public short NumTravelLimits;
        public byte LimitDirection;
        public int FooterTurnLimits;
        public int FooterTravelLimits;
    }

    public static class HPRestrictNaviLimitRule {
        public byte LimitType;
        public byte LimitDistrictType;
        public byte LicensePlateLimit;
        public short WeightLimit;
        public int VehicleType;
        public int FooterDateLimits;
        public int FooterTimeLimits;
        public int FooterLimitEx;
        public byte NumDateLimits;
        public byte NumTimeLimits;
        public byte LimitDateType;
        public int LimitUID;
        public int LimitID;
    }

    public static class HPRestrictLinkTurnLimit {
        public short TargetDistrictOrder;
        public byte TurnType;
        public byte TargetCellAdjCode;
        public int NodeID;
        public int TargetLinkID;
        public int FooterLimits;
        public int FooterRoadUID;
        public byte NumLimits;
        public byte LimitFlag;
    }

    /**
     * Forwards the start position and requested count. The int returned is the only result, since
     * no holder is involved.
     */
    public int getNarrowInfos(int startPos, int requestNum){
          return hpGetNarrowInfos(startPos, requestNum);
    }

    /**
     * The narrow-road holder type comes from HPGuidanceAPI rather than this class. Only the static
     * type is checked before the native call.
     */
    public int getNarrowItem(int lNarrowIndex,HPGuidanceAPI.HPNarrowRoadInfo NarrowInfo) {
        return hpGetNarrowItem(lNarrowIndex,NarrowInfo);
    }

    public int getCurNarrowInfo(HPGuidanceAPI.HPCurrentNarrowInfo NarrowInfo) {
        return hpGetCurNarrowInfo(NarrowInfo);
    }

    /**
     * The wrapper does not compare iCount with the array's length. Callers must keep the two
     * consistent and create the elements if the native side expects them.
     */
    public int getCarPositionItem(HPRestrictItem[] HPRestrictItem, HPDefine.HPLongResult Result, int iCount) {
        return hpGetCarPositionItem(HPRestrictItem, Result, iCount);
    }

    public int setSearchOnlineType(int bOnline){
        return hpSetSearchOnlineType(bOnline);
     }

    /**
     * Takes the district id before the cell id, then the limit id, result type and limit index.
     * Both holders are passed through, and the result goes into Result.
     */
    public int getNaviLimitRule(
        int nDistID,
        int nCellID,
        int nLimitID,
        int nResultType,
        int nLimitIndex,
        HPRestrictNaviLimitRule HPRestrictNaviLimitRule,
        HPRestrictDriveCondition HPRestrictDriveCondition,
        HPDefine.HPLongResult Result){
         return hpGetNaviLimitRule(
             nDistID,
             nCellID,
             nLimitID,
             nResultType,
             nLimitIndex,
             HPRestrictNaviLimitRule,
             HPRestrictDriveCondition,
             Result);
    }
    /**
     * The caller supplies the Indexes array and its capacity is not checked here. Result is handed
     * over alongside it.
     */
    public int getNarrowByDistRange(
            int nStartDist,
            int nLength,
            int[] Indexes,
            HPDefine.HPLongResult Result){
          return hpGetNarrowByDistRange(nStartDist,nLength,Indexes,Result);
    }

    public int getRestrictCountByType(int nLimitType){
          return hpGetRestrictCountByType(nLimitType);
    }

    /**
     * The second argument is an int flag, not a boolean. No conversion happens here, unlike in
     * displayNewRoute.
     */
    public int setHighLightItem(HPRestrictItem HPRestrictItem,int bAvoidRestrictPanelDisplya){
          return hpSetHighLightItem(HPRestrictItem,bAvoidRestrictPanelDisplya);
    }

    public int getInSideRestrictIndex(int i){
          return hpGetInSideRestrictIndex(i);
    }

    /**
     * The restraints array is passed as-is. Each element's trInfo is already allocated by
     * HPHMIRestrictLinkRestraints, but the elements themselves must be created by the caller.
     */
    public int getRoadExtendRestrains(
            int nDistID,
            int nCellID,
            int nLinkID,
            HPRestrictDriveCondition HPRestrictDriveCondition,
            HPHMIRestrictLinkRestraints[] HPHMIRestrictLinkRestraints,
            HPDefine.HPLongResult Result) {
        return hpGetRoadExtendRestrains(nDistID,nCellID,nLinkID,HPRestrictDriveCondition,HPHMIRestrictLinkRestraints,Result);
    }

    /**
     * Takes two HPLongResult holders. The second, Resultj, is forwarded into the native slot named
     * _lParam, and nParam goes into the last slot, named lLimitIndex.
     */
    public int getRuleDateLimitByIndex(
            int nLimitUID,
            HPRetrictLimitRule HPRetrictLimitRule,
            int nDateIndex,
            HPRestrictDateRange HPRestrictDateRange,
            HPDefine.HPLongResult Result,
            HPDefine.HPLongResult Resultj,
            int nParam){
          return hpGetRuleDateLimitByIndex(
              nLimitUID,
              HPRetrictLimitRule,
              nDateIndex,
              HPRestrictDateRange,
              Result,
              Resultj,
              nParam
          )   ;
    }

    /**
     * The last argument nMax is forwarded into the native slot named lLimitIndex. As elsewhere,
     * only the argument order links the two.
     */
    public int getRuleDescription(
            int nCellID,
            HPRetrictLimitRule HPRetrictLimitRule,
            HPDefine.HPString HPString,
            HPDefine.HPLongResult Result,
            HPDefine.HPLongResult Resultj,
            int nMax){
          return hpGetRuleDescription(
              nCellID,
              HPRetrictLimitRule,
              HPString,
              Result,
              Resultj,
              nMax)   ;
    }

    public int getRuleExtend(
            int int1,
            HPRetrictLimitRule HPRetrictLimitRule,
            HPRestrictLimitRuleExtend HPRestrictLimitRuleExtend,
            HPDefine.HPLongResult Result,
            HPDefine.HPLongResult Resultj,
            int nMax
    ){
          return hpGetRuleExtend(
              int1,
              HPRetrictLimitRule,
              HPRestrictLimitRuleExtend,
              Result,
              Resultj,
              nMax
          )   ;
    }

    /**
     * int6 goes into the native slot named lLimitIndex, and int2 into the last slot. The limit and
     * permit license lookups share this exact layout.
     */
    public int getRuleLimitLicenseByIndex(
        int int1,
        HPRetrictLimitRule HPRetrictLimitRule,
        int int6,
        HPRestrictLicenseNumber HPRestrictLicenseNumber,
        HPDefine.HPLongResult Result,
        HPDefine.HPLongResult Reslutj,
        int int2){
          return hpGetRuleLimitLicenseByIndex(
              int1,
              HPRetrictLimitRule,
              int6,
              HPRestrictLicenseNumber,
              Result,
              Reslutj,
              int2
          )   ;
    }

    public int getRulePermitLicenseByIndex(
        int int1,
        HPRetrictLimitRule HPRetrictLimitRule,
        int int6,
        HPRestrictLicenseNumber HPRestrictLicenseNumber,
        HPDefine.HPLongResult Result,
        HPDefine.HPLongResult Reslutj,
        int int2){
          return hpGetRulePermitLicenseByIndex(
              int1,
              HPRetrictLimitRule,
              int6,
              HPRestrictLicenseNumber,
              Result,
              Reslutj,
              int2
          )   ;
    }

    /**
     * nTimeIndex is forwarded third, into the slot named lLimitIndex.
     */
    public int getRuleTimeLimitByIndex(
        int int1,
        HPRetrictLimitRule HPRetrictLimitRule,
        int nTimeIndex,
        HPRestrictTimeRange HPRestrictTimeRange,
        HPDefine.HPLongResult Result,
        HPDefine.HPLongResult Reslutj,
        int int2){
          return hpGetRuleTimeLimitByIndex(
              int1,
              HPRetrictLimitRule,
              nTimeIndex,
              HPRestrictTimeRange,
              Result,
              Reslutj,
              int2
          )   ;
    }
    public int getRestrictCount(){
          return hpGetRestrictCount();
    }
    /**
     * The two trailing ints are passed unchanged after the text holder. Their meaning is set only
     * by the native signature.
     */
    public int getRestrictText(
            int nIndex,
            HPDefine.HPString HPString,
            int int1,
            int int2){
          return hpGetRestrictText(nIndex, HPString, int1, int2);
    }
    public int getRestrictByDistRange(
            int nStartDist,
            int nLength,
            int[] Indexes,
            HPDefine.HPLongResult Result){
          return hpGetRestrictByDistRange( nStartDist, nLength, Indexes, Result);
    }

    /**
     * Seven arguments go in the native order. Swapping the two link ids or the grade and turn type
     * would compile, because all are ints.
     */
    public int getTurnLimitRule(
            int lLinkID_A,
            int lCell,
            int lLinkID_B,
            int lLimitGrade,
            int lTurnType,
            int lLimitIndex,
            HPRestrictNaviLimitRule HPRestrictNaviLimitRule){
         return hpGetTurnLimitRule(
                 lLinkID_A,
                 lCell,
                 lLinkID_B,
                 lLimitGrade,
                 lTurnType,
                 lLimitIndex,
                 HPRestrictNaviLimitRule
         );
    }

    /**
     * sortType is forwarded into the native slot named pos, and pblImportance into the untyped
     * _lParam. The size argument is not compared with either array's length.
     */
    public int sort(HPRestrictItem[] Rep,
                    int sortType,
                    int bAsc,
                    HPDefine.HPWPoint location,
                    byte[] pblImportance,
                    int size){
          return hpSort(
              Rep,
              sortType,
              bAsc,
              location,
              pblImportance,
              size);
    }

    /**
     * The four ints are forwarded in order, link, cell, district order and count, and a single
     * restraints record is passed.
     */
    public int getLinkRestraints(int nLinkId,int nCell,int nDistOrder,int nCount1,HPRestrictLinkRestraints HPRestrictLinkRestraints) {
        return hpGetLinkRestraints(nLinkId,nCell, nDistOrder,nCount1,HPRestrictLinkRestraints);
    }

    /**
     * iCount is passed after the holder. A single record is passed, not an array.
     */
    public int getItemOfSugPolygonSegment(int iIndex,HPRestrictSugPolygonSegment HPRestrictSugPolygonSegment,int iCount) {
        return hpGetItemOfSugPolygonSegment(iIndex,HPRestrictSugPolygonSegment,iCount);
    }

    public int getRuleOfSugPolygonSegment(int nCellId,int nDistOrder, HPRestrictNaviLimitRule HPRestrictNaviLimitRule) {
        return hpGetRuleOfSugPolygonSegment(nCellId,nDistOrder,HPRestrictNaviLimitRule);
    }


    /**
     * Link id, district order and index come first, followed by two ints passed unchanged and then
     * the turn-limit holder and Result.
     */
    public int getLinkTurnLimit(int nLinkId, int nDistOrder, int nIndex,int lParam1,int lParam2,HPRestrictLinkTurnLimit HPRestrictLinkTurnLimit,HPDefine.HPLongResult Result) {
        return hpGetLinkTurnLimit(nLinkId, nDistOrder, nIndex,lParam1,lParam2,HPRestrictLinkTurnLimit,Result);
    }

    /**
     * Typing the array as HPGuidanceAPI.HPCustomRestrict is the only check before it reaches the
     * Object parameter. iRestrictNunm is not compared with the array's length.
     */
    public int addCustomRestrict(HPGuidanceAPI.HPCustomRestrict[] CustomRestrict, int iRestrictNunm) {
        return hpAddCustomRestrict(CustomRestrict, iRestrictNunm);
    }

    public int addRestrictEvents(HPGuidanceAPI.HPCustomRestrict[] RestrictItem, int iItemNum) {
        return hpAddRestrictEvents(RestrictItem, iItemNum);
    }

    /**
     * Hands the whole callback holder to the native layer. Set both callbacks before this call if
     * both are wanted, because the holder is passed as it stands at that moment.
     */
    public int setRecallApi(HPRestrictRecallApi HPRestrictRecallApi) {
        return hpSetRecallApi(HPRestrictRecallApi);
    }

    public int hittestRestrict(HPDefine.HPLPoint HPLPoint, HPRestrictItem[] HPRestrictItems, HPDefine.HPLongResult Result, int iType) {
        return hpHittestRestrict(HPLPoint, HPRestrictItems, Result, iType);
    }

    /**
     * The raw native int is exposed through Result, and only the value 1 yields true. For example,
     * a return of 1 stores 1 and gives true, while 0, 2 or -1 is stored as-is and gives false.
     */
    public boolean isNewRouteDisplaying(HPDefine.HPIntResult Result) {
        int iRet = hpIsNewRouteDisplaying();
        // Result is optional. With null, only the boolean is returned and the raw value is lost.
        if (Result != null)
            Result.setData(iRet);
        if (iRet == 1)
            return true;
        return false;
    }

    public int getNewRouteInfo(HPRestrictNewRouteInfo HPRestrictNewRouteInfo) {
        return hpGetNewRouteInfo(HPRestrictNewRouteInfo);
    }

    /**
     * Maps the boolean to the int the native call expects: true becomes 1 and false becomes 0.
     */
    public int displayNewRoute(boolean bDisplay) {
        int display = 0;
        if (bDisplay) display = 1;
        return hpDisplayNewRoute(display);
    }

    /**
     * Takes no arguments and returns the native int directly. This method and selectNewRoute and
     * cancelNewRoute share that shape.
     */
    public int planNewRoute() {
        return hpPlanNewRoute();
    }

    public int selectNewRoute() {
        return hpSelectNewRoute();
    }

    public int cancelNewRoute() {
        return hpCancelNewRoute();
    }

    /**
     * Both Object arguments go through with no type check. A wrong holder for nParamType compiles
     * and reaches the native call.
     */
    public int setParams(int nParamType, Object IntPtrWrp) {
        return hpSetParams(nParamType, IntPtrWrp);
    }

    /**
     * Like setParams, it accepts any Object for the holder. Java checks nothing about it.
     */
    public int getParams(int nParamType, Object LongPtrWrp) {
        return hpGetParams(nParamType, LongPtrWrp);
    }

    // 检查当前时间是否在限制时间内
    public int checkTimeRestrict(int iFromTime, int iToTime, int iCurrentTime) {
        // Passes the three ints unchanged, in from, to, current order.
        return hpCheckTimeRestrict(iFromTime, iToTime, iCurrentTime);
    }
    /*检查rule是否过期*/
    public int isValidRule(int nDistID,int nCellID,int nLimitUID,HPDefine.HPLongResult Result){
           // Takes the district id first and the cell id second.
           return hpIsValidRule(nDistID,nCellID,nLimitUID,Result);
    }

    /*检查节点是否限行*/
    public int checkLimitRuleByUID(
                        int nCellId,
                        int nDistId,
                        int nLimitUID,
                        int nLimitType,
                        HPRestrictDriveCondition HPRestrictDriveCondition,
                        HPDefine.HPLongResult Result){
        // Takes the cell id first and the district id second, the reverse of isValidRule and
        // getItemsByLimitUID. Callers must follow each method's own order, because all are ints
        // and a swap still compiles.
        return hpCheckLimitRuleByUID( nCellId, nDistId, nLimitUID, nLimitType, HPRestrictDriveCondition, Result);
    }

    /**
     * The settings object is passed as-is. Its three arrays are sized 12 at construction, as long
     * as the caller has not replaced them.
     */
    public int setUserSetting(HPRestrictUserSetting HPRestrictUserSetting) {
        return hpSetUserSetting(HPRestrictUserSetting);
    }

    public int getUserSetting(HPRestrictUserSetting HPRestrictUserSetting) {
        return hpGetUserSetting(HPRestrictUserSetting);
    }

    public int getNextRestrictTipIndex() {
        return hpGetNextRestrictTipIndex();
    }

    /**
     * Forwards a type code and an int validity flag. No boolean conversion is done.
     */
    public int setALimitLineTypeCode(int iTypeCode, int iValid) {
        return hpSetALimitLineTypeCode(iTypeCode, iValid);
    }

    public int getALimitLineTypeCode(HPDefine.HPLongResult Result, HPDefine.HPLongResult Result2) {
        return hpGetALimitLineTypeCode(Result, Result2);
    }

    /**
     * Looks up one rule of an item by iRuleIndex. The caller supplies the rule record.
     */
    public int getLimitRuleByItem(HPRestrictItem HPRestrictItem,int iRuleIndex,HPRetrictLimitRule HPRetrictLimitRule) {
        return hpGetLimitRuleByItem(HPRestrictItem, iRuleIndex, HPRetrictLimitRule);
    }

    /**
     * iType is forwarded into the native slot named pos, and iReserved into the one named
     * iRestrictType. iArrayCount is not checked against the array's length.
     */
    public int getNearestRestrict(HPDefine.HPWPoint wPoint, int iType, HPRestrictItem[] HPRestrictItemsArray
            , HPDefine.HPLongResult Result, int iReserved, int iArrayCount) {
        return hpGetNearestRestrict(wPoint, iType, HPRestrictItemsArray,
                Result, iReserved, iArrayCount);
    }

    /**
     * Both reserved ints are passed through unchanged, between the point and the rectangle.
     */
    public int hittestAvoidRoute(HPDefine.HPLPoint HPLPoint, int iReserved1, int iReserved2,
                                 HPDefine.HPLRect HPLRect, int dwExtStyleFlag) {
        return hpHittestAvoidRoute(HPLPoint, iReserved1, iReserved2, HPLRect, dwExtStyleFlag);
    }

    /**
     * maxSize is forwarded as the native capacity argument. The array's real length is not
     * compared with it here.
     */
    public int getItemsByLimitUID(int lDistId,int nCellID,int iLimitUID,HPRestrictItem[] HPRestrictItems, HPDefine.HPLongResult Result, int maxSize){
          return hpGetItemsByLimitUID(lDistId,nCellID,iLimitUID,HPRestrictItems, Result, maxSize);
    }

    /**
     * As with getItemsByLimitUID, maxSize travels separately from the array. The two must agree.
     */
    public int getLimitRulesByDistrictId(int nDistrictId,HPRetrictLimitRule[] HPRetrictLimitRule, HPDefine.HPLongResult Result, int maxSize){
          return hpGetLimitRulesByDistrictId(nDistrictId,HPRetrictLimitRule, Result, maxSize);
    }

    public int getDescriptionByLinkID(int nCellID,int iDistrictOrder,int iLinkID,int iType,HPDefine.HPString HPString, HPDefine.HPLongResult Result){
          return hpGetDescriptionByLinkID(nCellID,iDistrictOrder,iLinkID,iType,HPString, Result);
    }

    /**
     * bInit lands in the native parameter named userId.
     */
    public int setInitFlag(int bInit) {
        return hpSetInitFlag(bInit);
    }

    public int setPlanFlag(int bPlan){
         return hpSetPlanFlag(bPlan);
    }

    /**
     * The item array and Result are passed directly. iReserved is forwarded as the last argument.
     */
    public int search(int iRestricType,HPRestrictItem [] HPRestrictItems,HPDefine.HPLongResult Result,int iReserved){
           return hpSearch( iRestricType, HPRestrictItems, Result, iReserved);
    }

    /**
     * The point and iExt come first, then the same array and Result pair as search.
     */
    public int searchNearBy(HPDefine.HPWPoint wPoint,int iExt,HPRestrictItem [] HPRestrictItems,HPDefine.HPLongResult Result,int iReserved){
           return hpSearchNearBy( wPoint, iExt, HPRestrictItems, Result, iReserved);
    }

    /**
     * Arguments pair up by position: nCellID goes into nCityId, iLinkID into nTruckType,
     * iDistrictOrder into nTruckSize and nMax into flag. Renaming or reordering either signature
     * changes what the native side receives.
     */
    public int refreshImpactRestricts(HPRestrictDriveCondition HPRestrictDriveCondition,int nCellID,int iLinkID,int iDistrictOrder,int nMax){
          return hpRefreshImpactRestricts(HPRestrictDriveCondition,nCellID,iLinkID,iDistrictOrder,nMax);
    }

    public int getNumOfSugPolygonSegment(){
          return hpGetNumOfSugPolygonSegment();
    }

    /**
     * The suggest-restrict holder comes from HPRoutePlanAPI. LParam is forwarded into the slot
     * named _lParam.
     */
    public int getRestrictInfo(int nIndex,HPRoutePlanAPI.HPRPSuggestRestrictInfo RPSuggestRestrictInfo, HPDefine.HPLongResult LParam) {
         return hpGetRestrictInfo(nIndex,RPSuggestRestrictInfo,LParam);
    }

    public int getCheckPointsInfo(int iIndex,HPRoutePlanAPI.HPRPSuggestRestrictInfo RPSuggestRestrictInfo) {
         return hpGetCheckPointsInfo(iIndex,RPSuggestRestrictInfo);
    }

    public int getCheckPointsText(int iIndex,HPDefine.HPString HPString) {
         return hpGetCheckPointsText(iIndex,HPString);
    }

    /**
     * The caller provides the point array. Its length is not passed, so only the native side and
     * LParam relate to its size.
     */
    public int getShapePointByItem(HPRestrictItem HPRestrictItem,HPDefine.HPWPoint[] HPWPoint,HPDefine.HPLongResult LParam){
          return hpGetShapePointByItem(HPRestrictItem,HPWPoint,LParam);
    }

    /**
     * The source item and the output array are both this class's HPRestrictItem type. LParam
     * travels in the _lParam slot.
     */
    public int getSameRoadNameItems(HPRestrictItem HPRestrictItem,HPRestrictItem[] HPRestrictItems,HPDefine.HPLongResult LParam){
          return hpGetSameRoadNameItems(HPRestrictItem,HPRestrictItems,LParam);
    }

    public int getSameRoadNameRules(HPRestrictItem HPRestrictItem,HPRetrictLimitRule[] HPRetrictLimitRule,HPDefine.HPLongResult LParam){
          return hpGetSameRoadNameRules(HPRestrictItem,HPRetrictLimitRule,LParam);
    }
    /**
     * Returns the native count directly, with no holder involved.
     */
    public int getNumOfNarrowInfo(){
        return hpGetNumOfNarrowInfo();
    }
}
