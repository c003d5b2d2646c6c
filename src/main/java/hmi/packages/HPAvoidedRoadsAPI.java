/*
 * Exposes a native store of avoided-road items through thin wrappers, each forwarding its
 * arguments to a private native method and returning that int result unchanged. Items are
 * addressed by index, and getNum reports how many there are. The store also offers backup and
 * recover, save, separate calls for the route-plan item, and read and write of user settings as a
 * whole. HPAvoidedRoadsItem, HPARHWPinInfo and HPARUserSettings are the objects passed across.
 * Their nested geometry and pin info sit in Object fields behind typed getters and setters.
 */
package hmi.packages;

public class HPAvoidedRoadsAPI
{
    /**
     * Int codes for a pin type; HPARHWPinInfo keeps its type as an int in ePinType.
     */
    public static final class HPARHWPinType
    {
        public static final int eARHWPinType_SA = 0;
        public static final int eARHWPinType_IC = 1;
        public static final int eARHWPinType_JC = 2;
    }
    
    private native int hpBackup();
    
    private native int hpDelete(int index);
    
    private native int hpDeleteRpItem();
    
    private native int hpGetAbleItem(int index, Object item);
    
    private native int hpGetItem(int index, Object item);
    
    private native int hpGetNum();
    
    private native int hpGetRoadUIDs(int num, Object[] uids, Object buffer);
    
    private native int hpGetUserSettings(Object pSettings);
    
    private native int hpRecover();
    
    private native int hpSave();
    
    private native int hpSaveRpItem();
    
    private native int hpSetAbleItem(int index, Object item);
    
    private native int hpSetItem(int index, Object item);
    
    private native int hpSetUserSettings(Object pSettings);
    
    public int backup()
    {
        return hpBackup();
    }
    
    public int delete(int index)
    {
        return hpDelete(index);
    }
    
    public int deleteRpItem()
    {
        return hpDeleteRpItem();
    }
    
    /**
     * getAbleItem and setAbleItem take a typed HPAvoidedRoadsItem, whereas getItem and setItem
     * accept any Object and pass it to native code without a type check.
     */
    public int getAbleItem(int index, HPAvoidedRoadsItem item)
    {
        return hpGetAbleItem(index, item);
    }
    
    public int getItem(int index, Object item)
    {
        return hpGetItem(index, item);
    }
    
    public int getNum()
    {
        return hpGetNum();
    }
    
    /**
     * num is forwarded as given, separately from the length of the uids array.
     */
    public int getRoadUIDs(int num, HPRoutePlanAPI.HPRoadUID[] uids , Object buffer)
    {
        return hpGetRoadUIDs(num, uids, buffer);
    }
    
    public int getUserSettings(HPARUserSettings pSettings)
    {
        return hpGetUserSettings(pSettings);
    }
    
    public int recover()
    {
        return hpRecover();
    }
    
    public int save()
    {
        return hpSave();
    }
    
    public int saveRpItem()
    {
        return hpSaveRpItem();
    }
    
    public int setAbleItem(int index, HPAvoidedRoadsItem item)
    {
        return hpSetAbleItem(index, item);
    }
    
    public int setItem(int index, Object item)
    {
        return hpSetItem(index, item);
    }
    
    public int setUserSettings(HPARUserSettings pSettings)
    {
        return hpSetUserSettings(pSettings);
    }
    
    public static class HPARHWPinInfo
    {
        public int ePinType;
        public int lDistance;
        public int b3NumOfExitName;
        public int b3NumOfLastExitName;
        /**
         * Declared as Object but set only through the String[] setters, so the getter casts cannot
         * fail.
         */
        private Object uiExitNameArray;
        private Object uiLastExitNameArray;
        
        /**
         * Starts both name arrays with five null slots, so the getters return arrays rather than
         * null on a new instance.
         */
        public HPARHWPinInfo()
        {
            setExitNameArray(new String[5]);
            setLastExitNameArray(new String[5]);
        }
        
        public String[] getExitNameArray()
        {
            return (String[])uiExitNameArray;
        }
        
        public String[] getLastExitNameArray()
        {
            return (String[])uiLastExitNameArray;
        }
        
        public void setExitNameArray(String[] uiExitNameArray)
        {
            this.uiExitNameArray = uiExitNameArray;
        }
        
        public void setLastExitNameArray(String[] uiLastExitNameArray)
        {
            this.uiLastExitNameArray = uiLastExitNameArray;
        }
    }
    
    public static class HPAvoidedRoadsItem
    {
        public long ulKey;
        public String uiRoadNo;
        public String uiRoadName;
        public String uiLastRoadNo;
        public String uiLastRoadName;
        public int eFromType;
        public int ePulledOutRoadType;
        public int eSamePostion;
        public boolean blItemInRp;
        public boolean blDisplayed;
        public boolean blHWPinInfo;
        /**
         * Kept as Object and cast in the getters; the typed setters keep those casts valid.
         */
        private Object worldCenter;
        private Object worldRect;
        private Object tHWPinInfo;
        
        /**
         * Allocates the rectangle, center and pin info up front, so a fresh item returns non-null
         * objects from its getters.
         */
        public HPAvoidedRoadsItem()
        {
            setWorldRect(new HPDefine.HPLRect());
            setWorldCenter(new HPDefine.HPLPoint());
            // Assigned directly rather than through settHWPinInfo, with the same effect.
            tHWPinInfo = new HPARHWPinInfo();
        }
        
        public HPDefine.HPLPoint getWorldCenter()
        {
            return (HPDefine.HPLPoint)worldCenter;
        }
        
        public HPDefine.HPLRect getWorldRect()
        {
            return (HPDefine.HPLRect)worldRect;
        }
        
        public HPARHWPinInfo gettHWPinInfo()
        {
            return (HPARHWPinInfo)tHWPinInfo;
        }
        
        public void setWorldCenter(HPDefine.HPLPoint worldCenter)
        {
            this.worldCenter = worldCenter;
        }
        
        public void setWorldRect(HPDefine.HPLRect worldRect)
        {
            this.worldRect = worldRect;
        }
        
        public void settHWPinInfo(HPARHWPinInfo tHWPinInfo)
        {
            this.tHWPinInfo = tHWPinInfo;
        }
    }
    
    /**
     * Settings object read and written as a whole by getUserSettings and setUserSettings.
     */
    public static class HPARUserSettings
    {
        public boolean blDisplayOnlyOne;
        public boolean blAdditionRD;
        public boolean blAdditionPosition;
        public boolean blHWSA;
        public boolean blHWExit;
        public int lDistanceOfHWPinInfo;
    }
}
