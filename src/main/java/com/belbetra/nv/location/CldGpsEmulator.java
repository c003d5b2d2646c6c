/*
 * Replays recorded NMEA lines as if they came from a live receiver. start reads GPS_EMU.LOG under
 * the app path on its own thread, then hands the lines to a MockGpsProvider on the AsyncTask
 * thread pool. Each line is parsed by the engine's formatNmeaText into objects the constructor
 * links together. When a parse succeeds, the filled location data is queued to the engine,
 * listeners are notified, and the task sleeps gpsEmuSpeed ms. A generation counter shared by start
 * and stop keeps a stale start from launching a provider once the file finishes loading.
 */
package com.belbetra.nv.location;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.GuideStats;
import com.belbetra.nv.map.CldMapUpdater;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.ols.env.device.CldKDeviceAPI;
import com.belbetra.utils.CldTask;

import hmi.packages.HPDefine;
import hmi.packages.HPLocAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 模拟GPS点。通过模拟NMEA-0183格式的数据进行模拟
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CldGpsEmulator {

    /**
     * Static copy of the parsed NMEA timestamp, kept by syncGpsTime before the live structure is
     * overwritten with server time.
     */
    private static HPDefine.HPSysTime gpsTime = new HPDefine.HPSysTime();

    /**
     * 是否模拟定位标志位，如果为true表示当前处于模拟定位状态
     */
    private static boolean gpsEmu;

    /**
     * 是否循环回放模拟数据，如果为true表示数据读完后从头继续
     */
    private boolean gpsEmuLoop = true;

    /**
     * 模拟GPS点间隔，单位：ms
     */
    private int gpsEmuSpeed = 1000;

    private MockGpsProvider mockProvider = null;

    private HPLocAPI.HPLocData locData = null;

    private HPLocAPI.HPLocGpsMsgParams msgParams = null;

    private HPLocAPI.HPLocGpsData gpsData = null;

    private HPLocAPI.HPLocGpsSatellite satellite = null;

    private HPLocAPI locApi = null;

    private HPLocAPI.HPLOCFormatNmeaResult nmeaResult = null;

    private static ILocatorListener locatorListener = null;

    /**
     * Incremented by every start and stop under the instance lock; a loader thread proceeds only
     * if its captured value is still current.
     */
    private int startGeneration = 0;

    /**
     * Wires one object graph: nmeaResult writes its raw position into gpsData, which is the
     * locator held by msgParams, which is locData's signal. A single formatNmeaText call therefore
     * fills the exact data later passed to addDataToQueue.
     */
    public CldGpsEmulator() {
        locData = new HPLocAPI.HPLocData();
        msgParams = new HPLocAPI.HPLocGpsMsgParams();
        gpsData = msgParams.getLocator();
        locData.getMsgParams().setLocSignal(msgParams);
        locData.getMsgParams().setMsgQueueType(0);
        satellite = new HPLocAPI.HPLocGpsSatellite();
        nmeaResult = new HPLocAPI.HPLOCFormatNmeaResult();
        nmeaResult.setRawPosition(gpsData);
        nmeaResult.setLocalDateTime(locData.getLocalDateTime());
        nmeaResult.setSatellite(satellite);

        locApi = CldNvBaseEnv.getHpSysEnv().getLocAPI();
        locApi.initGpsRawPosition(nmeaResult.getRawPosition());
    }

    /**
     * Adds the current GPS speed as a sample and raises the stored maximum when the new speed
     * exceeds it; it does nothing when no position info exists.
     */
    public static void recordSpeed() {
        CldLocator.GPSPosInfo gps = CldLocator.getGpsPosInfo();
        if (gps == null) {
            return;
        }
        GuideStats.getInstance().addSpeedSample((float) gps.gpsInfo.dSpeed);

        double dMaxSpeed = GuideStats.getInstance().getMaxSpeed();
        if (gps.gpsInfo.dSpeed > dMaxSpeed) {
            dMaxSpeed = gps.gpsInfo.dSpeed;
        }
        GuideStats.getInstance().setMaxSpeed((float) dMaxSpeed);
    }

    /**
     * Besides updating GpsDataUpdater, this changes the sleep a running provider reads before each
     * pause, so the new interval applies from the next point.
     */
    public void setGpsEmuSpeed(int gpsEmuSpeed) {
        this.gpsEmuSpeed = gpsEmuSpeed;
        GpsDataUpdater.setInterval(gpsEmuSpeed);
    }

    public void start() {
        final int generation;
        synchronized (this) {
            // The generation is captured under the lock so that a later stop or start can make
            // this load obsolete.
            generation = ++startGeneration;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Looper.prepare();
                    String line = "";
                    List<String> list = new ArrayList<String>();
                    String logFilePath = CldNvBaseEnv.getAppPath() + "/GPS_EMU.LOG";
                    File logFile = new File(logFilePath);
                    // Without the log file the thread ends quietly and no provider is created.
                    if (!logFile.exists()) {
                        return;
                    }
                    FileInputStream inputStream = new FileInputStream(logFile);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    while ((line = reader.readLine()) != null) {
                        list.add(line);
                    }
                    reader.close();
                    String[] nmeaData = new String[list.size()];
                    list.toArray(nmeaData);
                    synchronized (CldGpsEmulator.this) {
                        // Checked under the same lock stop uses, so a stop or newer start issued
                        // while the file was being read prevents this provider from starting.
                        if (generation != startGeneration) {
                            return;
                        }
                        mockProvider = new MockGpsProvider();
                        mockProvider.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nmeaData);
                    }
                } catch (Exception e) {

                }
            }
        }, "navi-nemagps-emu-thread").start();
    }

    public void stop() {
        synchronized (this) {
            ++startGeneration;
        }
        try {
            // cancel(true) interrupts the task's sleep, and clearing mockProvider ends both replay
            // loops, which poll this field.
            mockProvider.cancel(true);
            mockProvider = null;
        } catch (Exception e) {

        }
    }

    private void dispatchSatelliteStatus(HPLocAPI.HPLocGpsSatellite satellite) {
        ISatelliteStatusChangeListener satelliteListener = CldLocator
                .getStatelliteStatusChangeListener();
        if (satelliteListener == null) {
            return;
        }
        satelliteListener.onSatelliteStatusChangeListener(satellite);
    }

    /**
     * 备份定位时间，并将其改写为服务器时间
     */
    private void syncGpsTime(HPDefine.HPSysTime localGpsTime) {
        // Backs up every field of the parsed time into the static gpsTime before it is replaced.
        gpsTime.Day = localGpsTime.Day;
        gpsTime.DayOfWeek = localGpsTime.DayOfWeek;
        gpsTime.Hour = localGpsTime.Hour;
        gpsTime.Milliseconds = localGpsTime.Milliseconds;
        gpsTime.Minute = localGpsTime.Minute;
        gpsTime.Month = localGpsTime.Month;
        gpsTime.Second = localGpsTime.Second;
        gpsTime.Year = localGpsTime.Year;

        long svrTimeSec = CldKDeviceAPI.getSvrTime();
        Calendar calendar = Calendar.getInstance();
        // The server time is in seconds, so it is multiplied to milliseconds; Calendar months are
        // zero-based, hence the +1 below.
        calendar.setTimeInMillis(svrTimeSec * 1000);
        localGpsTime.Year = calendar.get(Calendar.YEAR);
        localGpsTime.Month = calendar.get(Calendar.MONTH) + 1;
        localGpsTime.Day = calendar.get(Calendar.DAY_OF_MONTH);
        localGpsTime.Hour = calendar.get(Calendar.HOUR_OF_DAY);
        localGpsTime.Minute = calendar.get(Calendar.MINUTE);
        localGpsTime.Second = calendar.get(Calendar.SECOND);
        localGpsTime.Milliseconds = calendar.get(Calendar.MILLISECOND);
    }

    public static HPDefine.HPSysTime getGpsTime() {
        return gpsTime;
    }

    public static boolean isGpsEmu() {
        return gpsEmu;
    }

    public static void setGpsEmu(boolean gpsEmu) {
        CldGpsEmulator.gpsEmu = gpsEmu;
    }

    public static void setLocatorListener(ILocatorListener locatorListener) {
        CldGpsEmulator.locatorListener = locatorListener;
    }

    public void setGpsEmuLoop(boolean gpsEmuLoop) {
        this.gpsEmuLoop = gpsEmuLoop;
    }

    public class MockGpsProvider extends AsyncTask<String, Integer, Void> {

        /**
         * Position of the line being replayed, reset to 0 at the start of each pass and published
         * as progress.
         */
        public Integer index = new Integer(0);

        private MockGpsProvider() {
        }

        @Override
        public Void doInBackground(String... items) {
            // Each outer pass replays all lines from the first; it repeats while a provider is set
            // and gpsEmuLoop is true.
            for (; mockProvider != null;) {
                index = 0;
                for (String item : items) {
                    if (mockProvider == null) {
                        break;
                    }
                    publishProgress(index);
                    // Readers strip line terminators, so CRLF is restored before parsing.
                    String format = item + "\r\n";

                    // 路线规划中暂停回放
                    if (CldRoute.isPlanningRoute() || CldRoute.isYawingReplanningRoute()) {
                        // Lines that arrive during route planning or yaw replanning are skipped,
                        // not buffered: the index advances and the task waits one second per line.
                        ++index;
                        CldTask.sleep(1000);
                        continue;
                    }

                    int parseResult = locApi.formatNmeaText(5, format,
                            format.length(), nmeaResult, null);
                    // Result 2 is treated as a valid fix and 1 as parsed without one; any other
                    // result sends nothing and does not sleep, so such lines pass through
                    // immediately.
                    if (2 == parseResult || 1 == parseResult) {
                        int isValidLoc = (2 == parseResult) ? 1 : 0;
                        locData.blGPRMC = isValidLoc;
                        locData.iValidSatellites = satellite.iSatellitesInView;
                        syncGpsTime(locData.getLocalDateTime());
                        // Only a valid fix moves the locator's position; an invalid one is still
                        // queued so satellite and time data reach the engine.
                        if (isValidLoc == 1) {
                            HPDefine.HPWPoint pointLoc = new HPDefine.HPWPoint();
                            HPLocAPI.HPLocGpsData gpsDate = nmeaResult.getRawPosition();
                            pointLoc.x = gpsDate.X;
                            pointLoc.y = gpsDate.Y;
                            CldLocator.setLocationPosition(pointLoc);
                        }
                        locApi.addDataToQueue(locData, satellite);
                        CldGpsEmulator.this.dispatchSatelliteStatus(satellite);
                        CldMapUpdater.postLocUpdateCallBack();
                        if (locatorListener != null) {
                            locatorListener.onLocChange(0x0f, 0L, 0f);
                        }
                        if (CldLocator.getLocationListener() != null) {
                            CldLocator.getLocationListener().onUpdate();
                        }
                        // An interrupt, as from cancel(true), ends the current pass; the outer
                        // loop then stops because stop has cleared mockProvider.
                        try {
                            Thread.sleep(gpsEmuSpeed);
                            if (Thread.currentThread().isInterrupted()) {
                                throw new InterruptedException("");
                            }
                        } catch (InterruptedException e) {
                            break;
                        }
                        // Runs after the sleep, so region and speed bookkeeping follow each
                        // emitted point at the replay pace.
                        CldLocator.recordLoc4RegionMsg();
                        recordSpeed();
                    }

                    ++index;
                }
                if (!gpsEmuLoop) {
                    return null;
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {

        }
    }

}
