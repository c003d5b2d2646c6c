package hmi.packages;

/**
 * POISearchAPI for HPGL
 */
public class HPPOISearchAPI {
    /**
     * Only setReCApi writes this field and it accepts only HPPSRecallAPI, so the cast in getReCApi
     * can't fail. It yields null until setReCApi has been called.
     */
    private Object mReCApi = null;

    public HPPOISearchAPI() {
    }

    /**
     * Set reCall API
     *
     * @param api The api for call back.
     */
    public void setReCApi(HPPSRecallAPI api) {
        // The field is assigned before the native call, so getReCApi already returns the new
        // object while hpSetRecApi runs. hpSetRecApi returns nothing, so this setter has no status
        // to report.
        this.mReCApi = api;
        hpSetRecApi(this.mReCApi);
    }

    /**
     * Get reCall API
     *
     * @return The API for recall.
     */
    public HPPSRecallAPI getReCApi() {
        // Returns the same object last passed to setReCApi, or null if none was set.
        return (HPPSRecallAPI) this.mReCApi;
    }

    /*
     * To describe the direction of PSType information search result
     */
    public static final class HPPSDirection 
    {
        public static final int ePsDirection_None		= 0;

        public static final int ePsDirection_East 		= 1;
        public static final int ePsDirection_South 		= 2;
        public static final int ePsDirection_West 		= 3;
        public static final int ePsDirection_North 		= 4;

        /**
         * The relative constants reuse the absolute numbers, so a value alone can't tell which
         * frame it is in. The caller must know whether a field holds compass or relative
         * directions.
         */
        public static final int ePsDirection_Right 		= 2; // Relative angle
        public static final int ePsDirection_Bottom 	= 3; // Relative angle
        public static final int ePsDirection_Left       = 4; // Relative angle
        /**
         * The relative set is the compass set turned a quarter clockwise: Top=East=1,
         * Right=South=2, Bottom=West=3, Left=North=4.
         */
        public static final int ePsDirection_Top 		= 1; // Relative angle

        public static final int ePsDirection_Southeast	= 5;

        /**
         * The diagonals follow the same quarter turn: TopRight=Southeast=5, TopLeft=Northeast=6,
         * BottomLeft=Northwest=7, BottomRight=Southwest=8. Reordering any of these breaks that
         * correspondence.
         */
        public static final int ePsDirection_TopRight	= 5; // Relative angle
        public static final int ePsDirection_Northeast	= 6;

        public static final int ePsDirection_TopLeft	= 6; // Relative angle
        public static final int ePsDirection_Northwest	= 7;

        public static final int ePsDirection_BottomLeft	= 7; // Relative angle
        public static final int ePsDirection_Southwest	= 8;

        public static final int ePsDirection_BottomRight= 8; // Relative angle

        public HPPSDirection() 
        {
        }
    }

    /**
     * This structure is designed to describe district information
     */
    public static class HPPSDistrictInfo extends HPOSALDefine.NaviIDRecord {
        public HPPSDistrictInfo() {
        }
    }

    /**
     * This structure is designed to describe information searched
     */
    public static class HPPSTypeInfo extends HPOSALDefine.NaviIDRecord {
        public HPPSTypeInfo() {
        }
    }


    /**
     * Online search types
     */
    public static final class HPPSOnlineType {
        /**
         * Apart from None, each value is a single distinct bit (1, 2, 4, 8). Any combination fits
         * in one int and can be tested with a bitwise AND. A new type must take an unused bit to
         * keep that property.
         */
        public static final int ePsOlineType_None 		= 0;
        public static final int ePsOlineType_CLD 		= 1;
        public static final int	ePsOlineType_Google 	= 2;
        public static final int	ePsOlineType_Baidu 		= 4;
        public static final int	ePsOlineType_ClosePIS 	= 8;
    }


    /**
     * Holds the callbacks handed to the native search engine
     */
    public static class HPPSRecallAPI {
        /**
         * Every callback is stored as Object and cast back by its getter. Because only the
         * matching typed setter writes each field, those casts can't fail. A callback that was
         * never set reads back as null.
         */
        private Object ReCARouteExistTypeCodeInPlugIn;           // Add Type code and/or filter result along route
        private Object ReCAddTypeCodeToNearby;				    // Add Type code to nearby
        private Object ReCChildrenCompare;						// The way use sort children
        private Object ReCFilterResult;						    // Filter a result in search result
        private Object ReCModifyResult;							// Modify the result
        private Object ReCNearbyExistTypeCodeInPlugIn;	        // Add Type code and/or filter result
        private Object ReCSearchARoutePlugIn;					// Search a route name or POI plug in
        private Object ReCSearchNearbyPlugIn;					// Search POI or Type Code plug in
        private Object ReCSearchPlugInPoi;						// Search POI using plug in

        /**
         * Get the callback adding type codes to nearby.
         */
        public HPPOISearchAPI.HPPSAddTypeCodeToNearbyInterface getReCAddTypeCodeToNearby() {
            return (HPPOISearchAPI.HPPSAddTypeCodeToNearbyInterface) this.ReCAddTypeCodeToNearby;
        }

        /**
         * Set the callback listener.
         *
         * @param listener The listener set.
         */
        public void setReCAddTypeCodeToNearby(HPPOISearchAPI.HPPSAddTypeCodeToNearbyInterface listener) {
            this.ReCAddTypeCodeToNearby = listener;
        }

