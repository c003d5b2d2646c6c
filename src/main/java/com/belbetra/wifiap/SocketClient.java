/*
 * Wraps one blocking TCP socket for one-shot byte sends: the constructor connects at once, sendMsg
 * writes and flushes the bytes, and closeSocket releases the connection. The socket and the
 * connected flag are static, so every instance shares whichever socket was opened last.
 */
package com.belbetra.wifiap;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketClient {
    public static Socket socket;//实例
    public static boolean connected = false;//状态 
    
    // 生产一个客户端socket 
    public SocketClient(String site, int port) {//连接端口和地址 
        // Reset first so that a failed connect leaves the flag false.
        connected = false;
        try {
            socket = new Socket(site, port);
            connected = true;
            System.out.println("Client is created! site:" + site + " port:" + port);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }
    
    public void closeSocket() {
        try {
            if(socket != null) {
                socket.close();
            }
        } catch (IOException e) { 
            e.printStackTrace();
        } 
    }

    // 发消息 
    public void sendMsg(final byte[] msg) {//发送字节数据
        try {
            if(socket != null) {
                OutputStream os = socket.getOutputStream();//输出流 
                os.write(msg);
                os.flush();
                // Closing a socket's output stream also closes the socket, so an instance can send
                // only once.
                os.close();
            }
        } catch (IOException e) { 
            e.printStackTrace();
            connected = false;
            closeSocket();
        }
    }
    
    //状态 
    public boolean isConnected(){
        return connected;
    }
}
