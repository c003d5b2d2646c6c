/*
 * Finds writable external storage roots on the device and searches them for a data folder that
 * holds a given marker file. getStorageCardPaths returns null without read permission; otherwise
 * collectStoragePaths starts from primary external storage and adds entries parsed from the output
 * of the `mount` command. If nothing is found, it falls back to scanProcMounts and scanVoldFstab,
 * which fill the shared static lists that the two prune methods then filter. getDesignationPath
 * searches those roots in stages and caches its first result in a static field for the life of the
 * process. The remaining methods report StatFs sizes and read MMC attributes from sysfs.
 */
package com.belbetra.device;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.belbetra.file.CldDirectory;
import com.belbetra.log.CldLog;
import com.belbetra.utils.CldPackage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Instances come only from getInstance, but every list and the cached path are static, so all
 * callers share one search state.
 */
public class CldPhoneStorage {

    /**
     * Each field holds the first line of the sysfs attribute file of the same name under
     * /sys/block/mmcblkN/device, and stays null if that file could not be read.
     */
    public static class MMCInfo {

        public String name;
        public String cid;
        public String csd;
        public String fwrev;
        public String hwrev;
        public String manfid;
        public String oemid;
        public String scr;
        public String serial;
        public String date;

    }

    private static CldPhoneStorage instance;
    /**
     * Candidate mount points from /proc/mounts. scanProcMounts only appends to this list, so
     * repeated scans accumulate entries until collectStoragePaths clears it.
     */
    private static ArrayList<String> mountPoints = new ArrayList<String>();
    /**
     * Paths taken from vold.fstab. pruneMountPoints uses them as a whitelist and then clears the
     * list.
     */
    private static ArrayList<String> fstabPoints = new ArrayList<String>();
    /**
     * Directories whose name matched during the deep search, in visiting order. getDesignationPath
     * clears it before each deep search.
     */
    private static ArrayList<String> matchedDirs = new ArrayList<String>();
    /**
     * Once non-null, getDesignationPath returns this value for any folderName and mark, so a later
     * call with different arguments gets the first result.
     */
    private static String cachedDesignationPath = null;

    private CldPhoneStorage() {

    }

    /**
     * Keeps entries that contain "storage" or appear in fstabPoints. Example: mountPoints
     * ["/mnt/sdcard", "/mnt/ext", "/storage/x"] with fstabPoints ["/mnt/sdcard"] keeps the first
     * and third entries. Both scans must have run first, because this method reads fstabPoints.
     */
    public static void pruneMountPoints() {
        for (int i = 0; i < mountPoints.size(); i++) {
            String check = mountPoints.get(i);
            if (!check.contains("storage") && !fstabPoints.contains(check)) {
                // Removing shifts the next element into slot i, and the decrement makes the loop
                // check that slot again.
                mountPoints.remove(i);
                i--;
            }
        }
        // After this clear, calling the method again without a new scanVoldFstab keeps only paths
        // that contain "storage".
        fstabPoints.clear();
    }

    /**
     * Removes entries that are not existing, writable directories, using the same index-decrement
     * pattern as pruneMountPoints.
     */
    public static void pruneUnwritableDirs() {
        for (int i = 0; i < mountPoints.size(); i++) {
            String check = mountPoints.get(i);
            File f = new File(check);
            if (!f.exists() || !f.isDirectory() || !f.canWrite()) {
                mountPoints.remove(i);
                i--;
            }
        }
    }

