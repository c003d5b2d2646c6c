/*
 * Wraps a native guidance engine for Java. Nested data classes serve as holders that the private
 * native methods fill or read, and each public wrapper forwards to one native method. Some
 * wrappers first take the shared HPGLRenderer.SynMapViewUpdate lock, so their native calls never
 * overlap other code synchronized on that object; the rest pass straight through. getInfo(boolean)
 * reuses one cached HPGDInfo and resets it before every native fill, so each call overwrites the
 * object the previous call returned. Nested classes of int constants give the codes that many
 * holder fields carry, as their bracketed field comments point out.
 */
package hmi.packages;

import java.util.Arrays;

public class HPGuidanceAPI {

    /**
     * Set only by setGuidanceListener, and before the native registration runs, so
     * getGuidanceListener returns the last listener passed even when hpSetGuidanceListener
     * reported a failure. It stays null until the first call.
     */
    private HPGuidanceListener mGuidanceListener = null;

    /**
     * The one HPGDInfo shared by every getInfo(boolean) call. getGdInfo creates it on first use
     * and never replaces it afterwards, so all callers receive the same object.
     */
    private HPGDInfo mGdInfo = null;

    /**
     * Creates the cached info lazily and resets it on every call, including the first. The caller
     * therefore always gets the same object, with its jv record and the distance and time counters
     * that reset() covers set to zero. Any reference kept from an earlier call sees those values
     * wiped as well.
     */
    private HPGDInfo getGdInfo(){
        if( mGdInfo == null ){
            mGdInfo = new HPGDInfo();
        }
        mGdInfo.reset();
        return mGdInfo;
    }

    /**
     * A non-static inner class, so it cannot be instantiated without an HPGuidanceAPI. Its static
     * final ints are compile-time constants, though, and are read directly as
     * HPGuidanceAPI.HPGDCameraPointsState.eGDCameraPointsState_Start and so on.
     */
    public final class HPGDCameraPointsState{
        public static final int eGDCameraPointsState_None = 0;
        public static final int eGDCameraPointsState_Start = 1;
        public static final int eGDCameraPointsState_End = 2;
        public static final int eGDCameraPointsState_Left = 3;
    };

    /**
     * Camera codes 0 to 13, with None as 0. They travel as plain ints, so nothing checks that a
     * value received or sent is one of them.
     */
    public final class HPGDCameraCode{
        public static final int eGDCameraCode_None = 0;
        public static final int eGDCameraCode_RedLight = 1;
        public static final int eGDCameraCode_Fixed = 2;
        public static final int eGDCameraCode_Unfixed = 3;
        public static final int eGDCameraCode_Points = 4;
        public static final int eGDCameraCode_Violations = 5;
        public static final int eGDCameraCode_NoParking = 6;
        public static final int eGDCameraCode_ChangeLanes = 7;
        public static final int eGDCameraCode_WrongDirection = 8;
        public static final int eGDCameraCode_RailWay = 9;
        public static final int eGDCameraCode_Bus = 10;
        public static final int eGDCameraCode_AccidentProne = 11;
        public static final int eGDCameraCode_Downhill = 12;
        public static final int eGDCameraCode_School = 13;
    };

    /**
     * Codes for HPGDPinInfo.eHWGPType. A pin cleared by reset() holds 0, which is None here.
     */
    public final class HPGDHWGPType{
        public static final int eGDHWGPType_None = 0;
        public static final int eGDHWGPType_SAPA = 1;
        public static final int eGDHWGPType_JC = 2;
        public static final int eGDHWGPType_IC = 3;
        public static final int eGDHWGPType_TG = 4;
    };

    /**
     * Codes 0 to 3 for HPGDJV.eExtType and b2HWEntExt. 0, Nothing, is also the value a freshly
     * built record holds.
     */
    public final class HPGDExtType{
        public static final int eGDEXTTYPE_Nothing = 0;
        public static final int eGDEXTTYPE_Left = 1;
        public static final int eGDEXTTYPE_Center = 2;
        public static final int eGDEXTTYPE_Right = 3;
    };

    /**
     * Four flags handed to both getJVStatus and setJVStatus. The same object can be read from one
     * call and passed back to the other.
     */
    public static class HPGDJVStatus{
        public boolean blZV;
        public boolean blHA;
        public boolean blNormalPic;
        public boolean blSpecPic;
    };

    /**
     * The argument type of HPOnNeedToDisplayJVInDistanceInterface.onNeedToDisplayJV. tPoint is
     * created together with the object, so it is never null unless a caller assigns null to the
     * public field.
     */
    public static class HPGDCurrentTJVInfo{
        public byte eRoadType;
        public boolean blZV;
        public int lRemDistance;
        public HPDefine.HPWPoint tPoint = new HPDefine.HPWPoint();
        public boolean blIsLastNGPC;
        public boolean blCombineNGPC;
    };

    /**
     * Holds one pin record. getPinItem takes a single instance, getFartherSAPins and
     * getHighWayPins take arrays of them, and HPGDJV keeps three. The point is declared Object and
     * reached only through getPoint and setPoint, which cast it.
     */
    public static class HPGDPinInfo{

        /**
         * Gives every new pin its own point, so getPoint returns a usable object until setPoint is
         * called with something else.
         */
        public HPGDPinInfo(){
            tPoint = new HPDefine.HPWPoint();
        }

        /**
         * Zeroes the existing point in place instead of replacing it, so a caller still holding
         * the point from getPoint sees it change too. The numeric fields go to 0 and the four name
         * strings become empty strings rather than null.
         */
        public void reset(){

            // Needed because setPoint stores whatever it is given, including null.
            if(tPoint != null){
                ((HPDefine.HPWPoint)tPoint).x = 0;
                ((HPDefine.HPWPoint)tPoint).y = 0;
            }

            eSPGPType = 0;
            eHWGPType = 0;
            blVoiceHint = 0;
            blDirectionName = 0;
            blCombined = 0;
            combinedIdx = 0;
            eDirection = 0;
            uiRoadNo = "";
            uiName1 = "";
            uiName2 = "";
            uiName3 = "";
            lTotalLength = 0;
            lRemLength = 0;
            blInTunnel = 0;
        }

        /**
         * Copies field by field. The point is a fresh HPWPoint, so later writes to info's point do
         * not reach the copy. The strings are shared references, which cannot leak changes because
         * String is immutable. Both info and its point must be non-null, or getPoint().x throws
         * NullPointerException before anything is stored.
         */
        public HPGDPinInfo(HPGDPinInfo info)
        {
            tPoint = new HPDefine.HPWPoint();
            ((HPDefine.HPWPoint)tPoint).x = info.getPoint().x;
            ((HPDefine.HPWPoint)tPoint).y = info.getPoint().y;
            eSPGPType = info.eSPGPType;
            eHWGPType = info.eHWGPType;
            blVoiceHint = info.blVoiceHint;
            blDirectionName = info.blDirectionName;
            blCombined = info.blCombined;
            combinedIdx = info.combinedIdx;
            eDirection = info.eDirection;
            uiRoadNo = info.uiRoadNo;
            uiName1 = info.uiName1;
            uiName2 = info.uiName2;
            uiName3 = info.uiName3;
            lTotalLength = info.lTotalLength;
            lRemLength = info.lRemLength;
            blInTunnel = info.blInTunnel;
            eExtType = info.eExtType;
            b2HWEntExt = info.b2HWEntExt;
            b1Ignore = info.b1Ignore;
            b1RingRoad = info.b1RingRoad;
        }

        /**
         * Returns the live point, not a copy. Writing x or y through the result changes this pin.
         */
        public HPDefine.HPWPoint getPoint(){
            return (HPDefine.HPWPoint)tPoint;
        }

        /**
         * Stores the caller's object itself, so afterwards the pin and the caller share one point
         * and edits on either side show on both.
         */
        public void setPoint(HPDefine.HPWPoint point) {
            tPoint = point;
        }

        public short eSPGPType;//[HPGDSPGPType]
        public short eHWGPType;//[HPGDHWGPType]
        public byte blVoiceHint;
        public byte blDirectionName;
        public byte blCombined;
        public byte combinedIdx;
        public byte eDirection;//[HPGDJVDriection]
        public String uiRoadNo;
        public String uiName1;
        public String uiName2;
        public String uiName3;
        public int lTotalLength;
        public int lRemLength;
        public byte blInTunnel;
        /**
         * Declared Object and cast on every access. Only the constructors and setPoint assign it,
         * and both take HPWPoint, so the casts hold.
         */
        private Object tPoint;
        public byte eExtType;
        public byte b2HWEntExt;  // HW入口特殊标识
        public boolean b1Ignore;    //点垃圾，指引东西都不播
        public boolean b1RingRoad;     //环岛指引特殊标识
    };

    /**
     * Passed to getTollRoadItem for one index at a time. The link indexes are shorts, so they can
     * hold values only up to 32767.
     */
    public static class HPGDEdoCombineRoadInfo{

        public String uiCombiRoadName;
        public String uiCombiRoadNo;
        public int lDistance;

        public int lTotal;
        public int lTollLength;

        public byte eRoadType;//HPOSALRoadType
        public short lFirstLinkIndex;
        public short lLastLinkIndex;
    };

    /**
     * The JV record held inside HPGDInfo, with lane state bytes, exit angles, three pins and entry
     * and exit points. The private members are typed Object or Object[] and cast back at every
     * access.
     */
    public static class HPGDJV{

        /**
         * Fixes the sizes that reset and the accessors depend on: 16 lane bytes, 32 exit angles
         * and exactly three pins. Every pin and both points are created here, so none starts out
         * null.
         */
        public HPGDJV(){
            pinInfo[0] = new HPGDPinInfo();
            pinInfo[1] = new HPGDPinInfo();
            pinInfo[2] = new HPGDPinInfo();
            tLaneStates = new byte[16];
            tExitAngles = new short[32];
            tPointOfExit = new HPDefine.HPWPoint();
            tPointOfEntry = new HPDefine.HPWPoint();
        }

