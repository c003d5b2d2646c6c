/*
 * Finds, unpacks and registers offline navigation map packs, and tracks the map version strings
 * shown to the rest of the app. hasNewVersionMapData scans the app's data folder for a complete
 * set of three base zips plus matching patch zips and adds them to the shared mapZipFiles list.
 * loadData then unzips those into data_new, moves the results into data, and adds the pack files
 * to the engine's OSEX API. loadData also sets the district flag in CldMapMgrUtil, which
 * getAutoMapver and updateMapInfo read afterwards. All state is static, so every caller shares one
 * set of versions, flags and pending zips.
 */
package com.belbetra.nv.mapmgr;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneStorage;
import com.belbetra.file.CldDirectory;
import com.belbetra.file.CldFile;
import com.belbetra.log.CldLog;
import com.belbetra.mapmgr.CnvMapMgr;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.ICldProgressListener;
import com.belbetra.ols.module.pub.bean.CldVersionInfo;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldZip;

import hmi.packages.HPOSALDefine;
import hmi.packages.HPOSEXAPI;
import hmi.packages.HPSysEnv;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CldMapLoader {
	/** 是否已加载老地图数据 */
	private static boolean oldMapDataLoaded = false;
	/**
	 * Holds the version, ISBN and related fields filled by updateMapInfo; getOnlineMapver uses its
	 * version as the fallback when no online version is stored.
	 */
	private static MapVerInfo mapVerInfo = new MapVerInfo();
	/**
	 * When set, slot 0 holds the count of installed ids and slots 1..count hold the ids;
	 * isInstalled reads it in that layout.
	 */
	private static int[] installedMapIds = null;
	/**在线版本号  */
	private static String onlineMapVersion = null;
	/** 离线版本号 */
	private static String offlineMapVersion = null;

	// 地图加载监听
	public static IMapListCheckListener iMapListCheckListener = null;
	public static boolean hasNotifyMapListCheckStatus = false;

	/**
	 * Keeps only the newest version's "m_" files in the nvdd_00 backup folder under path. Files
	 * from the other listed versions, and the newest version's other files, are deleted from path.
	 * Does nothing when orgMapver is empty.
	 */
	private static void backup(String path, List<String> orgMapver,
			List<String> orgDataFiles) {
		if (orgMapver.size() > 0) { // 压缩包内ver存在
			String ver = orgMapver.get(0);
			// Linear scan for the highest version by compareMapver, starting from the first entry.
			for (int i = 1; i < orgMapver.size(); i++) { // 获取最新ver
				if (CldMapMgrUtil.compareMapver(orgMapver.get(i), ver) > 0) {
					ver = orgMapver.get(i);
				}
			}
			String srcPath = path + "nvdd_00";
			File file = new File(srcPath);
			if (file.isDirectory() && file.exists()) { // 备份目录存在，清理其中无用文件
				// 备份目录中只保留最新地图m即可
				String files[] = file.list();
				for (String fileName : files) {
					// A file survives only if its name holds both the newest version and "m_";
					// everything else in the backup folder is removed first so older backups never
					// pile up.
					if (!(fileName.contains(ver) && fileName.contains("m_"))) {
						CldFile.delete(srcPath + "/" + fileName);
					}
				}
			} else { // 备份目录不存在
				CldDirectory.makeDir(srcPath);
			}
			srcPath = srcPath + "/";
			for (int i = 0; i < orgMapver.size(); i++) {
				for (String DataFile : orgDataFiles) {
					// A data file is matched to a version by substring, so each file is either
					// moved to the backup folder (newest version, "m_" file) or deleted.
					if (DataFile.contains(orgMapver.get(i))) {
						if (orgMapver.get(i).equals(ver)
								&& DataFile.contains("m_")) {
							CldFile.rename(path + DataFile, srcPath + DataFile);
						} else
							CldFile.delete(path + DataFile);
					}
				}
			}
		}
	}

	/**
	 * Returns true only when the whole file name, not a part of it, matches reg; a null file or an
	 * empty pattern gives false.
	 */
	public static boolean existFile(File curFile, String reg) {
		if (curFile == null || TextUtils.isEmpty(reg)) {
			return false;
		}
		Pattern p = Pattern.compile(reg);
		Matcher matcher = p.matcher(curFile.getName());
		return matcher.matches();
	}

	/**
	 * 获取默认的地图版本号
	 * 
	 * @return 若区县地图存在，返回离线地图版本，否则返回在线地图版本
	 */
	public static String getAutoMapver() {
		// The district flag is set by loadData, so before loadData runs this falls through to the
		// online version.
		if (CldMapMgrUtil.isDistrictFileExist()) {
			return offlineMapVersion;
		} else {
			return getOnlineMapver();
		}
	}

	/** 获取满足某一前缀的抽图文件列表* */
	private static List<String> getNdzFileList(String mapDatafilePath, final String flag) {
		// Collects names inside the filter callback instead of using the array listFiles returns.
		// If the folder is missing, listFiles returns null without calling the filter, so the
		// caller gets an empty list rather than a crash.
		File mapDataDir = new File(mapDatafilePath);
		final List<String> DataFiles = new ArrayList<String>();
		// 防崩溃，若文件夹不存在，返回空列表
		mapDataDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (name.startsWith(flag) && name.endsWith(".ndz")) {
					DataFiles.add(name);
					return true;
				} else {
					return false;
				}
			}
		});
		return DataFiles;
	}

	public static String getOnlineMapver() {
		// Read from settings once and cached; the stored value wins, and mapVerInfo.version is
		// only the default when nothing is stored.
		if (TextUtils.isEmpty(onlineMapVersion)) {
			onlineMapVersion = CldSetting.getString(
					"ONLINE_MAP_VERSION", mapVerInfo.version);
		}
		return onlineMapVersion;
	}

	/**
	 * Picks the highest-numbered nvdd_e patch for a map and deletes the lower ones. Characters 4–6
	 * of mapName form the key. Example: with key "abc" and only nvdd_e_abc04.ndz present among 06
	 * down to 01, the key becomes "abc04". Every nvdd_e file not containing "abc04" is deleted,
	 * and the remaining ones are returned. With no numbered patch found, files lacking the bare
	 * key are still deleted and an empty list comes back.
	 */
	private static List<String> getPatchList(String path, String mapName) {
		String srcName = mapName.substring(4, 7);
		List<String> deleteNames = new ArrayList<String>();
		boolean usePatch = false;
		List<String> filenames = getNdzFileList(path, "nvdd_e");
		for (int i = 6; i > 0; i--) {
			if (CldFile.isExist(path + "nvdd_e_" + srcName + "0" + i + ".ndz")) {
				srcName = srcName + "0" + i;
				usePatch = true;
				break;
			}
		}

		// 删掉小于最大编号的e_
		for (String filename : filenames) {
			if (!filename.contains(srcName)) {
				CldFile.delete(path + filename);
			}

		}

		if (!usePatch) {
			return deleteNames;
		}

		for (String filename : filenames) {
			if (filename.contains(srcName)) {
				deleteNames.add(filename);
			}
		}
		return deleteNames;
	}

	/**
	 * 是否存在地图数据
	 */
	private static List<File> mapZipFiles = new ArrayList<File>();
	/**
	 * Set by the second step of hasNewVersionMapData when unpacked map files of the older layout
	 * are found in the app root.
	 */
	private static boolean hasLocalMapData = false;

	/**
	 * Reports whether any map data exists, either as upgrade zips or as already unpacked files. As
	 * a side effect, it appends the qualifying zips to mapZipFiles for unZipFiles to unpack. Base
	 * zips are accepted only as a full set of three with one common version. Without such a set,
	 * patch zips are accepted instead by the version range stored in data/mv/basever.cld.
	 */
	public static boolean hasNewVersionMapData() {
		boolean hasMapData = false;
		List<File> temp = new ArrayList<File>();

		// 1.检查升级的包是否存在
		String path = CldNvBaseEnv.getAppPath() + "/data";
		File file = new File(path);
		if (file.exists()) {
			File[] zipFiles = file.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					// 遍历文件，只获取zip文件
					String fileName = pathname.getName().toLowerCase();
					if (fileName.endsWith(".zip")) {
						return true;
					}
					return false;
				}
			});

			if (zipFiles != null && zipFiles.length > 0) {
				String regEx1 = "^nvdd_base1_([a-zA-Z0-9]{1,}).zip$";
				Pattern p1 = Pattern.compile(regEx1);
				String regEx2 = "^nvdd_base2_([a-zA-Z0-9]{1,}).zip$";
				Pattern p2 = Pattern.compile(regEx2);
				String regEx3 = "^nvdd_base3_([a-zA-Z0-9]{1,}).zip$";
				Pattern p3 = Pattern.compile(regEx3);
				String version1 = "";
				String version2 = "";
				String version3 = "";
				String version = "";
				// Each file is tested against all three base patterns. The loop stops early once
				// every base version has been seen, so base zips always come first in temp.
				for (File curFile : zipFiles) {
					Matcher m1 = p1.matcher(curFile.getName());
					if (m1.matches()) {
						temp.add(curFile);
						version1 = m1.group(1);
						CldLog.v("CLDLOG", "matcher version1:"
								+ version1);
					}

					Matcher m2 = p2.matcher(curFile.getName());
					if (m2.matches()) {
						temp.add(curFile);
						version2 = m2.group(1);
						CldLog.v("CLDLOG", "matcher version2:"
								+ version2);
					}

					Matcher m3 = p3.matcher(curFile.getName());
					if (m3.matches()) {
						temp.add(curFile);
						version3 = m3.group(1);
						CldLog.v("CLDLOG", "matcher version3:"
								+ version3);
					}
					if (!TextUtils.isEmpty(version1)
							&& !TextUtils.isEmpty(version2)
							&& !TextUtils.isEmpty(version3)) {
						break;
					}
				}

				// Mismatched or missing base versions void the whole set, so a partial upgrade
				// never gets unpacked as a base.
				if (!TextUtils.isEmpty(version1)
						&& !TextUtils.isEmpty(version2)
						&& !TextUtils.isEmpty(version3)
						&& version1.equals(version2) && version1.equals(version3)) {
					version = version1;
				} else {
					temp.clear();
				}

				try {
					if (!TextUtils.isEmpty(version)) {
						for (File curFile : zipFiles) {
							// Only patches named for the same version as the base set are kept.
							if (existFile(curFile, "^nvdd_p([0-9]{1,})_"
									+ (version) + ".zip$")) {
								temp.add(curFile);
							}
						}
					} else {

						if (CldFile.isExist(CldNvBaseEnv.getAppPath()
								+ "/data/mv/basever.cld")) {
							// The file is read as 33 bytes: bytes 0–15 form the base version and
							// bytes 17–32 the last version, each as a 16-character string.
							byte[] cByte = new byte[33];
							CldFile.read(CldNvBaseEnv.getAppPath()
									+ "/data/mv/basever.cld", cByte, 33);
							byte[] sByte = new byte[16];
							for (int i = 0; i < sByte.length; i++) {
								sByte[i] = cByte[i];
							}
							String baseVer = new String(sByte);
							byte[] eByte = new byte[16];
							for (int i = 0; i < eByte.length; i++) {
								eByte[i] = cByte[i + 17];
							}
							String lastVer = new String(eByte);
							for (File curFile : zipFiles) {
								String regEx = "^nvdd_p[0-9]{1,}_([a-zA-Z0-9]{1,}).zip$";
								Pattern p = Pattern.compile(regEx);
								Matcher m = p.matcher(curFile.getName());
								if (m.matches()) {
									String temMapVer = m.group(1);
									int result1 = CldMapMgrUtil.compareMapver(
											temMapVer, baseVer);
									int result2 = CldMapMgrUtil.compareMapver(
											temMapVer, lastVer);
									// Keeps a patch when compareMapver places its version at or
									// below the base version and at or above the last version.
									// Only the results -1, 0 and 1 are checked.
									if ((result1 == -1 || result1 == 0)
											&& (result2 == 0 || result2 == 1)) {
										temp.add(curFile);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (mapZipFiles == null) {
			mapZipFiles = new ArrayList<File>();
		}
		// temp is appended rather than assigned, so zips found by earlier calls stay queued until
		// the list is consumed.
		mapZipFiles.addAll(temp); // 合并mapZipFiles

		// 2.检查解压后的地图文件是否存在
		hasLocalMapData = false;
		// Local data counts only when data/base1.ndz exists and the app root also holds an
		// older-layout pack or an nvdd_p pack or check file.
		if (new File(CldNvBaseEnv.getAppPath() + "/data/base1.ndz").exists()) {
			File tempfile = new File(CldNvBaseEnv.getAppPath());
			if (tempfile.exists()) {
				String[] list = tempfile.list();
				if (list != null && list.length > 0) {
					for (String p : list) {
						// A substring test against the comma-joined list of names, together with
						// the .ndz ending.
						if (("dynmap.ndz,data1.ndz,data2.ndz,data3.ndz,data4.ndz,3d_a1.ndz,rjv.ndz,net.ndz,copoi.ndz,data5.ndz,patches.ndz"
								.indexOf(p) >= 0)
								&& p.endsWith(".ndz")) {
							hasLocalMapData = true;
							break;
						}

						if (existFile(new File(CldNvBaseEnv.getAppPath() + "/"
								+ p), "^nvdd_p[\\s\\S]*.ndz$")
								|| existFile(new File(
										CldNvBaseEnv.getAppPath() + "/" + p),
										"^nvdd_p[\\s\\S]*.ndz.chk$")) {
							hasLocalMapData = true;
							break;
						}
					}
				}
			}
		}

		if (mapZipFiles.size() > 0 || hasLocalMapData) {
			hasMapData = true;
		}
		return hasMapData;
	}

	/**
	 * 判断某个patch/base文件是否存在
	 * 
	 * @param srcNames
	 * @param i
	 * @return
	 */

	public static boolean isBasePatchExist(String srcNames, int i) {
		// Characters 4–6 of srcNames plus "0" and the digit i form the patch name. For example,
		// key "abc" with i 3 checks nvdd_e_abc03.ndz in the app root. srcNames must be at least 7
		// characters long.
		String srcName = srcNames.substring(4, 7);
		String filename = CldNvBaseEnv.getAppPath() + "/nvdd_e_" + srcName
				+ "0" + i + ".ndz";
		return CldFile.isExist(filename);
	}

	/**
	 * 判断地图是否已经安装
	 * 
	 * @param province
	 *            省id，-1表示国图
	 * @return true，表示地图已经安装，国图或者某个省已经安装；false，表示需要安装国图或者某个省；
	 */
	public static boolean isInstalled(int province) {
		// A lone entry of -1 (the national map) counts as covering every province; otherwise
		// province must appear among slots 1..count.
		if (installedMapIds != null) {
			int length = installedMapIds[0];
			// -1代表国图
			if (1 == length && -1 == installedMapIds[1]) {
				return true;
			}
			for (int i = 1; i < length + 1; i++) {
				if (province == installedMapIds[i]) {
					return true;
				}
			}
		}

		return false;
	}

	private static boolean isMatchMap(String name, List<String> folderMapProverName) {
		if (name.contains("nvdd_e_")) {
			return true;
		}

		// Characters 6–10 of the name are the district number. The name must be at least 11
		// characters long, or substring throws. The number is compared against each mapping entry
		// starting at that entry's offset 6.
		String no = name.substring(6, 11);
		for (String temp : folderMapProverName) {
			if (temp.startsWith(no, 6)) { // 已更新区县对应的编号找到
				return true;

			}
		}

		return false;
	}

	private static boolean isMatchPatch(String filename, List<String> folderMapProverName) {
		// A patch named with district -1 always matches; other names use the same five-character
		// number test as isMatchMap.
		if (filename.contains("nvdd_p-1")) {
			return true;
		}
		String no = filename.substring(6, 11);
		for (String temp : folderMapProverName) {
			if (temp.startsWith(no, 6)) { // patch对应的区县编号仍在原区县映射表中，使用
				return true;
			}
		}
		return false;
	}

	/**
	 * True as soon as any non-nvdd_e file's district number appears in the mapping list; nvdd_e
	 * files are skipped without being tested.
	 */
	private static boolean isToUsePatch(List<String> filenames, List<String> folderMapProverName) {
		for (String filename : filenames) {
			if (filename.contains("nvdd_e_")) {
				continue;
			}
			String no = filename.substring(6, 11);
			for (String temp : folderMapProverName) {
				if (temp.startsWith(no, 6)) { // patch对应的区县编号仍在原区县映射表中，使用
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Prepares and registers all map packs; always returns 0 whatever the individual addPack calls
	 * report. Call hasNewVersionMapData first, since unZipFiles only works on the zips it queued.
	 * The district flag is reset to false, then set again only if a full base1–base3 set is added.
	 */
	public static int loadData(HPSysEnv mSysEnv, ICldProgressListener listener) {
		// The map list file is seeded from the bundled assets only when absent. The stored offline
		// version is cleared so updateMapInfo falls back to the manifest version.
		if (!CldFile.isExist(CldNvBaseEnv.getAppPath() + "/" + "MDMAPLST.CLD")) {
			InputStream inputStream = null;
			try {
				inputStream = CldNvBaseEnv.getAppContext().getAssets()
						.open("res" + File.separator + "MDMAPLST.CLD");
				CldFile.copy(inputStream, "MDMAPLST.CLD", CldNvBaseEnv.getAppPath()); // 拷贝到应用目录
				CldSetting.remove("OFFLINE_MAP_VERSION");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		oldMapDataLoaded = false;
		// 1.解压地图压缩包
		unZipFiles(listener);
		// 2.加载olbase

		// 3. 加载base patch symbol, typecode地图
		String path = CldNvBaseEnv.getAppPath() + "/";
		HPOSEXAPI osexAPI = mSysEnv.getOSEXAPI();
		File tempfile;
		int ret;
		String mapPath = path + "olbase.ndz";
		// olbase is added without an existence check and its result is not kept.
		osexAPI.addPack(mapPath);
		// 先将区县地图标记置false
		CldMapMgrUtil.setDistrictFileExist(false);
		// 更新符号库
		mapPath = path + "symbol.ndz";
		// A pending "_new" file replaces the current one before it is added, so a downloaded
		// update takes effect on this load.
		CldFile.rename(path + "/symbol.ndz_new", mapPath);
		if (CldFile.isExist(mapPath)) {
			ret = osexAPI.addPack(mapPath);
			CldLog.i("addPack: " + mapPath + ", ret: " + ret);
		}

		// 更新typecode typecode.ndz
		mapPath = path + "typecode.ndz";
		CldFile.rename(path + "/typecode.ndz_new", mapPath);
		if (CldFile.isExist(mapPath)) {
			ret = osexAPI.addPack(mapPath);
			CldLog.i("addPack: " + mapPath + ", ret: " + ret);
		}

		if (CldNvBaseEnv.getProjectType() == 2) {
			mapPath = path + "spedata.ndz";
			if (CldFile.isExist(mapPath)) {
				ret = osexAPI.addPack(mapPath);
				CldLog.i("addPack: " + mapPath + ", ret: " + ret);

			}
		}

		// 删除旧格式的地图文件
		tempfile = new File(CldNvBaseEnv.getAppPath());
		// Older-layout packs are deleted after unpacking. If any were removed, mapmgr.cld is
		// deleted too, so it cannot describe files that no longer exist.
		if (tempfile.exists()) {
			File[] list = tempfile.listFiles();
			if (list != null) {
				boolean hasFile = false;
				for (File p : list) {
					if (("dynmap.ndz,data1.ndz,data2.ndz,data3.ndz,data4.ndz,3d_a1.ndz,rjv.ndz,net.ndz,copoi.ndz,data5.ndz,patches.ndz"
							.indexOf(p.getName()) >= 0)
							&& p.getName().endsWith(".ndz")) {
						p.delete();
						hasFile = true;
					}

					else if (existFile(p, "^nvdd_p[\\s\\S]*.ndz$")
							|| existFile(p, "^nvdd_p[\\s\\S]*.ndz.chk$")) {
						p.delete();
						hasFile = true;
					}

				}
			 if(hasFile){
				CldFile.delete(CldNvBaseEnv.getAppPath() + "/mapmgr.cld");
			}
		}
		}
		 

		// 加载区县地图
		if (!CldFile.isExist(path + "data/base1.ndz")
				|| !CldFile.isExist(path + "data/base2.ndz")
				|| !CldFile.isExist(path + "data/base3.ndz")) {
			// 尝试加载本地的区县地图
			String secondaryMapPath = CldNvBaseEnv.getSecondaryMapPath();
			// The app's data folder wins only with all three base files. Otherwise all three must
			// exist in the secondary path, or no district packs are added and the flag stays
			// false.
			if (CldFile.isExist(secondaryMapPath + "base1.ndz")
					&& CldFile.isExist(secondaryMapPath + "base2.ndz")
					&& CldFile.isExist(secondaryMapPath + "base3.ndz")) {
				// 若本地有区县数据可用，则尝试加载
				String base1Path = secondaryMapPath + "base1.ndz";
				ret = osexAPI.addPack(base1Path);
				CldLog.i("addPack: " + base1Path + ", ret: " + ret);
				String base2Path = secondaryMapPath + "base2.ndz";
				ret = osexAPI.addPack(base2Path);
				CldLog.i("addPack: " + base2Path + ", ret: " + ret);
				String base3Path = secondaryMapPath + "base3.ndz";
				ret = osexAPI.addPack(base3Path);
				CldLog.i("addPack: " + base3Path + ", ret: " + ret);
				// 区县数据已安装成功，则设置为true
				CldMapMgrUtil.setDistrictFileExist(true);
				CldMapMgrUtil.setUsePartMapData(true);
			}
		} else {
			String base1Path = path + "data/base1.ndz";
			ret = osexAPI.addPack(base1Path);
			CldLog.i("addPack: " + base1Path + ", ret: " + ret);
			String base2Path = path + "data/base2.ndz";
			ret = osexAPI.addPack(base2Path);
			CldLog.i("addPack: " + base2Path + ", ret: " + ret);
			String base3Path = path + "data/base3.ndz";
			ret = osexAPI.addPack(base3Path);
			CldLog.i("addPack: " + base3Path + ", ret: " + ret);
			// 区县数据已安装成功，则设置为true
			CldMapMgrUtil.setDistrictFileExist(true);
			CldMapMgrUtil.setUsePartMapData(true);
		}

		return 0;
	}

	/**
	 * Adds every nvdd_p pack kept in the nvdd_00 backup folder under path. The old-data flag
	 * becomes true only if at least one pack was found.
	 */
	public static void loadOldMap(String path, HPSysEnv mSysEnv) {
		HPOSEXAPI osexAPI = mSysEnv.getOSEXAPI();
		String backupDir = path + "nvdd_00";
		List<String> packNames = getNdzFileList(backupDir, "nvdd_p");
		for (String filename : packNames) {
			String packPath = backupDir + "/" + filename;
			osexAPI.addPack(packPath);
			oldMapDataLoaded = true;
		}
	}

	/**
	 * 将应用目录下fromfilename目录中的文件和文件夹全部移动到toFileName目录
	 * 
	 * @param fromfilename
	 * @param toFileName
	 */
	public static void moveDir(String fromfilename, String toFileName) {
		if (TextUtils.isEmpty(fromfilename)) {
			return;
		}
		// Both names are relative to the app path; subfolders recurse with the same relative names
		// extended by the child name.
		String from = CldNvBaseEnv.getAppPath() + "/" + fromfilename;
		String to = CldNvBaseEnv.getAppPath() + "/" + toFileName;

		File file = new File(from);
		if (!file.isDirectory()) {
			return;
		}

		File toFile = new File(to);
		if (!toFile.exists()) {
			toFile.mkdirs();
		}

		// Stops if the target exists as a plain file, since mkdirs cannot create a folder there.
		if (toFile.exists() && !toFile.isDirectory()) { // 目标不是目录
			return;
		}

		File[] fileList = file.listFiles();
		if (fileList == null || fileList.length == 0) {
			return;
		}

		for (File tempFile : fileList) {
			if (tempFile.isDirectory()) {
				moveDir(fromfilename + "/" + tempFile.getName(), toFileName
						+ "/" + tempFile.getName());
			} else {
				CldLog.v("CLDLOG", "moveDir from:" + from + "/"
						+ tempFile.getName() + ",to:" + to);
				// Each file is moved into the target folder, keeping its name; any existing file
				// there is handled by CldFile.move.
				CldFile.move(from + "/" + tempFile.getName(), to + "/");
			}
		}

		// 最终移动完成后需要删除该文件夹
		file.delete();
	}

	/**
	 * 移除目录nvdd_00
	 * 
	 * @param path
	 */
	private static void removeBackup(String path) {
		// Deletes the nvdd_p packs in the backup folder, then the folder. File.delete only removes
		// a folder that is empty, so any other files keep it in place.
		String backupPath = path + "nvdd_00";
		File file = new File(backupPath);
		if (file.isDirectory() && file.exists()) {
			List<String> filenames = getNdzFileList(backupPath, "nvdd_p");
			for (String filename : filenames) {
				CldFile.delete(backupPath + "/" + filename);
			}
			file.delete();
		}
	}

	/**
	 * Clears the old-data, district and partial-data flags so the next loadData or getAutoMapver
	 * starts from no loaded data.
	 */
	public static void resetMapDataStatus() {
		oldMapDataLoaded = false;
		CldMapMgrUtil.setDistrictFileExist(false);
		CldMapMgrUtil.setUsePartMapData(false);
	}

	public static void saveMapVer2File(String ver) {
		// Versions shorter than 16 characters are ignored; otherwise the file is deleted first so
		// it holds only this version.
		if (TextUtils.isEmpty(ver) || ver.length() < 16) {
			return;
		}

		String filename = CldNvBaseEnv.getAppPath() + "/mapver.cld";
		CldFile.delete(filename);
		CldLog.logToFile(filename, ver, false);
	}

	// 进度状态：0解压成功，1剩余空间不足，2解压失败
	private static void unZipFiles(ICldProgressListener listener) {
		// Unpacks every queued zip into data_new, then moves data_new and data_new_base into data.
		// The first progress argument is the 1-based zip index, and the second is the total count.
		if (mapZipFiles != null && mapZipFiles.size() > 0) { // 存在地图压缩包

			int level1 = mapZipFiles.size(); // 总的zip包
			int startindex = 0;
			long balanceSize = 0;
			// 升级包完整性依次解压
			String path = CldNvBaseEnv.getAppPath();
			try {
				balanceSize = CldPhoneStorage.getInstance().getFreeSize(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			{ // base部分
				boolean hasBase = CldFile.isExist(CldNvBaseEnv.getAppPath()
						+ "/data/mv/basever.cld");
				// Without basever.cld, the first three queued zips are treated as the base set and
				// unpacked without a version check.
				if (!hasBase && level1 >= 3) {
					// 2.解压base文件中base分图，不校验版本号，直接解压
					// 控制可用空间和解压大小
					if ((CldZip.getUnZipSize(mapZipFiles.get(0)
							.getAbsolutePath())
							+ CldZip.getUnZipSize(mapZipFiles.get(1)
									.getAbsolutePath())
							+ CldZip.getUnZipSize(mapZipFiles.get(2)
									.getAbsolutePath()) + 200 * 1024 * 1024) > balanceSize) { // 调整空间超过了剩余空间
						// 剩余空间不足
						if (listener != null) {
							listener.onLoadUnZipDataProgress(3, level1, 1);
						}
						return; // 若没有空间，return出去，不在进行后续升级操作
					}
					CldLog.v("CLDLOG", "unZipFiles:"
							+ mapZipFiles.get(0).getAbsolutePath());
					boolean result1 = CldZip.unZipFile(mapZipFiles.get(0)
							.getAbsolutePath(), CldNvBaseEnv.getAppPath()
							+ "/data_new", true);
					CldLog.v("CLDLOG", "unZipFiles:"
							+ mapZipFiles.get(0).getAbsolutePath() + ",status:"
							+ result1);

					if (listener != null) {
						listener.onLoadUnZipDataProgress(1, level1,
								result1 ? 0 : 2);
					}
					// A zip that failed to unpack is deleted so it is not queued again; the next
					// base zip is still tried.
					if (!result1) { // 解压失败,则将文件删掉
						CldFile.delete(mapZipFiles.get(0).getAbsolutePath());
					}

					CldLog.v("CLDLOG", "unZipFiles:"
							+ mapZipFiles.get(1).getAbsolutePath());
					boolean result2 = CldZip.unZipFile(mapZipFiles.get(1)
							.getAbsolutePath(), CldNvBaseEnv.getAppPath()
							+ "/data_new", true);
					CldLog.v("CLDLOG", "unZipFiles:"
							+ mapZipFiles.get(1).getAbsolutePath() + ",status:"
							+ result2);

					if (listener != null) {
						listener.onLoadUnZipDataProgress(2, level1,
								result2 ? 0 : 2);
					}
					if (!result2) { // 解压失败,则将文件删掉
						CldFile.delete(mapZipFiles.get(1).getAbsolutePath());
					}

					CldLog.v("CLDLOG", "unZipFiles:"
							+ mapZipFiles.get(2).getAbsolutePath());
					boolean result3 = CldZip.unZipFile(mapZipFiles.get(2)
							.getAbsolutePath(), CldNvBaseEnv.getAppPath()
							+ "/data_new", true);
					CldLog.v("CLDLOG", "unZipFiles:"
							+ mapZipFiles.get(2).getAbsolutePath() + ",status:"
							+ result3);

					if (listener != null) {
						listener.onLoadUnZipDataProgress(3, level1,
								result3 ? 0 : 2);
					}
					if (!result3) { // 解压失败
						CldFile.delete(mapZipFiles.get(2).getAbsolutePath());
					}
					startindex = 3;
				} else {
					// 2. 若basever.cld已经存在，则指向后续步骤
					startindex = 0;
				}
			}

			// 升级包完整性依次解压升级包
			for (int j = startindex; j < level1; j++) {
				String path1 = mapZipFiles.get(j).getAbsolutePath();
				try {
					balanceSize = CldPhoneStorage.getInstance().getFreeSize(
							CldNvBaseEnv.getAppPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if ((CldZip.getUnZipSize(path1) + 200 * 1024 * 1024) > balanceSize) {
					// 剩余空间不足
					if (listener != null) {
						listener.onLoadUnZipDataProgress(j + 1,
								level1, 1);
					}

					break;
				}

				CldLog.v("CLDLOG", "unZipFiles:" + path1);
				boolean result = CldZip.unZipFile(path1,
						CldNvBaseEnv.getAppPath() + "/data_new", true);
				CldLog.v("CLDLOG", "unZipFiles:" + path1 + ",status:"
						+ result);

				if (listener != null) {
					listener.onLoadUnZipDataProgress(j + 1, level1,
							result ? 0 : 2);
				}
				if (!result) { // 解压失败,则将文件删掉
					CldFile.delete(path1);
				}
			}

		}

		// The move callbacks run even when no zips were queued, so leftover unpacked folders from
		// an earlier run still reach data.
		boolean isNeedReStartNavi = false;
		File file = new File(CldNvBaseEnv.getAppPath()
				+ "/data_new");
		if (file.exists() && file.isDirectory()) {
			File[] list = file.listFiles();
			if (list != null && list.length > 0) {
				isNeedReStartNavi = true;
				// Marks that the map manager must rescan files because new data is about to be
				// moved in.
				CnvMapMgr.getInstance().setScanFile(true);
			}
		}
		File file1 = new File(CldNvBaseEnv.getAppPath()
				+ "/data_new_base");
		if (file1.exists() && file1.isDirectory()) {
			File[] list = file1.listFiles();
			if (list != null && list.length > 0) {
				isNeedReStartNavi = true;
				CnvMapMgr.getInstance().setScanFile(true);
			}
		}

		if (isNeedReStartNavi) {
			if (listener != null) {
				listener.onMoveDataStart();
			}
		}

		// 4.将解压后文件夹移动到data目录
		moveDir("data_new", "data");
		moveDir("data_new_base", "data");
		// onMoveDataFinish is called whenever a listener is given, even when nothing was moved.
		if (listener != null) {
			listener.onMoveDataFinish();
		}

	}

	/**
	 * Fills mapVerInfo from an engine manifest or a server version record; other object types are
	 * ignored. With a manifest, the offline version becomes the manifest version. Without district
	 * data, a stored offline version is used instead when present. With a server record, the
	 * version fields are overwritten only without district data, and only by non-empty values. The
	 * online version is always stored when the record has one.
	 */
	public static void updateMapInfo(Object obj) {
		if (obj != null) {
			if (obj instanceof HPOSALDefine.HPManifestInfo) {
				HPOSALDefine.HPManifestInfo manifestInfo = (HPOSALDefine.HPManifestInfo) obj;
				mapVerInfo.version = manifestInfo.strMapVersion2;
				mapVerInfo.isbn = manifestInfo.strISBN;
				mapVerInfo.check = manifestInfo.strCheckVersion;
				mapVerInfo.product = manifestInfo.strProduction;
				mapVerInfo.publish = manifestInfo.strPublish;
				offlineMapVersion = mapVerInfo.version;
				if (!CldMapMgrUtil.isDistrictFileExist()) {
					// The manifest version is the default, so the stored value is used only when
					// one exists.
					offlineMapVersion = CldSetting.getString(
							"OFFLINE_MAP_VERSION", mapVerInfo.version);
				}
			} else if (obj instanceof CldVersionInfo) {
				CldVersionInfo verInfo = (CldVersionInfo) obj;
				if (!CldMapMgrUtil.isDistrictFileExist()) {
					String ver = verInfo.getOnlinever();
					if (!TextUtils.isEmpty(ver)) {
						mapVerInfo.version = ver;
					}
					ver = verInfo.getIsbn();
					if (!TextUtils.isEmpty(ver)) {
						mapVerInfo.isbn = ver;
					}
					ver = verInfo.getCheck();
					if (!TextUtils.isEmpty(ver)) {
						mapVerInfo.check = ver;
					}
					ver = verInfo.getProduct();
					if (!TextUtils.isEmpty(ver)) {
						mapVerInfo.product = ver;
					}
					ver = verInfo.getPublish();
					if (!TextUtils.isEmpty(ver)) {
						mapVerInfo.publish = ver;
					}

					ver = verInfo.getVer();
					if (!TextUtils.isEmpty(ver)) {
						// Persisted so that a later manifest update without district data keeps
						// this server-supplied version.
						offlineMapVersion = ver;
						CldSetting.put("OFFLINE_MAP_VERSION",
								offlineMapVersion);
					}
				}

				String ver = verInfo.getOnlinever();
				if (!TextUtils.isEmpty(ver)) {
					onlineMapVersion = ver;
					CldSetting.put("ONLINE_MAP_VERSION", ver);
				}
			}
		}
	}

	public static MapVerInfo getMapVerInfo() {
		return mapVerInfo;
	}

	public static String getOfflineMapver() {
		return offlineMapVersion;
	}

	public static boolean hasLoadOldMapData() {
		return oldMapDataLoaded;
	}

	/**
	 * Plain holder for the current map's version, ISBN, check, product and publish strings; one
	 * shared instance is returned by getMapVerInfo.
	 */
	public static class MapVerInfo {
		public String version;
		/** 地图ISBN号 */
		public String isbn;
		public String check;
		public String product;
		public String publish;
	}

	public interface IMapListCheckListener {
		void onMapListCheckResult();
	}

}