    private List<String> collectStoragePaths() {
        List<String> paths = new ArrayList<String>();
        // The primary external directory goes in first when it is writable, so it normally ends up
        // at index 0.
        final File top = Environment.getExternalStorageDirectory();
        if (top.exists() && top.isDirectory() && top.canWrite()) {
            paths.add(top.getAbsolutePath());
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("mount");
            InputStream istream = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(istream);
            BufferedReader bufRead = new BufferedReader(isr);
            String mountLine;
            while ((mountLine = bufRead.readLine()) != null) {
                // Every test is a substring check on the whole line. A line is dropped if "data",
                // "obb" or another excluded word appears anywhere in it, including the device name
                // or mount options.
                if ((mountLine.contains("fat") || mountLine.contains("fuse") || mountLine
						.contains("storage")) && !mountLine.contains("secure")
						&& !mountLine.contains("asec")
						&& !mountLine.contains("firmware") && !mountLine.contains("shell")
						&& !mountLine.contains("obb") && !mountLine.contains("legacy")
						&& !mountLine.contains("data")) {
                    // The second space-separated field is taken as the mount path.
                    String[] elements = mountLine.split(" ");
                    if (1 < elements.length) {
                        String path = elements[1];
                        if (path.contains("/")) {
                            if (!path.contains("data") && !path.contains("Data")) {
                                File curPath = new File(path);
                                // Writable directories pass straight through. Any other path is
                                // accepted only if it already contains an Android/data directory.
                                if (curPath.exists() && curPath.isDirectory()
										&& curPath.canWrite()) {

                                } else {
                                    File check = new File(path + "/Android/data");
                                    if (!check.exists() || !check.isDirectory()) {
                                        continue;
                                    }
                                }
                                // The primary directory was already added before the loop, so it
                                // is skipped here to avoid a duplicate.
                                if (path.equals(top.getAbsolutePath())) {
                                    continue;
                                }
                                // getFreeSize returns 0 when StatFs fails, so unreadable volumes
                                // are dropped along with full ones.
                                long freeSize = getFreeSize(path);
                                if (freeSize <= 0) {
                                    continue;
                                }
                                paths.add(path);
                            }
                        }
                    }
                }
            }
            bufRead.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                // Destroying the child process in finally ends it even when reading its output
                // throws.
                process.destroy();
            }
        }