        /**
         * Clears everything in place so that references handed out earlier stay valid. The loops
         * use the constructor's fixed counts of 16, 32 and 3, so these arrays must keep those
         * lengths; assigning a shorter array to the public tExitAngles would make the second loop
         * throw.
         */
        public void reset(){
            b7IndexOfRoundaboutExit = 0;
            b7NumOfRoundaboutExit = 0;
            eType = 0;
            eSPType = 0;
            blFartherSAPins = 0;
            eDirection = 0;
            b5NumOfLanes = 0;
            ucNumber = 0;
            for(int i = 0; i < 16; i++){
                ((byte[])tLaneStates)[i] = 0;
            }
            for(int i = 0; i < 32;i++){
                tExitAngles[i] = 0;
            }
            // Each pin clears its own fields and point instead of being replaced, so objects
            // returned earlier by getPinInfo are reset along with the record.
            for(int i = 0; i< 3; i++){
                ((HPGDPinInfo[])pinInfo)[i].reset();
            }
            // The points are zeroed in place, which keeps references from getPointOfExit and
            // getPointOfEntry pointing at the cleared values.
            if(tPointOfExit != null){
                ((HPDefine.HPWPoint)tPointOfExit).x = 0;
                ((HPDefine.HPWPoint)tPointOfExit).y = 0;
            }
            if(tPointOfEntry != null){
                ((HPDefine.HPWPoint)tPointOfEntry).x = 0;
                ((HPDefine.HPWPoint)tPointOfEntry).y = 0;
            }
        }

        /**
         * Stores a copy made by the HPGDPinInfo copy constructor, so later edits to info do not
         * reach this record. i must be 0, 1 or 2, because the array holds three slots.
         */
        public void setPinInfo(int i, HPGDPinInfo info)
        {
            pinInfo[i] = null;
            pinInfo[i] = new HPGDPinInfo(info);
        }

        /**
         * Returns the stored pin itself, not a copy. An index outside 0 to 2 throws
         * ArrayIndexOutOfBoundsException.
         */
        public HPGDPinInfo getPinInfo(int i){
            return ((HPGDPinInfo[])pinInfo)[i];
        }

        public HPDefine.HPWPoint getPointOfEntry(){
            return (HPDefine.HPWPoint)tPointOfEntry;
        }

        public HPDefine.HPWPoint getPointOfExit(){
            return (HPDefine.HPWPoint)tPointOfExit;
        }

        // Decodes the lane state bit flags of the given lane
        public HPOSALDefine.NaviLaneState getLaneStates(int i){
            // Negative indexes and indexes from b5NumOfLanes upward give null, not an object with
            // every flag false. The bound is the filled lane count, not the 16-byte array length.
            if(i < 0 || i >= b5NumOfLanes)
                return null;
            // Each flag is one bit, lowest bit first. Example: the stored byte 0x86 reads as -122
            // and widens to 0xFFFFFF86. The masks then set TurnLeft (0x02), Forward (0x04) and
            // HighlightedLane (0x80) to true and the rest to false. The sign-extended upper bits
            // never meet a mask, since all masks are 0x80 or below.
            byte laneState = ((byte[])tLaneStates)[i];
            HPOSALDefine.NaviLaneState laneStateInfo = new HPOSALDefine.NaviLaneState();
            laneStateInfo.UTurn = ( ( laneState & 0x01) == 0x01 );
            laneStateInfo.TurnLeft = ( ( laneState & 0x02) == 0x02 );
            laneStateInfo.Forward = ( ( laneState & 0x04) == 0x04 );
            laneStateInfo.TurnRight = ( ( laneState & 0x08) == 0x08 );
            laneStateInfo.BusesOnly = ( ( laneState & 0x10) == 0x10 );
            laneStateInfo.UncertainLane = ( ( laneState & 0x20) == 0x20 );
            laneStateInfo.RightHandSideUTurn = ( ( laneState & 0x40) == 0x40 );
            laneStateInfo.HighlightedLane = ( ( laneState & 0x80) == 0x80 );
            return laneStateInfo;
        }

        /**
         * Returns the raw byte whose bits getLaneStates decodes. An out-of-range index gives 0,
         * which cannot be told apart from a lane with no flag set.
         */
        public byte getByteLaneStates(int i) {
            if(i < 0 || i >= b5NumOfLanes)
                return 0;
            return ((byte[])tLaneStates)[i];
        }

        public byte eDirection;//[HPGDJVDriection]
        /**
         * Bounds the valid indexes for both lane accessors. Because it is a byte, a negative value
         * makes every index invalid.
         */
        public byte b5NumOfLanes;
        public byte ucNumber;

        /**
         * Cast to byte[] at each use, like the other private Object members of this class.
         */
        private Object tLaneStates;
        public short[] tExitAngles;

        public byte b7NumOfRoundaboutExit;
        public byte b7IndexOfRoundaboutExit;
        public byte blFartherSAPins;
        public byte eSPType;//[HPGDSPGPType]
        public byte eType;

        /**
         * Declared Object[] but created as HPGDPinInfo[]. Only setPinInfo writes to it, and only
         * with HPGDPinInfo objects, so the casts in getPinInfo and reset hold.
         */
        private Object[] pinInfo = new HPGDPinInfo[3];

        private Object tPointOfExit;
        private Object tPointOfEntry;

        public byte eExtType;//[HPGDExtType]
        public byte b2HWEntExt;//[HPGDExtType]
        public boolean b1RingRoad;
    };

    /**
     * The result of getInfo: the jv record, route distance and time totals, and the pin-extra and
     * restrict-guide records. The constructor builds all three nested objects, so none starts out
     * null.
     */
    public static class HPGDInfo{

        public HPGDInfo(){
            jv = new HPGDJV();
            pinEx = new HPGDPinExInfo();
            RTGuideInfo = new HPRestrictGuideInfo();
        }

        /**
         * Clears jv and the five counters listed below. The other members keep their values until
         * something writes them again.
         */
        public void reset(){

            ((HPGDJV)jv).reset();

            lTotalTime = 0;
            lTotalDistance = 0;
            lRemTime = 0;
            lRemDistance = 0;
            lPassRemDistance = 0;
        }

        /**
         * The three getters return the live nested objects, so writing through them changes this
         * info directly.
         */
        public HPGDJV getJv(){
            return (HPGDJV)jv;
        }

        public HPGDPinExInfo getPinEx(){
            return (HPGDPinExInfo)pinEx;
        }

        /**
         * Can return null after setRTGuideInfo(null), since the setter stores its argument exactly
         * as given.
         */
        public HPRestrictGuideInfo getRTGuideInfo(){
            return (HPRestrictGuideInfo)RTGuideInfo;
        }

        private Object jv ;
        public int lTotalTime;
        public int lTotalDistance;
        public int lRemTime;
        public int lRemDistance;
        public int lPassRemDistance;
        public int lPassRemTime;
        private Object pinEx;
        private Object RTGuideInfo;

        public void setRTGuideInfo(HPRestrictGuideInfo restrictGuideInfo) {
            RTGuideInfo = restrictGuideInfo;
        }
    };

    /**
     * One route description item, passed to getRDItem, getViaductItem and, as an array,
     * getRDScrollItems. Its point is created with the object and has only a getter, so callers
     * change it through the returned reference.
     */
    public static class HPGDRDInfo{

        public HPGDRDInfo(){
            wPoint = new HPDefine.HPWPoint();
        }

        private Object wPoint;
        public String uiName;
        public String uiRoadNo;
        public int lLength;
        public short eRoadType;
        public short eIconType;//[HPGDRDIconType]
        public short ePulledOutRoadType;//[HPGDRDIconPulledOutRoadType]
        public short b15Index;
        public int lIntervalLength; //当前点到上一个摔出的点的距离
        public boolean blPassed;

        public HPDefine.HPWPoint getPoint(){
            return (HPDefine.HPWPoint)wPoint;
        }
    };

    /**
     * eType carries HPGDPinExInfoType codes. Filled per index through getPinExInfoByIndex, and one
     * instance is also held inside HPGDInfo.
     */
    public static class HPGDPinExInfo{
        public short eType;//[HPGDPinExInfoType]
        public short eStatus;
        public int lCode;
        public int lSpeedLimit;
        public int lTKSpeedLimit;
        public int lTotalLength;
        public int lRemLength;
    };

    /**
     * Pairs a camera record and a safety record for one pin-extra entry and is passed to
     * getPinExDetailByIndex. The constructor creates both, and both are stored as Object.
     */
    public static class HPGDPinEXInfoDetail{

        public HPGDPinEXInfoDetail()
        {
            Camera = new HPCommonAPI.HPCamera();
            Safety = new HPCommonAPI.HPSafety();
        }

        private Object Camera;
        private Object Safety;

        /**
         * Returns the camera only when both X and Y are positive, so a record at a zero or
         * negative coordinate reads as absent. Because of the cast, setCamera must be given an
         * HPCommonAPI.HPCamera; after setCamera(null), this call throws NullPointerException.
         */
        public Object getCamera() {
            if( ((HPCommonAPI.HPCamera)Camera).X > 0 &&
                    ((HPCommonAPI.HPCamera)Camera).Y > 0) {
                return Camera;
            } else {
                return null;
            }
        }

        /**
         * Applies the same positive-coordinate rule as getCamera, but to the HPCommonAPI.HPSafety
         * record.
         */
        public Object getSafety() {
            if( ((HPCommonAPI.HPSafety)Safety).X > 0 &&
                    ((HPCommonAPI.HPSafety)Safety).Y > 0) {
                return Safety;
            } else {
                return null;
            }
        }

