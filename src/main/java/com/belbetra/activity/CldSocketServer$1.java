package com.belbetra.activity;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.net.wifi.CldWifiUtil;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * TCP accept loop. Each accepted client is served on this same thread, so no new connection is
 * accepted until a transfer ends.
 */
class CldSocketServer$1 implements Runnable {
        public CldSocketServer server;
        @Override
        public void run() {
            try {
                    CldLog.i("soceket server start!");

                ServerSocket server1 = new ServerSocket(server.tcpPort);
                // accept times out every 1000 ms, so tcpStopped is rechecked at least once a
                // second.
                server1.setSoTimeout(1000);

                CldLog.i("soceket server ip: " + CldWifiUtil.getCurrentIpAddress() + ", port: "
                        + server1.getLocalPort());

                CldLog.i("wait for client ..");

                while (!server.tcpStopped) {
                    try {
                        // socket接收客户端下载文件请求
                        Socket socket = server1.accept();
                        if (null == socket) {
                            continue;
                        }
                        // A stop requested while waiting closes the new socket unserved.
                        if (server.tcpStopped) {
                            socket.close();
                            break;
                        }
                        String ip = socket.getInetAddress().getHostAddress();
                      CldLog.i("soceket connect! ip: " + ip + ", port: " + socket.getPort());

                        // 保证一次只有一个客户端连接
                        if (TextUtils.isEmpty(CldSocketServer.getRemoteIp(server))) {
                            CldSocketServer.setRemoteIp(server, ip);
                        } else if (!CldSocketServer.getRemoteIp(server).equals(ip)) {
                            socket.close();
                            CldLog.w("socket connected! new ip: " + ip
                                    + ", current ip: " + CldSocketServer.getRemoteIp(server));
                            continue;
                        }
                        
                        // Every accepted client gets the same fixed file path.
                        CldSocketServer.sendFile(server, socket, "/storage/emulated/0/NaviOne.CM--/3a21j0t/data1.ndz");
                        CldSocketServer.setRemoteIp(server, null);
                    } catch (SocketTimeoutException e) {
                    }
                }

                server1.close();
                CldLog.i("soceket server closed!");

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
