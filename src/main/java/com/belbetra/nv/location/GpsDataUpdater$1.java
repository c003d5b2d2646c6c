package com.belbetra.nv.location;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapUpdater;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.utils.CldNumber;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Replays AND_GPS_EMU.LOG from the app path as live fixes. The stop flag ends only the current
 * pass; the file is reopened after a 10 s pause.
 */
class GpsDataUpdater$1 implements Runnable {

    public GpsDataUpdater$1() {
    }

    @Override
    public void run() {
        try {
            while (true) {
                String gpsLogPath = CldNvBaseEnv.getAppPath()
                        + "/AND_GPS_EMU.LOG";
                BufferedReader reader = new BufferedReader(new FileReader(
                        gpsLogPath));
                String line;
                String gpsLogTime = null;
                // Starting values, used until the first accepted fix.
                float accuracy = 15.0f;
                float speed = 0f;
                float bearing = 0;
                double latitude = 22.540884;
                double longitude = 114.029828;
                double altitude = 0;
                int numSats = 0;
                int countOfValidSvCount = 0;
                int posStatus = 0;
                // time of the last valid position
                long systime = 0;
                long gpsTime = 0;
                try {
                while ((line = reader.readLine()) != null && !GpsDataUpdater.isStopped()) {
                    // Only lines longer than 10 characters that start with "[" count. Their first
                    // 10 characters are the timestamp key that paces playback.
                    if (line.length() <= 10 || !line.startsWith("[")) {
                        continue;
                    }
                    String dateTime = line.substring(0, 10);
                    if (gpsLogTime == null) {
                        gpsLogTime = dateTime;
                    }
                    
                    // While a route is being planned or replanned, lines are consumed at one key
                    // per second and no position is pushed.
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
                        if (++countOfValidSvCount < 3 && line.indexOf("Lat:") < 0) {
                          continue;
                        }
                    }
                    
                    long currentTime = System.currentTimeMillis();
                    // A fix line needs "Lat:" before "Time:" and at least 10 comma fields in
                    // order: lat, lon, hasA, VA, hasB, VB, hasS, VS, Acc, Time.
                    indexOfSvCount = line.indexOf("Lat:");
                    //"Lat:40.0255556,Lon:116.4083272,hasA:true,VA:300.0,hasB:false,VB:0.0,hasS:true,VS:10.0,Acc:4.0,Time:1503909095580, mSvCount: 8";
                    if (indexOfSvCount > 0
                            && line.indexOf("Time:") > indexOfSvCount) {
                        line = line.substring(indexOfSvCount);
                        String[] tokens = line.split(",");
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

                            // A fix outside lon 70..140 or lat 5..75 keeps the last good position
                            // and speed but zeroes status and satellites. Altitude and bearing are
                            // still taken from it.
                            if (tmpLongitude < 70 || tmpLongitude > 140
                                    || tmpLatitude < 5 || tmpLatitude > 75) {
                                posStatus = 0;
                                numSats = 0;
                            } else {
                                longitude = tmpLongitude;
                                latitude = tmpLatitude;
                                speed = tmpSpeed;
                                posStatus = 1;
                                // Marks the wall-clock time of the last accepted fix for the 3 s
                                // timeout below.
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
                    // With no accepted fix for more than 3 s of wall-clock time, the push reports
                    // no fix and 0 satellites.
                    if (currentTime - systime > 3000) {
                        posStatus = 0;
                        numSats = 0;
                    }
                    // Order matters. fillSatellites sets the SatelliteNum that pushLocation reads,
                    // and updateGpsData fills the locator before the WGS84 conversion and the
                    // push.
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
                        locListener.onLocChange(15, 0L, 0.0F);
                    }
                    CldLocator.recordLoc4RegionMsg();
                    CldGpsEmulator.recordSpeed();
                    // Sleeps only when the timestamp key changes, so lines with the same key are
                    // pushed back to back.
                    if (!gpsLogTime.equals(dateTime)) {
                        Thread.sleep(GpsDataUpdater.getInterval());
                        gpsLogTime = dateTime;
                    }
                }
                } finally {
                    reader.close();
                }
                Thread.sleep(10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
