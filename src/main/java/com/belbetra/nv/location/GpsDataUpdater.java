/*
 * Feeds GPS fixes into the HP location engine by filling one shared location record and one
 * satellite block, then queueing them. For each fix, fillSatellites sets the satellite count and
 * updateGpsData writes position, time, course and speed. pushLocation then derives the validity
 * status from that count, swaps in server time and calls addDataToQueue. fillSatellites must run
 * before pushLocation, because the status is read from the count it stores. GpsLogReplayer drives
 * all of this from a log file, pacing output by the log's timestamps, and every push overwrites
 * the same static records.
 */
package com.belbetra.nv.location;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapUpdater;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.utils.CldNumber;

import hmi.packages.HPDefine;
import hmi.packages.HPLocAPI;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Calendar;

public class GpsDataUpdater {

    /**
     * Pause in milliseconds between groups of log lines with different timestamps; the replayer
     * reads it through getInterval().
     */
    private static long interval = 1000;
    private static boolean stopped;
    private static Thread worker;
    /**
     * Single location record reused for every push; getLocData() hands out this same object.
     */
    private static HPLocAPI.HPLocData locData = new HPLocAPI.HPLocData();
    private static HPLocAPI.HPLocGpsMsgParams gpsMsgParams = new HPLocAPI.HPLocGpsMsgParams();
    /**
     * Satellite block reused for every push; fillSatellites rewrites its items each time.
     */
    private static HPLocAPI.HPLocGpsSatellite satellite = new HPLocAPI.HPLocGpsSatellite();
    /**
     * Resolved once when the class loads, so it reflects the environment as it stands at that
     * moment.
     */
    private static HPLocAPI locApi = CldNvBaseEnv.getHpSysEnv().getLocAPI();
    /**
     * Holds the GPS-derived time that syncSystemTime saves before overwriting the record's time
     * with server time.
     */
    private static HPDefine.HPSysTime sysTime = new HPDefine.HPSysTime();

    static {
        // Attaches the shared GPS message parameters to the shared record once, before any update
        // touches it.
        locData.getMsgParams().setLocSignal(gpsMsgParams);
    }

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
     * Packs the local wall-clock time of a millisecond timestamp into HHMMSS as an int, e.g.
     * 14:05:09 becomes 14*10000 + 5*100 + 9 = 140509; a fresh HPSysTime leaves the static sysTime
     * untouched.
     */
    public static int toHhmmss(long time) {
        HPDefine.HPSysTime sysTime = new HPDefine.HPSysTime();
        fillSysTime(time, sysTime);
        return sysTime.Hour * 10000 + sysTime.Minute * 100 + sysTime.Second;
    }
    
    public static void updateGpsData(double latitude, double longitude, int accuracy,
            double altitude, float bearing, long time, float speed, HPLocAPI.HPLocData locData) {
        // Position fields go into the static record's locator, while only the date-time below goes
        // into the record passed in; the replayer passes the same static record, so both land
        // together.
        HPLocAPI.HPLocGpsData gpsData = getLocData().getMsgParams().getGpsMsgParam().getLocator();
        // Degrees are scaled to thousandths of an arc-second and truncated, e.g. longitude
        // 114.029828 × 3,600,000 = 410,507,380.8 becomes 410507380.
        int x = (int) (longitude * 3600 * 1000);
        int y = (int) (latitude * 3600 * 1000);
        // Negative altitude is clamped to 0; positive values are truncated to whole units.
        int elevation = altitude > 0 ? ((int) altitude): 0;
        int hhMMss = toHhmmss(time);
        gpsData.X = x;
        gpsData.Y = y;
        gpsData.Z = elevation;
        // Origin fields start equal to the scaled position; the replayer passes this locator to
        // the WGS84 conversion after this call.
        gpsData.OriginX = x;
        gpsData.OriginY = y;
        gpsData.OriginZ = elevation;
        gpsData.GPSTime = hhMMss;
        // Bearing is truncated to a short.
        gpsData.GPSCourse = (short) bearing;
        // m/s -> km/h -> knots, scaled by 3600
        gpsData.GPSSpeed = (int) (float) (speed * 3.6 * 3600 / 1.852);
        // Drive and gyro speeds are always written as 0.
        gpsData.DriveSpeed = 0;
        gpsData.GyroSpeed = 0;
        // Fills the passed record's date-time from the fix time; pushLocation later saves it and
        // replaces it with server time.
        fillSysTime(time, locData.getLocalDateTime());
    }
    
