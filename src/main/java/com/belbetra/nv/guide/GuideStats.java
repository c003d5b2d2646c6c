/*
 * Holds driving statistics in one lazily created shared instance: the reminder type, warning
 * speed, current, average and maximum speeds, distance, and time. Every instance method is
 * synchronized, so calls from different threads run one at a time. reset clears the running
 * figures but leaves lastUpdateTime, lastTickTime and navigationTakeTime as they were.
 */
package com.belbetra.nv.guide;

public class GuideStats {
    public static GuideStats instance;
    
    private int remindType = 0;      
    private int warnSpeed = 0;
    
    private float curSpeed = 0; // 当前速度
    private float maxSpeed; 
    private float avgSpeed; 
    private float totalDistance; // 行驶距离
    private long totalTime;
    private int pendingType = 0;
    private boolean running = false;
    
    private double speedSum = 0; 
    private int sampleCount = 0;
    private long lastUpdateTime = 0;
    private long lastTickTime = 0;
    private int navigationTakeTime = 0; // 导航用时（秒）
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GuideStats getInstance() {
        if (instance == null) {
            instance = new GuideStats();
        }
        return instance;
    }
    
    public synchronized int getRemindType() {
        return remindType;
    }
    
    public synchronized int getWarnSpeed() {
        return warnSpeed;
    }
    
    public synchronized float getMaxSpeed() {
        // If the stored maximum is below the average, it is raised to 1.2 times the average and
        // kept; for example, an average of 50 with a maximum of 0 stores and returns 60.
        if (maxSpeed < avgSpeed) {
            maxSpeed = (float) (avgSpeed * 1.2);
        }
        return maxSpeed;
    }
    
    public synchronized void reset() {
        remindType = 0;
        warnSpeed = 0;
        curSpeed = 0;
        pendingType = 0;
        avgSpeed = 0;
        maxSpeed = 0;
        running = false;
        totalDistance = 0;
        totalTime = 0;
        speedSum = 0;
        sampleCount = 0;
    }
    
    public synchronized void setWarnSpeed(int speed) {
        this.warnSpeed = speed;
    }
     
    public synchronized void setPendingType(int type) {
        this.pendingType = type;
    }
    
    // 5秒内只接受一次更新
    public synchronized void updateRemindType(int type) {
        long now = System.currentTimeMillis();
        // Because lastUpdateTime starts at 0, the first call is always accepted. Later calls
        // within 5000 ms of the last accepted one are dropped, not queued.
        if ((now - lastUpdateTime) >= 5000) {
            lastUpdateTime = now;
            this.remindType = type;
        }
    }
    
    public synchronized void setMaxSpeed(float speed) {
        // Speeds at or below 0, or at or above 500, are ignored and the previous maximum stays.
        if (speed <= 0 || speed >= 500) return;
        this.maxSpeed = speed;
    }
    
    public synchronized void updateSpeed(float speed, float distance) {
        if (running) {
            totalDistance += distance;
            long now = System.currentTimeMillis();
            // A lastTickTime of 0 marks the first tick after a non-running call, which only
            // records the time, so the gap before running began is never added.
            if (lastTickTime > 0) {
                totalTime += (now - lastTickTime);
            }
            lastTickTime = now;
        } else {
            lastTickTime = 0;
        }
        this.curSpeed = speed;
    }

    // 前10000个样本求平均，之后按当前平均值近似更新
    public synchronized void addSpeedSample(float speed) {
        if (sampleCount < 10000) {
            speedSum += speed;
            sampleCount++;
        } else {
            // From the 10001st sample on, the sum shifts by the sample's deviation from the mean,
            // so the average moves by (speed - avg)/10000. For example, an average of 60 and a
            // sample of 70 give 60.001.
            speedSum += (speed - avgSpeed);
        }
        avgSpeed = (float) (speedSum / sampleCount);
    }
    
    public synchronized void setNavigationTakeTime(int seconds) {
        this.navigationTakeTime = seconds;
    }

    public synchronized float getCurSpeed() {
        return curSpeed;
    }
}