        /**
         * Accepts any Object. Its type is checked only later, when getCamera casts it.
         */
        public void setCamera(Object camera) {
            this.Camera = camera;
        }

        public void setSafety(Object safety) {
            this.Safety = safety;
        }
    };

    /**
     * Passed to getOnlineSpeedLimit, with separate car, bus and truck limits for one link index.
     */
    public static class HPSpeedLimit{
        public int LinkIdx;
        public int SpeedLimit;
        public int SpeedLimitBus;
        public int SpeedLimitTK;
    };


    /**
     * Element type of the cameras array given to getOnlineRouteCamera. Its HPEDCamera is created
     * with the object, and getCamera returns that live instance.
     */
    public static class HPNetCamera{
        public int lLinkID;
        public int lCellID;
        public int DistrictOrder;
        public int lDistance;
        private Object tCamera = new HPEDCamera();

        public HPEDCamera getCamera(){
            return (HPEDCamera)tCamera;
        }

    };

    public static class HPEDCamera{
        /**
         * Starts the two positions as separate HPWPoint objects, so the broadcast and real
         * positions never share one point unless a setter makes them.
         */
        public HPEDCamera(){
            setBroadcastPosition(new HPDefine.HPWPoint());
            setRealPosition(new HPDefine.HPWPoint());
        }

        public HPDefine.HPWPoint getBroadcastPosition(){
            return (HPDefine.HPWPoint)broadcastPosition;
        }

        public HPDefine.HPWPoint getRealPosition(){
            return (HPDefine.HPWPoint)realPosition;
        }

        /**
         * Both setters store the reference itself. Passing one point to both makes the two
         * positions alias each other, so a write to one shows in the other.
         */
        public void setBroadcastPosition(HPDefine.HPWPoint point)
        {
            broadcastPosition = point;
        }

        public void setRealPosition(HPDefine.HPWPoint point)
        {
            realPosition = point;
        }


        public int BDDir;
        private Object broadcastPosition;
        private Object realPosition;
        public int ID;
        public int SpeedLimit;
        public int bTKSpeedLimit;
        public int Direction;
        public int TypeCode;
        public int camaraMode;
    };

    /**
     * Element of the array given to getTollStation and the target of getNextTollStation.
     */
    public static class HPEdoTollStation{
        public int CellID;
        public int LinkID;
        public int X;
        public int Y;
        public int Distance;
        public String RoadName;
        public short DistrictOrder;
        public String NodeName;
    };


    //伴随对象
    public static class HPCurrentNarrowInfo{
        public int lCurRoadType;
        public int lLastDetectId;
        public int lLastDetectRemainDis;
        public int lShowNarrowPic;
        public int lLimitIndex;
        public int lRemainDis;
        public int lDestLinkIdx;
        public int lDestSegIdx;
        public int lTotalDis;
        public int lPassDis;
        public int lShowPicDis;
    };


    //伴随对象
    public static class HPCustomRestrict{
        public int CellID;
        /**
         * Each string has its own length field. Changing pwszRoadName or pwszVoiceText without
         * also updating LenOfRoadName or LenOfVoiceText leaves the pair out of step.
         */
        public String pwszRoadName;
        public int LenOfRoadName;
        public int X; // Base Coordinates
        public int Y; // Base Coordinates
        public String pwszVoiceText;
        public int LenOfVoiceText;
        public int UID;
        public int LimitWeight;
        public int LimitHeight;
        public int LimitLong;
        public int LimitWidth;
        public int ProhibitType;
        public int LimitType;
        public int Distance;
    };

    public static class HPNarrowRoadInfo{
        public int CellID;
        public int Distance;
        public short DistrictOrder;
        public short LinkID;
        public short LinkIndex;
        public short SegIndex;
        public int roadGrade;
        public String roadName;
        /**
         * Created with the object but public, so callers can replace the point as well as edit it.
         */
        public HPDefine.HPWPoint wpoint = new HPDefine.HPWPoint();
    };

    //伴随对象
    public static class enumCldRoadType{
        //道路类型值
        public static final int emuRoadTypeHighWay = 0;       //高速公路
        public static final int emuRoadTypeCityHighWay = 1;   //城市高速路
        public static final int emuRoadTypeTollWay = 2;       //收费公路
        public static final int emuRoadTypeNationalRoad = 3;  //国道
        public static final int emuRoadTypeProvincialRoad = 4;//省道
        public static final int emuRoadTypeExpressRoad = 5;   //快速公路
        /**
         * TrunkRoad and SecondaryTrunkRoad have no label. The codes run without gaps from 0 to 16.
         */
        public static final int emuRoadTypeTrunkRoad = 6;
        public static final int emuRoadTypesSecondaryTrunkRoad = 7;
        public static final int emuRoadTypeOrdinaryRoad  = 8;//普通公路
        public static final int emuRoadTypeNarrowRoad = 9;    //窄路
        public static final int emuRoadTypeOtherRoad = 10;
        public static final int emuRoadTypePlanningRoad = 11; //建设中道路
        public static final int emuRoadTypeResidentialRoad =12;//小区内道路
        public static final int emuRoadTypeFerry=13;          //渡轮
        public static final int emuRoadTypeTrain=14;          //列车
        public static final int emuRoadTypeFootWalk=15;       //步行道
        public static final int emuRoadTypeBranchRoad=16;     //枝路
    }

    /**
     * Held inside HPGDInfo and replaceable through setRTGuideInfo. IsPlayed and RestrictFlag are
     * ints, not booleans, so any nonzero value has to be interpreted by the reader.
     */
    public static class HPRestrictGuideInfo {
        public int ShowIdx;
        public int Distance;
        public int GuideIdx;
        public int GuideType;
        public int Level;
        public int IsPlayed;
        public int RestrictFlag;
    }

    public interface HPOnNeedToDisplayJVInDistanceInterface{
        int onNeedToDisplayJV(HPGDCurrentTJVInfo info);
    };

    /**
     * The callback held by HPGuidanceListener. Each notification carries an int type and an
     * untyped arg that the implementation has to cast itself.
     */
    public interface HPOnNotifyInterface{
        public boolean onNotify(int type, Object arg);
    }

    public static final class HPGDNTFParamsArrival{
        public short passedOrder;
        public boolean blPassed;
        public boolean blNextPassing;
        public boolean blShowSymbol;
        public boolean blDeleted;
        public boolean blEmu;
    };

    /**
     * Element of the array given to getRDLinkInfos. Both end points are built in the constructor
     * and are public, so callers may replace them.
     */
    public static class HPGDLinkInfo{
        public HPGDLinkInfo(){
            StartPoint = new HPDefine.HPWPoint();
            EndPoint = new HPDefine.HPWPoint();
        }
        public int LinkID;
        public int CellID;
        public short DistrictOrder;
        public int UID;     //道路唯一标识
        public HPDefine.HPWPoint StartPoint;
        public HPDefine.HPWPoint EndPoint;
        public short LinkType;
    };


    /**
     * Distance and average time for one district, split into a highway item and a normal-road
     * item. The constructor builds both, and the getters return them live.
     */
    public static class HPGDDTDistItem{

        public HPGDDTDistItem(){
            mHighWay = new HPGDDTItem();
            mNormal = new HPGDDTItem();
        }

        public HPGDDTItem getHighWay(){
            return (HPGDDTItem)mHighWay;
        }

        public HPGDDTItem getNormal(){
            return (HPGDDTItem)mNormal;
        }

        private Object mHighWay;
        private Object mNormal;
        public int DistrictID;
        public String DistrictName;
    };

    public static class HPGDDTItem{
        public int Distance;
        public int AvgTime;
    };


    /**
     * Overrides add so that the inherited list receives a fully built item, with both sub-items
     * present, which is then returned for the caller to fill. The returned object is the same one
     * handed to set.
     */
    public static class HPGDDTDistItemsList extends HPDefine.HPObjectList<HPGDDTDistItem>{
        @Override
        public HPGDDTDistItem add() {
            HPGDDTDistItem item = new HPGDDTDistItem();
            set(item);
            return item;
        }
    };

    /**
     * The holder used by the second getTotalDistanceAndTime overload. clear, count and get forward
     * to the inner list; if the list is null they do nothing, return 0 and return null.
     */
    public static class HPGDDTDistItems{

        /**
         * The list is created here, so the null fallbacks below apply only if the private field is
         * changed later.
         */
        public HPGDDTDistItems(){
            mDTDistItemsList = new HPGDDTDistItemsList();
        }

        public void clear() {
            HPGDDTDistItemsList list = getDTDistItemsList();
            if (list != null ) {
                list.clear();
            }
        }

        public int count() {
            HPGDDTDistItemsList list = getDTDistItemsList();
            if (list != null ) {
                return list.count();
            }

            return 0;
        }

        public HPGDDTDistItem get(int index) {
            HPGDDTDistItemsList list = getDTDistItemsList();
            if (list != null ) {
                return list.get(index);
            }

            return null;
        }

        public HPGDDTDistItemsList getDTDistItemsList(){
            return (HPGDDTDistItemsList)mDTDistItemsList;
        }

        private Object mDTDistItemsList;
    };

    /**
     * Holds the notify callback. setGuidanceListener passes this very object to the native layer,
     * so setOnNotifyListener changes a field of the object that was registered.
     */
    public static class HPGuidanceListener{
        public HPOnNotifyInterface getOnNotifyListener() {
            return (HPOnNotifyInterface)mNotifyListener;
        }

        public void setOnNotifyListener(HPOnNotifyInterface listener)
        {
            mNotifyListener = listener;
        }

        private Object mNotifyListener;
    };