    /**
     * Splits a millisecond epoch value into fields using the default time zone; Calendar months
     * are 0-based, hence the +1. DayOfWeek is left as it was.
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

    public static void fillSatellites(int numSats, HPLocAPI.HPLocGpsSatellite hpLocGpsSatellite) {
        // The count is clamped to 0..12, e.g. -2 becomes 0 and 15 becomes 12; getItems() must hold
        // at least as many items as the clamped count.
        if (numSats < 0) {
            numSats = 0;
        }
        if (numSats >= 12) {
            numSats = 12;
        }
        
        // Written to the static record's locator, not to the satellite block passed in.
        GpsDataUpdater.getLocData().getMsgParams().
            getGpsMsgParam().getLocator().SatelliteNum = numSats;
        hpLocGpsSatellite.iSatellitesInView = (short) numSats;
        HPLocAPI.HPLocGpsSatelliteItem[] si = hpLocGpsSatellite.getItems();
        // Items get synthetic values from their index, e.g. item 3 has ID 3, signal ratio 12,
        // elevation 90 and azimuth 90; items past the count keep their old values.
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

        // The caller's position status goes into blGPRMC unchanged; the replayer passes 1 for an
        // accepted recent fix and 0 otherwise.
        locData.blGPRMC = posStatus;
        int validDataStatus = 1;
        // With 3 or more satellites the status stays 1; the count is read from the static record's
        // locator, not from the satellite block passed in.
        if (GpsDataUpdater.getLocData().getMsgParams().getGpsMsgParam()
                .getLocator().SatelliteNum < 3) {
            // fewer than 3 satellites: status 9
            validDataStatus = 9;
        }
        GpsDataUpdater.getLocData().getMsgParams().getGpsMsgParam()
                .getLocator().ValidateDataStatus = validDataStatus;
        // The valid satellite count copies the in-view count, which fillSatellites clamped to
        // 0..12.
        locData.iValidSatellites = satellite.iSatellitesInView;

        // Time is replaced just before queueing, so the queued record carries server time rather
        // than the fix time.
        syncSystemTime(locData.getLocalDateTime());
        locApi.addDataToQueue(locData, satellite);
    }

    /**
     * Saves the record's current date-time into the static sysTime, then overwrites the record
     * with server time; getSvrTime is treated as seconds, hence the ×1000. DayOfWeek is copied out
     * but not rewritten.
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

    /**
     * Runs on its own thread: replays the log file from its first line, waits 10 s after the end,
     * and repeats; any exception prints a trace and ends the thread.
     */
    static class GpsLogReplayer implements Runnable {

