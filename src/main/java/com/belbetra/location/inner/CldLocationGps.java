/*
 * Obtains device positions from the Android LocationManager, preferring a satellite provider and
 * falling back to a network or passive provider or to a CldLocationNlp helper, and passes each
 * position, NMEA sentence and satellite table to the ICldLocationChangeListener given to the
 * constructor. startLocation picks a provider, registers the location, NMEA and satellite-status
 * listeners and starts a Timer whose task keeps repeating the last position while there is no fix
 * and decides when network fallback begins; stopLocation undoes this. The last accepted position,
 * accuracy and speed live in static fields shared by every instance, while the satellite arrays,
 * counters and timestamps belong to each instance and are written from listener callbacks, the
 * Timer thread and the Handler thread. Network fixes are converted with CoordTransform and
 * reverse-geocoded on a background task to fill province and city. Many static helpers take an
 * instance and read or write its private fields directly.
 */
package com.belbetra.location.inner;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Criteria;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.belbetra.location.CldLocationManager;
import com.belbetra.location.ICldLocationChangeListener;
import com.belbetra.locationex.common.CoordTransform;
import com.belbetra.locationex.util.LocationUtils;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.search.exception.IllegalSearchArgumentException;
import com.belbetra.mapapi.search.geocode.GeoCodeResult;
import com.belbetra.mapapi.search.geocode.GeoCoder;
import com.belbetra.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.belbetra.mapapi.search.geocode.ReverseGeoCodeOption;
import com.belbetra.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belbetra.utils.CldPackage;
import com.belbetra.utils.CldTask;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * gps位置获取
 */

public class CldLocationGps {
    /**
     * Sizes the four per-satellite arrays; the update methods cap their own loops at a separate
     * limit of 32, so the two values must stay equal or the loops would write past the arrays.
     */
    final private int maxSatellites = 32;
    final private static float DEFAULT_ACCURACY = 15;		// 定位精度
    /**
     * Last accepted latitude and longitude, kept static so every instance reads and writes the
     * same pair; each in-range GPS fix overwrites them, and every onLocationChange report, real or
     * repeated by the timer, sends these values.
     */
    private static double defaultLatitude = 22.540884;			//纬度
    private static double defaultLongitude = 114.029828;		//经度
    /**
     * Accuracy of the last GPS location, 0 when it had none; reports truncate it to an int, so
     * 15.9 goes out as 15.
     */
    private static float defaultAccuracy = DEFAULT_ACCURACY;
    /**
     * Set by each in-range GPS location; one without a speed value sets it to 0 rather than
     * keeping the previous speed.
     */
    private static float defaultSpeed = 0.0f;				// 单位：m/s
    private LocationManager locationManager = null;
    private CldNmeaListener nmeaListener = null;
    private CldNmeaListenerNew nmeaListenerNew = null;
    private CldGPSStatusListener gpsStatusListener = null;
    private CldGnssStatusListener gnssStatusListener = null;
    private CldLocationListener locationListener = null;
    private CldNetworkListener networkListener = null;
    /**
     * Provider chosen by the last startLocation; its setup only runs while this is null, and
     * stopLocation clears it so that a later start picks a provider afresh.
     */
    private String currentProvider = null;
    private double altitude = 0.0;
    private float bearing = 0.0f;
    /**
     * Timestamp sent with position reports: taken from each GPS location's time, then advanced by
     * 1000 for every report the timer repeats while there is no fix, so repeated reports carry
     * rising times.
     */
    private long last_gps_fix_time = 0;
    /**
     * Count of leading array slots holding selected satellites; slots after it may hold further
     * satellites appended by the final pass of the update methods, which is why the count and
     * arrays are passed together.
     */
    private int mSvCount = 0;
    private int[] mPrns = null;
    private float[] mSnrs = null;
    private float[] mSvElevations = null;
    private float[] mSvAzimuths = null;
    /**
     * Set by each satellite update; the timer clears it and wipes the arrays once no update has
     * arrived for gpsTimeout ms, and the timer and GPS callback only report satellites while it is
     * set.
     */
    private boolean gpsStatusIsValid = false;
    /**
     * Written on each GPS location; the update methods only fall back to listing every satellite
     * with signal while it is true.
     */
    private boolean useFallback = false;// 最近一次定位时间戳是否有变化
    /**
     * Stamped with the wall clock at the end of each GPS location callback; the timer measures
     * network_timeout from it and the update methods allow their fallback only within 3000 ms of
     * it.
     */
    private long last_network_time = 0;// 记录最后一次收到GPS定位的时间戳
    private long last_gps_status_report_time = 0;// 记录最后一次GPS卫星信号更新时间
    private long last_gps_output_log_time = 0;// 最后一次输出"[onGpsStatusChanged]"到CldLog.txt的时间戳
    /**
     * True after an in-range GPS location; cleared by the timer once nCheckCount passes 3, by
     * stopLocation and by a disabled provider. While true, the timer repeats no reports and
     * network fixes are ignored.
     */
    private boolean gpsFixed = false;
    /**
     * Set by each accepted network fix and cleared when the timer resets network updates; without
     * nlp, isLocationValid needs it together with an active network request.
     */
    private boolean network_init_nearby_completed = false;
    /**
     * True while networkListener is registered; the first GPS location removes that registration
     * and clears it, and the timer uses it to choose between a first request and a periodic reset.
     */
    private boolean is_network_provider_added = false;
    private Timer timerCheck = null;
    /**
     * Timer ticks since the last in-range GPS location; it stops rising at 7, the point from which
     * the fallback branch runs on every tick.
     */
    private int nCheckCount = 0;
    /**
     * Timer ticks while network updates are requested, reset by each accepted network fix; once it
     * exceeds locationTimeout in seconds the timer restarts the network request.
     */
    private int nNetworkCounter = 0;
    private CldLocationManager.CldGPSInfo gpsInfo = new CldLocationManager.CldGPSInfo();
    private Context context = null;
    private String province = null;// 用于存储省份信息
    private String city = null;// 用于存储城市信息
    private String networkProviderName = null;
    private CldLocationNlp nlp = null;
    /**
     * Cleared the first time an NMEA sentence is written to the log file, so the log header is
     * written only once per instance.
     */
    private boolean firstLocationPending = true;

    /**
     * Starts true, which makes isLocationChanged return false; a fix taken while gpsFixed is false
     * clears it, and after that it changes only through setLocationFilterEnabled.
     */
    private boolean locationFilterEnabled = true;
    // ====定位结果过滤用
    private double filterVal = 0;
    /**
     * The fix that ends a loss of fix seeds filterVal with its latitude and rawValue with its
     * longitude; the timer feeds both to LocationUtils.distanceMeters while filtering.
     */
    private double rawValue = 0;
    private float variance = 0;
    /**
     * Reports the timer has repeated in filtering mode since the last seed; repeats stop at 3
     * unless variance is above 100, and at 1200 the count, filterVal and variance all return to 0.
     */
    private int stableCount = 0;

    /**
     * Bit values shared by listenerFlags, disableListeners and the uFlags argument of
     * updateListeners.
     */
    private final int nmeaFlag = 1;
    private final int gpsStatusFlag = 2;
    /**
     * A bit is set when that listener is registered and cleared when it is removed;
     * isNmeaListening and isGpsStatusListening read it.
     */
    private int listenerFlags = 0; // 0表示未增加监听
    /**
     * Both bits start set, so startLocation registers neither the NMEA nor the status listener by
     * itself; updateListeners clears the NMEA bit when it adds that listener.
     */
    private int disableListeners = nmeaFlag | gpsStatusFlag; // 表明监听是否被禁止自动添加

    // gpsStatusListener: add/remove 同步
    private Object syncLock = new Object();
    /**
     * Elapsed-realtime stamp of the last successful registration made by addGpsStatusListener.
     */
    private long lastAddGpsStatusListener = 0;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * this object; that thread must have a looper, which mHandler needs as well.
     */
    private Handler postHandler = new Handler();

    /**
     * A String used as a monitor; the GPS callback and the timer both lock it around
     * onLocationChange so their reports and the gpsInfo update do not interleave.
     */
    private String syncKey = "location_Synchronized";
    private ICldLocationChangeListener changeListener = null;
    /**
     * Also the minimum time for GPS updates and the timer period; setUpdatePeriod keeps it between
     * 1000 and 3000.
     */
    private int reportInterval = 1000;// 上报定位结果时间间隔（毫秒）
    /**
     * Minimum time passed when requesting network updates; the timer converts it to seconds to
     * decide when to reset the network request, so 30000 means a reset after more than 30 ticks.
     */
    private int locationTimeout = 30000;// 网络定位请求间隔（毫秒）
    /**
     * setUpdatePeriod keeps this and network_timeout at 5 times reportInterval.
     */
    private int gpsTimeout = 5000;
    /**
     * Delay before the first timer tick, and how long without a GPS location before the timer
     * starts reporting satellites.
     */
    private int network_timeout = 5000;//定时检测
    /**
     * Zero, so GPS and network updates are limited only by time.
     */
    private float minDistance = 0;

    static public double getDefaultLatitude() {
        return defaultLatitude;
    }

    static public double getDefaultLongitude() {
        return defaultLongitude;
    }

    static public float getDefaultAccuracy() {
        return defaultAccuracy;
    }

    static public float getDefaultSpeed() {
        return defaultSpeed;
    }

