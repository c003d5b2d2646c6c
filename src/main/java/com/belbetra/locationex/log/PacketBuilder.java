/*
 * Collects one sample of device identity, serving cells, neighbour cells, Wi-Fi scan results and a
 * GPS fix, and writes each part as text: signed decimal byte values separated by spaces. Callers
 * fill the public fields, or use fillFromLocation and the add methods, and then call the build
 * methods. buildHeader must run before buildCellSection and buildNeighborCellSection, because it
 * sets packetType from whichever list is non-empty, and those two sections write nothing unless
 * the type matches. Multi-byte integers are written little-endian. The date and number formatters
 * are static and shared by all instances.
 */
package com.belbetra.locationex.log;

import android.location.Location;
import android.net.wifi.ScanResult;

import com.belbetra.locationex.model.CellInfo2;
import com.belbetra.locationex.model.NeighborCellInfo;
import com.belbetra.locationex.util.LocationUtils;
import com.belbetra.utils.CldNumber;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 打包原始数据
 * 
 */
public class PacketBuilder {
    // 长度和类型
    public int packetType;

    /**
     * Shared by every instance through formatTime; it is created on first use, and each later call
     * switches it to the pattern that call passes.
     */
    private static SimpleDateFormat dateFormat;

    /**
     * Created lazily by formatNumber with US symbols. fillFromLocation relies on getLocationValue
     * having created it before its own applyPattern call. clear resets it to null, so the next
     * formatNumber call builds a new one.
     */
    private static DecimalFormat decimalFormat;

    // 设备属性
    public String imei;

    public String imsi;

    public String macAddress;

    // 当前时间
    public String currentTimeText;

    // 基站列表
    public List<CellInfo2> cellList;

    // 邻基站列表
    public List<NeighborCellInfo> neighborCellList;

    // WIFI列表
    public List<ScanResult> wifiList;

    // GPS属性
    public String longitude; // 经度

    public String latitude; // 纬度

    public String speed; // 速度

    public String altitude; // 海拔

    public String accuracy; // 精度

    public String bearing; // 方向

    public String gpsTime; // 定位时间

    public String extraValue; // 附加信息

    /**
     * The defaults let every section be built without any input: numeric GPS fields parse to zero,
     * the time texts split into six zero parts, and packetType 9 means no cell data.
     */
    public PacketBuilder() {
        packetType = 9;
        imei = "888888888888888";
        imsi = "888888888888888";
        macAddress = "00:00:00:00:00:00";
        currentTimeText = "0000-00-00-00-00-00";
        longitude = "0";
        latitude = "0";
        speed = "0";
        altitude = "0";
        accuracy = "0";
        bearing = "0";
        extraValue = "0";
        gpsTime = "0000-00-00-00-00-00";
        cellList = new ArrayList<CellInfo2>();
        neighborCellList = new ArrayList<NeighborCellInfo>();
        wifiList = new ArrayList<ScanResult>();
    }

    public void addWifiResults(List<ScanResult> list) {
        wifiList.addAll(list);
    }

    public void addNeighborCells(List<NeighborCellInfo> list) {
        neighborCellList.addAll(list);
    }

    /**
     * Empties the three lists and then sets them to null, so no add or build method may be called
     * on this instance afterwards; it also drops the decimal formatter shared by all instances.
     */
    public void clear() {
        cellList.clear();
        cellList = null;
        neighborCellList.clear();
        neighborCellList = null;
        wifiList.clear();
        wifiList = null;
        decimalFormat = null;
    }

    public void addCells(List<CellInfo2> list) {
        cellList.addAll(list);
    }

