/*
 * A bound service polls a LocationSource on a Handler and pushes each result as a JSON string, or
 * null, to remote callbacks registered through IServiceServer. Each client registers with an
 * interval stored under its binder hash. The poll period ServiceConfig.minTime is the smallest
 * interval, clamped to 500 ms through 5 minutes and raised to 3 s after network fixes.
 * pollRunnable re-posts itself every minTime, and recomputeMinTime removes pending posts whenever
 * the period changes. Each poll fetches a fix, validates it into lastLocation and broadcasts it.
 */
package com.belbetra.locationex.serviceserver;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.util.SparseArray;

import com.belbetra.locationex.LocationInfo;
import com.belbetra.locationex.LocationSource;
import com.belbetra.locationex.util.LocationUtils;

import org.json.JSONObject;

public class ServiceServer extends Service {
    /**
     * Static and replaced in every onCreate, so the static getters return null before the service
     * is first created.
     */
    private static LocationSource locationSource;
    private static Handler handler;
    private RemoteCallbackList<ICallBack> callbacks;
    /**
     * Entries are added and removed under the service lock because binder calls arrive on other
     * threads.
     */
    private SparseArray<Long> intervalMap;   // key=hashCode value=interval
    private int notifyCount;
    /**
     * The last accepted fix. buildLocationJson serializes it and adjustForProvider reads its
     * provider.
     */
    private Location lastLocation;

    private Runnable pollRunnable;  // 更新位置的runnable

