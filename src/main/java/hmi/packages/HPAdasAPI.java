/*
 * Wraps a native component that is set up from an HPAdasConfig array and reports data back through
 * HPAdasCallbackInterface. init passes the configs, their count, the callback and an id holder to
 * native code and casts the result to HPDefine.HPPointer, and unInit hands that pointer back. Both
 * are instance methods over private natives, so by JNI rules the native library has to be loaded
 * before either is called.
 */
package hmi.packages;

public class HPAdasAPI
{
    /**
     * Length of every config's pLevelDef array.
     */
    public static final int ADAS_MAX_NUM_OF_TRANDEPTH = 10;

    private native Object hpInit(Object cfg, int size, Object pCallback, Object pId);
    private native int hpUnInit(Object pId);
    
    /**
     * size is forwarded as given; it is not checked against cfg.length here.
     */
    public HPDefine.HPPointer init(HPAdasConfig[] cfg, int size, HPAdasCallbackInterface pCallback, HPDefine.HPLongResult pId)
    {
        return (HPDefine.HPPointer)hpInit(cfg, size, pCallback, pId);
    }
    
    public int unInit(HPDefine.HPPointer pId)
    {
        return hpUnInit(pId);
    }
    
    /**
     * One boolean flag per kind of data; each config holds one instance as pMainDef and one per
     * entry of pLevelDef.
     */
    public static class HPAdasLevelDef
    {
        public boolean IsSendExtendedLane;
        public boolean IsSendLnikIdentifier;
        public boolean IsSendLaneDetail;
        public boolean IsSendRoute;
        public boolean IsSendStub;
        public boolean IsSendSegment;
        public boolean IsSendRoadAccessibility;
        public boolean IsSendHeadingChange;
        public boolean IsSendGuidanceInfo;
        public boolean IsSendTrafficSign;
        public boolean IsSendLongitudeLatitude;
        public boolean IsSendAltitude;
        public boolean IsSendSlope;
        public boolean IsSendCurvature;
        public boolean IsSendRoadCondition;
        public boolean IsSendVariableSpeedSignPosition;
        public boolean IsSendTruckSpeedLimits;
        public boolean IsSendRouteNumberTypes;
        public boolean IsLinearMethodForSlope;
    }
    
    public static class HPAdasConfig
    {
        public boolean IsMiniSystem;
        public int DistranceOfFrequency;
        public int TimeOfFrequency;
        public int MaxNumOfFrequency;
        public int MinNumOfFrequency;
        public byte TransDepth;
        public byte MaxSubPathNum;
        public short MaxTransLen;
        public short MaxBackJumpLen;
        public short MaxDeivateLen;
        public short MaxTransLenOfSubPath;
        public HPAdasLevelDef pMainDef;
        public HPAdasLevelDef[] pLevelDef;
        
        /**
         * Allocates pMainDef and all ten level definitions, so a new config has no null entries.
         */
        public HPAdasConfig()
        {
            pMainDef = new HPAdasLevelDef();
            pLevelDef = new HPAdasLevelDef[ADAS_MAX_NUM_OF_TRANDEPTH];
            for (int i = 0; i < ADAS_MAX_NUM_OF_TRANDEPTH; i++)
            {
                pLevelDef[i] = new HPAdasLevelDef();
            }
        }
    }
    
	public interface HPAdasCallbackInterface
	{
		/**
		 * Receives a byte array with its length passed separately, plus an extra int value, and
		 * returns an int.
		 */
		int onRecieve(byte[] uiData, int ulLength, int ulAttachData);
	}
}
