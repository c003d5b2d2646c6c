/*
 * Finds a device that announces itself by UDP broadcast while this phone's Wi-Fi hotspot is on,
 * keeps probing the device's TCP port to track whether it is reachable, and pushes a point of
 * interest to it. connect starts a thread that listens on the UDP port until a 66-byte
 * announcement with a usable IP arrives, then schedules one timer that probes TCP every 3 s and
 * reports status changes through the listener. navigate relies on that device info and a recent
 * probe, then sends a 16-byte header plus the serialized point on its own thread. All state lives
 * in static fields shared by these threads.
 */
package com.belbetra.wifiap;

import android.text.TextUtils;
import android.util.Log;

import com.belbetra.net.wifi.CldWifiUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.CRC32;

public class WifiApOp {
    
    private static boolean devInfoReceived = false;
    
    private static com.belbetra.wifiap.ProtocalData.DeviceInfo deviceInfo = null;
    
    private static com.belbetra.wifiap.ProtocalData.ApPoiInfo apPoiInfo = null;
    
    /**
     * Sums to 43709; the UDP port below sums to 43708.
     */
    private static int tcpPort = 18889+24820;
    
    private static int udpPort = 18888+24820;
    
    private static boolean udpConnecting = false;

    private static boolean tcpConnecting = false;

    /**
     * Result of the latest TCP probe; each change is passed to onConnStatusChange.
     */
    private static boolean connStatus = false;
    
    /**
     * Compared in connect to delay discovery until 4 s after this time.
     */
    private static long startTime = 0;
    
    /**
     * True while a navigate send thread runs; further navigate calls return false until it ends.
     */
    private static boolean hotLinking = false;
    
    /**
     * Stamped at the start of each TCP probe; isConnected treats a stamp older than 6 s as
     * disconnected.
     */
    private static long lastHeartbeatTime = 0;
    
    /**
     * Created once by the discovery thread; while it is non-null, later discovery runs do not
     * schedule another.
     */
    private static Timer timer = null;

    private static WifiApOpListener listener = null;
    
    public static boolean isDevInfoReceived() {
        return devInfoReceived;
    }

    public static com.belbetra.wifiap.ProtocalData.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static void setDeviceInfo(com.belbetra.wifiap.ProtocalData.DeviceInfo deviceInfo) {
        WifiApOp.deviceInfo = deviceInfo;
    }

    public static int getTcpPort() {
        return tcpPort;
    }

    public static boolean isTcpConnecting() {
        return tcpConnecting;
    }

    public static void setTcpConnecting(boolean tcpConnecting) {
        WifiApOp.tcpConnecting = tcpConnecting;
    }

    public static void setUdpConnecting(boolean udpConnecting) {
        WifiApOp.udpConnecting = udpConnecting;
    }

    public static int getUdpPort() {
        return udpPort;
    }

    public static boolean getConnStatus() {
        return connStatus;
    }

    public static void setConnStatus(boolean connStatus) {
        WifiApOp.connStatus = connStatus;
    }

    public static void setHotLinking(boolean hotLinking) {
        WifiApOp.hotLinking = hotLinking;
    }

    public static void setDevInfoReceived(boolean devInfoReceived) {
        WifiApOp.devInfoReceived = devInfoReceived;
    }

    public static void setLastHeartbeatTime(long lastHeartbeatTime) {
        WifiApOp.lastHeartbeatTime = lastHeartbeatTime;
    }
    
    public static long getStartTime() {
        return startTime;
    }
    
    public static Timer getTimer() {
        return timer;
    }

    public static void setTimer(Timer timer) {
        WifiApOp.timer = timer;
    }
    
    public static WifiApOpListener getListener() {
        return listener;
    }
    
    public static void setListener(WifiApOpListener listener) {
        WifiApOp.listener = listener;
    }
    
    public static ProtocalData.ApPoiInfo getApPoiInfo(){
        return apPoiInfo;
    }
    
    public static boolean isEnable() {
        return CldWifiUtil.isApEnabled();
    }
    