    /**
     * 根据经度、纬度、速度、方向、海拔、精度、附加信息、时间构造GPS子段
     * 
     * @return GPS子段字符串
     */
    public String buildGpsSection() {
        // Latitude and longitude are scaled to millionths of a degree and truncated toward zero,
        // then written as four bytes each; for example "12.500000" becomes 12500000.
        // Double.valueOf throws on text that is not a number.
        int lat = (int) (1000000 * Double.valueOf(latitude));
        int lng = (int) (1000000 * Double.valueOf(longitude));
        StringBuilder result = new StringBuilder();
        result.append(bytesToText(toIntBytes(lat)));
        result.append(bytesToText(toIntBytes(lng)));
        // Speed, bearing, altitude, accuracy and the extra value take two bytes each. Text that
        // does not parse as an integer becomes -1, which is written as the bytes -1 -1.
        result.append(bytesToText(parseToShortBytes(speed)));
        result.append(bytesToText(parseToShortBytes(bearing)));
        result.append(bytesToText(parseToShortBytes(altitude)));
        result.append(bytesToText(parseToShortBytes(accuracy)));
        result.append(bytesToText(parseToShortBytes(extraValue)));
        // The time text splits on hyphens into year, month, day, hour, minute and second. The year
        // takes two bytes and each other part one byte, so a well-formed time, including the
        // all-zero placeholder, yields 7 bytes.
        String[] timeParts = gpsTime.split("-");
        for (int i = 0; i < timeParts.length; i++) {
            int timeValue = CldNumber.parseInt(timeParts[i]);
            if (i == 0) {
                result.append(bytesToText(toShortBytes(timeValue)));
            } else {
                result.append(bytesToText(toByte(timeValue)));
            }
        }
        result.trimToSize();
        return result.toString();
    }

    /**
     * 构造WIFI子段
     * 
     * @return WIFI子段字符串
     */
    public String buildWifiSection() {
        // Only the first five scan results are sent, in list order, and the leading count byte
        // equals the number of entries that follow.
        int count = wifiList.size();
        if (count > 5) {
            count = 5;
        }
        StringBuilder result = new StringBuilder();
        result.append(bytesToText(toByte(count)));
        for (int i = 0; i < count; i++) {
            ScanResult item = wifiList.get(i);
            // Each entry is six BSSID bytes, then the absolute signal level in one byte (-70 dBm
            // becomes 70), then the SSID's UTF-8 byte length, then those bytes.
            result.append(bytesToText(macToBytes(item.BSSID)));
            result.append(bytesToText(toByte(item.level)));
            try {
                byte[] ssid = item.SSID.getBytes("UTF-8");
                result.append(bytesToText(toByte(ssid.length)));
                result.append(bytesToText(ssid));
            } catch (UnsupportedEncodingException e) {
                // This fallback writes the SSID's character count followed by the bytes of the
                // text "null".
                result.append(bytesToText(toByte(item.SSID.length())));
                result.append(bytesToText("null".getBytes()));
            }
        }
        result.trimToSize();
        return result.toString();
    }