        /**
         * Get the callback checking type codes along the route.
         */
        public HPPOISearchAPI.HPPSARouteExistTypeCodeInPlugInInterface getReCARouteExistTypeCodeInPlugIn() {
            return (HPPOISearchAPI.HPPSARouteExistTypeCodeInPlugInInterface) this.ReCARouteExistTypeCodeInPlugIn;
        }

        /**
         * Set the callback listener.
         *
         * @param listener The listener set.
         */
        public void setReCARouteExistTypeCodeInPlugIn(HPPOISearchAPI.HPPSARouteExistTypeCodeInPlugInInterface listener) {
            this.ReCARouteExistTypeCodeInPlugIn = listener;
        }

        /**
         * This callback will describe how to sort children
         */
        public HPPOISearchAPI.HPPSChildrenCompareInterface getReCChildrenCompare() {
            return (HPPOISearchAPI.HPPSChildrenCompareInterface) this.ReCChildrenCompare;
        }

        /**
         * Set the callback listener.
         *
         * @param listener The listener set.
         */
        public void setReCChildrenCompare(HPPOISearchAPI.HPPSChildrenCompareInterface listener) {
            this.ReCChildrenCompare = listener;
        }

        /**
         * Get the callback filtering results.
         */
        public HPPOISearchAPI.HPPSFilterResultInterface getReCFilterResult() {
            return (HPPOISearchAPI.HPPSFilterResultInterface) this.ReCFilterResult;
        }

        /**
         * Set the callback listener.
         *
         * @param listener The listener set.
         */
        public void setReCFilterResult(HPPOISearchAPI.HPPSFilterResultInterface listener) {
            this.ReCFilterResult = listener;
        }

        /**
         * Get the callback modifying results.
         */
        public HPPOISearchAPI.HPPSModifyResultInterface getReCModifyResult() {
            return (HPPOISearchAPI.HPPSModifyResultInterface) this.ReCModifyResult;
        }

        /**
         * Set the callback listener.
         *
         * @param listener The listener set.
         */
        public void setReCModifyResult(HPPOISearchAPI.HPPSModifyResultInterface listener) {
            this.ReCModifyResult = listener;
        }

        /**
         * This callback can decide if a type code can be set into nearby
         */
        public HPPOISearchAPI.HPPSNearbyExistTypeCodeInPlugInInterface getReCNearbyExistTypeCodeInPlugIn() {
            return (HPPOISearchAPI.HPPSNearbyExistTypeCodeInPlugInInterface) this.ReCNearbyExistTypeCodeInPlugIn;
        }

        /**
         * Set the callback listener.
         *
         * @param listener The listener set.
         */
        public void setReCNearbyExistTypeCodeInPlugIn(HPPOISearchAPI.HPPSNearbyExistTypeCodeInPlugInInterface listener) {
            this.ReCNearbyExistTypeCodeInPlugIn = listener;
        }

        /**
         * Get the plug in callback for searching along the route.
         */
        public HPPOISearchAPI.HPPSSearchARoutePlugInInterface getReCSearchARoutePlugIn() {
            return (HPPOISearchAPI.HPPSSearchARoutePlugInInterface) this.ReCSearchARoutePlugIn;
        }

        /**
         * Set the callback listener.
         *
         * @param listener The listener set.
         */
        public void setReCSearchARoutePlugIn(HPPOISearchAPI.HPPSSearchARoutePlugInInterface listener) {
            this.ReCSearchARoutePlugIn = listener;
        }

        /**
         * Get the plug in callback for searching nearby.
         */
        public HPPOISearchAPI.HPPSSearchNearbyPlugInInterface getReCSearchNearbyPlugIn() {
            return (HPPOISearchAPI.HPPSSearchNearbyPlugInInterface) this.ReCSearchNearbyPlugIn;
        }

        /**
         * Set the callback listener.
         *
         * @param listener The listener set.
         */
        public void setReCSearchNearbyPlugIn(HPPOISearchAPI.HPPSSearchNearbyPlugInInterface listener) {
            this.ReCSearchNearbyPlugIn = listener;
        }

        /**
         * Get the plug in callback for searching POIs.
         */
        public HPPOISearchAPI.HPPSPlugInPOIInterface getReCSearchPlugInPoi() {
            return (HPPOISearchAPI.HPPSPlugInPOIInterface) this.ReCSearchPlugInPoi;
        }

        /**
         * Set the callback listener.
         *
         * @param listener The listener set.
         */
        public void setReCSearchPlugInPoi(HPPOISearchAPI.HPPSPlugInPOIInterface listener) {
            this.ReCSearchPlugInPoi = listener;
        }

        public HPPSRecallAPI() {
        }
    }

    public interface HPPSAddTypeCodeToNearbyInterface {
        int OnPSAddTypeCodeToNearby(int[] typeCode, Object point, int maxNumPoi);
    }

    public interface HPPSARouteExistTypeCodeInPlugInInterface {
        boolean OnPSARouteExistTypeCodeInPlugIn(int[] typeCode, int maxNumPoi, int maxDistance);
    }

    public interface HPPSChildrenCompareInterface {
        int OnPSChildrenCompare(Object poi1, Object poi2);
    }

    public interface HPPSFilterResultInterface {
        boolean OnFilterResult(int handle, Object poi, Object descrition);
    }

    public interface HPPSModifyResultInterface {
        boolean OnPSModifyResult(int handle, Object poi);
    }

