/*
 * Serves a file over TCP and answers UDP datagrams with this device's IP address and TCP port. The
 * TCP loop takes one connection at a time and streams a fixed file on its own thread. It sends a
 * 4-byte size header, then data in chunks of up to 102400 bytes, and reports progress and the
 * outcome through the inherited TransferListener callback. Both loops poll the stop flags and
 * ports in SocketServerBase and wake through socket timeouts, so setting tcpStopped or udpStopped
 * ends them after the current wait. Each loop needs its public server field assigned before it
 * runs.
 */
package com.belbetra.activity;

import android.os.SystemClock;
import android.text.TextUtils;

import com.belbetra.file.CldFile;
import com.belbetra.log.CldLog;
import com.belbetra.net.wifi.CldWifiUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class CldSocketServer extends SocketServerBase {

    /**
     * Address of the client being served; empty or null means none, and it is set back to null
     * after each send.
     */
    private String  remoteIp;
    private static CldSocketServer instance = null;


    /**
     * The file sender reports through the inherited TransferListener, not through this interface.
     */
    public interface IServerCallBack {
        public String getFilePath(String filePath, String provId);

        public String getMaplstVer();

        /**
         * 获取授权文件
         */
        public String getLicence();

        public String getMultiLicence();

        public String getVerRange();

        public boolean isRefuseFileReq();

        /**
         * 下载进度
         */
        public void onDownloadProgress(int percent, int transSize, float rate);

        /**
         * 下载完成
         */
        public void onDownloadFinish();

        /**
         * 下载退出
         */
        public void onDownloadCancel(int reason);
    }

    /**
     * Streams filePath to an accepted socket and closes the socket on every return path. The
     * outcome goes to callback when it is non-null.
     */
    private void sendFileOverSocket(Socket socket, String filePath) {
        FileInputStream fin = null;
        try {
            // A null path closes the connection without sending a header or calling the callback.
            if (null == filePath) {
                socket.close();
                return;
            }
            long totalSize = CldFile.getSize(filePath);
            // 文件发送前,先发送文件大小
            byte[] fileSize = { (byte) (totalSize & 0xFF), (byte) ((totalSize >> 8) & 0xFF),
                    (byte) ((totalSize >> 16) & 0xFF), (byte) ((totalSize >> 24) & 0xFF) };
            OutputStream stream = socket.getOutputStream();
            stream.write(fileSize);
            File file = null;
            // The header has already been written at this point, so the client receives the 4-byte
            // size before the connection closes with a failure.
            if (totalSize <= 0) {
                stream.close();
                socket.close();
                if (null != callback) {
                    callback.onFailure("download file size error! size: " + totalSize);
                }
                return;
            } else {
                file = new File(filePath);
                fin = new FileInputStream(file);
            }
            long lstTime = 0;
            long totalTran = 0;
            long totalSend = 0;
            int errTimes = 0;
            int writeBytes = 102400;
            final int maxTimes = 3;
            final int maxPkgSize = 102400;
            byte[] fileBuf = new byte[maxPkgSize];
            lstTime = SystemClock.elapsedRealtime();
            long startTime = lstTime;
            final long fileLength = totalSize;
            // A file under 102400 bytes is read in a single request of exactly its size.
            if (totalSize < maxPkgSize) {
                writeBytes = (int) totalSize;
            }
            int readed = 0;
            // Runs until a stop, three consecutive write failures, end of file, or all bytes are
            // sent. For 250000 bytes the reads are 102400, 102400 and 45200, after which totalSize
            // is 0 and the loop ends.
            while ((!tcpStopped) && errTimes < maxTimes && totalSize > 0) {
                // A positive readed means the previous write failed, so the same buffer is resent
                // without reading again.
                if (readed <= 0) {
                    readed = fin.read(fileBuf, 0, writeBytes);
                    if (readed <= 0) {
                        break;
                    }
                }
                try {
                    stream.write(fileBuf, 0, readed);
                    totalTran += readed;
                    totalSend += readed;
                    totalSize -= readed;
                    if (totalSize < maxPkgSize) {
                        writeBytes = (int) totalSize;
                    } else {
                        writeBytes = maxPkgSize;
                    }
                    readed = 0;
                } catch (IOException e) {
                    CldLog.i("server socket write error!");
                    // 服务端连接异常
                    errTimes++;
                    writeBytes = readed;
                    sleep(1000);
                    continue;
                }

                long cursor = SystemClock.elapsedRealtime();
                long delta = cursor - lstTime;
                // Progress is reported only after more than 1000 ms since the last report. The
                // rate is bytes since that report per second: 2048000 bytes over 1600 ms gives
                // 1280000 B/s, logged as 1250 KB/s. An exception from the callback is caught, so
                // the transfer goes on.
                if (delta > 1000) {
                    if (null != callback) {
                        long rate = totalTran * 1000 / delta;
                        CldLog.i("server send rate: " + rate / 1024 + " KB/s");
                        try {
                            callback.updateProgress(totalSend, fileLength, rate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        totalTran = 0;
                    }
                    sleep(20);
                    lstTime = cursor;
                }
                // Reached only after a successful write, so it clears the count of consecutive
                // failures.
                errTimes = 0;
            }
            // 睡眠两秒
            sleep(2000);
            stream.close();
            fin.close();
            socket.close();
            CldLog.i("server socket close! file: " + filePath);
            CldLog.i("server send total: " + totalSend);
            long tmDelta = SystemClock.elapsedRealtime() - startTime;
            long tmRate = 1000 * totalSend / tmDelta;
            CldLog.i("server elapse: " + (tmDelta / 1000)+"s, rate: "+(tmRate/1024)+" KB/s");
            CldLog.f("server elapse: " +(tmDelta / 1000)+"s, rate: "+(tmRate/1024)+" KB/s");

            if (null != callback) {
                // Success requires every byte to have been sent. A short transfer is reported as a
                // cancel when tcpStopped is set, and otherwise as a failure.
                if (totalSend == fileLength) {
                    callback.onSuccess(totalSend, tmDelta);
                } else if (tcpStopped) {
                    callback.onCancel();
                } else {
                    callback.onFailure("download error!");
                }
            }
        } catch (Exception e) {
            // Any exception, for example from opening or reading the file, closes the file and the
            // socket and reports the message as a failure.
            e.printStackTrace();
            try {
                if (null != fin) {
                    fin.close();
                }
                socket.close();
            } catch (IOException ignored) {
            }
            if (null != callback) {
                callback.onFailure("download error! exception: " + e.getMessage());
            }
        }
    }

    /**
     * Static accessors used by the nested Runnable classes below.
     */
    public static void sendFile(CldSocketServer server, Socket socket, String filePath) {
        server.sendFileOverSocket(socket, filePath);
    }

    public static String getRemoteIp(CldSocketServer server) {
        return server.remoteIp;
    }

    public static void setRemoteIp(CldSocketServer server, String remoteIp) {
        server.remoteIp = remoteIp;
    }

    static class TcpFileServerLoop implements Runnable {
        public CldSocketServer server;
        @Override
        public void run() {
            try {
                    CldLog.i("soceket server start!");

                ServerSocket serverSocket = new ServerSocket(server.tcpPort);
                // accept wakes every 1000 ms with a SocketTimeoutException, which is swallowed, so
                // the stop flag is rechecked at least once a second while the server is idle.
                serverSocket.setSoTimeout(1000);

                CldLog.i("soceket server ip: " + CldWifiUtil.getCurrentIpAddress() + ", port: "
                        + serverSocket.getLocalPort());

                CldLog.i("wait for client ..");

                while (!server.tcpStopped) {
                    try {
                        // socket接收客户端下载文件请求
                        Socket socket = serverSocket.accept();
                        if (null == socket) {
                            continue;
                        }
                        // A connection accepted just as the server stops is closed without being
                        // served.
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
                        
                        // The send runs on this thread with a fixed path, so no other connection
                        // is accepted until it returns.
                        CldSocketServer.sendFile(server, socket, "/storage/emulated/0/NaviOne.CM--/3a21j0t/data1.ndz");
                        CldSocketServer.setRemoteIp(server, null);
                    } catch (SocketTimeoutException e) {
                    }
                }

                serverSocket.close();
                CldLog.i("soceket server closed!");

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    static class UdpAddressResponder implements Runnable {
        public CldSocketServer server;
        @Override
        public void run() {
            try {
                byte[] recvByte = new byte[1024];
                // Binds udpPort; the 3000 ms receive timeout lets the loop recheck udpStopped.
                DatagramSocket socket = new DatagramSocket(server.udpPort); // 绑定端口
                DatagramPacket inPacket = new DatagramPacket(recvByte, recvByte.length);
                socket.setSoTimeout(3000);
                while (!server.udpStopped) {
                    try {
                        socket.receive(inPacket);

                        // Decoded with the platform default charset.
                        String recvMsg = new String(recvByte, 0, inPacket.getLength());
                        CldLog.i("server udp recv: " + recvMsg);
                        // The reply has the form "ip: <current address>, port: <tcpPort>".
                        String sndMsg = "ip: " + CldWifiUtil.getCurrentIpAddress() + ", port: " + server.tcpPort;
                        recvByte = sndMsg.getBytes();
                        // setData replaces the packet buffer, and recvByte now refers to the reply
                        // array, so later datagrams are received into it and cut to its length.
                        inPacket.setData(recvByte);
                        // The packet still holds the sender's address and port from receive, so
                        // the reply goes back to the sender.
                        socket.send(inPacket);
                        sndMsg = new String(recvByte, 0, inPacket.getLength());
                        CldLog.i("sover udp send: " + sndMsg);
                    } catch (IOException e) {
                        CldLog.i("server udp time out!");
                    }

                }
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
