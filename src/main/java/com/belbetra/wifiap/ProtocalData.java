package com.belbetra.wifiap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Packets of the Wi-Fi hotspot link with the head unit, little-endian: a 16-byte head, then a
 * body (50-byte device info in the UDP broadcast, POI info in the TCP navigation packet, code
 * 101). Texts are GBK, zero-padded.
 */
public class ProtocalData {

    private static final Charset GBK = Charset.forName("GBK");

    private static String getText(ByteBuffer buf, int len) {
        byte[] bytes = new byte[len];
        buf.get(bytes);
        int textLen = 0;
        while (textLen < len && bytes[textLen] != 0) {
            textLen++;
        }
        return new String(bytes, 0, textLen, GBK);
    }

    /**
     * Writes text into len bytes (cut at len - 1 bytes so a terminating zero stays).
     */
    private static void putText(ByteBuffer buf, String text, int len) {
        byte[] field = new byte[len];
        if (text != null) {
            byte[] textBytes = text.getBytes(GBK);
            System.arraycopy(textBytes, 0, field, 0, Math.min(textBytes.length, len - 1));
        }
        buf.put(field);
    }

    /**
     * 协议头（16字节）：数据总长度(4) CRC32(4) 命令码(4) 是否压缩(1) 保留(3)
     */
    public static class ProtocalHead {
        private int dataLen;
        private long crc32;
        private int code;
        private byte isZip;

        public void SetData(byte[] data) {
            ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            dataLen = buf.getInt();
            crc32 = buf.getInt() & 0xFFFFFFFFL;
            code = buf.getInt();
            isZip = buf.get();
        }

        public byte[] GetData() {
            ByteBuffer buf = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            buf.putInt(dataLen);
            buf.putInt((int) crc32);
            buf.putInt(code);
            buf.put(isZip);
            return buf.array();
        }

        public int GetDataLen() {
            return dataLen;
        }

        public void SetDataLen(int dataLen) {
            this.dataLen = dataLen;
        }

        public long GetCRC32() {
            return crc32;
        }

        public void SetCRC32(long crc32) {
            this.crc32 = crc32;
        }

        public int GetCode() {
            return code;
        }

        public void SetCode(int code) {
            this.code = code;
        }

        public byte GetisZip() {
            return isZip;
        }

        public void SetisZip(byte isZip) {
            this.isZip = isZip;
        }
    }

    /**
     * 设备信息（50字节）：设备名(32) TCP地址(16) 保留(2)
     */
    public static class DeviceInfo {
        public String deviceName = "";
        public String tcpIP = "0.0.0.0";

        public void SetData(byte[] data) {
            ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            deviceName = getText(buf, 32);
            tcpIP = getText(buf, 16);
        }
    }

    /**
     * 导航目的地：K码(16) 名称(64) 地址(128)
     */
    public static class ApPoiInfo {
        public String kcode;
        public String name;
        public String addr;

        public byte[] GetData() {
            ByteBuffer buf = ByteBuffer.allocate(16 + 64 + 128).order(ByteOrder.LITTLE_ENDIAN);
            putText(buf, kcode, 16);
            putText(buf, name, 64);
            putText(buf, addr, 128);
            return buf.array();
        }
    }
}
