/*
 * Static helpers that report memory use, network traffic and foreground state for this app. init
 * must be called first with a Context: it stores the ActivityManager and the app uid, and it
 * records a baseline traffic total. Before init, the memory and process methods return 0 or null,
 * and traffic returns 0. getCurrentProcessUsedMemory reuses its last reading for up to one second.
 */
package com.belbetra.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.belbetra.utils.CldPackage;

import java.util.List;

public class CldRuntime {

    private static ActivityManager activityManager;
    private static ActivityManager.MemoryInfo memoryInfo;
    /**
     * lastSampleTime starts at 0, so the first call to getCurrentProcessUsedMemory always samples.
     */
    private static long lastSampleTime = 0;
    private static int cachedProcessMemory = 0;
    private static int uid;
    /**
     * Combined transmit and receive bytes at init, subtracted when getTotalFlowBytes is asked for
     * traffic since startup.
     */
    private static long baseFlowBytes;

    public static int getAvailableMemory() {
        if (activityManager != null) {
            if (memoryInfo == null) {
                memoryInfo = new ActivityManager.MemoryInfo();
            }
            activityManager.getMemoryInfo(memoryInfo);
            // availMem is in bytes and is converted to KiB. For example, 2,147,483,648 bytes gives
            // 2,097,152.
            return (int) (memoryInfo.availMem / 1024);
        }

        return 0;
    }

    public static int getCurrentProcessUsedMemory() {
        long now = System.currentTimeMillis();
        // Example: samples at t=1000 and t=1500 return the same cached value, and a call at t=2100
        // refreshes it.
        if (now - lastSampleTime > 1000) {
            lastSampleTime = now;
            cachedProcessMemory = getProcessUsedMemory(CldPackage.getPackageName());
        }

        return cachedProcessMemory;
    }

    public static ActivityManager.RunningAppProcessInfo getProcessInfo(String processName) {
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcess = activityManager
					.getRunningAppProcesses();
            if (runningAppProcess == null) {
                return null;
            }
            int size = runningAppProcess.size();
            ActivityManager.RunningAppProcessInfo proc;

            for (int i = 0; i < size; i++) {
                proc = runningAppProcess.get(i);

                if (processName.equals(proc.processName)) {
                    return proc;
                }
            }

            return null;
        }

        return null;
    }

    /**
     * Looks up the pid of the first running process with this name and returns its total PSS in
     * KiB.
     */
    public static int getProcessUsedMemory(String processName) {
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcess = activityManager
					.getRunningAppProcesses();
            if (runningAppProcess == null) {
                return 0;
            }
            int size = runningAppProcess.size();
            ActivityManager.RunningAppProcessInfo proc;

            int[] pids = new int[1];

            for (int i = 0; i < size; i++) {
                proc = runningAppProcess.get(i);

                if (processName.equals(proc.processName)) {
                    pids[0] = proc.pid;
                    break;
                }
            }
            android.os.Debug.MemoryInfo[] memoryInfo = activityManager
					.getProcessMemoryInfo(pids);

            return memoryInfo[0].getTotalPss();
        }

        return 0;
    }

    /**
     * Sums the uid's transmit and receive bytes. With isGTMF set, the baseline from init is
     * subtracted. A uid of 0 means init has not set it, and 0 is returned.
     */
    public static long getTotalFlowBytes(boolean isGTMF) {
        long flowBytes = 0;
        if (0 != uid) {
            flowBytes = (TrafficStats.getUidTxBytes(uid) + TrafficStats.getUidRxBytes(uid));
            if (isGTMF) {
                flowBytes -= baseFlowBytes;
            }
        }

        return flowBytes;
    }

    public static void init(Context context) {
        if (null != context) {
            activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_ACTIVITIES);
                uid = info.uid;
                // The baseline is taken with false so that the raw total is stored.
                baseFlowBytes = getTotalFlowBytes(false);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isRunningBackGround(String packageName) {

        ActivityManager.RunningAppProcessInfo info = getProcessInfo(packageName);

        // The process counts as background only if it is found and its importance is neither
        // foreground nor visible. A process that is not running returns false.
        return null != info
                && !(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == info.importance || ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE == info.importance);

    }

    public static boolean isRunningBackGround() {

        return isRunningBackGround(CldPackage.getPackageName());

    }

}