    //伴随对象
    public static class HPLaneRti{
        public int lNumOfPassUid;
        public int lPullOutUid;
        public short jamlevel;
        public short spd;
    };


    //伴随对象
    public static class HPGdLaneInfo{
        /**
         * Creates all four per-direction HPLaneRti records, so none is null when getLaneRTI passes
         * the object on.
         */
        public HPGdLaneInfo()
        {
            ReverRTI = new HPLaneRti();
            LeftRTI = new HPLaneRti();
            StriaghtRTI = new HPLaneRti();
            RightRTI = new HPLaneRti();
        }

        public short LaneChildId;
        public short Direction;
        public HPLaneRti ReverRTI;
        public HPLaneRti LeftRTI;
        public HPLaneRti StriaghtRTI;
        public HPLaneRti RightRTI;
    };


    //伴随对象
    public static class HPGDVoiceSettings{
        /**
         * Read and written whole through getVoiceSettings and setVoiceSettings. Only
         * setVoiceSettings takes the map-view lock.
         */
        public byte b3RTTipLevel;     //限行提示组
        public boolean blCamera;
        public boolean blRestrict;
        public boolean blSafety;
        public boolean blTmc;
        public boolean blTkSpeedLimitTip;
        public boolean blTrafficLight;
        public boolean blBluntBan;
        public boolean blIndiffPin;
        public boolean blReplannedRestrictionLevel;
        public boolean blFar1;
        public boolean blFar2;
        public boolean blNear;
        public boolean blStraight;
        public boolean blRedLightCamera;

        public boolean blHighWay;
        public boolean blExpressWay;
        public boolean blNormalWay;
        public boolean blDistrictTips;
        public boolean blTRoad;
        public boolean blMiddle;
        public boolean blCameraGPSSpeed;
        public boolean blCameraOverSpeedTip;
        public boolean blHYOverSpeedTip;
        public boolean blOldRoadName;
        public boolean blCmaAttachVoice; //电子眼叠加语音
        public boolean blCustomCamera;
        public boolean blAddressBook;
        public boolean blPlayNewCmaAndSafety;
        public boolean blCameraDistance;
        public boolean blLaneTTS;
        public boolean blGpsStatus;
        public boolean blChangeRoad;
        public boolean blNoPassedPin;

        public boolean blCameraFirstSafety; //复合提示模式下，是否优先播放安全语音，否则优先播放电子眼
        public boolean blTmcState;

        public boolean blGdOtParking;

        public boolean blTurn;
        public boolean blTurnRight;
        public boolean blTG;
        public boolean blSA;
        public boolean blJVDemoVoice;
        public boolean blDumpTruck;
        public boolean blTunnel;
        public boolean blBridge;
        public boolean blSpecLane; //电子眼分车道
        public boolean blFerry; //渡轮

        public short uiNearDestDist;
        public byte b3UTurn ;
        public byte b2SectionOverSpeedTip;
        public byte b2PassThreshold;
        public byte walkOffRoadDistance;            //内部超过这个距离知道偏航了
        public byte walkWrongAngle;            //内部判断方向跟规划方向夹角，大于这个角度才知道是方向相反了
        public byte walkWrongDistance;         //内部超过这个距离知道方向相反了
        public byte walkWrongSeconds;
        public int b4LongDistHint;
        public int uiHighWay;
        public int uilExpressWay;
        public int uiNormalWay;
        public int uiAddressBook;  //电话本
    };


    //伴随对象
    public final class HPGDVoiceLevelItem{
        /**
         * The enclosing class is a non-static inner class, so each element of the arrays given to
         * getVoiceLevelList and setVoiceLevelList must be created as api.new HPGDVoiceLevelItem(),
         * tied to an HPGuidanceAPI instance. eBrokenName takes HPGDVoiceUniqueName codes, and
         * their negative values fit in a byte.
         */
        public byte eBrokenName;//[enum HPGDVoiceUniqueName]
        public byte eUniqueName;
        public byte ePlayDingDong;
        public boolean blOnlyOnce;
        public boolean blPlayed;
        public boolean blDelayedAdd;
        public boolean blDelayedPlay;
    };


    public static class HPGdMinMapJuncSettings{
        /**
         * Six distance slots, all zero until assigned.
         */
        public int[] distanceList = new int[6];
    };

    public static class HPGdSuggestRouteHWInfo{
        public int lStartToFirstHWDis;
        public int lHighWayTotalLength; //高速公路全程行驶距离
        public int lNumOfEntry;
        public int lNumOfExit;
    };

    /**
     * Element of the array passed to setHiddenDangerData, and the type of the tData field in
     * HPHiddenDangerInfo.
     */
    public static class HPHiddenDangerData{
        public int X;
        public int Y;
        public int eTypeCode;
        public int lBindRoadUID;
        public int lBindRoadUnitID;
        public int lCarTypeCode;
        public int lCrossRoadRelID;
        public int lDirection;
        public int lDistrictID;
        public int lInRoadUID;
        public int lOutRoadUID;
        public int lPriority;
        public int lRelationType;
        public int lRoadUnitID;
        public String sTypeName;
        public String strPlayText;
    };

    public static class HPHiddenDangerInfo{
        public int lRemDistance;
        public int lTotalDistance;
        /**
         * Built together with the object, so getHiddenDangerInfo always receives a holder whose
         * data part exists.
         */
        public HPHiddenDangerData tData = new HPHiddenDangerData();
    };

    /**
     * Input position for getSpeedLimit: latitude, longitude, speed and height as doubles, and the
     * date and time split into separate short fields.
     */
    public static class CldCurrentPosition{
        public double dLatitude;
        public double dLongitude;
        public double dSpeed;
        public double dZheight;
        public int iCoordType;
        public short iDay;
        public short iHour;
        public short iMinute;
        public short iMonth;
        public short iSecond;
        public short iYear;
        public int lDirection;
    };

    public static class CldPluginGuidanceBaseGdInfo{
        public int lCurrDistance = 0;
        public int lTotalDistance = 0;
    };

    public static class CldPluginGuidanceBaseNode{
        public long lNodeId = 0L;
        public int lRealPointX = 0;
        public int lRealPointY = 0;
        public int lBroadcastPointX = 0;
        public int lBroadcastPointY = 0;
    };

    /**
     * Neither part is created here, so both stay null until assigned. Arrays of this class go to
     * getPluginGuidancePlayingGdInfo and to onGetNodeVoice.
     */
    public static class CldPluginGuidanceGdInfo{
        public CldPluginGuidanceBaseGdInfo mBaseGdInfo;
        public CldPluginGuidanceBaseNode mBaseNodeInfo;
    };

    /**
     * Base class for an item registered with AddPluginGuidanceItem. A subclass supplies the two
     * abstract callbacks, and the public int fields carry the item's settings, all starting at
     * zero.
     */
    public abstract static class CldPluginGuidanceItemParam{
        public int lBroadcastPointValid = 0;
        public int lPlayLevel = 0;
        public int lRoamDistance = 0;
        public int lRouteDistance = 0;
        public int lRouteRange = 0;
        public int lMergeRange = 0;
        public int[] lPlayDistances;

        /**
         * lPlayDistances always starts with three slots, all zero.
         */
        public CldPluginGuidanceItemParam(){
            lPlayDistances = new int[3];
            Arrays.fill(lPlayDistances, 0);
        }

        /**
         * The two abstract methods are the only behaviour a subclass must provide, and each
         * returns its int result directly.
         */
        public abstract int onGetFilterNodes(int[] nodeIds, int nodeCount, CldPluginGuidanceBaseNode[] nodes, HPDefine.HPIntResult result);

        public abstract int onGetNodeVoice(CldPluginGuidanceGdInfo[] gdInfos, int gdInfoCount, HPDefine.HPString voice, int maxLength);
    };

    public static class CldSpeedLimitItem{
        public String RoadName;
        public int eRoadType;
        public int lCarSpeedLimit;
        public int lTruckSpeedLimit;
    };