    public interface HPPSNearbyExistTypeCodeInPlugInInterface {
        boolean OnPSNearbyExistTypeCodeInPlugIn(Object point, int maxNumPoi, int maxDistance);
    }

    public interface HPPSSearchARoutePlugInInterface {
        int OnPSSearchARoutePlugIn(String keyword, String lowerCity, int[] typeCode, int tcLength, int[] id, int idLength, Object[] speedCams, Object coord, int coordLength);
    }

    public interface HPPSSearchNearbyPlugInInterface {
        int OnPSSearchNearbyPlugIn(String keyword, String lowerCity, int[] typeCode, int tcLength, Object pspoi, int poiLength, Object[] speedCams, Object  pspoiDe, int poiDeLength);
    }

    public interface HPPSPlugInPOIInterface {
        int OnPSPlugInPOI(String keyword, String keyword2, int keyword3, int[] keyword4, int keyword5, Object[] pOI, int maxCount);
    }

    /**
     * This enumeration is to describe search types
     */
    public static final class HPPSSearchType {
        /**
         * Unlike HPPSOnlineType, these values run consecutively from 0 to 11 and overlap as bits
         * (3 = 1 | 2). They identify one search type each and must not be combined.
         */
        public static final int ePsSearchType_None = 0;
        public static final int ePsSearchType_Poi = 1;
        public static final int ePsSearchType_TypeCode = 2;
        public static final int ePsSearchType_District = 3;
        public static final int ePsSearchType_CityCenter = 4;
        public static final int ePsSearchType_Landscape = 5;
        public static final int ePsSearchType_Nearby = 6;
        public static final int ePsSearchType_AlongRoute = 7;
        public static final int ePsSearchType_Cross = 8;
        public static final int ePsSearchType_NearbyDS = 9;
        public static final int ePsSearchType_AlongRouteDS = 10;
        public static final int ePsSearchType_UserPoi = 11;
    }


    /**
     * This structure is to describe a type code item
     */
    public static class HPPSTypeCodeItem {
        public int lID;
        public int lCompanionID;
        public String uiName;
        public int lParentID;
        public int b15OffenUsedIndex;
        public byte b4NearbyLevel;
        public boolean blDirect;
        public boolean blHit;
        public short iRepeatedIndex;
        public boolean blRepeated;
        public short iLevelFlag;
        public boolean blOffenUsed;
        public boolean blNotDisplayPOI;

        public byte b4ResultLevel;
        public boolean blChildrenSorted;
        public short iNumChildren;
        public boolean blPlugInRecall;

        public HPPSTypeCodeItem() {
        }
    }

    /**
     * User settings holding the hit type code data.
     */
    public static class HPPSUserSettings {
        /**
         * The array is held as Object and read back through a cast. Only setHitTypeCodeData writes
         * it with an int[], so getHitTypeCodeData returns that array or null.
         */
        private Object pbHitTypeCodeData;
        /**
         * Nothing ties this count to the array: setHitTypeCodeData leaves it unchanged. Callers
         * set both fields themselves and keep them consistent.
         */
        public int lHitTCDataBytes;

        public int[] getHitTypeCodeData() {
            return (int[]) this.pbHitTypeCodeData;
        }

        public void setHitTypeCodeData(int[] data) {
            this.pbHitTypeCodeData = data;
        }

        public HPPSUserSettings() {
        }
    }

    /**
     * System settings of the POI search
     */
    public static class HPPSSysSettings {
        public int lMaxNumOfChildren;
        public int lMaxNumOfCross;
        public int lMaxNumOfNearby;
        public int lMaxNumOfPOI;
        public int lMaxNumOfIDRecord;
        public short b5PowerOfPerPage;
        public boolean blFastKeyWord;
        public boolean blUserFastPinyinIndex;
        public byte blOutputNearbyPoiID;
        public boolean blBackupPoiDetail;
        public byte eCompatibility;
        public short eOnline;
        public int lPerBytesOfPoiDetail;
        public boolean blOffline;

        public HPPSSysSettings() {
        }
    }

    public int getSortedType() {
        return this.hpGetSortedType();
    }

    /**
     * Clean the result of a handle
     */
    public void cleanResult(int handle) {
        this.hpCleanResult(handle);
    }

    /**
     * Get a city center item
     */
    public int getDCItem(int handle, HPPSDistrictInfo districtInfo, HPDefine.HPWPoint cntrPt) {
        return this.hpGetDCItem(handle, districtInfo, cntrPt);
    }

    public int setSysSettings(HPPOISearchAPI.HPPSSysSettings systemSettings) {
        return this.hpSetSysSettings(systemSettings);
    }

    public int getSysSettings(HPPOISearchAPI.HPPSSysSettings settings) {
        return this.hpGetSysSettings(settings);
    }

    public int setUserSettings(HPPOISearchAPI.HPPSUserSettings userSettings) {
        return this.hpSetUserSettings(userSettings);
    }

    public int getUserSettings(HPPOISearchAPI.HPPSUserSettings settings) {
        return this.hpGetUserSettings(settings);
    }

    /**
     * This function will hit a type(s) in the type code list
     *
     * @param typeCodeItems         an array of type typecode items.
     * @param count                 the typecode item count.
     * @param index                 the typecode item index
     * @return int
     */
    public int setTypeCodeItemList(HPPSTypeCodeItem[] typeCodeItems, int count, int index) {
        // count and index go to native code as given. They are not checked here against
        // typeCodeItems.length, nor is the array checked for null.
        return this.hpSetTypeCodeItemList(typeCodeItems, count, index);
    }