    /**
     * Same value as getDefaultLatitude; this is the getter every report call uses.
     */
    public static double getLatitude() {
        return defaultLatitude;
    }

    /**
     * Static accessors like this take the instance explicitly and reach its private field
     * directly, so a null argument throws NullPointerException.
     */
    public static CldGPSStatusListener getGpsStatusListener(CldLocationGps cldLocationGps) {
        return cldLocationGps.gpsStatusListener;
    }

    public static CldGnssStatusListener getGnssStatusListener(CldLocationGps cldLocationGps) {
        return cldLocationGps.gnssStatusListener;
    }

    public static Handler getHandler(CldLocationGps cldLocationGps) {
        return cldLocationGps.mHandler;
    }

    /**
     * Message codes for mHandler; the timer thread sends them so that provider requests, removals
     * and nlp.start run on the handler's thread rather than the Timer thread.
     */
    final static private int NET_LOCATION_ENABLE = 0;
    final static private int NET_LOCATION_RESET = 1;
    final static private int NET_LOCATION_DELAY = 3;
    final static private int NET_LOCATION_NEARBY = 4;
    /**
     * Bound to the looper of the constructing thread; each case runs there, one message at a time.
     */
    final private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NET_LOCATION_ENABLE:
                    // Set before requesting so that later timer ticks take the reset path instead
                    // of sending this message again.
                    is_network_provider_added = true;
                    requestNetworkUpdates();
                    break;

