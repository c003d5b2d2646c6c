package com.belbetra.wifiap;

/**
 * WifiApOp events: the TCP link to the head unit went up or down, and a navigation target was
 * sent (also when sending failed).
 */
public interface WifiApOpListener {
    public void onConnStatusChange(boolean connected);

    public void onNaviDataSended();
}