    /**
     * Function to select WS_HPPS_TYPE_CODE_ITEM as a list
     *
     * @param handle                handle identification.
     */
    public int selectTypeCodeItemList(int handle) {
        return this.hpSelectTypeCodeItemList(handle);
    }

    /**
     * Set the search option structure.
     *
     * @param option    The structure you want to set
     */
    public int setSearchOption(HPOSALDefine.NaviSearchOption option) {
        return this.hpSetSearchOption(option);
    }

    /**
     * Get the search option structure.
     *
     * @param option    The structure to return your options.
     */
    public int getSearchOption(HPOSALDefine.NaviSearchOption option) {
        return this.hpGetSearchOption(option);
    }

    /**
     * Open the POI search.
     */
    public int open(int length, int handleType, boolean blResetType) {
        return this.hpOpen(length, handleType, blResetType);
    }

    /**
     * Close to release any resources used in POISearch function.
     */
    public int close() {
        return this.hpClose();
    }


    /**
     * Get search result number by handle identification
     *
     * @param handle    Return the results handle search.
     */
    public int getResultNum(int handle) {
        return this.hpGetResultNum(handle);
    }


    /**
     * Get current online type
     */
    public int getOnlineType() {
        return this.hpGetOnlineType();
    }

    public int switchOnline(int onlineType) {
        return this.hpSwitchOnline(onlineType);
    }

    public int getChildItem(int handle, int index, HPPOI childrenPOI, HPPOIDescription description) {
        return this.hpGetChildItem(handle, index, childrenPOI, description);
    }

    public int getNARItem(int handle, int index, HPPOI poi, HPPOIDescription description) {
        return this.hpGetNARItem(handle, index, poi, description);
    }


    /**
     * Get details of point of interest
     *
     * @param poi       The POI that you want to get the detailed parameter.
     * @param type      POI detail type.
     * @param detail    Detailed structure you want to access data.
     * @param result    The structure of byte array. Here stores the search results.
     */

    public int getDetailData(HPPOI poi, int type, HPPOIDetail detail, HPDefine.HPByteArrayResult result) {
        return this.hpGetDetailData(poi, type, detail, result);
    }

    /**
     * Get details of point of interest
     *
     * @param poi The POI that you want to get the detailed parameter.
     * @param type POI detail type.
     */
    public int getDetailDataSize(HPPOI poi, int type) {
        return this.hpGetDetailDataSize(poi, type);
    }

    /**
     * get distinct by the coordinates.
     *
     * @param coord     Point coordinate you want to get district.
     * @param level     The depth of level you want to search.
     * @param distID    The result you want to return to you.
     */
    public int getDistrictIDByCoord(HPDefine.HPWPoint coord, int level, HPDefine.HPLongResult distID) {
        return this.hpGetDistrictIDByCoord(coord, level, distID);
    }


    /**
     * Get the district information
     *
     * @param itemNum        Item number
     * @param districtInfo   Get NaviIDRecord through districtInfo (district POI)
     * @param centerPt       City Center coordinates
     */
    public int getDistrictInfo(int itemNum, HPPSDistrictInfo districtInfo, HPDefine.HPWPoint centerPt) {
        return this.hpGetDistrictInfo(itemNum, districtInfo, centerPt);
    }

    /**
     * Get the information of a POI
     *
     * @param itemNum        Item number
     * @param poi            Receives the POI.
     * @param description    POI's description information
     */
    public int getItem(int itemNum, HPPOI poi, HPPOIDescription description) {
        return this.hpGetItem(itemNum, poi, description);
	}

    /**
     * Get the district ID of an upper level
     *
     * @param distID      District ID.
     * @param level       The level wanted.
     * @param result      Receives the district ID.
     */
    public int getUpLevelDistrictID(int distID, int level, HPDefine.HPLongResult result) {
        return this.hpGetUpLevelDistrictID(distID, level, result);
    }

    public int getUserPOIRecord(int index, HPPOI poi) {
        return this.hpGetUserPOIRecord(index, poi);
    }

    public int returnToCrossRoad() {
        return this.hpReturnToCrossRoad();
    }

    /**
     * Get the index of the first POI's name starting with a specific character
     *
     * @param handle                handle identification.
     * @param targetPOIInitial      Get POI's index which matches a specific character
     */
    public int getEnUpperLetterIndex(int handle, byte targetPOIInitial) {
        return this.hpGetEnUpperLetterIndex(handle, targetPOIInitial);
    }


    /**
     * Get the number of POI's names starting with a specific character
     *
     * @param handle            handle identification.
     * @param targetPOIInitial  The specific character
     */
    public int getEnUpperLetterNum(int handle, byte targetPOIInitial) {
        return this.hpGetEnUpperLetterNum(handle, targetPOIInitial);
	}


    /**
     * Get the cached POI
     *
     * @param poi       The POI to which you store all the results.
     * @return POI[]    Get the result list (cached results).
     */
    public HPPOI[] getNaviPOPPtr(HPDefine.HPLongResult poi) {
        // The native method's return value is cast from Object[] to HPPOI[]. This only succeeds if
        // the array's runtime class is HPPOI[]; an array created as Object[] throws
        // ClassCastException here even if every element is an HPPOI. A null array passes through
        // as null.
        return (HPPOI[]) this.hpGetNaviPOPPtr(poi);
    }