    /**
     * 构造时间子段
     * 
     * @return 时间子段字符串
     */
    public String buildTimeSection() {
        // Stamps the current wall-clock time and stores it in currentTimeText. It is encoded the
        // same way as the GPS time: two bytes for the year, then one byte each for month through
        // second.
        currentTimeText = formatTime(LocationUtils.now(), "yyyy-MM-dd-HH-mm-ss");
        String[] timeParts = currentTimeText.split("-");
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < timeParts.length; i++) {
            int timeValue = CldNumber.parseInt(timeParts[i]);
            if (i == 0) {
                result.append(bytesToText(toShortBytes(timeValue)));
            } else {
                result.append(bytesToText(toByte(timeValue)));
            }
        }
        result.trimToSize();
        return result.toString();
    }

    /**
     * 构造基站子段
     * 
     * @return 基站子段字符串
     */
    public String buildCellSection() {
        StringBuilder result = new StringBuilder();
        String resultText = "";
        // This section writes nothing unless packetType is 0. buildHeader only sets 0 when
        // cellList is non-empty, so get(0) has an element if the list has not changed since.
        if (packetType == 0) {
            int count = cellList.size();// 不一定是0
            CellInfo2 main = cellList.get(0);
            // The layout is the main cell with MCC and MNC, then one byte counting the extra
            // cells, then each extra cell without MCC/MNC. With three cells the count byte is 2;
            // with one cell it is 0.
            result.append(buildCell(main, 0));
            result.append(bytesToText(toByte(count - 1)));
            if (count > 1) {
                for (int i = 1; i < count; i++) {
                    CellInfo2 c = cellList.get(i);
                    result.append(buildCell(c, 1));
                }
            }
            resultText = result.toString();
            result.delete(0, result.length());
        }
        return resultText;
    }

    /**
     * 构造邻基站子段
     * 
     * @return 邻基站子段字符串
     */
    public String buildNeighborCellSection() {
        StringBuilder result = new StringBuilder();
        // Only the first neighbour cell is encoded: two-byte MCC, two-byte MNC, four-byte LAC,
        // four-byte CID and one byte of absolute signal. The section is empty unless buildHeader
        // chose type 1.
        if (packetType == 1) {
            NeighborCellInfo main = neighborCellList.get(0);
            result.append(bytesToText(toShortBytes(CldNumber.parseInt(main.getMcc()))));
            result.append(bytesToText(parseToShortBytes(main.getMnc())));
            result.append(bytesToText(toIntBytes(main.getLac())));
            result.append(bytesToText(toIntBytes(main.getCid())));
            result.append(bytesToText(toByte(main.getSignal())));
        }
        return result.toString();
    }

    /**
     * 构造设备子段
     * 
     * @return 设备子段字符串
     */
    public String buildDeviceSection() {
        // Null identifiers are replaced by the same placeholders the constructor sets, so each of
        // the three fields is always written as a length byte followed by its bytes.
        if (imei == null) {
            imei = "888888888888888";
        }
        if (imsi == null) {
            imsi = "888888888888888";
        }
        if (macAddress == null) {
            macAddress = "00:00:00:00:00:00";
        }
        StringBuilder result = new StringBuilder();
        // imei
        result.append(bytesToText(toByte(imei.length())));
        try {
            result.append(bytesToText(imei.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            result.append(bytesToText("888888888888888".getBytes()));
        }
        // imsi
        result.append(bytesToText(toByte(imsi.length())));
        try {
            result.append(bytesToText(imsi.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            result.append(bytesToText("888888888888888".getBytes()));
        }
        // wlanmac
        result.append(bytesToText(toByte(macAddress.length())));
        try {
            result.append(bytesToText(macAddress.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            result.append(bytesToText("00:00:00:00:00:00".getBytes()));
        }
        return result.toString();
    }

    /**
     * 根据子段构造数据包头
     * 
     * @return 包头字符串
     */
    public String buildHeader() {
        // The type is chosen by priority: any serving cells give 0, otherwise any neighbour cells
        // give 1, otherwise 9. The cell and neighbour sections read this value, so this method
        // runs before them.
        if (cellList.size() > 0) {
            packetType = 0;
        } else if (neighborCellList.size() > 0) {
            packetType = 1;
        } else {
            packetType = 9;
        }
        return bytesToText(toByte(packetType));
    }

    /**
     * @param main 是否主基站 0--主基站 1--尾随
     * @return 基站信息
     */
    private String buildCell(CellInfo2 ci, int main) {
        String result1 = "";
        String result2 = "";
        // Only the main cell (main == 0) carries MCC and MNC; trailing cells start directly with
        // the four-byte LAC.
        if (main == 0) {
            result1 = bytesToText(parseToShortBytes(ci.getMcc()));
            result2 = bytesToText(parseToShortBytes(ci.getMnc()));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(result1);
        sb.append(result2);
        sb.append(bytesToText(toIntBytes(ci.getLac())));
        sb.append(bytesToText(toIntBytes(ci.getCid())));
        sb.append(bytesToText(toByte(ci.getSignal())));
        return sb.toString();
    }

    /**
     * Copies a fix into the text fields through getLocationValue, which also creates the shared
     * decimal formatter used on the next lines. locSysCode is rounded to a whole number by the
     * pattern "0". The fix time in milliseconds becomes the hyphenated text that buildGpsSection
     * later splits, and a time of zero or less becomes the all-zero placeholder.
     */
    public void fillFromLocation(Location location, float locSysCode) {
        longitude = getLocationValue(location, "lon");
        latitude = getLocationValue(location, "lat");
        speed = getLocationValue(location, "speed");
        altitude = getLocationValue(location, "altitude");
        accuracy = getLocationValue(location, "accuracy");
        bearing = getLocationValue(location, "bearing");
        decimalFormat.applyPattern("0");
        extraValue = decimalFormat.format(locSysCode);
        long loc_time = CldNumber.parseLong(getLocationValue(location, "time"));
        gpsTime = formatTime(loc_time, "yyyy-MM-dd-HH-mm-ss"); // 定位时间
    }

    /**
     * Writes each byte as its signed decimal value followed by a space, so 0xE8 appears as "-24 ".
     * An empty array yields an empty string.
     */
    public static String bytesToText(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            result.append(b);
            result.append(" ");
        }
        return result.toString();
    }

    /**
     * MAC地址字符串转6字节的byte数组
     * 
     * @return mac byte数组
     */
    private static byte[] macToBytes(String macText) {
        // Each colon-separated part is parsed as hex into one byte, so "0a:1b" gives 10 and 27.
        // With fewer than six parts, the remaining bytes stay 0.
        byte[] mac = new byte[6];
        String[] macParts = macText.split(":");
        for (int i = 0; i < macParts.length; i++) {
            mac[i] = (byte)(CldNumber.parseInt(macParts[i], 16));
        }
        return mac;
    }

    /**
     * 把整数解析成2字节byte数组
     * 
     * @return 2字节byte数组
     */
    private static byte[] toShortBytes(int d) {
        // Low byte first. For 300 (0x012C) the result is 44, 1, and bits above the lowest 16 are
        // dropped.
        byte[] result = new byte[2];
        result[0] = (byte)(d & 0xff);
        result[1] = (byte)((d >> 8) & 0xff);
        return result;
    }

    /**
     * 把整数解析成4字节byte数组
     * 
     * @return 4字节byte数组
     */
    private static byte[] toIntBytes(int d) {
        // Little-endian over all 32 bits: -1 gives four bytes of -1, and 500000 (0x0007A120) gives
        // 32, -95, 7, 0.
        byte[] result = new byte[4];
        result[0] = (byte)(d & 0xff);
        result[1] = (byte)((d >> 8) & 0xff);
        result[2] = (byte)((d >> 16) & 0xff);
        result[3] = (byte)((d >> 24) & 0xff);
        return result;
    }

    /**
     * 把字符串转换成2字节byte数组
     * 
     * @return 2字节byte数组
     */
    private static byte[] parseToShortBytes(String d) {
        // Text that does not parse falls back to -1, which encodes as 0xFFFF.
        return toShortBytes(LocationUtils.parseIntOr(d, -1));
    }

    /**
     * 把整数解析成单字节byte数组
     * 
     * @return 单字节byte数组
     */
    public static byte[] toByte(int d) {
        byte[] result = new byte[1];
        // Keeps the low byte of the absolute value, so the sign is lost and larger values wrap.
        // For example, -85 gives 85, 300 gives 44, and 200 prints as -56 through bytesToText.
        result[0] = (byte)(Math.abs(d) & 0xff);
        return result;
    }

    /**
     * 格式化时间
     * 
     * @param tval 毫秒时间值
     * @param targetFormat 格式信息
     * @return 时间文本
     */
    public static String formatTime(long tval, String targetFormat) {
        // One static formatter in the default locale and time zone is reused, and its pattern is
        // switched on each call.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(targetFormat);
        } else {
            dateFormat.applyPattern(targetFormat);
        }
        String timeStr;
        // Non-positive times give the all-zero placeholder, which still splits into six numeric
        // parts.
        if (tval > 0) {
            timeStr = dateFormat.format(tval);
        } else {
            timeStr = "0000-00-00-00-00-00";
        }
        return timeStr;
    }

    public static String formatNumber(Object value, String targetFormat) {
        if (decimalFormat == null) {
            // US symbols keep the decimal separator a period whatever the device locale, so
            // Double.valueOf and the integer parsing in the build methods can read the output.
            decimalFormat = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
        }
        decimalFormat.applyPattern(targetFormat);
        // "#" rounds to a whole number with DecimalFormat's default half-even rounding, so a speed
        // of 3.6 gives "4". "#.000000" keeps six decimals and may drop a leading zero, which
        // Double.valueOf still accepts.
        return decimalFormat.format(value);
    }

    /**
     * @param name lon/lat/speed/altitude/accuracy/bearing/time
     */
    private String getLocationValue(Location location, String name) {
        // An unknown name is logged and returns the empty string.
        String result = "";
        if (name.equals("lon")) {
            result = formatNumber(location.getLongitude(), "#.000000");
        } else if (name.equals("lat")) {
            result = formatNumber(location.getLatitude(), "#.000000");
        } else if (name.equals("speed")) {
            result = formatNumber(location.getSpeed(), "#");
        } else if (name.equals("altitude")) {
            result = formatNumber(location.getAltitude(), "#");
        } else if (name.equals("accuracy")) {
            result = formatNumber(location.getAccuracy(), "#");
        } else if (name.equals("bearing")) {
            result = formatNumber(location.getBearing(), "#");
        } else if (name.equals("time")) {
            // The time is formatted without grouping, so fillFromLocation can parse it back to a
            // long number of milliseconds.
            result = formatNumber(location.getTime(), "#");
        } else {
            LocationUtils.logDebug("illegal gps property name");
        }
        return result;
    }
}