    public static void connect() {
        final boolean bApEnable = CldWifiUtil.isApEnabled();
        // The udpConnecting flag stops a second call from starting another listener thread while
        // one is running.
        if (!udpConnecting && bApEnable) {
            udpConnecting = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.d("WifiApOp", "try udp broadcast connect!");
                    // Cleared so the loop waits for a fresh announcement even if a device was
                    // found earlier.
                    devInfoReceived = false;
                    
                    try{
                        // Sleeps a full 4 s only when less than 4 s have passed since startTime.
                        if (System.currentTimeMillis()-startTime<4000){
                            Thread.sleep(4000);
                        }
                    }catch(Exception e){
                    }

                    // Each pass binds a new socket to the UDP port, waits up to 3 s for one
                    // datagram and closes it; the loop ends on a valid announcement or when the
                    // hotspot turns off.
                    while(!devInfoReceived && isEnable()){
                        
                        // Held around each receive and released at the end of every pass, success
                        // or failure.
                        CldWifiUtil.acquireMulticastLock();
                        
                        DatagramSocket udpSocket = null;
                        try {
                            udpSocket = new DatagramSocket(udpPort);
                            byte[] data = new byte[1024];
                            DatagramPacket packet = new DatagramPacket(data,data.length);
                            udpSocket.setSoTimeout(3000);
                            udpSocket.receive(packet);
                            Log.d("WifiApOp", "recv bytes: " +packet.getLength());
                            
                            // Datagrams of any other length are ignored and the loop listens
                            // again.
                            if (packet.getLength()==66){
                                // 16 字节协议头 + 50 字节设备信息
                                byte[] head = new byte[16];
                                byte[] body = new byte[50];
                                System.arraycopy(packet.getData(), 0, head, 0, 16);
                                System.arraycopy(packet.getData(), 16, body, 0, 50);
                                ProtocalData.ProtocalHead protocalHead = new ProtocalData.ProtocalHead();
                                protocalHead.SetData(head);
                                // The existing object is reused, so earlier readers of
                                // getDeviceInfo see the new values.
                                if (deviceInfo==null){
                                    deviceInfo = new ProtocalData.DeviceInfo();
                                }
                                deviceInfo.SetData(body);
                                Log.d("WifiApOp", "recv resolve code: " + protocalHead.GetCode() + "device: "
                                        + deviceInfo.deviceName+", ip: " +deviceInfo.tcpIP);
                                
                                // An all-zero address marks the announcement as unusable, so
                                // listening continues.
                                if (!deviceInfo.tcpIP.contains("0.0.0.0")){
                                    devInfoReceived = true;
                                }
                            }
                            
                            udpSocket.close();
                        } catch (Exception e) {
                            if(udpSocket!=null){
                                udpSocket.close();
                            }
                            Log.d("WifiApOp", "try udp broadcast connect fail! msg: "+e.getLocalizedMessage() + "(" + e.getMessage() + ")");
                            // After a timeout or socket error the pass pauses 2 s, so a silent
                            // network costs about 5 s per pass.
                            try{
                                Thread.sleep(2000);
                            }catch(Exception e1){
                            }
                        }
                        
                        CldWifiUtil.releaseMulticastLock();
                    }
                    
                    udpConnecting = false;

                    // First probe runs 2000 ms after scheduling, then every 3000 ms.
                    if(timer==null){
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Stays false when the probe is skipped (no device, a probe still
                                // running, hotspot off), so those cases are reported as
                                // disconnected.
                                boolean connFlag = false;
                                if (devInfoReceived && !tcpConnecting && isEnable()) {

                                    Log.d("WifiApOp","try connect tcp["+deviceInfo.tcpIP+":"+tcpPort+"] ...");
                                    tcpConnecting = true;
                                    // Stamped before the attempt, so isConnected stays fresh while
                                    // probes keep starting even if they fail.
                                    lastHeartbeatTime = System.currentTimeMillis();
                                    try {
                                        Socket tcpSocket = new Socket();
                                        SocketAddress remoteAddr = new InetSocketAddress(deviceInfo.tcpIP, tcpPort);
                                        // Times out after 3 s; the socket is closed right away, so
                                        // this only checks reachability.
                                        tcpSocket.connect(remoteAddr, 3000);
                                        connFlag = tcpSocket.isConnected();
                                        tcpSocket.close();
                                    }catch(IOException e){
                                        Log.d("WifiApOp","connect IOException: " + e.getMessage());
                                    }

                                    tcpConnecting = false;
                                    Log.d("WifiApOp","connect result: " + connFlag);
                                }
                                
                                // The listener fires only on a change: probe results true, true,
                                // false give one call with true and one with false.
                                if (connStatus != connFlag) {
                                    connStatus = connFlag;
                                    if (listener!=null){
                                        listener.onConnStatusChange(connStatus);
                                    }
                                }
                            }
                        }, 2000, 3000);
                    }
                }
            }).start();
        }else{
            Log.d("WifiApOp", "connect return direct!! mUdpConnecting: " + udpConnecting + ", bApEnable: " + bApEnable);
        }
    }
    
    /*
     * 判断sock 是否是可用;
     */
    public static boolean isConnected() {
        // Example: a probe stamped at 0 ms and a check at 6500 ms gives false whatever connStatus
        // holds, since at least two scheduled probes have not started.
        if (System.currentTimeMillis() - lastHeartbeatTime > 6000) {
            return false;
        }
        return connStatus;
    }

    /**
     * synchronized makes the check and set of hotLinking atomic between callers, so only one send
     * thread starts at a time.
     */
    public static synchronized boolean navigate(ProtocalData.ApPoiInfo apPoiInfo) {
        if (!isEnable() || !devInfoReceived || hotLinking) {
            Log.d("WifiApOp", "navigate return direct!! mGetDevInfo:" + devInfoReceived
                    + ", mHotLinking:" + hotLinking);
            return false;
        }
        // Requires a recent successful probe, not only a discovered device.
        if (!isConnected()) {
            return false;
        }
        
        // A point without kcode is refused before any state changes.
        if (apPoiInfo==null || TextUtils.isEmpty(apPoiInfo.kcode)){
            return false;
        }
        
        // The caller's object is stored and edited in place; the send thread reads it through this
        // shared field, and empty address or name get fixed default text.
        WifiApOp.apPoiInfo = apPoiInfo;        
        if (TextUtils.isEmpty(WifiApOp.apPoiInfo.addr)){
            WifiApOp.apPoiInfo.addr = "中国区域";
        }
        if (TextUtils.isEmpty(WifiApOp.apPoiInfo.name)){
            WifiApOp.apPoiInfo.name = "地图上的点";
        }

        hotLinking = true;
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Opens its own connection, separate from the probe sockets, which are closed
                // after each check.
                SocketClient client = new SocketClient(deviceInfo.tcpIP, tcpPort);
                byte[] content = WifiApOp.apPoiInfo.GetData();

                // The checksum covers only the body, not the header.
                CRC32 crc = new CRC32();
                crc.update(content);
                long crcValue = crc.getValue();

                ProtocalData.ProtocalHead protocalHead = new ProtocalData.ProtocalHead();
                protocalHead.SetCRC32(crcValue);
                // The length counts the 16-byte header too: a 200-byte body gives 216.
                protocalHead.SetDataLen(content.length + 16);
                protocalHead.SetisZip((byte) 0);
                protocalHead.SetCode(101);
                Log.d("WifiApOp", "navigate send protocal data len: " + protocalHead.GetDataLen());
                Log.d("WifiApOp", "navigate send crcValue: " + crcValue + ", protocal crc: "
                        + protocalHead.GetCRC32());
                Log.d("WifiApOp", "navigate send protocal code: " + protocalHead.GetCode());
                
                try {
                    // Header and body are joined into one buffer so sendMsg writes them in a
                    // single call.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    out.write(protocalHead.GetData());
                    out.write(content);
                    byte[] data = out.toByteArray();
                    client.sendMsg(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a failed send; hotLinking is cleared and onNaviDataSended fires
                // either way, so the callback does not confirm delivery.
                client.closeSocket();
                hotLinking = false;
                if(listener!=null){
                    listener.onNaviDataSended();
                }
            }
        }).start();
        
        // True means the send thread was started, not that the data arrived.
        return true;
    }
}