    /**
     * Each method below is declared native and implemented outside Java through JNI. Being
     * private, they are reached only from this class. Their holder parameters are typed Object, so
     * the compiler checks nothing at this level; the public wrappers give those parameters
     * concrete types.
     */
    private native int hpAddPluginGuidanceItem (Object cldPluginGuidanceItemParam);
    private native int hpDelPluginGuidanceItem(int lItemID);
    private native int hpExistCurrJVPic();
    private native int hpGetCurrRoadRemDistance();
    private native int hpGetCurrentJVID(Object id, Object type,
                                        Object index);
    private native int hpGetDriverRemDistanceAndTime(int uiIndex,
                                                     int iHour, Object distance, Object time);
    private native int hpGetDriverTotalDistanceAndTime(int uiIndex,
                                                       Object distance, Object time);
    private native int hpGetETARemDistanceAndTime(Object distance,
                                                  Object time);
    private native int hpGetFartherSAPins(Object[] pPins,
                                          Object pPinCount);
    private native int hpGetFartherSAVoiceIDs(Object id, Object index);
    private native int hpGetGuidanceInOutAngle(int dir, Object info);
    private native int hpGetHiddenDangerInfo(Object info);
    private native int hpGetHighWayPins(Object[] pPins, Object pPinCount);
    private native int hpGetHighWayTotalDistanceAndTime(Object distance,
                                                        Object time);
    private native int hpGetInfo(boolean bIncludeSimple, Object info);
    private native int hpGetJVImageData(Object pbImage, Object piWidth, int iIndex, Object piHeight, Object piReaLowWidth, Object piResLowHeight, Object plDis2Enlarge, int lDataType);
    private native int hpGetJVImageDataEx (Object pbImage,int  iIndex,
                                           Object piRes,int  iShowDis,int  iShowWidth,int  lDataType);
    private native int hpGetJVNormalGPCAttr(int eGuideType,
                                            int iGuideIndex, int attr, Object arg);
    private native int hpGetJVNormalGPCCount(int eGuideType);
    private native int hpGetJVNormalGPCType(int iDis, Object peGuidType, Object piGuidIndex);
    private native int hpGetJVStatus(Object jvStatus);
    private native int hpGetLaneRTI(int laneId, Object laneInfo,
                                    Object laneCount);
    private native int hpGetMulRouteTotal(int addMil);
    private native int hpGetMulTrafficLightCount(int lDurationSecond);
    private native int hpGetNextRoadInfo(Object nameId, Object vice);
    private native int hpGetNextRoadName(Object name, int lMaxLen);
    private native int hpGetNextTollStation(int km, Object cell);
    private native int hpGetOnlineRouteCamera(Object linkIDs,
                                              Object cameras, Object pNum);
    private native int hpGetOnlineRouteDistrict(Object districts,
                                                Object lCount);
    private native boolean hpGetOnlineSpeedLimit(int offset, Object info,
                                                 Object limit);
    private native int hpGetParams(int type, Object params);
    private native int hpGetPinCount();
    private native int hpGetPinExDetailByIndex(int lIndex, Object gdPinDet);
    private native int hpGetPinExInfoByIndex(int lIndex, Object pinInfo);
    private native int hpGetPinExInfoCount();
    private native int hpGetPinExPointByIndex(int lIndex,
                                              int lDetailIndex, Object point);
    private native int hpGetPinItem(int lIndex, Object pinInfo);
    private native int hpGetPinName(Object pinName, Object pinRoadNo,
                                    int lMaxLength);
    private native int hpGetPluginGuidancePlayingGdInfo(int lItemID,
                                                        Object pPluginGuidanceGdInfo, Object plGdInfoCount);
    private native int hpGetRDCount();
    private native int hpGetRDItem(int lIndex, Object rdInfo);
    private native int hpGetRDItemFittedPoint(int lIndex, Object point);
    private native int hpGetRDItemPoints(int lIndex, Object points,
                                         Object lMaxNum, short sFromLinkIndex, short sToLinkIndex);
    private native int hpGetRDLinkInfos(int index,
                                        Object infos, Object count);
    private native int hpGetRDScrollItems(Object rdInfos,
                                          Object lRdCount);
    private native int hpGetRDUIDs(int index, Object[] uids, Object rdCount);
    private native int hpGetRemDistanceAndTime(int gdItem, int iHour,
                                               Object distance, Object time);
    private native int hpGetRoadGrade(int iGrade, Object grade);
    private native int hpGetRoamingLaneInfo(Object LaneInfo,
                                            Object laneCount);
    private native int hpGetRouteTotalDistanceAndTime2(int uiGdItem,
                                                       Object pNode);
    private native int hpGetRslSpeedInfo(Object Index, Object State,
                                         Object bDirectRL, Object Speed);
    private native int hpGetSpeedLimit(Object pCurrentPosition,
                                       Object pSpeedLimitItem, Object lSpeedLimit);
    private native int hpGetSuggestRouteHWInfo(Object hwInfo);
    private native int hpGetTollRoadCount();
    private native int hpGetTollRoadItem(int lIndex, Object pTollItem);
    private native int hpGetTollRoadTotal();
    private native int hpGetTollRoadUIDs(int index, Object[] uids,
                                         Object count);
    private native int hpGetTollStation(Object pGDTollStation,
                                        Object lTollStationCount);
    private native int hpGetTotalDistanceAndTime(int start, Object dis,
                                                 Object time);
    private native int hpGetTrafficLightCount();
    private native int hpGetViaductCount();
    private native int hpGetViaductItem(int index, Object item);
    private native int hpGetViaductItemRoad(int startIdx, Object index,
                                            Object uidBelow, Object roadHigh, Object uidHigh);
    private native int hpGetViaductUIDs(int index, Object[] uidBelow,
                                        Object count);
    private native int hpGetVoiceLevelList(Object[] pLevelList,
                                           Object lVoiceHintCount);
    private native int hpGetVoiceSettings(Object voiceSet);
    private native int hpHWOutputDest(short lItemID);
    private native int hpInitSpeedLimit(String pszDataPath);
    private native int hpIsJCTPinContext(int ulPinID);
    private native int hpSetAvoidedRoadByRDItem(int uiGdItem);
    private native int hpSetGuidanceListener(Object listener);
    private native int hpSetHiddenDangerData(Object pData, int bFlag);
    private native int hpSetJVStatus(Object jvStatus);
    private native int hpSetParams(int type, Object params);
    private native int hpSetVoiceLevelList(Object[] pLevelList,
                                           int lVoiceHintCount);
    private native int hpSetVoiceSettings(Object voiceSet);
    private native int hpUnInitSpeedLimit();

    /**
     * Runs the native call while holding HPGLRenderer.SynMapViewUpdate, so it waits for any code
     * synchronized on that object and blocks that code while it runs. The three log calls bracket
     * lock entry and the native call.
     */
    public int getFartherSAPins(HPGDPinInfo[] pPins, HPDefine.HPLongResult nPinCount) {
        HPLog.d(HPLog.getMethodName());
        synchronized( HPGLRenderer.SynMapViewUpdate ){
            HPLog.d(HPLog.getMethodName());
            int ret = hpGetFartherSAPins(pPins, nPinCount);
            HPLog.d(HPLog.getMethodName());
            return ret;
        }
    }

    /**
     * Uses the same locking and logging pattern as getFartherSAPins, with the pin array and count
     * holder passed through unchanged.
     */
    public int getHighWayPins(HPGDPinInfo[] pPins, HPDefine.HPLongResult pPinCount) {
        HPLog.d(HPLog.getMethodName());
        synchronized( HPGLRenderer.SynMapViewUpdate ){
            HPLog.d(HPLog.getMethodName());
            int ret = hpGetHighWayPins(pPins, pPinCount);
            HPLog.d(HPLog.getMethodName());
            return ret;
        }
    }

    /**
     * bIncludeSimple goes through unchanged on either branch. Unlike the pin and route-description
     * reads, this call takes no lock.
     */
    public int getInfo(boolean bIncludeSimple, HPGDInfo info){
        if( !bIncludeSimple){
            return hpGetInfo(bIncludeSimple, info);
        }else{
            return hpGetInfo(bIncludeSimple, info);
        }
    }

    /**
     * The byte-array overload tells hpGetJVImageData the buffer type with lDataType 0, and the
     * int[] overload below passes 1. Neither overload takes the map-view lock.
     */
    public int getJVImageData(byte[] pbImage, HPDefine.HPLongResult piWidth, int iIndex, HPDefine.HPLongResult piHeight, HPDefine.HPLongResult piReaLowWidth, HPDefine.HPLongResult piResLowHeight, HPDefine.HPLongResult plDis2Enlarge) {
        return hpGetJVImageData(pbImage, piWidth, iIndex, piHeight, piReaLowWidth, piResLowHeight, plDis2Enlarge, 0);
    }

    /**
     * The int[] counterpart, with lDataType 1.
     */
    public int getJVImageData(int[] pbImage, HPDefine.HPLongResult piWidth, int iIndex, HPDefine.HPLongResult piHeight, HPDefine.HPLongResult piReaLowWidth, HPDefine.HPLongResult piResLowHeight, HPDefine.HPLongResult plDis2Enlarge) {
        return hpGetJVImageData(pbImage, piWidth, iIndex, piHeight, piReaLowWidth, piResLowHeight, plDis2Enlarge, 1);
    }

    /**
     * The locked variant of the JV image read. lDataType 0 marks a byte buffer, matching the
     * convention of getJVImageData.
     */
    public int getJVImageDataEx(byte[] pbImage, int iIndex, HPDefine.HPLongResult piRes, int iShowDis, int iShowWidth) {
        HPLog.d(HPLog.getMethodName());
        synchronized( HPGLRenderer.SynMapViewUpdate ){
            HPLog.d(HPLog.getMethodName());
            int ret = hpGetJVImageDataEx(pbImage, iIndex, piRes, iShowDis, iShowWidth, 0);
            HPLog.d(HPLog.getMethodName());
            return ret;
        }
    }

    /**
     * Locked and logged like getFartherSAPins. rdInfo is the caller's holder, passed on as it is.
     */
    public int getRDItem(int lIndex, HPGDRDInfo rdInfo) {
        HPLog.d(HPLog.getMethodName());
        synchronized( HPGLRenderer.SynMapViewUpdate ){
            HPLog.d(HPLog.getMethodName());
            int ret = hpGetRDItem(lIndex, rdInfo);
            HPLog.d(HPLog.getMethodName());
            return ret;
        }
    }

    /**
     * Takes the same lock as its neighbours but logs nothing.
     */
    public int getRDScrollItems(HPGDRDInfo[] rdInfos, HPDefine.HPLongResult lRdCount) {
        synchronized( HPGLRenderer.SynMapViewUpdate ){
            return hpGetRDScrollItems(rdInfos, lRdCount);
        }
    }

    /**
     * pNum is typed Object here, while the sibling UID reads take HPLongResult, so whatever is
     * passed reaches the native call without any type check.
     */
    public int getRDUIDs(int uiGdItem, HPRoutePlanAPI.HPRoadUID[] uids, Object pNum) {
        HPLog.d(HPLog.getMethodName());
        synchronized( HPGLRenderer.SynMapViewUpdate ){
            HPLog.d(HPLog.getMethodName());
            int ret = hpGetRDUIDs(uiGdItem, uids, pNum);
            HPLog.d(HPLog.getMethodName());
            return ret;
        }
    }

