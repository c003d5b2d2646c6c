package com.belbetra.nv.location;

import com.belbetra.ols.env.device.CldKDeviceAPI;

import hmi.packages.HPDefine;
import hmi.packages.HPLocAPI;

import java.util.Calendar;

/**
 * Static bridge that copies emulated fixes into the engine's shared location structures and queues
 * them through locApi; all state is static and shared.
 */
public class GpsDataUpdater {

    private static long interval = 1000;
    private static boolean stopped;
    private static Thread worker;
    private static HPLocAPI.HPLocData locData;
    private static HPLocAPI.HPLocGpsMsgParams gpsMsgParams;
    private static HPLocAPI.HPLocGpsSatellite satellite;
    private static HPLocAPI locApi;
    private static HPDefine.HPSysTime sysTime = new HPDefine.HPSysTime();

    public static boolean isStopped() {
        return stopped;
    }

    public static HPLocAPI.HPLocGpsSatellite getSatellite() {
        return satellite;
    }

    public static void setInterval(long interval) {
        GpsDataUpdater.interval = interval;
    }
    
    /**
     * Packs local clock time into one int as HHMMSS, e.g. 14:05:09 becomes 140509.
     */
    public static int toHhmmss(long time) {
        HPDefine.HPSysTime sysTime = new HPDefine.HPSysTime();
        fillSysTime(time, sysTime);
        return sysTime.Hour * 10000 + sysTime.Minute * 100 + sysTime.Second;
    }
    
    /**
     * Speed goes from m/s to km/h, then to knots scaled by 3600, e.g. 10 m/s * 3.6 * 3600 / 1.852
     * = 69978.
     */
    public static void updateGpsData(double latitude, double longitude, int accuracy,
            double altitude, float bearing, long time, float speed, HPLocAPI.HPLocData locData) {
        HPLocAPI.HPLocGpsData gpsData = getLocData().getMsgParams().getGpsMsgParam().getLocator();
        // Degrees become integer milliarcseconds (degrees * 3,600,000), e.g. 114.029828 becomes
        // 410507380 after truncation; ±180 stays well inside int range.
        int x = (int) (longitude * 3600 * 1000);
        int y = (int) (latitude * 3600 * 1000);
        // Zero or negative altitude is stored as 0.
        int elevation = altitude > 0 ? ((int) altitude): 0;
        int hhMMss = toHhmmss(time);
        gpsData.X = x;
        gpsData.Y = y;
        gpsData.Z = elevation;
        gpsData.OriginX = x;
        gpsData.OriginY = y;
        gpsData.OriginZ = elevation;
        gpsData.GPSTime = hhMMss;
        gpsData.GPSCourse = (short) bearing;
        // m/s -> km/h -> knots, scaled by 3600
        gpsData.GPSSpeed = (int) (float) (speed * 3.6 * 3600 / 1.852);
        gpsData.DriveSpeed = 0;
        gpsData.GyroSpeed = 0;
        // The date-time goes into the locData argument, while position fields go to the static
        // getLocData() locator.
        fillSysTime(time, locData.getLocalDateTime());
    }
    
    /**
     * Fields use the device default time zone; Calendar months are 0-based, so 1 is added.
     */
    public static void fillSysTime(long utcms, HPDefine.HPSysTime hpSysTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(utcms);
        hpSysTime.Year = cal.get(Calendar.YEAR);
        hpSysTime.Month = cal.get(Calendar.MONTH) + 1;
        hpSysTime.Day = cal.get(Calendar.DAY_OF_MONTH);
        hpSysTime.Hour = cal.get(Calendar.HOUR_OF_DAY);
        hpSysTime.Minute = cal.get(Calendar.MINUTE);
        hpSysTime.Second = cal.get(Calendar.SECOND);
        hpSysTime.Milliseconds = cal.get(Calendar.MILLISECOND);
    }

    /**
     * The count is clamped to 0..12, and getItems() must hold at least that many entries. Each
     * item gets index-derived values, e.g. item 3 has SNR 12, elevation 90 and azimuth 90.
     */
    public static void fillSatellites(int numSats, HPLocAPI.HPLocGpsSatellite hpLocGpsSatellite) {
        if (numSats < 0) {
            numSats = 0;
        }
        if (numSats >= 12) {
            numSats = 12;
        }
        
        GpsDataUpdater.getLocData().getMsgParams().
            getGpsMsgParam().getLocator().SatelliteNum = numSats;
        hpLocGpsSatellite.iSatellitesInView = (short) numSats;
        HPLocAPI.HPLocGpsSatelliteItem[] si = hpLocGpsSatellite.getItems();
        for (int i = 0; i < numSats; i++) {
            si[i].ucSatelliteID = (byte) i;
            // signal to noise ratio ((N/S)/db)
            si[i].iNSRate = (short) (i * 4); 
            // elevation angle of the satellite
            si[i].iAngleOfElevation = (short) (i * 30);
            // azimuth
            si[i].iAzimuth = (short) (i *30);
        }
    }

    public static void pushLocation(int posStatus, HPLocAPI.HPLocData locData,
            HPLocAPI.HPLocGpsSatellite satellite) {

        locData.blGPRMC = posStatus;
        int validDataStatus = 1;
        // Reads the SatelliteNum that fillSatellites wrote, so fillSatellites must run before
        // this.
        if (GpsDataUpdater.getLocData().getMsgParams().getGpsMsgParam()
                .getLocator().SatelliteNum < 3) {
            // fewer than 3 satellites: status 9
            validDataStatus = 9;
        }
        GpsDataUpdater.getLocData().getMsgParams().getGpsMsgParam()
                .getLocator().ValidateDataStatus = validDataStatus;
        locData.iValidSatellites = satellite.iSatellitesInView;

        // The local date-time is overwritten with server time before the data is queued.
        syncSystemTime(locData.getLocalDateTime());
        locApi.addDataToQueue(locData, satellite);
    }

    /**
     * Saves the incoming date-time into sysTime, then replaces it with server time. getSvrTime()
     * is treated as seconds, hence * 1000. DayOfWeek is not rewritten.
     */
    private static void syncSystemTime(HPDefine.HPSysTime localDateTime) {
        sysTime.Day = localDateTime.Day;
        sysTime.DayOfWeek = localDateTime.DayOfWeek;
        sysTime.Hour = localDateTime.Hour;
        sysTime.Milliseconds = localDateTime.Milliseconds;
        sysTime.Minute = localDateTime.Minute;
        sysTime.Month = localDateTime.Month;
        sysTime.Second = localDateTime.Second;
        sysTime.Year = localDateTime.Year;
        long systime = CldKDeviceAPI.getSvrTime();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(systime * 1000);
        localDateTime.Year = cal.get(Calendar.YEAR);
        localDateTime.Month = cal.get(Calendar.MONTH) + 1;
        localDateTime.Day = cal.get(Calendar.DAY_OF_MONTH);
        localDateTime.Hour = cal.get(Calendar.HOUR_OF_DAY);
        localDateTime.Minute = cal.get(Calendar.MINUTE);
        localDateTime.Second = cal.get(Calendar.SECOND);
        localDateTime.Milliseconds = cal.get(Calendar.MILLISECOND);
    }

    public static HPLocAPI.HPLocData getLocData() {
        return locData;
    }

    public static long getInterval() {
        return interval;
    }

}
