package com.belbetra.activity;

import com.belbetra.log.CldLog;
import com.belbetra.net.wifi.CldWifiUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * UDP responder. It answers each datagram with this device's IP and the TCP port, so clients can
 * find the file server.
 */
class CldSocketServer$2 implements Runnable {
        public CldSocketServer server;
        @Override
        public void run() {
            try {
                byte[] recvByte = new byte[1024];
                DatagramSocket socket = new DatagramSocket(server.udpPort); // 绑定端口
                DatagramPacket inPacket = new DatagramPacket(recvByte, recvByte.length);
                // A 3000 ms receive timeout makes udpStopped get rechecked at least every three
                // seconds. The timeout is an IOException and is logged as a time out.
                socket.setSoTimeout(3000);
                while (!server.udpStopped) {
                    try {
                        socket.receive(inPacket);

                        String recvMsg = new String(recvByte, 0, inPacket.getLength());
                        CldLog.i("server udp recv: " + recvMsg);
                        String sndMsg = "ip: " + CldWifiUtil.getCurrentIpAddress() + ", port: " + server.tcpPort;
                        recvByte = sndMsg.getBytes();
                        // After receive, the packet still holds the sender's address and port, so
                        // the reply goes back to the requester.
                        inPacket.setData(recvByte);
                        socket.send(inPacket);
                        sndMsg = new String(recvByte, 0, inPacket.getLength());
                        CldLog.i("sover udp send: " + sndMsg);
                    } catch (IOException e2) {
                        CldLog.i("server udp time out!");
                    }

                }
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