    public int getTollRoadUIDs(int iIndex, HPRoutePlanAPI.HPRoadUID[] uids,
                               HPDefine.HPLongResult pCount) {
        HPLog.d(HPLog.getMethodName());
        synchronized( HPGLRenderer.SynMapViewUpdate ){
            HPLog.d(HPLog.getMethodName());
            int ret = hpGetTollRoadUIDs(iIndex, uids, pCount);
            HPLog.d(HPLog.getMethodName());
            return ret;
        }
    }

    public int getTotalDistanceAndTime(int uiGdItem, HPDefine.HPLongResult pDistance, HPDefine.HPLongResult pTime){
        return hpGetTotalDistanceAndTime( uiGdItem, pDistance, pTime );
    }

    public int getViaductItem(int iIndex, HPGDRDInfo item) {
        HPLog.d(HPLog.getMethodName());
        synchronized( HPGLRenderer.SynMapViewUpdate ){
            HPLog.d(HPLog.getMethodName());
            int ret = hpGetViaductItem(iIndex, item);
            HPLog.d(HPLog.getMethodName());
            return ret;
        }
    }

    public int getViaductUIDs(int iIndex, HPRoutePlanAPI.HPRoadUID[] pLinkIds,
                              HPDefine.HPLongResult pCount) {
        HPLog.d(HPLog.getMethodName());
        synchronized( HPGLRenderer.SynMapViewUpdate ){
            HPLog.d(HPLog.getMethodName());
            int ret = hpGetViaductUIDs(iIndex, pLinkIds, pCount);
            HPLog.d(HPLog.getMethodName());
            return ret;
        }
    }

    /**
     * iIndex reaches the native parameter named uiGdItem. The call is locked like the reads of the
     * same route-description items.
     */
    public int setAvoidedRoadByRDItem(int iIndex) {
        HPLog.d(HPLog.getMethodName());
        synchronized( HPGLRenderer.SynMapViewUpdate ){
            HPLog.d(HPLog.getMethodName());
            int ret = hpSetAvoidedRoadByRDItem(iIndex);
            HPLog.d(HPLog.getMethodName());
            return ret;
        }
    }

    /**
     * The field is written before the native call, so the Java-side copy changes even if
     * registration returns an error code.
     */
    public int setGuidanceListener(HPGuidanceListener pListener) {
        mGuidanceListener = pListener;
        return hpSetGuidanceListener(pListener);
    }

    /**
     * Takes the map-view lock, while getVoiceSettings does not, so a read can run concurrently
     * with other lock holders.
     */
    public int setVoiceSettings(HPGDVoiceSettings voisSet) {
        synchronized( HPGLRenderer.SynMapViewUpdate ){
            return hpSetVoiceSettings(voisSet);
        }
    }

    /**
     * This overload goes to hpGetRouteTotalDistanceAndTime2 with the per-district holder. The
     * overload above goes to hpGetTotalDistanceAndTime with two result holders.
     */
    public int getTotalDistanceAndTime(int uiGdItem, HPGDDTDistItems pDistItems){
        return hpGetRouteTotalDistanceAndTime2( uiGdItem, pDistItems );
    }

    /**
     * Fills the shared cached HPGDInfo and returns it only when the native call returns 0; any
     * other result gives null. Because the object is reused, the next call resets and refills the
     * instance a caller may still hold, so values that must survive have to be copied out first.
     */
    public HPGDInfo getInfo(boolean bIncludeSimple){
        HPGDInfo info = getGdInfo();
        if( info != null ){
            if( getInfo(bIncludeSimple, info) == 0 ){
                return info;
            }
        }

        return null;
    }

    /**
     * The int[] counterpart of the locked image read, with lDataType 1.
     */
    public int getJVImageDataEx(int[] pbImage, int iIndex, HPDefine.HPLongResult piRes, int iShowDis, int iShowWidth){
        HPLog.d(HPLog.getMethodName());
        synchronized( HPGLRenderer.SynMapViewUpdate ){
            HPLog.d(HPLog.getMethodName());
            int ret = hpGetJVImageDataEx(pbImage, iIndex, piRes, iShowDis, iShowWidth, 1);
            HPLog.d(HPLog.getMethodName());
            return ret;
        }
    }

    /**
     * Hands the param object itself, with its callbacks and settings, to the native layer and
     * returns the native int unchanged.
     */
    public int AddPluginGuidanceItem(CldPluginGuidanceItemParam param){
        return hpAddPluginGuidanceItem(param);
    }

    // Average speed is packed into the high 16 bits
    public int NAVI_HC_GD_CAMERA_AVERAGESPEED(int value){
        // Example: 0x003C0050 gives 0x003C, which is 60. >> copies the sign bit, so a value with
        // bit 31 set gives a negative result instead of the upper 16 bits read as unsigned.
        return value >> 16;
    }

    // Speed limit is packed into the low 16 bits
    public int NAVI_HC_GD_CAMERA_SPEEDLIMIT(int value){
        // Example: 0x003C0050 & 0xffff gives 0x0050, which is 80. The result always lies in 0 to
        // 65535, whatever the sign of value.
        return value & 0xffff;
    }

    public int delPluginGuidanceItem(int lItemID){
        return hpDelPluginGuidanceItem(lItemID);
    }

    public int existCurrJVPic(){
        return hpExistCurrJVPic();
    }

    public int getCurrRoadRemDistance(){
        return hpGetCurrRoadRemDistance();
    }

    public int getCurrentJVID(HPDefine.HPLongResult id, HPDefine.HPLongResult type,
                              HPDefine.HPLongResult index){
        return hpGetCurrentJVID(id, type, index);
    }

    public int getDriverRemDistanceAndTime(int uiIndex, int iHour, HPDefine.HPLongResult distance, HPDefine.HPLongResult time){
        return hpGetDriverRemDistanceAndTime(uiIndex, iHour, distance, time);
    }

    public int getDriverTotalDistanceAndTime(int uiIndex, HPDefine.HPLongResult distance, HPDefine.HPLongResult time){
        return hpGetDriverTotalDistanceAndTime(uiIndex, distance, time);
    }

    public int getETARemDistanceAndTime(HPDefine.HPLongResult distance, HPDefine.HPLongResult time){
        return hpGetETARemDistanceAndTime(distance, time);
    }

    public int getFartherSAVoiceIDs(HPVoiceAPI.HPVoiceId id, HPDefine.HPLongResult index){
        return hpGetFartherSAVoiceIDs(id, index);
    }

    public int getGuidanceInOutAngle(int dir, HPDefine.HPLongResult info){
        return hpGetGuidanceInOutAngle(dir, info);
    }

    /**
     * Returns the Java-side copy kept by setGuidanceListener, which is null before the first call.
     */
    public HPGuidanceListener getGuidanceListener(){
        return mGuidanceListener;
    }

    public int getHiddenDangerInfo(HPHiddenDangerInfo info){
        return hpGetHiddenDangerInfo(info);
    }

    public int getHighWayTotalDistanceAndTime(HPDefine.HPLongResult distance, HPDefine.HPLongResult time){
        return hpGetHighWayTotalDistanceAndTime(distance, time);
    }

    public int getJVNormalGPCAttr(int eGuideType, int iGuideIndex, int attr, Object arg){
        return hpGetJVNormalGPCAttr(eGuideType, iGuideIndex, attr, arg);
    }

    public int getJVNormalGPCCount(int eGuideType){
        return hpGetJVNormalGPCCount(eGuideType);
    }

    public int getJVNormalGPCType(int iDis, HPDefine.HPLongResult peGuidType, HPDefine.HPLongResult piGuidIndex){
        return hpGetJVNormalGPCType(iDis, peGuidType, piGuidIndex);
    }

    public int getJVStatus(HPGDJVStatus jvStatus){
        return hpGetJVStatus(jvStatus);
    }

    public int getLaneRTI(int laneId, HPGdLaneInfo laneInfo, HPDefine.HPLongResult laneCount){
        return hpGetLaneRTI(laneId, laneInfo, laneCount);
    }

    public int getMulRouteTotal(int addMil){
        return hpGetMulRouteTotal(addMil);
    }

    public int getMulTrafficLightCount(int lDurationSecond){
        return hpGetMulTrafficLightCount(lDurationSecond);
    }

    public int getNextRoadInfo(HPDefine.HPLongResult nameId, HPDefine.HPString vice){
        return hpGetNextRoadInfo(nameId, vice);
    }

    public int getNextRoadName(HPDefine.HPString name, int lMaxLen){
        return hpGetNextRoadName(name, lMaxLen);
    }

    public int getNextTollStation(int km, HPEdoTollStation station){
        return hpGetNextTollStation(km, station);
    }

    public int getOnlineRouteCamera(int[] linkIDs, HPNetCamera[] cameras, HPDefine.HPIntResult pNum){
        return hpGetOnlineRouteCamera(linkIDs, cameras, pNum);
    }

    public int getOnlineRouteDistrict(HPOSALDefine.HPEdoDistrict[] districts, HPDefine.HPLongResult lCount){
        return hpGetOnlineRouteDistrict(districts, lCount);
    }

    /**
     * Unlike the int-returning wrappers, this one passes through the boolean result of
     * hpGetOnlineSpeedLimit.
     */
    public boolean getOnlineSpeedLimit(int offset, HPDefine.HPIntResult info, HPSpeedLimit limit){
        return hpGetOnlineSpeedLimit(offset, info, limit);
    }

    /**
     * type and params go through unchanged. Nothing on the Java side checks that the params object
     * matches the type code.
     */
    public int getParams(int type, Object params){
        return hpGetParams(type, params);
    }

    public int getPinCount(){
        return hpGetPinCount();
    }

    public int getPinExDetailByIndex(int lIndex, HPGDPinEXInfoDetail gdPinDet){
        return hpGetPinExDetailByIndex(lIndex, gdPinDet);
    }