                case NET_LOCATION_RESET:
                    CldLog.i("net work location reset!");
                    try {
                        // A failed removal is printed and the request below still runs, which also
                        // posts a fresh delayed check.
                        locationManager.removeUpdates(networkListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    requestNetworkUpdates();
                    break;

                // Posted 5 s after each network request and cancelled by networkListener when a
                // real network fix arrives, so it only fires when none came; the provider's last
                // known location is then fed through the same listener.
                case NET_LOCATION_DELAY:
                    CldLog.i("net work location delay!");
                    if (networkListener != null) {
                        Location loc = null;
                        try {
                            // networkListener ignores a null last-known location.
                            loc = locationManager.getLastKnownLocation(getNetworkProviderName(CldLocationGps.this));
                            networkListener.onLocationChanged(loc);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // Sent only when nlp is non-null and not yet valid, so nlp.start needs no null
                // check here.
                case NET_LOCATION_NEARBY:
                    nlp.start();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Chooses listener types by API level: from N on a GnssStatus.Callback and an
     * OnNmeaMessageListener, below it the GpsStatus listeners, so exactly one of each pair is
     * non-null and later code tests which one exists. nlp is created only if coarse permission is
     * held at this moment; otherwise network fallback goes through LocationManager providers.
     */
    public CldLocationGps(Context context, ICldLocationChangeListener listener) {
        CldLog.i("create!");
        // -----
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        changeListener = listener;
        // The arrays keep this size for the object's lifetime; updates overwrite slots in place
        // and listeners receive these same array references.
        mPrns = new int[maxSatellites];
        mSnrs = new float[maxSatellites];
        mSvElevations = new float[maxSatellites];
        mSvAzimuths = new float[maxSatellites];

        locationListener = new CldLocationListener();
        networkListener = new CldNetworkListener();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            gnssStatusListener = new CldGnssStatusListener();
            nmeaListenerNew = new CldNmeaListenerNew();
        } else {
            gpsStatusListener = new CldGPSStatusListener();
            nmeaListener = new CldNmeaListener();
        }

        if(hasCoarseLocationPermission()) {
            nlp = new CldLocationNlp(context, listener);
        }
    }

    /**
     * Registers networkListener on networkProviderName at locationTimeout ms; any exception, such
     * as a SecurityException from a missing permission, is printed and swallowed.
     */
    private void requestNetworkUpdates() {
        try {
            // 开启网络定位
            locationManager.requestLocationUpdates(networkProviderName, locationTimeout, minDistance, networkListener);
            // Reached only when the request returned without throwing; the message checks the last
            // known network location if no network fix has arrived within 5 s.
            mHandler.sendEmptyMessageDelayed(NET_LOCATION_DELAY, 5000);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the timer when satellite data is older than gpsTimeout, so stale satellites are
     * not reported as valid.
     */
    private void resetSatelliteData() {
        mSvCount = 0;
        for (int i = 0; i < maxSatellites; i++) {
            mPrns[i] = 0;
            mSnrs[i] = 0;
            mSvElevations[i] = 0;
            mSvAzimuths[i] = 0;
        }
    }

    /**
     * Sets everything up in one pass while currentProvider is null: picks a provider, arranges
     * network fallback, requests GPS updates, optionally adds NMEA and status listeners, and
     * starts the check timer. Any exception ends the pass early and is only printed.
     */
    public void startLocation() {
        try {
            if (currentProvider == null) {
                CldLog.i("startLocation! MIN_LOCAL_INTERVAL: " + reportInterval);
                currentProvider = selectLocationProvider();

                String lower = null;
                if (null == currentProvider) {
                    CldLog.e("gps provider null!");
                } else {
                    lower = currentProvider.toLowerCase(); // 小写
                    CldLog.i("mLocationProvider=" + currentProvider);
                }
                // A provider whose name lacks gps is requested at a fixed 15000 ms with no network
                // fallback or satellite listeners. When no provider was found, lower is null and
                // the else branch still arranges network fallback and the timer but requests no
                // GPS updates. Example: network takes the first branch; gps or null take the
                // second.
                if (lower != null && !lower.contains("gps")) {
                    locationManager.requestLocationUpdates(currentProvider, 15000, minDistance, locationListener);
                } else {
                    // -----请求网络定位----
                    if(hasCoarseLocationPermission()) {
                        // nlp takes precedence; otherwise the network provider is tried, then the
                        // passive one, and networkProviderName stays null when neither exists.
                        if(nlp != null) {
                            CldLog.i("Network Location start!");
                            nlp.start();
                        } else {
                            networkProviderName = LocationManager.NETWORK_PROVIDER;
                            LocationProvider lp = locationManager.getProvider(networkProviderName);
                            if(null == lp) {
                                networkProviderName = LocationManager.PASSIVE_PROVIDER;
                                lp = locationManager.getProvider(networkProviderName);
                                if(null == lp) {
                                    networkProviderName = null;
                                }
                            }
                            // No request is made without a provider; the timer then finds an empty
                            // provider name and never sends the enable message.
                            if (lp != null) {
                                is_network_provider_added = true;
                                requestNetworkUpdates();
                            }
                        }
                    } else { // 没有权限
                        CldLog.e("android.permission.ACCESS_COARSE_LOCATION is denied!");
                    }

                    try {
                        // Sends the force_xtra_injection command to the chosen provider when the
                        // extra-commands permission is held; failures are ignored so they cannot
                        // stop the registrations below.
                        if (CldPackage.checkPermission("android.permission.ACCESS_LOCATION_EXTRA_COMMANDS")) {
                            locationManager.sendExtraCommand(currentProvider, "force_xtra_injection", null);
                        }
                    } catch(Exception e) {
                    }
                    if (lower != null) {
                        // GPS updates come at reportInterval, unlike the 15000 ms used for other
                        // providers.
                        locationManager.requestLocationUpdates(currentProvider, reportInterval, minDistance, locationListener);
                        // disableListeners starts with both bits set, so this and the status
                        // branch below are skipped until updateListeners clears a bit.
                        if((disableListeners & nmeaFlag) == 0) {
                            if (null != nmeaListenerNew && Build.VERSION.SDK_INT >= 24) {
                                locationManager.addNmeaListener(nmeaListenerNew);
                                listenerFlags |= nmeaFlag;
                            } else if(null != nmeaListener && Build.VERSION.SDK_INT < 24) {
                                locationManager.addNmeaListener(nmeaListener);
                                listenerFlags |= nmeaFlag;
                            }
                        }
                        if((disableListeners & gpsStatusFlag) == 0) {
                            // Only one of the two status listener fields is non-null, chosen by
                            // API level in the constructor, and the call used here matches that
                            // level.
                            if(null != gpsStatusListener || gnssStatusListener != null) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    locationManager.addGpsStatusListener(gpsStatusListener);
                                } else {
                                    locationManager.registerGnssStatusCallback(gnssStatusListener);
                                }
                                listenerFlags |= gpsStatusFlag;
                            }
                        }
                    }
                }
                // A new Timer is made each time setup runs; with defaults the first check comes
                // after 5000 ms and later ones every 1000 ms, until stopLocation cancels it.
                timerCheck = new Timer("cld-gps-check-timer");
                timerCheck.schedule(createCheckTask(), network_timeout, reportInterval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void restartIfPermitted() {
        // Both fine and coarse permissions are needed; otherwise nothing is started.
        if (hasAllPermissions()) {
            startLocation();
        }
    }

    /**
     * Undoes startLocation. Listener removal and provider clearing only happen while a provider is
     * set, but the timer, network updates and nlp are stopped in every case; an exception is
     * printed and ends the method early.
     */
    public void stopLocation() {
        try {
            if (currentProvider != null) {
                CldLog.i("stopLocation!");

                if (Build.VERSION.SDK_INT >= 24) { // android.os.Build.VERSION_CODES.N
                    if (null != nmeaListenerNew) {
                        locationManager.removeNmeaListener(nmeaListenerNew);
                        listenerFlags &= ~nmeaFlag;
                    }
                } else {
                    if (null != nmeaListener) {
                        locationManager.removeNmeaListener(nmeaListener);
                        listenerFlags &= ~nmeaFlag;
                    }
                }

                // Status listener removal does not consult listenerFlags, so it also runs when the
                // listener was never added.
                if (null != gpsStatusListener || gnssStatusListener != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        locationManager.removeGpsStatusListener(gpsStatusListener);
                    } else {
                        locationManager.unregisterGnssStatusCallback(gnssStatusListener);
                    }
                    listenerFlags &= ~gpsStatusFlag;
                }

                if (null != locationListener) {
                    locationManager.removeUpdates(locationListener);
                }
                // Clearing the provider lets the next startLocation run its setup again.
                currentProvider = null;
                gpsFixed = false;
            }
            if (timerCheck != null) {
                timerCheck.cancel();
                timerCheck = null;
            }
            if (is_network_provider_added) {
                is_network_provider_added = false;
                locationManager.removeUpdates(networkListener);
            }
            if (null != nlp) {
                nlp.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isGpsFixed() {
        return gpsFixed;
    }

    public boolean isProviderEnabled() {
        try {
            if (null != locationManager) {
                // Before a start this reports on the gps provider; any exception reads as
                // disabled.
                if (currentProvider == null) {
                    return locationManager.isProviderEnabled("gps");
                } else {
                    return locationManager.isProviderEnabled(currentProvider);
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hasFineLocationPermission() {
        return CldPackage.checkPermission("android.permission.ACCESS_FINE_LOCATION");
    }

    public boolean hasCoarseLocationPermission() {
        return CldPackage.checkPermission("android.permission.ACCESS_COARSE_LOCATION");
    }

    public boolean hasAllPermissions() {
        return hasFineLocationPermission() && hasCoarseLocationPermission();
    }

    /**
     * Returns the live object that the GPS callback and timer update in place, so callers see
     * later changes through it.
     */
    public CldLocationManager.CldGPSInfo getGpsInfo() {
        return gpsInfo;
    }

    /**
     * Runs on the Timer thread every reportInterval ms after a network_timeout delay. nCheckCount
     * counts ticks since the last accepted GPS fix, which resets it. Example with reportInterval 1000
     * and no new fix: gpsFixed and gpsInfo are cleared on the fifth tick (count 4), and the
     * network fallback starts on the eighth (count 7). After that the count stays at 7.
     */
    public TimerTask createCheckTask() {
        // Runs on the Timer's own thread, so the fields it reads and writes are shared with the
        // location and status callbacks.
        return new TimerTask() {
            @Override
            public void run() {
                // While a fix holds, the whole reporting part is skipped and only the counters
                // below advance.
                if(!gpsFixed) {
                    long cur_time = System.currentTimeMillis();
                    // Satellite reporting starts only after network_timeout ms without any GPS
                    // location; with the default 5000, a last location at t=0 lets ticks report
                    // from just after t=5000.
                    if ((cur_time - last_network_time) > network_timeout) {
                        // GPS超时或定位失败，才向外部回调定位信号变化事件
                        if(gpsStatusIsValid && null != changeListener) {
                            changeListener.onSatelliteStatusChange(mSvCount, mPrns, mSnrs, mSvElevations, mSvAzimuths);
                        }
                        // When this branch runs, satellite data older than gpsTimeout ms is
                        // dropped, so with the default 5000 a status stream that stopped 6 s ago
                        // is cleared and no longer reported.
                        if ((cur_time - last_gps_status_report_time) > gpsTimeout) {
                            gpsStatusIsValid = false;
                            resetSatelliteData();
                        }
                    }
                    // 未定位时，按整秒推进时间戳并上报最后位置
                    if (CldLocationManager.isUpdatePerSec()){
                        // In per-second mode the last stored position is repeated on every tick
                        // with its timestamp raised by 1000, whatever reportInterval is.
                        synchronized (syncKey) {
                            if (null != changeListener) {
                                last_gps_fix_time += 1000;
                                changeListener.onLocationChange(1, getLatitude(), getLongitude(), (int) getDefaultAccuracy(), altitude, bearing,
                                        last_gps_fix_time, getDefaultSpeed());
                            }
                        }
                    } else {
                        // In the other mode filterVal is recomputed by
                        // LocationUtils.distanceMeters from the old filterVal, rawValue and the
                        // stored position, but only while filterVal is above 1 and variance below
                        // 1.
                        if (filterVal > 1 && variance < 1){
                            double [] params = {filterVal, rawValue, getLatitude(), getLongitude()} ;
                            filterVal = LocationUtils.distanceMeters(params);
                        }
                        // Repeats go out only while variance exceeds 100 or fewer than three have
                        // been sent since the last seed. Example: after a fix seeds stableCount to
                        // 0 and the fix is lost, ticks report at counts 0, 1 and 2, leaving 3, and
                        // then stop.
                        if (variance > 100 || stableCount < 3 ){
                            synchronized (syncKey) {
                                if (null != changeListener) {
                                    stableCount ++;
                                    // The wrap at 1200 clears the filter state so repeats can
                                    // start again.
                                    if (stableCount > 1200) {
                                        stableCount = 0;
                                        filterVal = 0;
                                        variance = 0;
                                    }
                                    last_gps_fix_time += 1000;
                                    changeListener.onLocationChange(1, getLatitude(), getLongitude(), (int) getDefaultAccuracy(), altitude, bearing,
                                            last_gps_fix_time, getDefaultSpeed());
                                }
                            }
                        }
                    }
                }

                // nCheckCount is compared before it is incremented, so this block first runs on
                // the tick that finds it at 4.
                if (nCheckCount > 3) {
                    gpsFixed = false;
                    gpsInfo.timestamp = 0;
                    gpsInfo.speed = 0.0f;
                    gpsInfo.satellites = 0;

                    if (nCheckCount > 6) {
                        // With nlp, the fallback is to start it whenever it reports invalid, on
                        // each tick while that holds. Without nlp but with a provider name, the
                        // first pass requests network updates and later passes reset them once
                        // nNetworkCounter exceeds locationTimeout in seconds: with 30000, that is
                        // the tick that finds 31.
                        if (null != nlp) {
                            if(!nlp.isValid()) {
                                mHandler.sendEmptyMessage(NET_LOCATION_NEARBY);
                            }
                        } else if (!TextUtils.isEmpty(getNetworkProviderName(CldLocationGps.this))) {
                            if (!is_network_provider_added) {
                                mHandler.sendEmptyMessage(NET_LOCATION_ENABLE);
                            } else {
                                if (nNetworkCounter > (getLocationTimeoutOf(CldLocationGps.this) / 1000)) {
                                    nNetworkCounter = 0;
                                    // Readiness is cleared so isLocationValid turns false until
                                    // the restarted request yields a fix.
                                    network_init_nearby_completed = false;
                                    mHandler.sendEmptyMessage(NET_LOCATION_RESET);
                                }
                            }
                        }
                    } else {
                        nCheckCount++;
                    }
                } else {
                    nCheckCount++;
                }
                // Counted after the check above, so a counter reset by a network fix starts again
                // from the next tick.
                if (is_network_provider_added) {
                    nNetworkCounter++;
                }

                if (CldLocationManager.isGpsLogEnable()) {
                    // Logs a zero-satellite line once at least one GPS line has been logged and
                    // more than 1100 ms have passed since the last, so the log shows gaps in
                    // satellite updates.
                    if (0 != last_gps_output_log_time) {
                        long curtime = System.currentTimeMillis();
                        if (curtime - last_gps_output_log_time > 1100) {
                            CldLocationManager.log("[onGpsStatusChanged] iTotalSatNum: 0", true);
                        }
                    }
                }
            }
        };
    }

    /**
     * Two policies chosen by CldLocationManager.isGpsFirst. GPS-first returns gps when fine
     * permission is held and that provider exists, otherwise the best enabled provider for coarse,
     * low-power criteria if coarse permission is held, else null. The other policy asks for the
     * best enabled provider giving fine accuracy with altitude, bearing and speed, and falls back
     * to gps when none matches, so it never returns null.
     */
    public String selectLocationProvider() {
        String provider = null; // LocationManager.GPS_PROVIDER "gps"
        if (CldLocationManager.isGpsFirst()) {
            LocationProvider lp = null;
            if (CldPackage.checkPermission("android.permission.ACCESS_FINE_LOCATION")) {
                lp = locationManager.getProvider(LocationManager.GPS_PROVIDER); // "gps"
            }
            if (null == lp) { // 尝试依赖权限"android.permission.ACCESS_COARSE_LOCATION"来获取最佳定位方式
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);	// 低精度
                criteria.setAltitudeRequired(false);	// 不要求海拔
                criteria.setBearingRequired(false);		// 不要求方位
                criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
                if(CldPackage.checkPermission("android.permission.ACCESS_COARSE_LOCATION")){
                    provider = locationManager.getBestProvider(criteria, true);
                }
            } else {
                provider = LocationManager.GPS_PROVIDER;// "gps"
            }
        } else {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);	// 高精度
            criteria.setAltitudeRequired(true);	// 要求海拔
            criteria.setBearingRequired(true);		// 要求方位
            criteria.setSpeedRequired(true);		// 要求速度
            provider = locationManager.getBestProvider(criteria, true);
            if(TextUtils.isEmpty(provider)) {
                provider = LocationManager.GPS_PROVIDER;
            }
        }
        CldLog.i("getLocProvider: " + provider);
        return provider;
    }

    /**
     * With nlp the answer comes from it; otherwise it is the province from the last reverse
     * geocoding of a network fix, null until one succeeds.
     */
    public String getProvince() {
        if(null != nlp) {
            return nlp.getProvince();
        }
        return province;
    }

    public String getCity() {
        if(null != nlp) {
            return nlp.getCity();
        }
        return city;
    }

    public boolean isLocationValid() {
        if(null != nlp) {
            return nlp.isValid();
        }
        // Without nlp, valid means network updates are requested and at least one fix has been
        // accepted since the last reset.
        return is_network_provider_added && network_init_nearby_completed;
    }

    public void startNetworkNlp() {
        if(null != nlp) {
            nlp.start();
        }
    }

    public void stopNetworkNlp() {
        if(null != nlp) {
            nlp.stop();
        }
    }

    public boolean isNmeaListening() {
        return (listenerFlags & nmeaFlag) > 0;
    }

    public boolean isGpsStatusListening() {
        return (listenerFlags & gpsStatusFlag) > 0;
    }

    /**
     * Runs from each status callback and 2 s after each successful add, under syncLock so it
     * cannot interleave with an add; it unregisters without checking listenerFlags.
     */
    private void removeGpsStatusListener() {
        synchronized(syncLock) {
            if (CldLocationManager.isGpsLogEnable()) {
                CldLocationManager.log("removeGpsStatusListener:uLocalFlags=" + listenerFlags + ",thread_id="
                        + Thread.currentThread().getId(), true);
            } else {
                CldLog.d("removeGpsStatusListener:uLocalFlags=" + listenerFlags + ",thread_id="
                        + Thread.currentThread().getId());
            }

            if (null != locationManager
                    && (null != gpsStatusListener
                        || gnssStatusListener != null)
                    ) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    locationManager.removeGpsStatusListener(gpsStatusListener);
                } else {
                    locationManager.unregisterGnssStatusCallback(gnssStatusListener);
                }
                listenerFlags &= ~gpsStatusFlag;
            }
        }
    }

    /**
     * Adds the status listener only while its bit is clear, under syncLock. A successful add sets
     * the bit and schedules removal 2 s later on postHandler, so the listener lives only until the
     * first status event or those 2 s. Returns false when nothing was added, including when it was
     * already registered.
     */
    private boolean addGpsStatusListener() {
        boolean bAddResult = false;
        synchronized(syncLock) {
            if (CldLocationManager.isGpsLogEnable()) {
                CldLocationManager.log("addGpsStatusListener:uLocalFlags=" + listenerFlags + ",thread_id="
                        + Thread.currentThread().getId(), true);
            } else {
                CldLog.d("addGpsStatusListener:uLocalFlags=" + listenerFlags + ",thread_id="
                        + Thread.currentThread().getId());
            }

            if (null != locationManager
                    && (null != gpsStatusListener
                        || gnssStatusListener != null)
                    ) {
                if((listenerFlags & gpsStatusFlag) == 0) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        bAddResult = locationManager.addGpsStatusListener(gpsStatusListener);
                    } else {
                        bAddResult = locationManager.registerGnssStatusCallback(gnssStatusListener);
                    }
                    if (bAddResult) {
                        listenerFlags |= gpsStatusFlag;
                        lastAddGpsStatusListener = getElapsedRealtime();
                        postHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                removeGpsStatusListener();
                            }
                        }, 2000);
                    }
                }
            }
        }
        return bAddResult;
    }

    private long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Returns true for PRN 0 or below, so the append pass of the update methods never adds such
     * entries; only the first mSvCount slots are searched.
     */
    private boolean containsPrn(int prn) {
        if (prn <= 0)
            return true;
        for(int idx=0; idx<mSvCount; ++idx) {
            if(prn == mPrns[idx])
                return true;
        }
        return false;
    }

    /**
     * Each satellite event unregisters the listener first and then refreshes the arrays through
     * updateGpsStatusOf; CldLocationListener renews the registration every fifth changed location.
     */
    public class CldGPSStatusListener implements android.location.GpsStatus.Listener {
        /**
         * Set by either NMEA listener after a GSA sentence with automatic mode and a 2D or 3D fix;
         * once set it stays true for this listener's lifetime and selects the PRN-and-signal
         * filter in the update.
         */
        private boolean gsaValid = false;

        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS: // 卫星状态改变
                    removeGpsStatusListener();
                    updateGpsStatusOf(gsaValid, true);
                    break;

                default:
                    break;
            }
        }

        public void setGsaValid() {
            gsaValid = true;
        }
    }

    /**
     * The API 24 counterpart: the same unregister-then-update sequence, using the GnssStatus
     * passed to the callback.
     */
    @TargetApi(24)
    public class CldGnssStatusListener extends GnssStatus.Callback {
        private boolean gsaValid = false;

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            removeGpsStatusListener();
            updateGnssStatusOf(gsaValid, true, status);
        }

        public void setGsaValid() {
            gsaValid = true;
        }
    }

    /**
     * GPS监听
     * @see LocationListener
     */
    public class CldLocationListener implements LocationListener {
        /**
         * Counts changed locations; the status listener is re-added when the count before
         * incrementing is a multiple of 5.
         */
        private int _intervalCnt = 0;

        @Override
        public void onLocationChanged(Location location) {
            if (null == location) {
                return;
            }

            // The first GPS location ends network updates, so network fixes stop once GPS
            // delivers.
            if (is_network_provider_added) {
                // 接收到GPS回调，取消网络定位
                is_network_provider_added = false;
                locationManager.removeUpdates(networkListener);
            }

            if (CldLocationManager.isGpsLogEnable()) {
                CldLocationManager.log("onLocationChanged:mIntervalCnt="+ _intervalCnt, true);
            } else {
                CldLog.d("onLocationChanged:mIntervalCnt="+ _intervalCnt);
            }

            // Evaluated before the stored position is overwritten below, so it compares with the
            // previous fix; on a fix taken while gpsFixed is false it is still false, because the
            // filter flag is cleared later in this call.
            boolean locationChanged = isLocationChanged(location);

            if (CldLocationManager.isGpsLogEnable()) {
                CldLocationManager.log("[onLocationChanged] "
                        + "Lat:" + String.valueOf(location.getLatitude()) + ","
                        + "Lon:" + String.valueOf(location.getLongitude()) + ","
                        + "hasA:" + String.valueOf(location.hasAltitude()) + ","
                        + "Alt:" + String.valueOf(location.getAltitude())+ ","
                        + "hasB:" + String.valueOf(location.hasBearing()) + ","
                        + "Bea:" + String.valueOf(location.getBearing()) + ","
                        + "hasS:" + String.valueOf(location.hasSpeed()) + ","
                        + "Speed:" + String.valueOf(location.getSpeed()) + ","
                        + "Acc:" + String.valueOf(location.getAccuracy()) + ","
                        + "Time:" + String.valueOf(location.getTime()) + ","
                        + "Duration:" + String.valueOf(getMinInterval(CldLocationGps.this))
                        + "\r\n", true);
                last_gps_output_log_time = System.currentTimeMillis();
            } else {
                CldLog.d("[onLocationChanged] "
                        + "Lat:" + String.valueOf(location.getLatitude()) + ","
                        + "Lon:" + String.valueOf(location.getLongitude()) + ","
                        + "hasA:" + String.valueOf(location.hasAltitude()) + ","
                        + "Alt:" + String.valueOf(location.getAltitude())+ ","
                        + "hasB:" + String.valueOf(location.hasBearing()) + ","
                        + "Bea:" + String.valueOf(location.getBearing()) + ","
                        + "hasS:" + String.valueOf(location.hasSpeed()) + ","
                        + "Speed:" + String.valueOf(location.getSpeed()) + ","
                        + "Acc:" + String.valueOf(location.getAccuracy()) + ","
                        + "Time:" + String.valueOf(location.getTime()) + ","
                        + "Duration:" + String.valueOf(getMinInterval(CldLocationGps.this)));
            }

            // A time equal to the previous fix marks a repeat, which disables the broader
            // satellite fallback in the update methods.
            if(getLastFixTime(CldLocationGps.this) != location.getTime()) {
                useFallback = true;
            } else {
                useFallback = false;
            }
            double longitude = Double.NaN;
            double latitude = Double.NaN;
            float speed = 0.0f;
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            if(location.hasSpeed()) {
                speed = location.getSpeed();
            }
            // Positions outside longitude 70 to 140 or latitude 5 to 75 are rejected: the stored
            // position stays as it was, gpsFixed is not set and the satellite count is zeroed, yet
            // the report below still goes out with the old position. Example: 0,0 is rejected.
            if(longitude < 70 || longitude > 140 || latitude < 5 || latitude > 75) { // 无效
                latitude = longitude = 0.0;
                setSatelliteCount(CldLocationGps.this, 0);
            } else {
                setDefaultLatitude(latitude);
                setDefaultLongitude(longitude);
                setSpeed(speed);
                // Only on a fix taken while gpsFixed is false: the filter is seeded with this
                // position, its counters reset and isLocationChanged enabled.
                if(!gpsFixed) {
                    setFilteredValue(CldLocationGps.this, latitude);
                    setRawValue(CldLocationGps.this, longitude);
                    setVariance(CldLocationGps.this, 0.0f);
                    setStableCount(CldLocationGps.this, 0);
                    setLocationFilterEnabled(CldLocationGps.this, false);
                }
            }
            // Both coordinates are positive only for in-range fixes, so this marks the fix,
            // restarts the timer's idle count and stops nlp.
            if(latitude > 0 && longitude > 0) {
                gpsFixed = true;
                nCheckCount = 0;

                if (null != nlp) {
                    nlp.stop();
                }
            }

            // Set even for rejected positions, so the timer's repeated timestamps continue from
            // this location's time.
            last_gps_fix_time = location.getTime();
            // These locals shadow the altitude and bearing fields; missing values become 0 and are
            // stored through the static setters.
            double altitude = 0.0;
            float bearing = 0.0f;
            float accuracy = 0.0f;
            if (location.hasAccuracy()) {
                accuracy = location.getAccuracy();
            }
            if (location.hasAltitude()) {
                altitude = location.getAltitude();
            }
            if (location.hasBearing()) {
                bearing = location.getBearing();
            }
            setAccuracy(accuracy);
            setAltitude(CldLocationGps.this, altitude);
            setBearing(CldLocationGps.this, bearing);

            // Report type 1 with the stored position, which for a rejected position is the
            // previous one.
            synchronized (syncKey) {
                if(null != changeListener) {
                    changeListener.onLocationChange(1, getLatitude(), getLongitude(), (int) getDefaultAccuracy(), altitude, bearing,
                            last_gps_fix_time, getDefaultSpeed());
                }
                gpsInfo.timestamp = last_gps_fix_time;
                gpsInfo.speed = getDefaultSpeed();
            }

            // GPS定位后，若监听卫星信号事件，向外部回调卫星状态
            if (gpsStatusIsValid && gpsFixed) {
                // Satellites are reported before the count is raised, so the listener gets the
                // true count while gpsInfo gets at least 3. Example: with 1 satellite the listener
                // sees 1, then mSvCount and gpsInfo.satellites become 3.
                if(null != changeListener) {
                    changeListener.onSatelliteStatusChange(mSvCount, mPrns, mSnrs, mSvElevations, mSvAzimuths);
                }

                if (mSvCount < 3) {
                    mSvCount = 3;
                }
                gpsInfo.satellites = mSvCount;
            }
            // 记录最后收到GPS定位的时间戳
            last_network_time = System.currentTimeMillis();
            // Only a changed position advances the counter, so a stationary device does not renew
            // the status listener.
            if (locationChanged) {
                // 每5次重新监听GPS状态
                if(_intervalCnt++ % 5 == 0) {
                    addGpsStatusListener();
                    // Once the counter sets bit 24 it restarts at 0, long before it could
                    // overflow.
                    if ((_intervalCnt & 0x01000000) > 0) {
                        _intervalCnt = 0;
                    }
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Losing the provider makes the timer resume repeated reports and its fallback
            // countdown.
            gpsFixed = false;
            CldLog.i("onProviderDisabled! provider: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            CldLog.i("onStatusChanged! provider: " + provider + ", status: " + status);
            if(status == LocationProvider.OUT_OF_SERVICE) {
                CldLog.e("LocationProvider.OUT_OF_SERVICE!! provider: " + provider);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            CldLog.i("onProviderEnabled! provider: " + provider);
        }
    }

    /**
     * Receives network or passive provider fixes, which are used only while GPS has no fix.
     */
    public class CldNetworkListener implements LocationListener {
        /**
         * Hold the last network fix, converted when a change listener exists and raw otherwise.
         */
        public double longitude = 0.0;   //经度
        public double latitude = 0.0;  //纬度

        @Override
        public void onLocationChanged(Location location) {
            if (null == location) {
                return;
            }
            if (isGpsFixed()) { //定位已经切换到GPS定位
                return;
            }
            // A real fix cancels the pending delayed check.
            mHandler.removeMessages(NET_LOCATION_DELAY);
            if (CldLocationManager.isGpsLogEnable()) {
                CldLocationManager.log("[onLocationChanged Network]\r\n", true);
                CldLocationManager.log(
                        "Lat:" + String.valueOf(location.getLatitude()) + ","
                                + "Lon:" + String.valueOf(location.getLongitude()) + ","
                                + "hasA:" + String.valueOf(location.hasAltitude()) + ","
                                + "Alt:" + String.valueOf(location.getAltitude())+ ","
                                + "hasB:" + String.valueOf(location.hasBearing()) + ","
                                + "Bea:" + String.valueOf(location.getBearing()) + ","
                                + "hasS:" + String.valueOf(location.hasSpeed()) + ","
                                + "Speed:" + String.valueOf(location.getSpeed()) + ","
                                + "Acc:" + String.valueOf(location.getAccuracy()) + ","
                                + "Time:" + String.valueOf(location.getTime())
                                + "\r\n", true);
            } else {
                CldLog.i("Network "
                        + "Lat:" + String.valueOf(location.getLatitude()) + ","
                        + "Lon:" + String.valueOf(location.getLongitude()) + ","
                        + "hasA:" + String.valueOf(location.hasAltitude()) + ","
                        + "Alt:" + String.valueOf(location.getAltitude())+ ","
                        + "hasB:" + String.valueOf(location.hasBearing()) + ","
                        + "Bea:" + String.valueOf(location.getBearing()) + ","
                        + "hasS:" + String.valueOf(location.hasSpeed()) + ","
                        + "Speed:" + String.valueOf(location.getSpeed()) + ","
                        + "Acc:" + String.valueOf(location.getAccuracy()) + ","
                        + "Time:" + String.valueOf(location.getTime())
                        + "\r\n");
            }

            longitude = location.getLongitude();
            latitude = location.getLatitude();
            int iAccuracy = (int) location.getAccuracy();

            // Fixes outside the same box as GPS, or with accuracy of 2000 m or more after
            // truncation, are dropped without touching the counters. Example: 1999.9 truncates to
            // 1999 and passes.
            if(longitude < 70 || longitude > 140 || latitude < 5 || latitude > 75 || iAccuracy >= 2000) {
                return;
            }
            if(null != changeListener) {
                // The position goes through CoordTransform.convert and then fixed offsets before
                // the type 2 report, which carries no altitude, bearing, time or speed.
                double[] dblGpsLatLon = new double[2];
                CoordTransform.convert(longitude, latitude, dblGpsLatLon);
                longitude = dblGpsLatLon[0] + 0.092695; // 偏移值
                latitude = dblGpsLatLon[1] + 0.065917;

                changeListener.onLocationChange(2, latitude, longitude, iAccuracy, 0.0, 0.0f, 0L, 0.0f);
            }
            // These run for every accepted fix, even without a change listener, so the timer's
            // reset countdown restarts.
            nNetworkCounter = 0;
            network_init_nearby_completed = true;

            final double geoLatitude = latitude;
            final double geoLongitude = longitude;
            // Reverse geocoding runs as a CldTask so this callback returns at once; the result
            // fills province and city, and a null or error result leaves them as they were.
            CldTask.execute(new Runnable() {
                @Override
                public void run() {
                    GeoCoder geocoder = GeoCoder.newInstance();
                    final OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult result) {
                            // 不作处理
                        }

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                            if (result == null || result.errorCode != 0) {
                                return;
                            }
                            // 获取反向地理编码结果
                            setProvince(CldLocationGps.this, result.addressDetail.province);
                            setCity(CldLocationGps.this, result.addressDetail.city);
                            if(CldLocationManager.isGpsLogEnable()) {
                                CldLocationManager.log("address: " +
                                        result.addressDetail.province +
                                        result.addressDetail.city +
                                        result.addressDetail.district +
                                        result.addressDetail.street, true);
                            } else {
                                CldLog.i("address: " +
                                        result.addressDetail.province +
                                        result.addressDetail.city +
                                        result.addressDetail.district +
                                        result.addressDetail.street);
                            }
                        }
                    };
                    geocoder.setOnGetGeoCodeResultListener(listener);
                    ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                    option.location.latitude = geoLatitude;
                    option.location.longitude = geoLongitude;
                    try {
                        geocoder.reverseGeoCode(option);
                    } catch (IllegalSearchArgumentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onProviderDisabled(String provider) {
            CldLog.i("Network onProviderDisabled! provider: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            CldLog.i("Network onProviderEnabled! provider: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            CldLog.i("Network onStatusChanged! provider: " + provider + ", status: " + status);
        }
    }

    /**
     * Pre-N NMEA listener: forwards each sentence, appends it to a .nmea log when GPS logging is
     * on, and latches gsaValid on whichever status listener exists.
     */
    public class CldNmeaListener implements GpsStatus.NmeaListener {
        @Override
        public void onNmeaReceived(long timestamp, String nmea) {
            try {
                // Everything in this body, including the listener call and the file logging, sits
                // inside a catch that discards any exception.
                if (null != changeListener) {
                    changeListener.onOutputNmeaData(timestamp, nmea);
                }

                if (CldLocationManager.isGpsLogEnable()) {
                    final String sFile = CldLocationManager.getGpsLogFile() + ".nmea";
                    if (firstLocationPending) {
                        firstLocationPending = false;
                        CldLog.logToFileNoSizeLimit(sFile, CldLog.getLogHeader("[gps nmea]"), false);
                    }
                    CldLog.logToFileNoSizeLimit(sFile, nmea, false);
                }

                // The constructor creates only one of the two status listeners, so only that one
                // receives the latch.
                if (null != gpsStatusListener) {
                    if (nmea.contains("GSA,A,2") || nmea.contains("GSA,A,3")) {
                        gpsStatusListener.setGsaValid();
                    }
                } else if(gnssStatusListener != null) {
                    if (nmea.contains("GSA,A,2") || nmea.contains("GSA,A,3")) {
                        gnssStatusListener.setGsaValid();
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * API 24 variant with the same behaviour; the platform passes the sentence before the
     * timestamp here.
     */
    @TargetApi(24) // N == 24
    public class CldNmeaListenerNew implements OnNmeaMessageListener {
        @Override
        public void onNmeaMessage(String nmea, long timestamp) {
            try {
                if (null != changeListener) {
                    changeListener.onOutputNmeaData(timestamp, nmea);
                }

                if (CldLocationManager.isGpsLogEnable()) {
                    final String sFile = CldLocationManager.getGpsLogFile() + ".nmea";
                    if (firstLocationPending) {
                        firstLocationPending = false;
                        CldLog.logToFileNoSizeLimit(sFile, CldLog.getLogHeader("[gps nmea]"), false);
                    }
                    CldLog.logToFileNoSizeLimit(sFile, nmea, false);
                }

                if (null != gpsStatusListener) {
                    if (nmea.contains("GSA,A,2") || nmea.contains("GSA,A,3")) {
                        gpsStatusListener.setGsaValid();
                    }
                } else if(gnssStatusListener != null) {
                    if (nmea.contains("GSA,A,2") || nmea.contains("GSA,A,3")) {
                        gnssStatusListener.setGsaValid();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Static setters change the position shared by every instance.
     */
    public static void setDefaultLatitude(double latitude) {
        defaultLatitude = latitude;
    }

    public static void setDefaultLongitude(double longitude) {
        defaultLongitude = longitude;
    }

    public static void setAccuracy(float accuracy) {
        defaultAccuracy = accuracy;
    }

    public static void setSpeed(float speed) {
        defaultSpeed = speed;
    }

    public static void setSatelliteCount(CldLocationGps cldLocationGps, int count) {
        cldLocationGps.mSvCount = count;
    }

    public static String getNetworkProviderName(CldLocationGps cldLocationGps) {
        return cldLocationGps.networkProviderName;
    }

    public static void startNetworkUpdates(CldLocationGps cldLocationGps) {
         cldLocationGps.requestNetworkUpdates();
    }

    /**
     * Returns false while the filter flag is set; otherwise true when either coordinate differs
     * exactly from the stored static position. Example: stored 30.0,120.0 and new 30.0,120.0 gives
     * false; new 30.0,120.1 gives true.
     */
    private boolean isLocationChanged(Location nowGps){
        if(locationFilterEnabled)
            return false;
        double lon = nowGps.getLongitude();		//经度
        double lat = nowGps.getLatitude();		//纬度
        if(defaultLatitude != lat || defaultLongitude != lon){
            return true;		//true:可以更新当前位置
        }
        return false;
    }

    /**
     * Rebuilds the satellite arrays from the legacy GpsStatus in three passes: a main selection,
     * an optional fallback selection, then an append of remaining satellites. Example:
     * getMaxSatellites 40 caps mSvCount at 32; with gsaValid false and 2 of 5 satellites used in
     * fix, idx is 2; if a new location arrived under 3 s ago, the 4 with signal replace them;
     * mSvCount becomes 4 and the fifth is appended after them.
     */
    private void updateGpsStatusOf(boolean gsaValid, boolean fromGpsStatusCallback) {
        if (CldLocationManager.isGpsLogEnable()) {
            CldLocationManager.log("updateGpsStatus:mbGsaValid=" + gsaValid + ", bFromStatusCB=" + fromGpsStatusCallback + "\r\n", true);
        } else {
            CldLog.d("updateGpsStatus:mbGsaValid=" + gsaValid + ", bFromStatusCB=" + fromGpsStatusCallback);
        }
        // Returns before touching any state, leaving gpsStatusIsValid and the arrays as they were.
        if (null == locationManager) {
            return;
        }
        final int TOTAL_SATECOUNT = 32;
        GpsStatus status = null;
        // A failed or null status read also returns without changes.
        try {
            status = locationManager.getGpsStatus(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == status) {
            return;
        }
        // 卫星类型：0 无，1 GSA有效时的卫星，2 参与定位的卫星，3 所有有信号的卫星
        int iSatType = 0;
        // mSvCount starts as this maximum clamped to 32 and is lowered to the number selected once
        // the passes finish.
        final int _maxAmount = status.getMaxSatellites();// 最大卫星数量
        mSvCount = _maxAmount;

        if (CldLocationManager.isGpsLogEnable()) {
            CldLocationManager.log("updateGpsStatus:mSvCount_ori=" + mSvCount + "\r\n", true);
        } else {
            CldLog.d("updateGpsStatus:mSvCount_ori=" + mSvCount);
        }
        mSvCount = (_maxAmount >= TOTAL_SATECOUNT ? TOTAL_SATECOUNT : _maxAmount);
        int iTotalSatNum = 0;
        int idx = 0;

        // 以下可视卫星信息
        if (_maxAmount > 0) {
            Iterator<GpsSatellite> iters = status.getSatellites().iterator();
            if (null != iters) {
                // With a valid GSA, satellites need a positive PRN and SNR; otherwise they must be
                // used in the fix and have SNR.
                if (gsaValid) {
                    iSatType = 1;
                    while (iters.hasNext()) {
                        iTotalSatNum++;
                        // iTotalSatNum counts every satellite visited, including the one at which
                        // the 32-slot limit stops the loop.
                        if (idx >= TOTAL_SATECOUNT) {
                            break;
                        }
                        GpsSatellite svInfo = iters.next();
                        if(svInfo.getPrn() > 0 && svInfo.getSnr() > 0) {
                            mPrns[idx] = svInfo.getPrn();
                            mSnrs[idx] = svInfo.getSnr();
                            mSvElevations[idx] = svInfo.getElevation();
                            mSvAzimuths[idx] = svInfo.getAzimuth();
                            idx++;
                        }
                    }
                } else {
                    iSatType = 2;
                    while (iters.hasNext()) {
                        iTotalSatNum++;
                        if (idx >= TOTAL_SATECOUNT) {
                            break;
                        }
                        GpsSatellite svInfo = iters.next();
                        if(svInfo.usedInFix() && svInfo.getSnr() > 0) {
                            mPrns[idx] = svInfo.getPrn();
                            mSnrs[idx] = svInfo.getSnr();
                            mSvElevations[idx] = svInfo.getElevation();
                            mSvAzimuths[idx] = svInfo.getAzimuth();
                            idx++;
                        }
                    }
                }
            }

            // 重试：卫星少于3颗且3秒内收到过新的定位时，改为记录所有有信号的卫星
            iters = status.getSatellites().iterator();
            if (null != iters) {
                // The fallback replaces the selection from the start only when fewer than 3 were
                // picked, a GPS location arrived within 3000 ms and it was a new fix; it keeps any
                // satellite with positive SNR.
                if (idx < 3 && (System.currentTimeMillis() - last_network_time) < 3000 && useFallback) {
                    iSatType = 3;
                    iTotalSatNum = 0;
                    idx = 0;
                    while (iters.hasNext()) {
                        iTotalSatNum++;
                        if (idx >= TOTAL_SATECOUNT) {
                            break;
                        }
                        GpsSatellite svInfo = iters.next();
                        if(svInfo.getSnr() > 0) {
                            mPrns[idx] = svInfo.getPrn();
                            mSnrs[idx] = svInfo.getSnr();
                            mSvElevations[idx] = svInfo.getElevation();
                            mSvAzimuths[idx] = svInfo.getAzimuth();
                            idx++;
                        }
                    }
                }
            }
        }

        // mSvCount becomes the smaller of the selected count and the clamped maximum, so a status
        // reporting 0 leaves it at 0.
        mSvCount = (idx < mSvCount ? idx : mSvCount);
        // Only PRNs past the selection are zeroed; the other arrays keep old values in slots the
        // append pass does not refill.
        for (int i = idx; i < TOTAL_SATECOUNT; i++) {
            mPrns[i] = 0;
        }

        // 以下是所有卫星信息,包括不在可视卫星列表的卫星
        Iterator<GpsSatellite> iters = status.getSatellites().iterator();
        // The append pass skips satellites already among the first mSvCount slots and those with
        // PRN 0 or below, filling from idx up to 32; mSvCount is not raised, so these extras sit
        // after the reported count.
        if (null != iters) {
            while (iters.hasNext() && idx < TOTAL_SATECOUNT) {
                GpsSatellite svInfo = iters.next();
                if (!containsPrn(svInfo.getPrn())) {
                    mPrns[idx] = svInfo.getPrn();
                    mSnrs[idx] = svInfo.getSnr();
                    mSvElevations[idx] = svInfo.getElevation();
                    mSvAzimuths[idx] = svInfo.getAzimuth();
                    idx++;
                }
            }
        }

        // 以下卫星角度、方位的顺序，与上述一一对应
        gpsStatusIsValid = true;

        // 记录卫星信号更新时间
        last_gps_status_report_time = System.currentTimeMillis();

        // The log line stamps last_gps_output_log_time, which the timer uses to detect gaps in
        // satellite updates.
        if (CldLocationManager.isGpsLogEnable()) {
            CldLocationManager.log("[onGpsStatusChanged] iTotalSatNum: " + iTotalSatNum
                    + ", mSvCount: " + mSvCount
                    + ", iSatType: " + iSatType + "\r\n", true);
            last_gps_output_log_time = System.currentTimeMillis();
        } else {
            CldLog.d("[onGpsStatusChanged] iTotalSatNum: " + iTotalSatNum
                    + ", mSvCount: " + mSvCount + ", iSatType: " + iSatType);
        }
    }

    /**
     * The same three-pass rebuild as updateGpsStatusOf, fed from the callback's GnssStatus through
     * a CldLocationGpsStatus, with getMaxSvid in place of getMaxSatellites.
     */
    private void updateGnssStatusOf(boolean gsaValid, boolean fromGnssStatusCallback, GnssStatus status) {
        if (CldLocationManager.isGpsLogEnable()) {
            CldLocationManager.log("updateGnssStatus:mbGsaValid=" + gsaValid + ", bFromStatusCB=" + fromGnssStatusCallback + "\r\n", true);
        } else {
            CldLog.d("updateGnssStatus:mbGsaValid=" + gsaValid + ", bFromStatusCB=" + fromGnssStatusCallback);
        }
        if (null == locationManager) {
            return;
        }
        final int TOTAL_SATECOUNT = 32;
        CldLocationGpsStatus statusInfo = new CldLocationGpsStatus();
        statusInfo.updateStatus(status);
        // 卫星类型：0 无，1 GSA有效时的卫星，2 参与定位的卫星，3 所有有信号的卫星
        int iSatType = 0;
        final int _maxAmount = statusInfo.getMaxSvid();// 最大卫星数量
        mSvCount = _maxAmount;

        if (CldLocationManager.isGpsLogEnable()) {
            CldLocationManager.log("updateGpsStatus:mSvCount_ori=" + mSvCount + "\r\n", true);
        } else {
            CldLog.d("updateGpsStatus:mSvCount_ori=" + mSvCount);
        }
        mSvCount = (_maxAmount >= TOTAL_SATECOUNT ? TOTAL_SATECOUNT : _maxAmount);
        int iTotalSatNum = 0;
        int idx = 0;

        // 以下可视卫星信息
        if (_maxAmount > 0) {
            Iterator<SatelliteInfo> iters = statusInfo.getSatellites().iterator();
            if (null != iters) {
                if (gsaValid) {
                    iSatType = 1;
                    while (iters.hasNext()) {
                        iTotalSatNum++;
                        if (idx >= TOTAL_SATECOUNT) {
                            break;
                        }
                        SatelliteInfo svInfo = iters.next();
                        if(svInfo.getPrn() > 0 && svInfo.getSnr() > 0) {
                            mPrns[idx] = svInfo.getPrn();
                            mSnrs[idx] = svInfo.getSnr();
                            mSvElevations[idx] = svInfo.getElevation();
                            mSvAzimuths[idx] = svInfo.getAzimuth();
                            idx++;
                        }
                    }
                } else {
                    iSatType = 2;
                    while (iters.hasNext()) {
                        iTotalSatNum++;
                        if (idx >= TOTAL_SATECOUNT) {
                            break;
                        }
                        SatelliteInfo svInfo = iters.next();
                        if(svInfo.usedInFix() && svInfo.getSnr() > 0) {
                            mPrns[idx] = svInfo.getPrn();
                            mSnrs[idx] = svInfo.getSnr();
                            mSvElevations[idx] = svInfo.getElevation();
                            mSvAzimuths[idx] = svInfo.getAzimuth();
                            idx++;
                        }
                    }
                }
            }

            // 重试：卫星少于3颗且3秒内收到过新的定位时，改为记录所有有信号的卫星
            iters = statusInfo.getSatellites().iterator();
            if (null != iters) {
                // Same fallback rule as the legacy path: under 3 picked, a location within 3000
                // ms, and a new fix.
                if (idx < 3 && (System.currentTimeMillis() - last_network_time) < 3000 && useFallback) {
                    iSatType = 3;
                    iTotalSatNum = 0;
                    idx = 0;
                    while (iters.hasNext()) {
                        iTotalSatNum++;
                        if (idx >= TOTAL_SATECOUNT) {
                            break;
                        }
                        SatelliteInfo svInfo = iters.next();
                        if(svInfo.getSnr() > 0) {
                            mPrns[idx] = svInfo.getPrn();
                            mSnrs[idx] = svInfo.getSnr();
                            mSvElevations[idx] = svInfo.getElevation();
                            mSvAzimuths[idx] = svInfo.getAzimuth();
                            idx++;
                        }
                    }
                }
            }
        }

        mSvCount = (idx < mSvCount ? idx : mSvCount);
        for (int i = idx; i < TOTAL_SATECOUNT; i++) {
            mPrns[i] = 0;
        }

        // 以下是所有卫星信息,包括不在可视卫星列表的卫星
        Iterator<SatelliteInfo> iters = statusInfo.getSatellites().iterator();
        if (null != iters) {
            while (iters.hasNext() && idx < TOTAL_SATECOUNT) {
                SatelliteInfo svInfo = iters.next();
                if (!containsPrn(svInfo.getPrn())) {
                    mPrns[idx] = svInfo.getPrn();
                    mSnrs[idx] = svInfo.getSnr();
                    mSvElevations[idx] = svInfo.getElevation();
                    mSvAzimuths[idx] = svInfo.getAzimuth();
                    idx++;
                }
            }
        }

        // 以下卫星角度、方位的顺序，与上述一一对应
        gpsStatusIsValid = true;

        // 记录卫星信号更新时间
        last_gps_status_report_time = System.currentTimeMillis();

        // Uses its own log tag but stamps the same time field as the legacy path.
        if (CldLocationManager.isGpsLogEnable()) {
            CldLocationManager.log("[onGnssStatusChanged] iTotalSatNum: " + iTotalSatNum
                    + ", mSvCount: " + mSvCount
                    + ", iSatType: " + iSatType + "\r\n", true);
            last_gps_output_log_time = System.currentTimeMillis();
        } else {
            CldLog.d("[onGnssStatusChanged] iTotalSatNum: " + iTotalSatNum
                    + ", mSvCount: " + mSvCount + ", iSatType: " + iSatType);
        }
    }

    /**
     * 方法说明：设置卫星状态
     */
    public static void updateGpsStatus(CldLocationGps cldLocationGps, boolean gsaValid, boolean fromGpsStatusCallback) {
        // Static wrappers like this let callers holding an instance run its private methods.
        cldLocationGps.updateGpsStatusOf(gsaValid, fromGpsStatusCallback);
    }

    public static void updateGnssStatus(CldLocationGps cldLocationGps, boolean gsaValid, boolean fromGnssStatusCallback, GnssStatus status) {
        cldLocationGps.updateGnssStatusOf(gsaValid, fromGnssStatusCallback, status);
    }

    public static boolean checkLocationChanged(CldLocationGps cldLocationGps, Location nowGps) {
        return cldLocationGps.isLocationChanged(nowGps);
    }

    public static boolean addGpsStatusListenerFor(CldLocationGps cldLocationGps) {
        return cldLocationGps.addGpsStatusListener();
    }

    public static void removeGpsStatusListenerFor(CldLocationGps cldLocationGps) {
        cldLocationGps.removeGpsStatusListener();
    }

    public static void resetSatellites(CldLocationGps cldLocationGps) {
        cldLocationGps.resetSatelliteData();
    }

    public static long getLastSatStatusTime(CldLocationGps cldLocationGps) {
        return cldLocationGps.last_gps_status_report_time;
    }

    public static int getGpsTimeout(CldLocationGps cldLocationGps) {
        return cldLocationGps.gpsTimeout;
    }

    public static void setNetworkReady(CldLocationGps cldLocationGps, boolean networkReady) {
        cldLocationGps.network_init_nearby_completed = networkReady;
    }

    public static CldNetworkListener getNetworkListener(CldLocationGps cldLocationGps) {
        return cldLocationGps.networkListener;
    }

    public static LocationManager getLocationManager(CldLocationGps cldLocationGps) {
        return cldLocationGps.locationManager;
    }

    /**
     * Returns reportInterval, which the GPS log prints as Duration.
     */
    public static int getMinInterval(CldLocationGps cldLocationGps) {
        return cldLocationGps.reportInterval;
    }

    public static long getLastFixTime(CldLocationGps cldLocationGps) {
        return cldLocationGps.last_gps_fix_time;
    }

    public static String getSyncKey(CldLocationGps cldLocationGps) {
        return cldLocationGps.syncKey;
    }

    public static CldLocationManager.CldGPSInfo getGpsInfoOf(CldLocationGps cldLocationGps) {
        return cldLocationGps.gpsInfo;
    }

    public static void setGpsFixed(CldLocationGps cldLocationGps, boolean fixed) {
        cldLocationGps.gpsFixed = fixed;
    }

    public static ICldLocationChangeListener getChangeListener(CldLocationGps cldLocationGps) {
        return cldLocationGps.changeListener;
    }

    /**
     * Returns the shared longitude that every report sends.
     */
    public static double getLongitude() {
        return defaultLongitude;
    }

    public static float getFixAccuracy() {
        return defaultAccuracy;
    }

    public static float getSpeedReading() {
        return defaultSpeed;
    }

    public static void setLastGpsLogTime(CldLocationGps cldLocationGps, long time) {
        cldLocationGps.last_gps_output_log_time = time;
    }

    public static void setNetworkRequested(CldLocationGps cldLocationGps, boolean requested) {
        cldLocationGps.is_network_provider_added = requested;
    }

    public static void setUseFallback(CldLocationGps cldLocationGps, boolean useFallback) {
        cldLocationGps.useFallback = useFallback;
    }

    public static void setBearing(CldLocationGps cldLocationGps, float v) {
        cldLocationGps.bearing = v;
    }

    public static float getBearing(CldLocationGps cldLocationGps) {
        return cldLocationGps.bearing;
    }

    public static boolean isNetworkRequested(CldLocationGps cldLocationGps) {
        return cldLocationGps.is_network_provider_added;
    }

    public static CldLocationNlp getNlp(CldLocationGps cldLocationGps) {
        return cldLocationGps.nlp;
    }

    public static void setLastFixTime(CldLocationGps cldLocationGps, long time) {
        cldLocationGps.last_gps_fix_time = time;
    }

    public static double getAltitude(CldLocationGps cldLocationGps) {
        return cldLocationGps.altitude;
    }

    public static int getNetworkFixCount(CldLocationGps cldLocationGps) {
        return cldLocationGps.nNetworkCounter;
    }

    public static boolean isFirstLocationPending(CldLocationGps cldLocationGps) {
        return cldLocationGps.firstLocationPending;
    }

    public static boolean isGpsFixed(CldLocationGps cldLocationGps) {
        return cldLocationGps.gpsFixed;
    }

    public static int getSatelliteCount(CldLocationGps cldLocationGps) {
        return cldLocationGps.mSvCount;
    }

    public static int[] getSatellitePrns(CldLocationGps cldLocationGps) {
        return cldLocationGps.mPrns;
    }

    public static float[] getSatelliteSnr(CldLocationGps cldLocationGps) {
        return cldLocationGps.mSnrs;
    }

    public static float[] getSatelliteElevation(CldLocationGps cldLocationGps) {
        return cldLocationGps.mSvElevations;
    }

    public static float[] getSatelliteAzimuth(CldLocationGps cldLocationGps) {
        return cldLocationGps.mSvAzimuths;
    }

    public static long getLastNetworkTime(CldLocationGps cldLocationGps) {
        return cldLocationGps.last_network_time;
    }

    public static void setSatelliteStatusValid(CldLocationGps cldLocationGps, boolean isValid) {
        cldLocationGps.gpsStatusIsValid = isValid;
    }

    public static boolean isSatelliteStatusValid(CldLocationGps cldLocationGps) {
        return cldLocationGps.gpsStatusIsValid;
    }

    public static void setNetworkFixCount(CldLocationGps cldLocationGps, int count) {
        cldLocationGps.nNetworkCounter = count;
    }

    public static int getNetworkTimeout(CldLocationGps cldLocationGps) {
        return cldLocationGps.network_timeout;
    }

    public static void setFirstLocationPending(CldLocationGps cldLocationGps, boolean isPending) {
        cldLocationGps.firstLocationPending = isPending;
    }

    public static void setAltitude(CldLocationGps cldLocationGps, double altitude) {
        cldLocationGps.altitude = altitude;
    }

    public static void setLastNetworkTime(CldLocationGps cldLocationGps, long time) {
        cldLocationGps.last_network_time = time;
    }

    public static void setCheckCount(CldLocationGps cldLocationGps, int count) {
        cldLocationGps.nCheckCount = count;
    }

    public static void setProvince(CldLocationGps cldLocationGps, String province) {
        cldLocationGps.province = province;
    }

    public static void setCity(CldLocationGps cldLocationGps, String city) {
        cldLocationGps.city = city;
    }

    /**
     * Only nlp uses a location mode; without nlp the call does nothing.
     */
    public void setLocationMode(int locationMode) {
        if(null != nlp) {
            nlp.setLocationMode(locationMode);
        }
    }

    public static int getLocationTimeoutOf(CldLocationGps cldLocationGps) {
        return cldLocationGps.locationTimeout;
    }

    public static long getLastGpsLogTime(CldLocationGps cldLocationGps) {
        return cldLocationGps.last_gps_output_log_time;
    }

    public static double getFilteredValue(CldLocationGps cldLocationGps) {
        return cldLocationGps.filterVal;
    }

    public static void setVariance(CldLocationGps cldLocationGps,float variance) {
        cldLocationGps.variance = variance;
    }

    public static float getVariance(CldLocationGps cldLocationGps) {
        return cldLocationGps.variance;
    }

    public static void setFilteredValue(CldLocationGps cldLocationGps,double val) {
        cldLocationGps.filterVal = val;
    }

    public static double getRawValue(CldLocationGps cldLocationGps) {
        return cldLocationGps.rawValue;
    }

    public static void setRawValue(CldLocationGps cldLocationGps, double rawValue) {
        cldLocationGps.rawValue = rawValue;
    }

    public static int getStableCount(CldLocationGps cldLocationGps) {
        return cldLocationGps.stableCount;
    }

    public static void setStableCount(CldLocationGps cldLocationGps,
                                      int count) {
        cldLocationGps.stableCount = count;
    }

    public static int getCheckCount(CldLocationGps cldLocationGps) {
        return cldLocationGps.nCheckCount;
    }

    public static void setLocationFilterEnabled(CldLocationGps cldLocationGps, boolean isEnabled) {
        cldLocationGps.locationFilterEnabled = isEnabled;
    }

    /**
     * 方法说明：更新监听情况<br>
     *     uFlags: 对应位为1表示移除该监听，为0表示添加该监听
     *     返回值：变更的监听数量
     *
     */
    public int updateListeners(int uFlags) {
        // Example: uFlags 0 with nothing registered adds both and returns 2; uFlags 3 with only
        // NMEA registered removes it and returns 1. Only the NMEA branch changes disableListeners,
        // so startLocation keeps skipping the status listener whatever is passed here.
        int result = 0;
        if((uFlags & nmeaFlag) > 0) {
            if((listenerFlags & nmeaFlag) > 0) {
                if(null != locationManager) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        if(null != nmeaListenerNew) {
                            locationManager.removeNmeaListener(nmeaListenerNew);
                        }
                    } else {
                        if(null != nmeaListener) {
                            locationManager.removeNmeaListener(nmeaListener);
                        }
                    }
                }
                // The NMEA removal counts as a change and sets the disable bit even when
                // locationManager is null.
                listenerFlags &= ~nmeaFlag;
                disableListeners |= nmeaFlag;
                ++result;
            }
        } else {
            if((listenerFlags & nmeaFlag) == 0) {
                if(null != locationManager) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        if(null != nmeaListenerNew) {
                            locationManager.addNmeaListener(nmeaListenerNew);
                            listenerFlags |= nmeaFlag;
                            ++result;
                        }
                    } else {
                        if(null != nmeaListener) {
                            locationManager.addNmeaListener(nmeaListener);
                            listenerFlags |= nmeaFlag;
                            ++result;
                        }
                    }
                }
                // Clearing the disable bit lets the next startLocation register the NMEA listener
                // by itself.
                disableListeners &= ~ nmeaFlag;
            }
        }
        if((uFlags & gpsStatusFlag) > 0) {
            if ((listenerFlags & gpsStatusFlag) > 0) {
                if (null != locationManager) {
                    if (null != gpsStatusListener || gnssStatusListener != null) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            locationManager.removeGpsStatusListener(gpsStatusListener);
                        } else {
                            locationManager.unregisterGnssStatusCallback(gnssStatusListener);
                        }
                        listenerFlags &= ~gpsStatusFlag;
                        ++result;
                    }
                }
            }
        } else {
            if((listenerFlags & gpsStatusFlag) == 0) {
                if(null != locationManager) {
                    if (null != gpsStatusListener || gnssStatusListener != null) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            locationManager.addGpsStatusListener(gpsStatusListener);
                        } else {
                            locationManager.registerGnssStatusCallback(gnssStatusListener);
                        }
                        listenerFlags |= gpsStatusFlag;
                        ++result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Periods of 1000 ms or less are ignored. Otherwise location stops, reportInterval becomes the
     * period capped at 3000, and the GPS and network timeouts become 5 times that. locationTimeout
     * rises only for periods over 30000. Example: 2000 gives 2000 and 10000; 60000 gives 3000,
     * 15000 and a locationTimeout of 60000.
     */
    public void setUpdatePeriod(int period) {
        CldLog.i("setUpdatePeriod: " + period);
        // 已被设置
        if(reportInterval == period) {
            // The comparison is with the requested period, not the stored interval: after 60000
            // stores 3000, a second call with 60000 stops and restarts again.
            return;
        }
        if(period > 1000) {
            // Stopping first makes the new interval apply to fresh registrations and a new timer.
            stopLocation();
            int interval = 3000;
            if(period <= 3000) {
                interval = period;
            }
            reportInterval = interval;
            network_timeout = gpsTimeout = interval * 5;
            // For periods up to 30000 locationTimeout keeps its current value, so a timeout once
            // raised stays in force.
            if(period > 30000) {
                locationTimeout = period;
            }
            // If either location permission is missing, location stays stopped after this call.
            restartIfPermitted();
        }
    }

}
