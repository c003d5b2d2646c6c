/*
 * State shared by the server loops: the stop flags they poll, the TCP and UDP ports and the
 * transfer callback, plus a sleep helper.
 */
package com.belbetra.activity;

import com.belbetra.net.TransferListener;

public class SocketServerBase {
    public boolean       tcpStopped = false;                // tcp服务是否终止
    public boolean       udpStopped = false;                // udp服务是否终止
    public int           tcpPort;                           // tcp服务启在此端口
    public int           udpPort;                           // udp服务启在此端口
    public TransferListener callback   = null;               // 回掉接口

    /**
     * An interrupt ends the wait early and is swallowed.
     */
    public void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