    public int getPinExInfoByIndex(int lIndex, HPGDPinExInfo pinInfo){
        return hpGetPinExInfoByIndex(lIndex, pinInfo);
    }

    public int getPinExInfoCount(){
        return hpGetPinExInfoCount();
    }

    public int getPinExPointByIndex(int lIndex, int lDetailIndex, HPDefine.HPWPoint point){
        return hpGetPinExPointByIndex(lIndex, lDetailIndex, point);
    }

    public int getPinItem(int lIndex, HPGDPinInfo pinInfo){
        return hpGetPinItem(lIndex, pinInfo);
    }

    public int getPinName(HPDefine.HPString pinName, HPDefine.HPString pinRoadNo, int lMaxLength){
        return hpGetPinName(pinName, pinRoadNo, lMaxLength);
    }

    public int getPluginGuidancePlayingGdInfo(int lItemID, CldPluginGuidanceGdInfo[] pPluginGuidanceGdInfo, HPDefine.HPIntResult plGdInfoCount){
        return hpGetPluginGuidancePlayingGdInfo(lItemID, pPluginGuidanceGdInfo, plGdInfoCount);
    }

    public int getRDCount(){
        return hpGetRDCount();
    }

    public int getRDItemFittedPoint(int lIndex, HPDefine.HPWPoint point){
        return hpGetRDItemFittedPoint(lIndex, point);
    }

    public int getRDItemPoints(int lIndex, int[] points, HPDefine.HPLongResult lMaxNum, short sFromLinkIndex, short sToLinkIndex){
        return hpGetRDItemPoints(lIndex, points, lMaxNum, sFromLinkIndex, sToLinkIndex);
    }

    public int getRDLinkInfos(int index, HPGDLinkInfo[] infos, HPDefine.HPLongResult count){
        return hpGetRDLinkInfos(index, infos, count);
    }

    public int getRemDistanceAndTime(int gdItem, int iHour, HPDefine.HPLongResult distance, HPDefine.HPLongResult time){
        return hpGetRemDistanceAndTime(gdItem, iHour, distance, time);
    }

    public int getRoadGrade(int iGrade, HPDefine.HPLongResult grade){
        return hpGetRoadGrade(iGrade, grade);
    }

    public int getRoamingLaneInfo(byte[] laneInfo, HPDefine.HPLongResult laneCount){
        return hpGetRoamingLaneInfo(laneInfo, laneCount);
    }

    public int getRslSpeedInfo(HPDefine.HPLongResult index, HPDefine.HPLongResult state,
                               HPDefine.HPLongResult bDirectRL, HPDefine.HPLongResult speed){
        return hpGetRslSpeedInfo(index, state, bDirectRL, speed);
    }

    public int getSpeedLimit(CldCurrentPosition pCurrentPosition, CldSpeedLimitItem[] pSpeedLimitItem, Integer lSpeedLimit){
        return hpGetSpeedLimit(pCurrentPosition, pSpeedLimitItem, lSpeedLimit);
    }

    public int getSuggestRouteHWInfo(HPGdSuggestRouteHWInfo hwInfo){
        return hpGetSuggestRouteHWInfo(hwInfo);
    }

    public int getTollRoadCount(){
        return hpGetTollRoadCount();
    }

    public int getTollRoadItem(int lIndex, HPGDEdoCombineRoadInfo pTollItem){
        return hpGetTollRoadItem(lIndex, pTollItem);
    }

    public int getTollRoadTotal(){
        return hpGetTollRoadTotal();
    }

    public int getTollStation(HPEdoTollStation[] pGDTollStation, HPDefine.HPLongResult lTollStationCount){
        return hpGetTollStation(pGDTollStation, lTollStationCount);
    }

    public int getTrafficLightCount(){
        return hpGetTrafficLightCount();
    }

    public int getViaductCount(){
        return hpGetViaductCount();
    }

    public int getViaductItemRoad(int startIdx, HPDefine.HPLongResult index, HPDefine.HPLongResult uidBelow,
                                  HPDefine.HPLongResult roadHigh, HPDefine.HPLongResult uidHigh){
        return hpGetViaductItemRoad(startIdx, index, uidBelow, roadHigh, uidHigh);
    }

    /**
     * The array elements need an enclosing instance; see HPGDVoiceLevelItem.
     */
    public int getVoiceLevelList(HPGDVoiceLevelItem[] pLevelList, HPDefine.HPLongResult lVoiceHintCount){
        return hpGetVoiceLevelList(pLevelList, lVoiceHintCount);
    }

    public int getVoiceSettings(HPGDVoiceSettings voiceSet){
        return hpGetVoiceSettings(voiceSet);
    }

    /**
     * The item id is a short here, while delPluginGuidanceItem takes an int, so larger ids cannot
     * be passed.
     */
    public int hwOutputDest(short lItemID){
        return hpHWOutputDest(lItemID);
    }

    /**
     * Counterpart of unInitSpeedLimit. The data path is handed over as a Java String.
     */
    public int initSpeedLimit(String pszDataPath){
        return hpInitSpeedLimit(pszDataPath);
    }

    public int isJCTPinContext(int ulPinID){
        return hpIsJCTPinContext(ulPinID);
    }

    public int setHiddenDangerData(HPHiddenDangerData[] pData, int bFlag){
        return hpSetHiddenDangerData(pData, bFlag);
    }

    public int setJVStatus(HPGDJVStatus jvStatus){
        return hpSetJVStatus(jvStatus);
    }

    public int setParams(int type, Object params){
        return hpSetParams(type, params);
    }

    public int setVoiceLevelList(HPGDVoiceLevelItem[] pLevelList, int lVoiceHintCount){
        return hpSetVoiceLevelList(pLevelList, lVoiceHintCount);
    }

    public int unInitSpeedLimit(){
        return hpUnInitSpeedLimit();
    }

    public final class HPGDRDIconType{
        /**
         * Codes for HPGDRDInfo.eIconType, running from 0 to 19. Dest is 0 and None is 10, so an
         * item left at zero carries the Dest code.
         */
        public static final int eGDRdIconType_Dest = 0;
        public static final int eGDRdIconType_Pass = 1;
        public static final int eGDRdIconType_Start = 2;
        public static final int eGDRdIconType_Stright = 3;
        public static final int eGDRdIconType_HalfRight = 4;
        public static final int eGDRdIconType_JustRight = 5;
        public static final int eGDRdIconType_MuchRight = 6;
        public static final int eGDRdIconType_Uturn = 7;
        public static final int eGDRdIconType_JustLeft = 8;
        public static final int eGDRdIconType_HalfLeft = 9;
        public static final int eGDRdIconType_None = 10;
        public static final int eGDRdIconType_SAPA = 11;
        public static final int eGDRdIconType_ENTEXP = 12;
        public static final int eGDRdIconType_EXITEXP = 13;
        public static final int eGDRdIconType_JC = 14;
        public static final int eGDRdIconType_IC = 15;
        public static final int eGDRdIconType_TG = 16;
        public static final int eGDRdIconType_Walkway_Footbridge = 17;
        public static final int eGDRdIconType_Walkway_Passageway = 18;
        public static final int eGDRdIconType_Walkway_Subway = 19;
    }

    public final class HPGDRDIconPulledOutRoadType{
        /**
         * Codes for HPGDRDInfo.ePulledOutRoadType. 0, Normal, is what an unset field holds.
         */
        public static final int eGDRdPulledOutRoadType_Normal = 0;
        public static final int eGDRdPulledOutRoadType_Aux = 1;
        public static final int eGDRdPulledOutRoadType_UTurn = 2;
    }

    public final class HPGDSPGPType{
        /**
         * Codes for eSPGPType on HPGDPinInfo and HPGDJV. reset() stores 0 there, which is the
         * Normal code.
         */
        public static final int eGDSPGPType_Normal = 0;
        public static final int eGDSPGPType_Dest = 1;
        public static final int eGDSPGPType_Pass = 2;
        public static final int eGDSPGPType_Walkway_Footbridge = 3; //人行天桥
        public static final int eGDSPGPType_Walkway_Passageway = 4; //地下通道
        public static final int eGDSPGPType_Walkway_Subway = 5;     //地铁
        public static final int eGDSPGPType_StrightLane = 6;       //直线车道
    }

    public final class HPGDJVDriection{

        /**
         * Direction codes for eDirection. 0 is Stright and None is 7, so after reset() a record
         * holds the Stright code rather than None.
         */
        public static final int eGDJVDir_Stright = 0;
        public static final int eGDJVDir_HalfRight = 1;
        public static final int eGDJVDir_JustRight = 2;
        public static final int eGDJVDir_MuchRight = 3;
        public static final int eGDJVDir_Uturn = 4;
        public static final int eGDJVDir_JustLeft = 5;
        public static final int eGDJVDir_HalfLeft = 6;
        public static final int eGDJVDir_None = 7;

        public static final int eGDJVDir_Left1 = 8;
        public static final int eGDJVDir_Left2 = 9;
        public static final int eGDJVDir_Left3 = 10;
        public static final int eGDJVDir_Left4 = 11;

        public static final int eGDJVDir_Right1 = 12;
        public static final int eGDJVDir_Right2 = 13;
        public static final int eGDJVDir_Right3 = 14;
        public static final int eGDJVDir_Right4 = 15;

        public static final int eGDJVDir_OverAhead = 16;
        public static final int eGDJVDir_OverLeft = 17;
        public static final int eGDJVDir_OverRight = 18;

        public static final int eGDJVDir_DontoverAhead = 19;
        public static final int eGDJVDir_DontoverLeft = 20;
        public static final int eGDJVDir_DontoverRight = 21;

        public static final int eGDJVDir_UnderAhead = 22;
        public static final int eGDJVDir_UnderLeft = 23;
        public static final int eGDJVDir_UnderRight = 24;

