/*
 * Gives local names to empty subclasses of the HPRestrictAPI user setting, date range and time
 * range types. It also declares two callback interfaces, and four time unit codes numbered 0
 * (Millis) to 3 (Calendar).
 */
package com.belbetra.nv.hy.base;

import hmi.packages.HPRestrictAPI;

public class HpExs {

    public static class HCUserSetting extends HPRestrictAPI.HPRestrictUserSetting{
    	
    }
    
    public static class DateRange extends HPRestrictAPI.HPRestrictDateRange {
        
    }

    public static class TimeRange extends HPRestrictAPI.HPRestrictTimeRange {
    }
    
    public interface IUpdateLimitListenter{
    	int update(int type, int ret); 
    }
    
    public interface IGetTimeListenter{
    	Object getTimeData(int timeType);
    }
    public static final class HpRetTimeType{
    	public static final int Millis = 0;
    	public static final int Seconds = 1;
    	public static final int Minutes = 2;
    	public static final int Calendar = 3;
    	
    }
    
}
