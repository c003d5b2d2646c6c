/*
 * Serializable holder for a current state string, a long interval and an int send count, each read
 * and written through a plain getter and setter pair that stores the given value unchecked, so
 * null or negative values are kept as given.
 */
package com.synenix.flutter_lele.wlhy_sdk;

import java.io.Serializable;

public class CurrentSdkStateModel implements Serializable {
    private String currentSdkState; //当前SDK状态
    private long sdkInterval;//间隔时间
    private int sendCount;//发送次数

    public String getCurrentSdkState() {
        return currentSdkState;
    }

    public void setCurrentSdkState(String currentSdkState) {
        this.currentSdkState = currentSdkState;
    }

    public long getSdkInterval() {
        return sdkInterval;
    }

    public void setSdkInterval(long sdkInterval) {
        this.sdkInterval = sdkInterval;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }
}
