/*
 * Static helpers for the request classes, holding state for the whole process. gzip and gunzip
 * convert byte arrays in memory. Two methods read a network's state and name its telephony type. A
 * single traffic counter splits bytes into metered and unmetered totals, and these are checked
 * against an adjustable limit. recordTraffic is synchronized, but the readers and setThreshold are
 * not, so a read during an update may see a partly updated counter.
 */
package com.belbetra.net;

import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.belbetra.utils.CldPackage;
import com.belbetra.utils.CldSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NetworkUtils {
    /**
     * One shared instance, created in the static block and never replaced.
     */
    private static TrafficCounter counters;
    /**
     * Keys 0 to 15 follow TelephonyManager's NETWORK_TYPE constants; any other code falls back to
     * "UNKNOWN" in getNetworkTypeName.
     */
    private static final SparseArray<String> networkTypeNames = new SparseArray<>();
    /**
     * Bytes: 120 × 1024 × 1024 = 125,829,120, about 120 MiB.
     */
    private static long threshold = 120 * 1024 * 1024;

    static {
        networkTypeNames.append(0, "UNKNOWN");
        networkTypeNames.append(1, "GPRS");
        networkTypeNames.append(2, "EDGE");
        networkTypeNames.append(3, "UMTS");
        networkTypeNames.append(4, "CDMA");
        networkTypeNames.append(5, "EVDO_0");
        networkTypeNames.append(6, "EVDO_A");
        networkTypeNames.append(7, "1xRTT");
        networkTypeNames.append(8, "HSDPA");
        networkTypeNames.append(9, "HSUPA");
        networkTypeNames.append(10, "HSPA");
        networkTypeNames.append(11, "IDEN");
        networkTypeNames.append(12, "EVDO_B");
        networkTypeNames.append(13, "LTE");
        networkTypeNames.append(14, "EHRPD");
        networkTypeNames.append(15, "HSPAP");
        counters = new TrafficCounter();
    }

    public static byte[] gunzip(byte[] data) throws IOException {
        // 35615 is the gzip magic number (0x1f 0x8b)
        if (data == null || data.length < 1 || CldSerializer.bytesToUshort(data) != 35615) {
            // Null, empty or non-gzip input is returned as it is, so uncompressed replies pass
            // through unchanged.
            return data;
        }
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream is = new GZIPInputStream(in);
        byte[] buf = new byte[1024];
        // Copies 1 KB at a time until read signals end of stream with -1, or returns 0.
        while (true) {
            int len = is.read(buf);
            if (len <= 0) {
                break;
            }
            out.write(buf, 0, len);
        }
        is.close();
        return out.toByteArray();
    }

    public static byte[] gzip(byte[] data) throws IOException {
        // Null or empty input is returned unchanged rather than wrapped in a gzip header.
        if (data == null || data.length < 1) {
            return data;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(data);
        // finish writes the gzip trailer, so the bytes must not be taken before this.
        gzip.finish();
        gzip.close();
        return bos.toByteArray();
    }

    public static boolean isOverThreshold() {
        // Only metered traffic counts, and the test is strictly greater than the limit: with the
        // default, 125,829,121 metered bytes is over and 125,829,120 is not.
        return counters.meteredDownTraffic + counters.meteredUpTraffic > threshold;
    }

    public static String extractFileName(String url) {
        int index = url.lastIndexOf("/");
        String fileName = null;
        if (index >= 0) {
            fileName = url.substring(index + 1);
        }
        int index2 = fileName.indexOf("?");
        if (index2 > 0) {
            return fileName.substring(0, index2);
        }
        return fileName;
    }

    public static int getNetworkType(NetworkInfo networkInfo) {
        // Returns -1 when there is no network, or it is unusable or not connected, and the
        // platform connection type otherwise; recordTraffic takes this kind of value.
        if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
            return -1;
        }
        return networkInfo.getType();
    }

    public static String getNetworkTypeName(TelephonyManager tm) {
        int type = 0;
        // Without READ_PHONE_STATE, or with no manager, the type stays 0 and the name is
        // "UNKNOWN".
        if (tm != null && CldPackage.checkPermission("android.permission.READ_PHONE_STATE")) {
            type = tm.getNetworkType();
        }
        return networkTypeNames.get(type, "UNKNOWN");
    }

    public static synchronized void recordTraffic(int type, long downTraffic, long upTraffic) {
        // Types 1 and 2 count as unmetered; every other value, including -1, counts as metered.
        // Both amounts always go into the totals as well.
        if (type == 1 || type == 2) {
            counters.unmeteredDownTraffic += downTraffic;
            counters.unmeteredUpTraffic += upTraffic;
        } else {
            counters.meteredDownTraffic += downTraffic;
            counters.meteredUpTraffic += upTraffic;
        }
        counters.totalDownTraffic += downTraffic;
        counters.totalUpTraffic += upTraffic;
    }

    /**
     * No range check; isOverThreshold uses the new value on its next call.
     */
    public static void setThreshold(long newThreshold) {
        threshold = newThreshold;
    }

    public static long getThreshold() {
        return threshold;
    }

    public static long getTotalTraffic() {
        return counters.totalDownTraffic + counters.totalUpTraffic;
    }

    /**
     * Returns the shared live counter, so callers see and can change its current values.
     */
    public static TrafficCounter getCounters() {
        return counters;
    }
}
