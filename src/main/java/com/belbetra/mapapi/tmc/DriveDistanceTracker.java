package com.belbetra.mapapi.tmc;

import com.belbetra.nv.location.CldLocator;
import com.belbetra.utils.CldTask;

import java.util.concurrent.ScheduledFuture;

/**
 * 行驶距离计算器
 *
 */
public class DriveDistanceTracker {

    private static DriveDistanceTracker instance = new DriveDistanceTracker();

    private int distance = 0;

    private double exactDistance = 0;

    private ScheduledFuture<?> timerFuture;

    private boolean running = false;

    private DriveDistanceTracker() {
    }

    public static void tick(DriveDistanceTracker tracker) {
        tracker.accumulateDistance();
    }

    private void accumulateDistance() {
        double speed = getCurrentSpeed();

        if (speed <= 0) {
            return;
        }

        // Runs once per second, so adding a speed in m/s adds the metres covered in that second.
        // At 72 km/h that is 20 m/s, so 20 m per tick. The running total is kept as a double,
        // and only the whole-metre value exposed by getDistance is truncated.
        exactDistance += speed;
        distance = (int) exactDistance;
    }

    private double getCurrentSpeed() {
        CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();
        if (gpsInfo == null) {
            return 0;
        }

        double speed = gpsInfo.dSpeed;
        if (speed > 0) {
            // km/h -> m/s
            return speed / 3.6;
        }

        return 0;
    }

    public void start() {
        // Calling start again while running does nothing, so only one timer ever exists.
        if (running) {
            return;
        }

        // The first tick comes after 100 ms, then one every 1000 ms.
        timerFuture = CldTask.schedule(new Runnable() {
            @Override
            public void run() {
                tick(DriveDistanceTracker.this);
            }
        }, 100L, 1000L);

        running = true;
    }

    public void stop() {
        if (timerFuture != null) {
            if (!timerFuture.isCancelled()) {
                timerFuture.cancel(false);
            }
            timerFuture = null;
        }

        // Stopping discards the total, so read getDistance before calling stop.
        this.distance = 0;
        this.exactDistance = 0;

        running = false;
    }

    public static DriveDistanceTracker getInstance() {
        return instance;
    }

    public int getDistance() {
        return this.distance;
    }
}