    public static LocationSource getLocationSource() {
        return locationSource;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * After a network fix the period is raised to at least 3000 ms, so clients asking for 1000 ms
     * are polled every 3 s. A gps fix recomputes the client-driven minimum again. Pending posts
     * are not cleared here, so the new delay applies at the next repost.
     */
    private void adjustForProvider() {
        if (lastLocation == null) {
            return;
        }
        if (lastLocation.getProvider().equals("network")) {
            if (ServiceConfig.minTime < 3000) {
                LocationUtils.logDebug("server|slow down net loc");
                ServiceConfig.minTime = 3000;
                LocationUtils.logDebug("server|set min time ", ServiceConfig.minTime, "ms");
            }
        } else if (lastLocation.getProvider().equals("gps")) {
            recomputeMinTime();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        callbacks = new RemoteCallbackList<ICallBack>();
        intervalMap = new SparseArray<Long>();
        // Handler is created on the thread running onCreate, so pollRunnable and every poll run on
        // that thread's looper.
        handler = new MyLocationHandler();
        locationSource = new LocationSource(this);

        pollRunnable = new Runnable() {
            @Override
            public void run() {
                fetchLocationNow();

                if (handler == null) {
                    return;
                }
                // minTime is read at every repost, so period changes take effect from the next
                // cycle.
                handler.postDelayed(this, ServiceConfig.minTime);
            }
        };
    }

    @Override
    public void onDestroy() {
        // Removing pending posts ends the self-reposting chain.
        handler.removeCallbacks(pollRunnable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        IServiceServer.Stub stub = new IServiceServer.Stub() {
            @Override
            public void removeUpdates(ICallBack callBack) {
                if (callBack == null) {
                    return;
                }

                // Only a successful unregister clears the client's interval entry, but the period
                // is recomputed in every case.
                boolean isUnregisterOk = callbacks.unregister(callBack);
                if (isUnregisterOk) {
                    getLocationSource().setClientActive(false);
                    int key = callBack.asBinder().hashCode();
                    LocationUtils.logDebug("server|unregister callback ", key);
                    synchronized (ServiceServer.this) {
                        intervalMap.remove(key);
                    }
                }

                synchronized (ServiceServer.this) {
                    long oldMinTime = ServiceConfig.minTime;
                    recomputeMinTime();
                    // recomputeMinTime has already cleared pending posts when the period changed,
                    // so polling restarts only if clients remain.
                    if (oldMinTime != ServiceConfig.minTime && intervalMap.size() > 0) {
                        handler.postDelayed(pollRunnable, ServiceConfig.minTime);
                    }
                }
            }

            @Override
            public void requestUpdates(long interval, ICallBack callBack) {
                if (callBack == null) {
                    return;
                }

                boolean isRegisterOk = callbacks.register(callBack);
                if (isRegisterOk) {
                    getLocationSource().setClientActive(true);
                    // The binder hash is the same key removeUpdates uses, so re-registering one
                    // callback overwrites its interval.
                    int key = callBack.asBinder().hashCode();
                    LocationUtils.logDebug("server|register callback ", key);
                    synchronized (ServiceServer.this) {
                        intervalMap.put(key, interval);
                    }
                }

                recomputeMinTime();

                // Each request posts a poll. Pending posts are cleared when recomputeMinTime
                // changes minTime or the service is destroyed.
                handler.postDelayed(pollRunnable, ServiceConfig.minTime);
            }

            @Override
            public void useGps(boolean use) {
                LocationSource lSource = getLocationSource();
                if (lSource == null) {
                    return;
                }

                if (use) {
                    LocationUtils.logDebug("server|use gps");
                } else {
                    LocationUtils.logDebug("server|not use gps");
                }

                // The null check above covers the period before onCreate has set the static
                // source.
                getLocationSource().setUseGps(use);
            }

            @Override
            public void upZip(boolean flag) {
                getLocationSource().setUpZip(flag);
            }
        };

        return stub;
    }

    /**
     * Takes the minimum stored interval and clamps it: intervals 2000 and 800 give 800, 100 gives
     * 500, 600000 gives 300000. An empty map leaves the previous value in place, clamped. Any
     * change removes pending pollRunnable posts, so callers must post again.
     */
    private synchronized void recomputeMinTime() {
        long oldMinTime = ServiceConfig.minTime;
        long key;
        for (int i = 0; i < intervalMap.size(); i++) {
            key = intervalMap.keyAt(i);
            long interval = intervalMap.get((int) key);
            if (i == 0) {
                ServiceConfig.minTime = interval;
            } else if (interval < ServiceConfig.minTime) {
                ServiceConfig.minTime = interval;
            }
        }

        if (ServiceConfig.minTime < 500) {
            ServiceConfig.minTime = 500;
        } else if (ServiceConfig.minTime > 5 * 60 * 1000) {
            ServiceConfig.minTime = 5 * 60 * 1000;
        }

        if (oldMinTime != ServiceConfig.minTime) {
            handler.removeCallbacks(pollRunnable, null);
            LocationUtils.logDebug("server|set min time ", ServiceConfig.minTime, "ms");
        }
    }

    private synchronized void fetchLocationNow() {
        if (locationSource == null) {
            return;
        }

        // The counter only numbers polls in the log.
        LocationUtils.logDebug("server|get loc#", ++notifyCount);

        LocationInfo loc = new LocationInfo();
        try {
            // If getLocation throws, the freshly constructed LocationInfo is published instead.
            loc = locationSource.getLocation();
        } catch (Exception e) {
            LocationUtils.logException(e);
        }

        publishLocation(loc);
    }

    /**
     * Rejects a null result, an empty provider or a latitude of exactly 0 by broadcasting null,
     * which leaves lastLocation holding the previous fix.
     */
    private void publishLocation(LocationInfo loc) {
        if (loc == null) {
            broadcastLocation((String) null);
            return;
        }

        if (loc.getProvider().length() < 1) {
            LocationUtils.logDebug("loc is not null, but provider illegal");
            broadcastLocation((String) null);
            return;
        }

        if (loc.getLat() == 0) {
            LocationUtils.logDebug("loc is not null, but lat illegal");
            broadcastLocation((String) null);
            return;
        }

        lastLocation = new Location(loc.getProvider());
        lastLocation.setLongitude(loc.getLon());
        lastLocation.setLatitude(loc.getLat());
        lastLocation.setAccuracy(loc.getAccuracy());
        lastLocation.setSpeed(loc.getSpeed());
        lastLocation.setBearing(loc.getBearing());
        lastLocation.setTime(loc.getTime());

        Bundle extras = new Bundle();
        extras.putString("type", loc.getType());
        extras.putString("retype", loc.getRetype());
        extras.putString("city", loc.getCity());
        extras.putString("address", loc.getAddress());
        extras.putString("adcode", loc.getAdcode());
        // Extras carry the non-standard fields that buildLocationJson reads back.
        lastLocation.setExtras(extras);

        String locationJson = buildLocationJson();
        broadcastLocation(locationJson);
    }

    /**
     * Must run after lastLocation is set. It renames city to citycode and address to desc, and
     * org.json drops keys whose value is null.
     */
    private String buildLocationJson() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("provider", lastLocation.getProvider());
            jObj.put("longitude", lastLocation.getLongitude());
            jObj.put("latitude", lastLocation.getLatitude());
            jObj.put("accuracy", lastLocation.getAccuracy());
            jObj.put("speed", lastLocation.getSpeed());
            jObj.put("bearing", lastLocation.getBearing());
            jObj.put("time", lastLocation.getTime());

            Bundle extras = lastLocation.getExtras();
            jObj.put("type", extras.getString("type"));
            jObj.put("retype", extras.getString("retype"));
            jObj.put("citycode", extras.getString("city"));
            jObj.put("desc", extras.getString("address"));
            jObj.put("adcode", extras.getString("adcode"));
        } catch (Exception e) {
            LocationUtils.logException(e);
        }

        return jObj.toString();
    }

    /**
     * adjustForProvider runs first, using lastLocation, which may be a fix earlier than the one
     * just rejected. The early returns above come before beginBroadcast.
     */
    private synchronized void broadcastLocation(String locationJson) {
        if (locationSource == null) {
            return;
        }

        if (callbacks == null) {
            return;
        }

        adjustForProvider();

        int n = callbacks.beginBroadcast();
        LocationUtils.logDebug("server|notify ", n, " clients");
        // With no registered clients the source is marked inactive.
        if (n == 0) {
            if (locationSource == null) {
                return;
            }
            locationSource.setClientActive(false);
        }

        for (int i = 0; i < n; i++) {
            // Each client's failure is caught so that the remaining clients are still notified
            // before finishBroadcast.
            try {
                callbacks.getBroadcastItem(i).onLocationChanged(locationJson);
            } catch (Exception e) {
                LocationUtils.logException(e);
            }
        }
        callbacks.finishBroadcast();
    }

    /**
     * Handles no messages and is used only to post runnables, bound to the looper of the thread
     * that constructs it.
     */
    public static class MyLocationHandler extends Handler {
        private MyLocationHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }
}