        public static final int eGDJVDir_DontunderAhead = 25;
        public static final int eGDJVDir_DontunderLeft = 26;
        public static final int eGDJVDir_DontunderRight = 27;
    }

    public final class HPGDJVNormalGPCType{
        /**
         * Value 9 is not assigned, and MAX, at 13, lies one past ROWMATRIX.
         */
        public static final int eGPCTYPE_GENERAL  = 0;  //一般GPC
        public static final int eGPCTYPE_COMPLEX  = 1;  //经典路口GPC
        public static final int eGPCTYPE_VIADUCT  = 2;  //立交桥
        public static final int eGPCTYPE_TUNNEL   = 3;  //隧道
        public static final int eGPCTYPE_ENTEXP   = 4;  //入口
        public static final int eGPCTYPE_EXITEXP  = 5;  //出口
        public static final int eGPCTYPE_SAPA     = 6;  //服务区
        public static final int eGPCTYPE_DEST     = 7; //目的地
        public static final int eGPCTYPE_SPECPOINT= 8;     //特殊点
        public static final int eGPCTYPE_HIGHWAY  = 10;     //高速
        public static final int eGPCTYPE_WALKWAY  = 11; //步行街
        public static final int eGPCTYPE_ROWMATRIX  = 12; //车道级指引
        public static final int eGPCTYPE_MAX      = 13;     //Max
    }

    public final class HPGDJvType{
        /**
         * Max, at 23, is one past the last type, Viaduct at 22.
         */
        public static final int eGDJVType_None = 0;
        public static final int eGDJVType_ZV = 1;
        public static final int eGDJVType_Bridge = 2;
        public static final int eGDJVType_SpecialFPic = 3;
        public static final int eGDJVType_SpecialHPic = 4;
        public static final int eGDJVType_NormalPic_LL = 5;
        public static final int eGDJVType_NormalPic_RR = 6;
        public static final int eGDJVType_NormalPic_NL = 7;
        public static final int eGDJVType_NormalPic_NR = 8;
        public static final int eGDJVType_NormalPic_RL = 9;
        public static final int eGDJVType_NormalPic_LR = 10;
        public static final int eGDJVType_M2A = 11;
        public static final int eGDJVType_A2M = 12;
        public static final int eGDJVType_TG = 13;
        public static final int eGDJVType_InSA = 14;
        public static final int eGDJVType_PassSA = 15;
        public static final int eGDJVType_Tunnel = 16;
        public static final int eGDJVType_GeneralUTurn = 17;
        public static final int eGDJVType_GeneralHTurn = 18;
        public static final int eGDJVType_SpecialUTurn = 19;
        public static final int eGDJVType_SpecialHTurn = 20;
        public static final int eGDJVType_Ferry = 21;
        public static final int eGDJVType_Viaduct = 22;
        public static final int eGDJVType_Max = 23;
    }

    public final class HPGDNotification{
        public static final int eGdNotification_Passed = 0;
        public static final int eGdNotification_Dest = 1;
        public static final int eGdNotification_Pin = 2;
    }

    public final class HPGDParamType{
        /**
         * Contiguous codes from 0 to 18.
         */
        public static final int eGDParamType_RDScroll = 0;                  //回放内容显示
        public static final int eGDParamType_SearchRange = 1;            //附近高速公路搜索范围
        public static final int eGDParamType_VDVersion = 2;                 //测试版本或正式版本
        public static final int eGDParamType_ExtendData = 3;                //加入扩展数据

        public static final int eGDParamType_DownloadToll = 4;
        public static final int eGDParamType_DownloadTraffic = 5;
        public static final int eGDParamType_OfflineEdo = 6;
        public static final int eGDParamType_ETAData = 7;                       //ETA数据
        public static final int eGDParamType_RDOptimize = 8;                //路线重绘

        public static final int eGDParamType_DownloadSpeedLimit = 9;
        public static final int eGDParamType_MinMapJuncSettings = 10;    //小地图模式路口放大
        public static final int eGDParamType_ToParkSpotLength = 11;         //导车到停车位的距离
        public static final int eGDParamType_NeedToDisplayJVInDistance = 12;
        public static final int eGDParamType_DownloadHadData = 13;

        public static final int eGDParamType_DownloadDristrict = 14;        //命令下载行政区划
        public static final int eGDParamType_DownloadTG = 15;
        public static final int eGDParamType_CrossTime = 16;                 //穿屏时间

        public static final int eGDParamType_ForeRefresh = 17;           //在每次重绘时调用，父层为了及时刷新地图等操作
        public static final int eGDParamType_JCTOnly = 18;               //是否只保留立交内容
    }

    public final class HPGDSafetyCode{
        /**
         * Codes start at 1001, apart from HPGDCameraCode's range of 0 to 13. After 1019 they jump
         * to 1030, 1031 and 1038 to 1040, and they are listed out of numeric order.
         */
        public static final int eGDSafetyCode_None = 0;
        public static final int eGDSafetyCode_SharpedLeft = 1001;
        public static final int eGDSafetyCode_SharpedRight = 1002;
        public static final int eGDSafetyCode_SharpedZ = 1003;
        public static final int eGDSafetyCode_Continuous = 1004;
        public static final int eGDSafetyCode_Village = 1005;
        public static final int eGDSafetyCode_School = 1006;
        public static final int eGDSafetyCode_Dangerous = 1007;
        public static final int eGDSafetyCode_AccidentProne = 1008;
        public static final int eGDSafetyCode_Ascent = 1009;
        public static final int eGDSafetyCode_DropOff = 1010;
        public static final int eGDSafetyCode_Rock = 1011;
        public static final int eGDSafetyCode_Hill = 1012;
        public static final int eGDSafetyCode_Crosswind = 1013;
        public static final int eGDSafetyCode_Slippery = 1014;
        public static final int eGDSafetyCode_Dam = 1015;
        public static final int eGDSafetyCode_NoGuardsRW = 1016;
        public static final int eGDSafetyCode_GuardsRW = 1017;
        public static final int eGDSafetyCode_ArchBridge = 1018;
        public static final int eGDSafetyCode_LongDownhill = 1019;
        public static final int eGDSafetyCode_CarriagewayNarrows = 1040;
        public static final int eGDSafetyCode_EasySeeper = 1038;
        public static final int eGDSafetyCode_YellowBox = 1039;
        public static final int eGDSafetyCode_VehicleImport = 1030;
        public static final int eGDSafetyCode_VehicleImport2 = 1031;
    }

    public final class HPGDVoiceUniqueName{
        /**
         * The two negative codes sit below Highest (0), outside the normal priority range.
         */
        public static final int eGDVoiceUniqueName_RudelyBreak = -1;        //急剧偏航后完全不播，电子眼语音不影响
        public static final int eGDVoiceUniqueName_BreakAndBackup = -2;      //偏航后完全不播，包括电子眼语音

        public static final int eGDVoiceUniqueName_Highest = 0;            //播放语音最高优先级
        public static final int eGDVoiceUniqueName_Gesture = 1;
        public static final int eGDVoiceUniqueName_Navigation = 2;
        public static final int eGDVoiceUniqueName_ManuallyPromptNavi = 3;
        public static final int eGDVoiceUniqueName_Restrict = 4;
        public static final int eGDVoiceUniqueName_Camera = 5;
        public static final int eGDVoiceUniqueName_Safety = 6;
        public static final int eGDVoiceUniqueName_TncAndTmc = 7;
        public static final int eGDVoiceUniqueName_InAndOutRestrict = 8;
        public static final int eGDVoiceUniqueName_CustomCamera = 9;
        public static final int eGDVoiceUniqueName_District = 10;
        public static final int eGDVoiceUniqueName_Overspeed = 11;
        public static final int eGDVoiceUniqueName_AddressBook = 12;
        public static final int eGDVoiceUniqueName_GpsStatus = 13;
        public static final int eGDVoiceUniqueName_GoStraight = 14;
        public static final int eGDVoiceUniqueName_FartherSAPins = 15;
    }

    public final class HPGDDefaultVoiceLevel{
        /**
         * Min and Gesture share the value 0. Max, at 13, is one past FartherSAPins at 12.
         */
        public static final int eGDDefaultVoiceLevel_Min = 0;
        public static final int eGDDefaultVoiceLevel_Gesture = 0;
        public static final int eGDDefaultVoiceLevel_Navigation = 1;
        public static final int eGDDefaultVoiceLevel_Camera = 2;
        public static final int eGDDefaultVoiceLevel_Safety = 3;
        public static final int eGDDefaultVoiceLevel_CustomCamera = 4;
        public static final int eGDDefaultVoiceLevel_District = 5;
        public static final int eGDDefaultVoiceLevel_Overspeed = 6;
        public static final int eGDDefaultVoiceLevel_AddressBook = 7;

        public static final int eGDDefaultVoiceLevel_GpsStatus = 8;
        public static final int eGDDefaultVoiceLevel_GoStraight = 9;
        public static final int eGDDefaultVoiceLevel_Radar = 10;            //自定义属性，指引中的雷达提示
        public static final int eGDDefaultVoiceLevel_TncAndTmc = 11;

        public static final int eGDDefaultVoiceLevel_FartherSAPins = 12;
        public static final int eGDDefaultVoiceLevel_Max = 13;
    }

    public final class HPGDPinExInfoType{
        /**
         * Codes for HPGDPinExInfo.eType, where 0 means none.
         */
        public static final int eGDPinExInfoType_None = 0;
        public static final int eGDPinExInfoType_Camera = 1;
        public static final int eGDPinExInfoType_Safety = 2;
        public static final int eGDPinExInfoType_CustomCamera = 3;
        public static final int eGDPinExInfoType_HiddenGanger = 4;
    }

}