    public int getTypeInfoItem(int num, int point, int level, HPPSTypeInfo info) {
        return this.hpGetTypeInfoItem(num, point, level, info);
    }

    public int getTypeInfoByCode(boolean blOfficial, int code, HPPSTypeInfo info) {
        return this.hpGetTypeInfoByCode(blOfficial, code, info);
    }


    /**
     * Fuction for search form Typecode
     *
     * @param typeCode              The type code of POI you want to find.
     * @param city                  Set the city, not responsible for the search.
     * @param counter               The maximum search number you want.
     */
	 public int searchChildrenTypeCode(int typeCode,
                                       String city,
                                       int counter) {
        return this.hpSearchChildrenTypeCode(typeCode, city, counter);
	}

    public int searchChildrenCityCenter(String city, int index, int counter) {
        // This log is written before waiting for SynMapViewUpdate and the next one after acquiring
        // it. The gap between them is time spent blocked on the map view lock, and the third log
        // brackets the native search itself.
        HPLog.d(HPLog.getMethodName());

        // Searches run while holding HPGLRenderer.SynMapViewUpdate. They are serialized with every
        // other block that locks that same object, so a long native search delays them and they
        // delay it.
        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());
            int result = hpSearchChildrenCityCenter(city, index, counter);
            HPLog.d(HPLog.getMethodName());
            return result;
        }
	}

     /**
     * Search the district led with a designated city name.
     *
     * @param cityName     The city name you want to search
     */
    public int searchChildrenDistrict(String cityName, int index, int counter) {
        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());
            int result = hpSearchChildrenDistrict(cityName, index, counter);
            HPLog.d(HPLog.getMethodName());
            return result;
        }
    }

    /**
     * Set the current district ID.
     *
     * @param districtID   District ID.
     */
    public int setCurrentDistrictID(int districtID) {
        // Changing the current district takes the map view lock, while getCurrentDistrictID reads
        // without it. A read that overlaps a change is not ordered against that change by this
        // class.
        synchronized (HPGLRenderer.SynMapViewUpdate) {
            return this.hpSetCurrentDistrictID(districtID);
        }
    }

    /**
     * Get the current district ID.
     */
    public int getCurrentDistrictID() {
        return this.hpGetCurrentDistrictID();
    }

    public int searchTypeCodeByLevel(int typeCode, String cityName, int selInt) {
        HPLog.d(HPLog.getMethodName());

        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());
            int result = hpSearchTypeCodeByLevel(typeCode, cityName, selInt);
            HPLog.d(HPLog.getMethodName());
            return result;
        }
    }

    /**
     * Without the two Object casts this call would bind to this same public method again and
     * recurse until a StackOverflowError. With them, only the private native signature taking
     * Object parameters applies.
     */
    public int hpGetDistrictIDByCoord2(HPDefine.HPWPoint districtID, int level, HPDefine.HPLongResult result)
    {
        // Casts select the native overload instead of this method
        return this.hpGetDistrictIDByCoord2((Object) districtID, level, (Object) result);
    }

    public int induGetFullPath(String cityName, String districtID, HPDefine.HPString file) {
        return this.hpInduGetFullPath(cityName, districtID, file);
    }

    public int induCalcBufferSize(String file) {
        return this.hpInduCalcBufferSize(file);
    }

    public int induOpen(String filePath, HPDefine.HPPointer inducedZipFilePtr, int flag) {
        return this.hpInduOpen(filePath, inducedZipFilePtr, flag);
    }

    /**
     * The size parameter is handed to the native side in the position its declaration names
     * districtPtr; only the argument order links the two.
     */
    public int induSetDistrictIdFunctionPtr(HPDefine.HPPointer size, Object function) {
        return this.hpInduSetDistrictIdFunctionPtr(size, function);
    }

    public int induSearch(HPDefine.HPPointer districtPtr,
                          int districtId,
                          String file,
                          int searchingPrecision,
                          int[] number,
                          int size,
                          int[] size2) {
        return this.hpInduSearch(districtPtr, districtId, file, searchingPrecision, number, size, size2);
    }

    /**
     *
     * @param districtPtr Pointer to a district
     */
    public int induClose(HPDefine.HPPointer districtPtr) {
        return this.hpInduClose(districtPtr);
    }

    /**
     *
     * @param districtPtr Pointer to a district
     * @param districtID  The District ID you want to search.
     */
    public int induGetDetailDataSize(HPDefine.HPPointer districtPtr, int districtID) {
        return this.hpInduGetDetailDataSize(districtPtr, districtID);
    }

    /**
     *
     * @param districtPtr Pointer to a district.
     * @param districtId The ID of the district you want to search.
     * @param poi        The content of POI you want to search.
     */
    public int induGetDetailData(HPDefine.HPPointer districtPtr, int districtId, HPPOIDetail poi, HPDefine.HPPointer size) {
        return this.hpInduGetDetailData(districtPtr, districtId, poi, size);
    }

    /**
     *
     * @param districtPtr Pointer to a district.
     * @param districtId  The ID you want to search.
     * @param poi         The content of POI you want to search.
     */
    public int induGetRecord(HPDefine.HPPointer districtPtr, int districtId, HPPOI poi) {
        return this.hpInduGetRecord(districtPtr, districtId, poi);
    }


    /**
     *
     * @param dataFilePath The file path you want to set the district.
     * @param dataFileVersion Get data file version from dataFilePath.
     */
    public int induGetVersion(String dataFilePath, HPDefine.HPString dataFileVersion) {
        return this.hpInduGetVersion(dataFilePath, dataFileVersion);
    }

    public int cancel() {
        return hpCancel();
    }

    /**
     * The caller supplies the pRes array and the separate count nResNum; the two are passed on as
     * is. hpDirectSearchNearby receives pRes as Object[].
     */
    public int directSearchNearby(HPDefine.HPLongResult[] pRes,
                                    int nResNum,
                                    String key,
                                    int sort,
                                    HPDefine.HPWPoint pointt,
                                    int rad) {
        return hpDirectSearchNearby(pRes, nResNum, key, sort, pointt, rad);
    }

    public int directSearchAlongRoute(HPDefine.HPLongResult[] pRes, int nResNum, String key, int level, int length, int searchType) {
        return hpDirectSearchAlongRoute(pRes, nResNum, key, level, length, searchType);
    }

    public int sort(int type) {
        return this.hpSort(type);
    }


    public int getNearestName(HPDefine.HPWPoint poiPt, int count, HPDefine.HPStringResult ptDistsres, int errorCode) {
        synchronized (HPGLRenderer.SynMapViewUpdate) {
            return this.hpGetNearestName(poiPt, count, ptDistsres, errorCode);
        }
    }

    public int searchTypePoi(HPPSTypeInfo type, String keyword,
                             int districtID, HPDefine.HPWPoint point, int flagResultType) {
        HPLog.d(HPLog.getMethodName());

        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());
            int result = hpSearchTypePoi(type, keyword, districtID, point, flagResultType);
            HPLog.d(HPLog.getMethodName());
            return result;
        }
    }

    /**
     * This open POI file .
     *
     * @param fileName POI file name.
     */
    public int openUserPOI(String fileName) {
        return this.hpOpenUserPOI(fileName);
    }

    /**
     * This close POI file .
     */
    public int closeUserPOI() {
        return this.hpCloseUserPOI();
    }

    /**
     * This fuction for search user POI information.
     *
     * @param keyword  the keyword
     */
    public int searchUserPOI(String keyword, int districtID, int flagResultType, int[] reuslt5, int resultNum, int[] resultNum5) {
        return this.hpSearchUserPOI(keyword, districtID, flagResultType, reuslt5, resultNum, resultNum5);
    }

    /**
     * Get the name of the nearest POI to a point.
     *
     * @param point point of the searching.
     * @return the name, or an empty string if none was found
     */
    public String getNearestName(HPDefine.HPWPoint point) {
        HPDefine.HPStringResult strResult = new HPDefine.HPStringResult();
        // Uses the synchronized overload, passing 500 as count and 0 as errorCode. A negative
        // status or a null string both yield the empty string, so callers can't tell "nothing
        // found" from a failed call.
        if (0 <= getNearestName(point, 500, strResult, 0) && null != strResult.getArrayList()) {
            return strResult.getArrayList();
        }

        return "";
    }

    /**
     * Packs a high info value into the upper 16 bits and a code into the lower 16 bits.
     */
    public static int NAVI_HC_PS_RADIUSOFNEARESTNAME(int nHInfo, int nLCode) {
        // Puts nHInfo in the upper 16 bits and the low 16 bits of nLCode in the lower half. For
        // example, nHInfo = 3 and nLCode = 0x12345 give 0x30000 | 0x2345 = 0x32345, so bits of
        // nLCode above bit 15 are lost. The mask also keeps a negative nLCode from filling the
        // upper half with sign bits. Bits of nHInfo above bit 15 are shifted out, and its bit 15
        // becomes the sign of the result.
        return (nHInfo << 16) | (nLCode & 0x0000FFFF);
    }

    /**
     * This fuction for search name nearby the point.
     *
     * @param pName     this is the name of the thing you want to search.
     * @param point     this is the coordinate of the point you want to search.
     * @param rad       this is the value of radius for search.
     */
    public int search(String pName, int sort, HPDefine.HPWPoint point, int rad, int[] ptDistres, int errorCode) {
        HPLog.d(HPLog.getMethodName());

        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());

            int result = hpSearch(pName, sort, point, rad, ptDistres, errorCode);

            HPLog.d(HPLog.getMethodName());
            return result;
        }
    }

    /**
     * These async methods lock on this HPPOISearchAPI instance, not on
     * HPGLRenderer.SynMapViewUpdate. They are serialized only among themselves and with other
     * synchronized methods of the same instance, not with the locked searches above.
     */
    public synchronized int asyncGetDistrictIDByCoord(Object pPoint, int nPtNum, HPPOISearchAPI.HPPSGetNearestInfoInterface cb, int tag) {
        return this.hpAsyncGetDistrictIDByCoord(pPoint, nPtNum, cb, tag);
    }

    public synchronized int asyncGetNearestName(Object pPoint, int nPtNum, HPPOISearchAPI.HPPSGetNearestInfoInterface cb, int tag) {
        return this.hpAsyncGetNearestName(pPoint, nPtNum, cb, tag);
    }

    public synchronized int asyncGetNearestRoadName(Object pPoint, int nPtNum, HPPOISearchAPI.HPPSGetNearestInfoInterface cb, int tag) {
        return this.hpAsyncGetNearestRoadName(pPoint, nPtNum, cb, tag);
    }

    public boolean isOffline() {
        return false;
    }

    public void setOffline(boolean isOffline) {
    }

    public int searchCross(int centerPoint, String string, int poiCount) {
        HPLog.d(HPLog.getMethodName());

        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());
            int result = hpSearchCross(centerPoint, string, poiCount);
            HPLog.d(HPLog.getMethodName());
            return result;
        }
    }

    public int searchCrossRoad(String c, int index, int majorRoadIndex) {
        HPLog.d(HPLog.getMethodName());

        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());
            int result = hpSearchCrossRoad(c, index, majorRoadIndex);
            HPLog.d(HPLog.getMethodName());
            return result;
        }
    }

    public int searchAlongRouteDS(String at, int searchType, int keyword, int centerPoint) {
        HPLog.d(HPLog.getMethodName());

        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());
            int result = hpSearchAlongRouteDS(at, searchType, keyword, centerPoint);
            HPLog.d(HPLog.getMethodName());
            return result;
        }
    }

    public int searchNearbyDS(String id, int searchType, HPDefine.HPWPoint poi, int point) {
        HPLog.d(HPLog.getMethodName());

        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());
            int result = hpSearchNearbyDS(id, searchType, poi, point);
            HPLog.d(HPLog.getMethodName());
            return result;
        }
    }

    public int searchAlongRoute(HPPSTypeInfo HPPSTypeInfo, String at, int searchType, int keyword, int centerPoint) {
        HPLog.d(HPLog.getMethodName());

        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());
            int result = hpSearchAlongRoute(HPPSTypeInfo, at, searchType, keyword, centerPoint);
            HPLog.d(HPLog.getMethodName());
            return result;
        }
    }

    public int searchNearby(HPPSTypeInfo HPPSTypeInfo, String id, int distId, HPDefine.HPWPoint point, int poiType) {
        HPLog.d(HPLog.getMethodName());

        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());
            int result = hpSearchNearby(HPPSTypeInfo, id, distId, point, poiType);
            HPLog.d(HPLog.getMethodName());
            return result;
        }
    }

    /**
     * Same locking and logging pattern as the other search wrappers; the result is the native
     * status code, returned unchanged.
     */
    public int searchAlongRouteForDistanceAway(HPPSTypeInfo HPPSTypeInfo, String id, int distId, int poiType, int level, int length) {
        HPLog.d(HPLog.getMethodName());

        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());
            int result = hpSearchAlongRouteForDistanceAway(HPPSTypeInfo, id, distId, poiType, level, length);
            HPLog.d(HPLog.getMethodName());
            return result;
        }
    }

    public int searchLandscape(String id, int poiType, HPDefine.HPWPoint point) {
        HPLog.d(HPLog.getMethodName());

        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());
            int result = hpSearchLandscape(id, poiType, point);
            HPLog.d(HPLog.getMethodName());
            return result;
        }
    }
    
    public int searchNearbyType(String pName, int poiType, HPDefine.HPWPoint point, int runType, int typeCode, int iSOk) {
        HPLog.d(HPLog.getMethodName());

        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());
            int result = hpSearchNearbyType(pName, poiType, point, runType, typeCode, iSOk);
            HPLog.d(HPLog.getMethodName());
            return result;
        }
    }

    public int searchAlongRouteType(String id, int distId, int poiType, int level, int length, int runType) {
        HPLog.d(HPLog.getMethodName());

        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());
            int result = hpSearchAlongRouteType(id, distId, poiType, level, length, runType);
            HPLog.d(HPLog.getMethodName());
            return result;
        }
    }

    public int searchAlongRouteTypeForDistanceAway(String id, int distId, int poiType, int level, int length, int runType, int isOk) {
        HPLog.d(HPLog.getMethodName());

        synchronized (HPGLRenderer.SynMapViewUpdate) {
            HPLog.d(HPLog.getMethodName());
            int result = hpSearchAlongRouteTypeForDistanceAway(id, distId, poiType, level, length, runType, isOk);
            HPLog.d(HPLog.getMethodName());
            return result;
        }
    }

    public static class HPPOI
        extends HPOSALDefine.NaviPOI {
        public HPPOI() {
        }
    }

    public static class HPPOIDetail
        extends HPOSALDefine.NaviPOIDetail {
        public HPPOIDetail() {
        }
    }

    public static class HPPOIDescription {
        public int lUID;
        public String uiRoadName;
        public String uiDistrictName;
        public int eDir;
        public boolean blBook;
        public int groupons;
        public int coupons;

        public HPPOIDescription() {
        }
    }

    public interface HPPSGetNearestInfoInterface {
        void OnGetNearestInfo(int type, int time, String result, int tag);
    }

    /**
     * Native parameter names often differ from the wrapper's, for example hpGetItem's first
     * parameter is called type but receives itemNum. Only argument order and type bind a wrapper
     * to its native method, so reordering parameters here must match the native side.
     */
    private native int hpAsyncGetDistrictIDByCoord(Object pPoint, int nPtNum, Object cb, int tag);
    private native int hpAsyncGetNearestName(Object pPoint, int nPtNum, Object cb, int tag);
    private native int hpAsyncGetNearestRoadName(Object pPoint, int nPtNum, Object cb, int tag);
    private native int hpCancel();
    private native void hpCleanResult(int type);
    private native int hpClose();
    private native int hpCloseUserPOI();
    private native int hpDirectSearchAlongRoute(Object[] res, int resNum, String at, int level, int length, int searchType);
    private native int hpDirectSearchNearby(Object[] res, int resNum, String pName, int sort, Object point, int range);
    private native int hpGetChildItem(int handle, int index, Object childrenPOI, Object description);
    private native int hpGetCurrentDistrictID();
    /**
     * Receives the handle from getDCItem in the parameter named type.
     */
    private native int hpGetDCItem(int type, Object result, Object point);
    private native int hpGetDetailData(Object poi, int type, Object result, Object arrayResult);
    private native int hpGetDetailDataSize(Object poi, int type);
    private native int hpGetDistrictIDByCoord(Object t, int index, Object names);
    private native int hpGetDistrictIDByCoord2(Object t, int index, Object names);
    private native int hpGetDistrictInfo(int type, Object result, Object point);
    private native int hpGetEnUpperLetterIndex(int type, byte index);
    private native int hpGetEnUpperLetterNum(int type, byte index);
    private native int hpGetItem(int type, Object namePOI, Object poiDescription);
    private native int hpGetNARItem(int type, int point, Object result, Object result1);
    /**
     * Declared as Object[]; getNaviPOPPtr casts the result to HPPOI[].
     */
    private native Object[] hpGetNaviPOPPtr(Object arg);
    private native int hpGetNearestName(Object point, int range, Object result, int level);
    private native int hpGetOnlineType();
    private native int hpGetResultNum(int handle);
    private native int hpGetSearchOption(Object option);
    private native int hpGetSortedType();
    private native int hpGetSysSettings(Object result);
    private native int hpGetTypeInfoByCode(boolean x, int y, Object z);
    private native int hpGetTypeInfoItem(int districtID, int poiType, int name, Object point);
    private native int hpGetUpLevelDistrictID(int districtID, int level, Object result);
    private native int hpGetUserPOIRecord(int index, Object poi);
    private native int hpGetUserSettings(Object result);
    private native int hpInduCalcBufferSize(String file);
    private native int hpInduClose(Object districtPtr);
    private native int hpInduGetDetailData(Object districtPtr, int districtId, Object poi, Object size);
    private native int hpInduGetDetailDataSize(Object districtPtr, int districtID);
    private native int hpInduGetFullPath(String cityName, String districtID, Object result);
    private native int hpInduGetRecord(Object districtPtr, int districtId, Object poi);
    private native int hpInduGetVersion(String dataFilePath, Object dataFileVersion);
    private native int hpInduOpen(String filePath, Object districtPtr, int flag);
    private native int hpInduSearch(Object districtPtr, int districtId, String file, int searchingPrecision, Object number, int size, Object size2);
    private native int hpInduSetDistrictIdFunctionPtr(Object districtPtr, Object function);
    /**
     * Called positionally from open(length, handleType, blResetType) despite different parameter
     * names.
     */
    private native int hpOpen(int searchNo, int typeNum, boolean voice);
    private native int hpOpenUserPOI(String fileName);
    private native int hpReturnToCrossRoad();
    private native int hpSearch(String name, int type, Object point, int rad, Object result, int isOk);
    private native int hpSearchAlongRoute(Object userData, String at, int searchType, int keyword, int centerPoint);
    private native int hpSearchAlongRouteDS(String at, int searchType, int keyword, int centerPoint);
    private native int hpSearchAlongRouteForDistanceAway(Object userData, String id, int distId, int poiType, int level, int length);
    private native int hpSearchAlongRouteType(String id, int distId, int poiType, int level, int length, int runType);
    private native int hpSearchAlongRouteTypeForDistanceAway(String id, int distId, int poiType, int level, int length, int runType, int isOk);
    private native int hpSearchChildrenCityCenter(String city, int index, int counter);
    private native int hpSearchChildrenDistrict(String cityName, int index, int counter);
    private native int hpSearchChildrenTypeCode(int typeCode, String city, int counter);
    private native int hpSearchCross(int centerPoint, String string, int poiCount);
    private native int hpSearchCrossRoad(String c, int index, int majorRoadIndex);
    private native int hpSearchLandscape(String key, int typeCode, Object pointer);
    private native int hpSearchNearby(Object userData, String pName, int distId, Object point, int poiType);
    private native int hpSearchNearbyDS(String id, int searchType, Object poi, int point);
    private native int hpSearchNearbyType(String pName, int poiType, Object point, int runType, int typeCode, int iSOk);
    private native int hpSearchTypeCodeByLevel(int typeCode, String cityName, int selInt);
    private native int hpSearchTypePoi(Object type, String keyword, int districtID, Object point, int flagResultType);
    private native int hpSearchUserPOI(String keyword, int districtID, int flagResultType, int[] reuslt5, int resultNum, int[] resultNum5);
    private native int hpSelectTypeCodeItemList(int index);
    private native int hpSetCurrentDistrictID(int district);
    /**
     * The callback object is passed as Object; setReCApi is the only caller.
     */
    private native void hpSetRecApi(Object reCall);
    private native int hpSetSearchOption(Object option);
    private native int hpSetSysSettings(Object result);
    private native int hpSetTypeCodeItemList(Object[] result, int count, int index);
    private native int hpSetUserSettings(Object result);
    private native int hpSort(int type);
    private native int hpSwitchOnline(int onlineType);
}