        // The primary directory is added whenever it is writable, so this fallback runs only when
        // it is not writable and no mount line passes the filters.
        if (paths.size() < 1) {
            scanProcMounts();
            scanVoldFstab();
            // The prune order matters. pruneMountPoints needs fstabPoints filled by scanVoldFstab,
            // and the writability check then runs on the reduced list.
            pruneMountPoints();
            pruneUnwritableDirs();
            paths.addAll(mountPoints);
            // Clearing the shared lists lets the next call start from empty scans.
            mountPoints.clear();
            fstabPoints.clear();
        }
        // 如果第一个路径为SECONDARY_STORAGE，则将其移到末尾
        if (paths.size() > 1) {
            // システムから"SECONDARY_STORAGE"を取得
            String secondary = System.getenv("SECONDARY_STORAGE");
            // "SECONDARY_STORAGE"を取得できている場合
            if (!TextUtils.isEmpty(secondary) && secondary.equals(paths.get(0))) {
                // Example: ["/storage/sdcard1", "/storage/sdcard0"] with SECONDARY_STORAGE set to
                // "/storage/sdcard1" becomes ["/storage/sdcard0", "/storage/sdcard1"].
                paths.remove(0);
                paths.add(secondary);
            }
        } else if (paths.size() == 0) {
            // 添加默认路径
            paths.add(getDefaultStoragePath());
        }
        // The returned list always has at least one entry, which getDesignationPath relies on when
        // it reads index 0.
        return paths;
    }

    private String getDefaultStoragePath() {
        final File top = Environment.getExternalStorageDirectory();
        if (top.exists() && top.isDirectory() && top.canWrite()) {
            return top.getAbsolutePath();
        } else {
            // 默认SD卡路径
            return "/mnt/sdcard";
        }
    }

    /**
     * Only instance creation is synchronized. The static lists used by the scan methods are not
     * guarded.
     */
    public static synchronized CldPhoneStorage getInstance() {
        if (instance == null) {
            instance = new CldPhoneStorage();
        }

        return instance;
    }

    // 读取/proc/mounts中以/dev/block/vold/开头的挂载点，作为可能的SD卡路径
    public void scanProcMounts() {
        // The default path is always added first. Vold mount points equal to it are skipped, but
        // other duplicates are not.
        String defPath = getDefaultStoragePath();

        mountPoints.add(defPath);
        try {

            Scanner scanner = new Scanner(new File("/proc/mounts"));

            while (scanner.hasNext()) {
                String line = scanner.nextLine().trim();
                if (line.startsWith("/dev/block/vold/")) {
                    // 去除所有的TAB键，替换为空格
                    line = line.replace("\t", " ");
                    // 合并连续的空格
                    while (line.contains("  ")) {
                        // A single replace pass can leave double spaces. For example, three spaces
                        // become two, so the loop repeats until no pair remains.
                        line = line.replace("  ", " ");
                    }
                    // 根据空格分割字段
                    String[] cols = line.split(" ");

                    // cols[1] is the mount point in /proc/mounts lines.
                    if (!cols[1].equals(defPath)) {
                        mountPoints.add(cols[1]);
                    }
                }
            }

            scanner.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 读取/system/etc/vold.fstab
    public void scanVoldFstab() {
        String defPath = getDefaultStoragePath();
        fstabPoints.add(defPath);
        try {

            // If the file is missing, the exception is caught and fstabPoints holds only the
            // default path.
            Scanner scanner = new Scanner(new File("/system/etc/vold.fstab"));

            while (scanner.hasNext()) {
                String line = scanner.nextLine().trim();
                if (line.startsWith("dev_mount")) {
                    // 去除所有的TAB键，替换为空格
                    line = line.replace("\t", " ");
                    // 合并连续的空格
                    while (line.contains("  ")) {
                        line = line.replace("  ", " ");
                    }
                    // 根据空格分割字段
                    String[] cols = line.split(" ");
                    // The third field is used as the path, and anything from the first colon
                    // onward is removed. For example, "/mnt/ext:auto" becomes "/mnt/ext".
                    String path = cols[2];
                    // 去除冒号及其之后的部分
                    if (path.contains(":")) {
                        path = path.substring(0, path.indexOf(":"));
                    }
                    if (!path.equals(defPath)) {
                        fstabPoints.add(path);
                    }
                }
            }

            scanner.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前应用较为合适存放地图及缓存数据的路径。 判断依据：
     * <p>
     * 1.路径下存在指定的文件
     * <p>
     * 2.若未找到，则取搜索过程中首个名称匹配的目录
     * <p>
     * 结果会被缓存，均未找到时返回null
     */
    public String getDesignationPath(String folderName, String mark) {
        // Search order: 1) the app-specific folder under each root, 2) the folder at the top of
        // the first root, 3) a depth-two scan of each root for a folder with the marker, 4) the
        // first folder with a matching name. The first hit is cached.
        if (cachedDesignationPath != null) {
            return cachedDesignationPath;
        }

        // 获取到数据卡路径
        List<String> basePaths = getStorageCardPaths();
        // A null list means read permission is missing. The cache is still null here, so null is
        // returned.
        if (null == basePaths) {
            // 无读取存储权限
            return cachedDesignationPath;
        }

        String designation = null;
        try {
            // 尝试读取包名字段来确定指定的对应目录
            designation = "/Android/data/" + CldPackage.getPackageName() + "/files/" + folderName;
        } catch (Exception e) {
            // 如果读取包名失败则直接使用根目录下的指定目录
            designation = "/" + folderName;
        }
        File designationDir;
        // Stage 1 checks the same relative path on every storage root, in the order given by
        // collectStoragePaths.
        for (int i = 0; i < basePaths.size(); i++) {
            // 首先找数据卡下的所有包名路径
            designationDir = new File(basePaths.get(i) + designation);
            // 指定的路径下是否存在指定的文件
            if (CldDirectory.findFileInDirectory(designationDir, mark)) {
                cachedDesignationPath = designationDir.getAbsolutePath();
                return cachedDesignationPath;
            }
        }

        // 如果根据包名没有找到文件，则查找根目录下<mark>标示的根路径
        designation = "/" + folderName;

        // 只检查第一张数据卡的根目录
        designationDir = new File(basePaths.get(0) + designation);
        // 指定的路径下是否存在指定的文件
        if (CldDirectory.findFileInDirectory(designationDir, mark)) {
            cachedDesignationPath = designationDir.getAbsolutePath();
            return cachedDesignationPath;
        }

        // 根据用户选取的路径名字段若根目录没有查找到指定路径则继续深入查找
        matchedDirs.clear();
        for (int i = 0; i < basePaths.size(); i++) {
            // The search result is written straight into the cache. A null result leaves the cache
            // null, so the loop moves on to the next root.
            cachedDesignationPath = searchDesignatedDir(new File(basePaths.get(i)), folderName,
					mark);
            if (null != cachedDesignationPath) {
                return cachedDesignationPath;
            }
        }

        // A folder with a matching name but no marker is still cached. A marker created in another
        // folder later is then never found in this process.
        if (matchedDirs.size() > 0) {
            // 取首个名称匹配的目录作为目标路径
            cachedDesignationPath = matchedDirs.get(0);

            return cachedDesignationPath;
        }

        return cachedDesignationPath;
    }

    /**
     * 获取指定路径可用空间（Byte）
     */
    public long getFreeSize(String path) {
        // Free bytes are available blocks times block size, computed in long. For example, 1000
        // blocks of 4096 bytes gives 4,096,000. Returns 0 if StatFs throws.
        long freeSize = 0;
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            StatFs fs = new StatFs(path);
            blockSize = fs.getBlockSize();
            availableBlocks = fs.getAvailableBlocks();
        } catch (Exception e) {
            return freeSize;
        }
        freeSize = availableBlocks * blockSize;

        return freeSize;
    }

    /**
     * 获取当前手机内存卡的一些参数
     */
    public MMCInfo getMMCInfo() {
        List<MMCInfo> mmcInfos = new ArrayList<MMCInfo>();
        // Only mmcblk0 to mmcblk2 are probed. A device whose type file is missing or empty throws
        // here and is skipped by the outer catch.
        for (int i = 0; i < 3; i++) {
            try {

                FileReader frType = new FileReader("/sys/block/mmcblk" + i + "/device/type");
                BufferedReader brType = new BufferedReader(frType);
                Boolean sd = brType.readLine().toLowerCase().contentEquals("sd");
                brType.close();
                frType.close();

                if (sd == null)
                    continue;

                // Each attribute is read in its own try block, so one unreadable file leaves only
                // that field null and the card is still added.
                String sdhc = "/sys/block/mmcblk" + i + "/device/";

                MMCInfo mmcInfo = new MMCInfo();

                try {
                    // read card name
                    FileReader frName = new FileReader(sdhc + "name");
                    BufferedReader brName = new BufferedReader(frName);
                    mmcInfo.name = brName.readLine();
                    brName.close();
                    frName.close();

                    CldLog.p("name: " + mmcInfo.name);

                } catch (Exception e) {
                    CldLog.p(e.getMessage());
                }

                try {
                    // read card cid
                    FileReader frCID = new FileReader(sdhc + "cid");
                    BufferedReader brCID = new BufferedReader(frCID);
                    mmcInfo.cid = brCID.readLine();
                    brCID.close();
                    frCID.close();

                    CldLog.p("cid" + mmcInfo.cid);

                } catch (Exception e) {
                    CldLog.p(e.getMessage());
                }

                try {
                    // read card csd
                    FileReader frCID = new FileReader(sdhc + "csd");
                    BufferedReader brCID = new BufferedReader(frCID);
                    mmcInfo.csd = brCID.readLine();
                    brCID.close();
                    frCID.close();

                    CldLog.p("csd: " + mmcInfo.csd);

                } catch (Exception e) {
                    CldLog.p(e.getMessage());
                }

                try {
                    // read card fwrev
                    FileReader frCID = new FileReader(sdhc + "fwrev");
                    BufferedReader brCID = new BufferedReader(frCID);
                    mmcInfo.fwrev = brCID.readLine();
                    brCID.close();
                    frCID.close();

                    CldLog.p("fwrev: " + mmcInfo.fwrev);

                } catch (Exception e) {
                    CldLog.p(e.getMessage());
                }

                try {
                    // read card hwrev
                    FileReader frCID = new FileReader(sdhc + "hwrev");
                    BufferedReader brCID = new BufferedReader(frCID);
                    mmcInfo.hwrev = brCID.readLine();
                    brCID.close();
                    frCID.close();

                    CldLog.p("hwrev: " + mmcInfo.hwrev);

                } catch (Exception e) {
                    CldLog.p(e.getMessage());
                }

                try {
                    // read card manfid
                    FileReader frCID = new FileReader(sdhc + "manfid");
                    BufferedReader brCID = new BufferedReader(frCID);
                    mmcInfo.manfid = brCID.readLine();
                    brCID.close();
                    frCID.close();

                    CldLog.p("manfid: " + mmcInfo.manfid);

                } catch (Exception e) {
                    CldLog.p(e.getMessage());
                }

                try {
                    // read card oemid
                    FileReader frCID = new FileReader(sdhc + "oemid");
                    BufferedReader brCID = new BufferedReader(frCID);
                    mmcInfo.oemid = brCID.readLine();
                    brCID.close();
                    frCID.close();

                    CldLog.p("oemid: " + mmcInfo.oemid);

                } catch (Exception e) {
                    CldLog.p(e.getMessage());
                }

                try {
                    // read card scr
                    FileReader frCID = new FileReader(sdhc + "scr");
                    BufferedReader brCID = new BufferedReader(frCID);
                    mmcInfo.scr = brCID.readLine();
                    brCID.close();
                    frCID.close();

                    CldLog.p("scr: " + mmcInfo.scr);

                } catch (Exception e) {
                    CldLog.p(e.getMessage());
                }

                try {
                    // read card serial
                    FileReader frCID = new FileReader(sdhc + "serial");
                    BufferedReader brCID = new BufferedReader(frCID);
                    mmcInfo.serial = brCID.readLine();
                    brCID.close();
                    frCID.close();

                    CldLog.p("serial: " + mmcInfo.serial);

                } catch (Exception e) {
                    CldLog.p(e.getMessage());
                }

                try {
                    // read card date
                    FileReader frCID = new FileReader(sdhc + "date");
                    BufferedReader brCID = new BufferedReader(frCID);
                    mmcInfo.date = brCID.readLine();
                    brCID.close();
                    frCID.close();

                    CldLog.p("date: " + mmcInfo.date);

                } catch (Exception e) {
                    CldLog.p(e.getMessage());
                }

                mmcInfos.add(mmcInfo);

            } catch (Exception e) {
                CldLog.p(e.getMessage());
            }
        }

        // 返回最后读取到的一张卡的信息
        int size = mmcInfos.size();
        // Example: if mmcblk0 and mmcblk1 are both readable, the mmcblk1 info is returned. Returns
        // null if no device could be read.
        return (size > 0) ? mmcInfos.get(size - 1) : null;

    }

    /**
     * Callers must tell null (no permission) apart from a list, because getDesignationPath returns
     * early on null.
     */
    public List<String> getStorageCardPaths() {
        if (CldPackage.checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return collectStoragePaths();
        } else {
            return null;
        }
    }

    /**
     * Returns {total, available} in KiB for the system root partition. For example, 262,144 blocks
     * of 4096 bytes give 1,048,576 KiB total. StatFs exceptions are not caught here.
     */
    public long[] getSystemSize() {
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        long totalSize = (totalBlocks * blockSize) / 1024;
        long availableSize = (availableBlocks * blockSize) / 1024;
        long[] memInfo = new long[2];
        memInfo[0] = totalSize;
        memInfo[1] = availableSize;
        return memInfo;
    }

    /**
     * 获取指定路径总空间（Byte）
     */
    public long getTotalSize(String path) {
        // Total bytes are block count times block size, and 0 is returned if StatFs throws,
        // mirroring getFreeSize.
        long totalSize = 0;
        long blockSize = 0;
        long totalBlocks = 0;
        try {
            StatFs fs = new StatFs(path);
            blockSize = fs.getBlockSize();
            totalBlocks = fs.getBlockCount();
        } catch (Exception e) {
            return totalSize;
        }
        totalSize = totalBlocks * blockSize;

        return totalSize;
    }

    public boolean isSdCardMounted() {
        // Only the exact MEDIA_MOUNTED state counts. Read-only and other states return false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? true
				: false;
    }

    /**
     * 查询某一路径的直接子目录中是否存在名字为<strong>designation</strong>且含有标识文件的目录
     */
    public String findDesignatedDir(File file, String designation, String mark) {

        // 当前目录下所有的子目录、子文件
        File[] files = file.listFiles();

        // 无法列出则返回
        if (null == files) {
            return null;
        }

        // Only direct children are checked. Each child whose name matches is recorded in
        // matchedDirs even without the marker, and the first one that holds the marker is
        // returned.
        for (int i = 0; i < files.length; i++) {

            // 判断是否存在指定名
            if (files[i].isDirectory() && files[i].getName().equals(designation)) {
                // 记录名称匹配的目录
                matchedDirs.add(files[i].getAbsolutePath());

                // 如果存在同名目录则判断其下是否有标识文件
                if (CldDirectory.findFileInDirectory(files[i], mark)) {
                    return files[i].getAbsolutePath();
                }
            }

        }

        return null;
    }

    /**
     * 在某一路径下两层以内查询名字为<strong>folderName</strong>
     * 的文件夹，并且查看此文件夹下面是否存在指定标识文件
     */
    private String searchDesignatedDir(File file, String folderName, String mark) {

        // 当前目录下所有的子目录、子文件
        File[] files = file.listFiles();

        // 无法列出则返回
        if (null == files) {
            return null;
        }

        // listFiles gives no defined order, so when several folders match, which one wins depends
        // on the file system.
        for (int i = 0; i < files.length; i++) {

            // Plain files are skipped, so neither name matching nor the deeper scan runs on them.
            if (!files[i].isDirectory()) {
                continue;
            }

            // 判断是否存在指定名
            if (files[i].getName().equals(folderName)) {
                // 记录名称匹配的目录
                matchedDirs.add(files[i].getAbsolutePath());

                // 如果存在同名目录则判断其下是否有标识文件
                if (CldDirectory.findFileInDirectory(files[i], mark)) {
                    return files[i].getAbsolutePath();
                }
            }

            // The second level of the search: the children of this child are checked. The total
            // depth below the root is therefore two.
            String checkDir = findDesignatedDir(files[i], folderName, mark);

            if (null != checkDir) {
                return checkDir;
            }
        }

        return null;
    }
}
