/*
 * Appends encoded location packets as byte lines to tmp.dat under a log directory and rolls that
 * file into numbered zip archives once it passes 10 KB. It also starts and binds an upload
 * service, and appends timestamped debug text lines. In writeLog, encodeLog turns the builder's
 * sections into validated bytes and getLogDirectory picks the folder. isLogFileTooLarge,
 * findAvailableZipFile and zipFile decide whether to archive before the append. startUploadService
 * and stopUploadService share the static intent and connection, and stop does nothing until start
 * has created the intent.
 */
package com.belbetra.locationex.log;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.belbetra.locationex.LocationSettings;
import com.belbetra.locationex.util.LocationUtils;
import com.belbetra.file.CldFile;
import com.belbetra.log.CldLog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogUploader {
    /**
     * Created lazily by startUploadService only after the useCache check passes, so while it is
     * null stopUploadService returns immediately.
     */
    private static Intent serviceIntent;
    /**
     * Only logs connection changes. The same instance must go to bindService and unbindService for
     * the unbind to match.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationUtils.logDebug("up serv connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LocationUtils.logDebug("up serv disconnected");
        }
    };

    private static LogUploader instance;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public synchronized static LogUploader getInstance() {
        if (instance == null) {
            instance = new LogUploader();
        }

        return instance;
    }

    public static boolean isExternalStorageMounted() {
        // Starting non-null keeps the equals call below from throwing when the state query fails,
        // and the method then reports storage as not mounted.
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception ex) {
        }

        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static void stopUploadService(Context context) {
        if (serviceIntent == null) {
            return;
        }

        // An unbind failure, such as when nothing is bound, is caught and logged so that
        // stopService still runs.
        try {
            context.unbindService(serviceConnection);
            LocationUtils.logDebug("up un bind success");
        } catch (Exception e) {
            LocationUtils.logDebug("up un bind fail");
        }

        boolean stopResult = context.stopService(serviceIntent);
        if (stopResult) {
            LocationUtils.logDebug("up stop success");
        } else {
            LocationUtils.logDebug("up stop fail");
        }
    }

    public static void startUploadService(Context context) {
        if (!LocationSettings.useCache) {
            LocationUtils.logDebug("up zip disabled");
            return;
        }

        LocationUtils.logDebug("up zip");
        // The application context keeps the start, bind and class lookup independent of the
        // caller's own lifetime.
        context = context.getApplicationContext();
        if (serviceIntent == null) {
            serviceIntent = new Intent();
            serviceIntent.setClass(context, UploadService.class);
        }

        // A null result means the service could not be started, so no bind is attempted.
        ComponentName name = context.startService(serviceIntent);
        if (name == null) {
            LocationUtils.logDebug("up serv start fail");
            return;
        }

        // BIND_AUTO_CREATE plus the earlier startService keep the service alive until both unbind
        // and stopService are called.
        boolean bindResult = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (bindResult) {
            LocationUtils.logDebug("up serv bind success");
        } else {
            LocationUtils.logDebug("up serv bind fail");
        }

    }

    /**
     * Probes new1, new2 and so on and returns the first name that does not exist, so if new1 to
     * new3 exist it returns new4. When new1 to new50 all exist, the probe reaches new51, exceeds
     * max and returns null.
     */
    private File findAvailableZipFile(Context context) {
        boolean existFlag = true;
        int max = 50;
        int filenum = 1;
        File zipFile = new File(buildZipFilePath(context, filenum));
        while (zipFile.exists()) {
            ++filenum;
            zipFile = new File(buildZipFilePath(context, filenum));
            if (filenum > max) {
                existFlag = false;
                zipFile = null;
                break;
            }
        }

        if (!existFlag) {
            zipFile = null;
            LocationUtils.logDebug("reach max zip log file num");
        }

        return zipFile;
    }

    private String buildZipFilePath(Context context, int fileNumber) {
        // The directory already ends with a slash, so this yields a path such as
        // ".../openlocapi/new3" with no extension.
        return String.format("%s%s%s", getLogDirectory(context), "new", fileNumber);
    }

    // 日志文件目录
    public static String getLogDirectory(Context context) {
        // Prefers CldLog's log path only if that directory already exists, then the external
        // storage root if mounted, otherwise the app cache dir. The directory is not created here.
        File targetDir = null;

        String loggerPath = CldLog.getLogFilePath();
        if (loggerPath != null && !TextUtils.isEmpty(loggerPath)) {
            targetDir = new File(loggerPath);
        }

        if (targetDir == null || (!targetDir.exists())) {
            if (isExternalStorageMounted()) {
                targetDir = Environment.getExternalStorageDirectory();
            } else {
                targetDir = context.getCacheDir();
            }
        }

        String absolutePath = targetDir.getAbsolutePath();
        // The trailing slash lets callers append file names directly.
        absolutePath += "/openlocapi/";
        return absolutePath;
    }

    // 压缩从tmp.dat到new*的小文件
    public static boolean zipFile(File zipFile, File inputFile) {
        // A null zipFile means findAvailableZipFile found no free slot, so nothing is archived.
        if (zipFile == null || !inputFile.isFile()) {
            return false;
        }

        boolean ok = true;
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        FileInputStream in = null;
        try {
            // Append mode opens a name that findAvailableZipFile reported as nonexistent, so a new
            // archive file is created.
            fos = new FileOutputStream(zipFile, true);
            // The archive holds one entry named after the input file.
            ZipEntry ze = new ZipEntry(inputFile.getName());
            zos = new ZipOutputStream(fos);
            zos.putNextEntry(ze);

            in = new FileInputStream(inputFile);
            int len;
            byte[] buffer = new byte[2048];
            while ((len = in.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }

            // Closing inside the try makes a close failure return false. The finally block covers
            // streams left open by an earlier exception.
            zos.closeEntry();
            in.close();
            zos.close();
            fos.close();

            LocationUtils.logDebug("zip file success");
        } catch (Exception e) {
            LocationUtils.logException(e);
            ok = false;
            LocationUtils.logDebug("zip file fail");
        } finally {
            CldFile.closeQuietly(in);
            CldFile.closeQuietly(zos);
            CldFile.closeQuietly(fos);
        }

        return ok;
    }

    private static boolean isLogFileTooLarge(File logFile) {
        // Integer division truncates to whole KB, so the check is true only from 11264 bytes up:
        // 11263 bytes gives 10, which is not above 10. A missing file has length 0 and reads as
        // small.
        long fileSize = logFile.length() / 1024;

        LocationUtils.logDebug("current log file size:", fileSize,
                "kb");

        return fileSize > 10;
    }

    /**
     * Each section contributes space-separated decimal values. These are joined, split and parsed
     * with Byte.parseByte into the range -128..127, with a value 9 appended as terminator. If
     * parsing fails at any index, the remaining slots, including the last, stay 0. isValidLogBytes
     * then rejects the array and null is returned.
     */
    public byte[] encodeLog(final PacketBuilder builder) {
        StringBuilder sb = new StringBuilder();

        sb.append(builder.buildHeader());
        sb.append(builder.buildDeviceSection());
        sb.append(builder.buildTimeSection());
        sb.append(builder.buildGpsSection());
        sb.append(builder.buildCellSection());
        sb.append(builder.buildNeighborCellSection());
        sb.append(builder.buildWifiSection());

        String tail = PacketBuilder.bytesToText(PacketBuilder.toByte(9 & 0xff));
        sb.append(tail);

        String allText = sb.toString();
        // Collapsing runs of spaces keeps the split from producing empty tokens between values.
        allText = allText.replaceAll(" + "," ");

        String[] tokens = allText.split(" ");
        final int baLen = tokens.length;// 包的字节数
        LocationUtils.logDebug("log ba length is ", baLen);

        byte[] ba = new byte[baLen];
        int i = 0;
        try {
            while (i < baLen) {
                ba[i] = Byte.parseByte(tokens[i]);
                ++i;
            }
        } catch (Exception e) {
            // The pre-increment logs the failing position counting from 1.
            LocationUtils.logDebug("parse error in ba index ", ++i);
            LocationUtils.logException(e);
        }

        sb.delete(0, sb.length());

        if (!isValidLogBytes(ba)) {
            return null;
        } else {
            return ba;
        }
    }

    /**
     * Accepts only arrays whose last byte is 9 and whose first byte is 1 or less, or exactly 9.
     * For example, a first byte of 2 is rejected while 0 or a negative value passes.
     */
    private boolean isValidLogBytes(byte[] baLog) {
        if (baLog == null) {
            return false;
        }

        final int endCode = baLog[baLog.length - 1];
        if (endCode != 9) {
            return false;
        }

        final int version = baLog[0];
        if (version > 1 && version != 9) {
            return false;
        }
        return true;
    }

    /**
     * Uses a fixed external path independent of getLogDirectory and writes each entry as
     * "timestamp#message" plus CRLF in UTF-8. Synchronized so lines written through this instance
     * do not interleave.
     */
    public synchronized void writeDebugLog(String log) {
        if (!isExternalStorageMounted()) {
            return;
        }

        StringBuilder sb = new StringBuilder(200);
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append("/").append("openlocapi").append("/").append("debug.txt");
        String path = sb.toString();
        File logFile = new File(path);

        File parentFile = logFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        try {
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            sb.delete(0, sb.length());
            sb.append(PacketBuilder.formatTime(LocationUtils.now(), "yyyy-MM-dd HH:mm:ss"))
                    .append("#")
                    .append(log)
                    .append("\r\n");
            String content = sb.toString();

            FileOutputStream fos = new FileOutputStream(path, true);
            DataOutputStream dos = new DataOutputStream(fos);
            dos.write(content.getBytes("UTF-8"));
            dos.flush();
            dos.close();
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            LocationUtils.logMessage("permission WRITE_EXTERNAL_STORAGE denied", false);
        } catch (Exception e) {
        }

        sb.delete(0, sb.length());
    }

    /**
     * Gated by useNetwork rather than useCache. A coordinate outside the China range is only
     * logged, and the packet is still written.
     */
    public synchronized void writeLog(final PacketBuilder builder, Context context) {
        if (!LocationSettings.useNetwork) {
            LocationUtils.logDebug("write log disabled");
            return;
        }

        final String longitude = builder.longitude;
        final String latitude = builder.latitude;

        if (LocationUtils.isInChinaRange(longitude, latitude) == false) {
            LocationUtils.logDebug("coord out of CN");
        }

        // 日志记录的过程
        byte[] ba = encodeLog(builder);
        if (ba == null) {
            LocationUtils.logDebug("not write log, ba is null");
            return;
        }
        boolean readyFile = true;
        final String logDirectory = getLogDirectory(context);
        final String tempFilePath = logDirectory + "tmp.dat";
        File tempFile = new File(tempFilePath);

        File parentFile = tempFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        // Size is checked before appending, so tmp.dat can end up one packet past the threshold.
        boolean fileTooLarge = isLogFileTooLarge(tempFile);

        if (fileTooLarge) {
            File zipFile = findAvailableZipFile(context);
            // If zipping fails, including when no zip slot is free, tmp.dat is kept and readyFile
            // is false. This packet is then dropped, and the next call tries to archive again.
            readyFile = zipFile(zipFile, tempFile);
            if (readyFile) {
                // Deleting after a successful archive makes the code below create a fresh empty
                // tmp.dat for this packet.
                tempFile.delete();
            }
        }

        FileOutputStream fos = null;
        DataOutputStream dos = null;
        try {
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }

            if (readyFile) {
                fos = new FileOutputStream(tempFilePath, true);
                dos = new DataOutputStream(fos);
                // Each packet is stored as raw bytes followed by a CRLF separator.
                dos.write(ba);
                dos.write("\r\n".getBytes());
                dos.flush();
                dos.close();
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            LocationUtils.logException(e);
        } finally {
            CldFile.closeQuietly(dos);
            CldFile.closeQuietly(fos);
        }
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private LogUploader() {
    }
}