        public GpsLogReplayer() {
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // The path is rebuilt and the file reopened on each pass, so every pass starts
                    // from the first line.
                    String gpsLogPath = CldNvBaseEnv.getAppPath()
                            + "/AND_GPS_EMU.LOG";
                    BufferedReader reader = new BufferedReader(new FileReader(
                            gpsLogPath));
                    String line;
                    String gpsLogTime = null;
                    // Starting values used until the first accepted fix; every push before one has
                    // position status 0 because systime starts at 0.
                    float accuracy = 15.0f;
                    float speed = 0f;
                    float bearing = 0;
                    double latitude = 22.540884;
                    double longitude = 114.029828;
                    double altitude = 0;
                    int numSats = 0;
                    // Counts satellite-count lines seen without a fix since the last parsed fix;
                    // reset to 0 after each one.
                    int countOfValidSvCount = 0;
                    int posStatus = 0;
                    // time of the last valid position
                    long systime = 0;
                    long gpsTime = 0;
                    try {
                    // The stop flag is checked after each line is read, so stopping ends the
                    // current pass; the outer loop then sleeps 10 s before reopening the file.
                    while ((line = reader.readLine()) != null && !GpsDataUpdater.isStopped()) {
                        // Only lines longer than 10 characters that begin with '[' are used; their
                        // first 10 characters serve as the timestamp key for pacing.
                        if (line.length() <= 10 || !line.startsWith("[")) {
                            continue;
                        }
                        String dateTime = line.substring(0, 10);
                        if (gpsLogTime == null) {
                            gpsLogTime = dateTime;
                        }
                    
                        // While a route is being planned or replanned, lines are skipped without
                        // pushing, but a 1 s pause still follows each new timestamp key, so the
                        // log keeps its timing.
                        if (CldRoute.isPlanningRoute() || CldRoute.isYawingReplanningRoute()) {
                            if (!gpsLogTime.equals(dateTime)) {
                                Thread.sleep(1000);
                                gpsLogTime = dateTime;
                            }
                            continue;
                        }
                    
                        // A satellite-count line updates numSats. The first two count-only lines after
                        // each parsed fix are consumed without a push.
                        int indexOfSvCount = line.indexOf("mSvCount:");
                        if (indexOfSvCount > 0) {
                            numSats = CldNumber.parseInt(line.substring(indexOfSvCount));
                            // Trace: after a fix the count is 0; the next two count-only lines
                            // make it 1 and 2 and are skipped, and the third makes it 3 and falls
                            // through to push with the last fix. A line that also holds 'Lat:' is
                            // never skipped.
                            if (++countOfValidSvCount < 3 && line.indexOf("Lat:") < 0) {
                              continue;
                            }
                        }
                    
                        // Wall-clock time of this line, used both to stamp accepted fixes and to
                        // judge staleness below.
                        long currentTime = System.currentTimeMillis();
                        indexOfSvCount = line.indexOf("Lat:");
                        //"Lat:40.0255556,Lon:116.4083272,hasA:true,VA:300.0,hasB:false,VB:0.0,hasS:true,VS:10.0,Acc:4.0,Time:1503909095580, mSvCount: 8";
                        if (indexOfSvCount > 0
                                && line.indexOf("Time:") > indexOfSvCount) {
                            line = line.substring(indexOfSvCount);
                            String[] tokens = line.split(",");
                            // Tokens follow the sample above: 0 latitude, 1 longitude, 2–3
                            // altitude flag and value, 4–5 bearing flag and value, 6–7 speed flag
                            // and value, 8 accuracy, 9 fix time. Lines with fewer than 10 tokens
                            // are ignored.
                            if (tokens != null && tokens.length >= 10) {
                                double tmpLatitude = CldNumber.parseDouble(tokens[0]);
                                double tmpLongitude = CldNumber.parseDouble(tokens[1]);
                                if (tokens[2].contains("hasA:true")) {
                                    altitude = CldNumber.parseDouble(tokens[3]);
                                } else {
                                    altitude = 0;
                                }
                                if (tokens[4].contains("hasB:true")) {
                                    bearing = CldNumber.parseFloat(tokens[5]);
                                } else {
                                    bearing = 0;
                                }
                                float tmpSpeed;
                                if (tokens[6].contains("hasS:true")) {
                                    tmpSpeed = CldNumber.parseFloat(tokens[7]);
                                } else {
                                    tmpSpeed = 0;
                                }
                                accuracy = CldNumber.parseFloat(tokens[8]);
                                gpsTime = CldNumber.parseLong(tokens[9]);

                                // Coordinates outside longitude 70..140 or latitude 5..75 mark the
                                // fix as lost and keep the last accepted position and speed,
                                // though altitude, bearing, accuracy and fix time are still taken
                                // from this line.
                                if (tmpLongitude < 70 || tmpLongitude > 140
                                        || tmpLatitude < 5 || tmpLatitude > 75) {
                                    posStatus = 0;
                                    numSats = 0;
                                } else {
                                    longitude = tmpLongitude;
                                    latitude = tmpLatitude;
                                    speed = tmpSpeed;
                                    posStatus = 1;
                                    systime = currentTime;
                                }
                                CldLog.v("Lat:" + tmpLatitude + ",Lon:"
                                        + tmpLongitude + ",Alt:" + altitude
                                        + ",Bea:" + bearing + ",Speed:" + tmpSpeed
                                        + ",Acc:" + accuracy + ",Time:" + gpsTime
                                        + ", mSvCount: " + numSats);
                                countOfValidSvCount = 0;
                            }
                        }
                        // More than 3 s without an accepted fix forces status 0 and zero
                        // satellites, e.g. last fix at 10,000 ms and this line at 13,001 ms.
                        if (currentTime - systime > 3000) {
                            posStatus = 0;
                            numSats = 0;
                        }
                        // Each line that reaches here produces one push, even when it held no new
                        // fix, using the last accepted values.
                        GpsDataUpdater.fillSatellites(numSats,
                                GpsDataUpdater.getSatellite());
                        GpsDataUpdater.updateGpsData(latitude, longitude,
                                (int) accuracy, altitude, bearing, gpsTime, speed,
                                GpsDataUpdater.getLocData());
                        CldNvBaseEnv.getHpSysEnv().getCommonAPI()
                                .convertWGS84Coords(
                                        GpsDataUpdater.getLocData().getMsgParams()
                                                .getGpsMsgParam().getLocator());
                        GpsDataUpdater.pushLocation(posStatus,
                                GpsDataUpdater.getLocData(),
                                GpsDataUpdater.getSatellite());
                        CldMapUpdater.postLocUpdateCallBack();
                        ILocatorListener locListener = CldLocator.getLocatorListener();
                        if (locListener != null) {
                            // The listener gets fixed arguments, not the replayed values.
                            locListener.onLocChange(15, 0L, 0.0F);
                        }
                        CldLocator.recordLoc4RegionMsg();
                        CldGpsEmulator.recordSpeed();
                        // The pause happens only when the timestamp key changes, so lines sharing
                        // one key are pushed back to back and each new key waits getInterval() ms.
                        if (!gpsLogTime.equals(dateTime)) {
                            Thread.sleep(GpsDataUpdater.getInterval());
                            gpsLogTime = dateTime;
                        }
                    }
                    } finally {
                        reader.close();
                    }
                    // Wait 10 s after the file ends before replaying it again.
                    Thread.sleep(10000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
