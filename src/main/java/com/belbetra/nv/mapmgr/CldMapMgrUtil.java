/*
 * Static helpers for offline map data: they read data version strings from map files and packages,
 * keep the binary data list DATALST.CLD up to date, and pause and resume the engine's file access
 * while map data is swapped in or deleted. A data list is a protocol head, then for each app a
 * head followed directly by its data records, and the lists written here end with a CRC32. Parsers
 * walk it with a running offset, and the merge methods rebuild the whole list in memory before
 * writing it to a temporary file and swapping it in. dataListLock is held while reading the list
 * and while swapping the file, and dataListWriteLock is held around the whole write. Version
 * strings, the license cache, the district config list and the feature flags are kept in static
 * fields shared by all callers.
 */
package com.belbetra.nv.mapmgr;

import android.content.res.AssetManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Pair;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.file.CldFile;
import com.belbetra.log.CldLog;
import com.belbetra.mapmgr.CnvMapInfo;
import com.belbetra.mapmgr.CnvMapMgr;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.utils.CldAlg;
import com.belbetra.utils.CldNumber;
import com.belbetra.utils.CldPackage;
import com.belbetra.utils.CldSerializer;

import hmi.packages.HPAppEnv;
import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPKintrAPI;
import hmi.packages.HPOSEXAPI;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * All members are static, so the cached versions, flags and caches below are shared by every
 * caller in the process.
 */
public class CldMapMgrUtil {
	public static final int DOWNLOAD_UPDATE = 100;
	public static final int DOWNLOAD_COMPLETE = 101;
	public static final int NET_CHANGE = 102;
	public static final int APP_RESTART = 103;
	public static final int DOWNLOAD_FAIL = 104;
	public static final int DOWNLOAD_SPEED = 105;
	public static final int UNZIP_FINISH_UPDATE = 106;
	
	public static String DLSERVICEACTION = "com.belbetra.cc.mapdownload";
	
	public static final String NEW_VERSION_INFO = "new_version_info";

	/**
	 * A value below zero means not fetched yet; getSpCode asks the native side again on each call
	 * for as long as the stored value stays negative.
	 */
	private static int spCode = -1;
	public static String MAX_DATA_VERSION_NO = "maxdata";
    public static String MIN_DATA_VERSION_NO = "mindata";
    public static String LAST_PRO_VERSION_NO = "LAST_PRJ_VERSION_NO"; 
	
	private static boolean usePartMapData = false;
	private static boolean districtFileExist = false;
	private static boolean newOffLineMapVer = false;
	/**
	 * Filled on the first successful read by the matching getBaseNVer method and returned from
	 * then on; nothing in this class resets them, so later changes on disk are not picked up.
	 */
	private static String base1Ver = null;
	private static String base2Ver = null;
	private static String base3Ver = null;
	private static boolean bMapDataHotLoad = true;// 离线地图的热插拔
	private static boolean mapDataChanged = false; // 离线地图数据是否有变动，初始没有

	/**
	 * Built once when the class is loaded, so CldNvBaseEnv must already know the log path at that
	 * point.
	 */
	public static String strNewDataLogFile = CldNvBaseEnv.getAppLogFilePath()
			+ "/" + "NewDataLog" + ".txt";

	/**
	 * Filled by getDistConfigFile only when the config file lists at least one file; otherwise it
	 * stays null and the file is parsed again on the next call.
	 */
	private static List<String> distConfigFiles = null;
	/**
	 * Held while any method reads DATALST.CLD into memory and while a writer replaces the file, so
	 * a reader never sees the file swapped in the middle of a read.
	 */
	private static final Object dataListLock = new Object();
	/**
	 * Held by both mergeDataListVer overloads for the whole temp-write, CRC-append and replace
	 * sequence, because they share the same .tmp path; dataListLock is always taken inside it,
	 * never the other way round.
	 */
	private static final Object dataListWriteLock = new Object();
	/**
	 * Maps an offline data version to its license, created lazily by getVerLicense. The key is the
	 * version alone, so a license found under one project marker is returned for any project that
	 * asks about the same version.
	 */
	private static HashMap<String, String> verLicenseMap = null;


	/**
	 * Each configured name is cut to the part after its last '/', each '*' becomes a group of one
	 * or more digits, and '$' is appended; the result must match the whole base name of strName.
	 * For example, the config entry "data/road*.ndz" becomes "road([0-9]{1,}).ndz$", which matches
	 * "road12.ndz", and '.' still matches any character. Returns true on the first match and false
	 * when nothing matches or no config list exists.
	 */
	public static boolean bConfigNeedDelFile(String strName) {
		boolean bNeedDel = false;

		List<String> fileConfigNames = CldMapMgrUtil.getDistConfigFile();
		if (null != fileConfigNames && fileConfigNames.size() > 0) {
			for (String strFileName : fileConfigNames) {
				if (strFileName.contains("/")) {
					strFileName = strFileName
							.substring(strFileName.lastIndexOf("/") + 1,
									strFileName.length());
				}
				strFileName = strFileName.replace("*", "([0-9]{1,})");
				strFileName = strFileName + "$";
				Pattern nglPattern = Pattern.compile(strFileName);
				// Repeated on every pass, but after the first pass no '/' remains, so later passes
				// leave strName unchanged.
				strName = strName.substring(strName.lastIndexOf("/") + 1,
						strName.length());
				if (nglPattern.matcher(strName).matches()) {// 需要删除
					return true;
				}
			}
		}
		return bNeedDel;
	}
	
	/**
	 * Compares the marker bytes over the shorter length and returns the difference of the first
	 * unequal pair of signed bytes, so markers where one is a prefix of the other count as equal.
	 * The merge only tests the result against zero.
	 */
	private static int compareDataListAppHead(DataListProtocal.DataListAppHead head1, DataListProtocal.DataListAppHead head2) {
		final int nCount = Math.min(head1.marker.length, head2.marker.length);
		for (int i = 0; i < nCount; ++i) {
			int cr = head1.marker[i] - head2.marker[i]; 
			if (cr != 0) {
				return cr;
			}
		}
		return 0;
	}
	
	/**
	 * Looks only at the version bytes, so two records with the same version but different licenses
	 * compare equal; the merge relies on this to replace a record rather than add a duplicate.
	 */
	private static int compareDataListData(DataListProtocal.DataListData data1, DataListProtocal.DataListData data2) {
		final int nCount = Math.min(data1.version.length, data2.version.length);
		for (int i = 0; i < nCount; ++i) {
			int cr = data1.version[i] - data2.version[i]; 
			if (cr != 0) {
				return cr;
			}
		}
		return 0;
	}
	
	/**两个离线地图版本号相比较***/
	public static int compareMapver(String mapver1, String mapver2) {
		// Only the 7-character compact form and the 16-character full form are accepted; anything
		// else, including null, returns -2, which callers testing for != 0 treat as a mismatch.
		if (TextUtils.isEmpty(mapver1)
				|| (7 != mapver1.length() && 16 != mapver1.length())
				|| TextUtils.isEmpty(mapver2)
				|| (7 != mapver2.length() && 16 != mapver2.length())) {
			return -2;
		}
		int ver1 = 0, ver2 = 0;
		mapver1 = mapver1.toUpperCase();
		if (7 == mapver1.length()) {
			// Folds three characters into one number with weights 128*128, 128 and 1. For
			// "ABC1234" this is '3'(51)*16384 + '4'(52)*128 + '1'(49) = 842289. In the
			// 16-character form, indices 9, 10 and 7 are the same characters that become indices
			// 5, 6 and 3 of the compact form built elsewhere from substring(0, 3) + substring(7,
			// 11), so both forms of one version give the same number.
			ver1 = mapver1.charAt(5) * 128 * 128 + mapver1.charAt(6) * 128
					+ mapver1.charAt(3);
		} else {
			ver1 = mapver1.charAt(9) * 128 * 128 + mapver1.charAt(10) * 128
					+ mapver1.charAt(7);
		}
		mapver2 = mapver2.toUpperCase();
		if (7 == mapver2.length()) {
			ver2 = mapver2.charAt(5) * 128 * 128 + mapver2.charAt(6) * 128
					+ mapver2.charAt(3);
		} else {
			ver2 = mapver2.charAt(9) * 128 * 128 + mapver2.charAt(10) * 128
					+ mapver2.charAt(7);
		}
		// Returns -1, 0 or 1; only the three weighted characters take part, so strings that differ
		// elsewhere compare as equal.
		return ver1 < ver2 ? -1 : ver1 == ver2 ? 0 : 1;
	}

	/**
	 * 清理离线地图数据
	 * 
	 * @param clearList
	 */
	public static void deleteDataDirMaplist(String[] clearList) {
		// The array lists the versions to keep: the map list file is deleted only when its version
		// matches none of the entries.
		if (clearList == null || clearList.length < 1) {
			return;
		}
		String mapListNdzDir = CldNvBaseEnv.getAppPath() + File.separator + "data" + File.separator + "MDMAPLST.CLD";
		if (CldFile.isExist(mapListNdzDir)) {
			byte[] buf = new byte[16];
			// A -1 result from the read leaves the file in place.
			int v = CldFile.read(mapListNdzDir, buf, 16, 16);

			if (-1 != v) {
				String ver = new String(buf).trim().toUpperCase();
				// Builds the 7-character compact form from the first three characters and
				// characters 7 to 10 of the trimmed, uppercased field; the comparison with
				// clearList ignores case.
				String verFlag = ver.substring(0, 3) + ver.substring(7, 11);

				for (int i = 0; i < clearList.length; i++) {
					if (verFlag.equalsIgnoreCase(clearList[i])) {
						return;
					}
				}

				CldFile.delete(mapListNdzDir);
			}
		}

	}
	


	/**
	 * Returns the 16 bytes found after skipping 36 bytes of the bundled asset copy of
	 * MDMAPLST.CLD, without trimming, or "" when the asset cannot be opened or read.
	 */
	public static String getAppMapListBase2Ver() {
		AssetManager am = CldNvBaseEnv.getAppContext().getAssets();
		String ver = "";
		InputStream in;
		try {
			in = am.open("res" + File.separator + "MDMAPLST.CLD");
			byte[] buff = new byte[16];
			in.skip(36);
			if (in.read(buff, 0, 16) > 0) {
				ver = new String(buff);
			}
			in.close();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return ver;
	}
	
	/**
	 * Tries three sources in order and caches the first hit: navimap.cld in the app directory,
	 * then the navimap.cld entry inside data/base1.ndz, then the same entry inside
	 * data_new/base1.ndz. Returns null when no source yields a full header.
	 */
	public static String getBase1Ver() {
		if (!TextUtils.isEmpty(base1Ver)) {
			return base1Ver;
		}
		HPOSEXAPI osexapi = CldNvBaseEnv.getHpSysEnv().getOSEXAPI();

		String ndfPathName = CldNvBaseEnv.getAppPath() + File.separator + "navimap.cld";
		HPDefine.HPFile tmpFile = osexapi.openFile(ndfPathName, "rb");
		if (null != tmpFile) {
			byte[] fileHead = new byte[32];
			// The version sits in the 32 bytes after a 192-byte prefix; a failed seek or short
			// read falls through to the packaged copy rather than returning.
			if (osexapi.seekFile(tmpFile, 192, 0) == 0) {
				int fileHeadFileLen = osexapi.readFile(fileHead, 1, 32, tmpFile);
				if (32 == fileHeadFileLen) {
					base1Ver = (new String(fileHead, 0, 3) + new String(fileHead, 7,
							4)).toUpperCase();
					return base1Ver;
				}
			}
		}

		// The data directory is preferred, and data_new is checked only when data/base1.ndz is
		// absent.
		String ndzPathName = "";
		String ndzPathTmp = CldNvBaseEnv.getAppPath() + File.separator + "data"
				+ File.separator + "base1.ndz";
		boolean mapExist = CldFile.isExist(ndzPathTmp);
		if (!mapExist) {
			ndzPathTmp = CldNvBaseEnv.getAppPath() + File.separator + "data_new"
					+ File.separator + "base1.ndz";
			mapExist = CldFile.isExist(ndzPathTmp);
			if (!mapExist) {
				return null;
			}
		}
		ndzPathName = ndzPathTmp;
		ZipFile file = null;
		InputStream fileIn = null;
		try {
			file = new ZipFile(ndzPathName);
			byte[] fileHead = new byte[192];
			ZipEntry entry = file.getEntry("navimap.cld");
			fileIn = file.getInputStream(entry);
			// A single read must return all 192 bytes; a shorter read returns null and nothing is
			// cached, so the next call tries again.
			int fileHeadLen = fileIn.read(fileHead);
			if (192 != fileHeadLen) {
				return null;
			}
			// fileHead is reused: the 32 bytes after the skipped prefix overwrite its start, and
			// the version is taken from indices 0 to 2 and 7 to 10.
			fileHeadLen = fileIn.read(fileHead, 0, 32);
			if (32 != fileHeadLen) {
				return null;
			}
			base1Ver = (new String(fileHead, 0, 3) + new String(fileHead, 7, 4))
					.toUpperCase();

		} catch (IOException ioe) {
			return null;
		} finally {
			try {
				if (null != fileIn) {
					fileIn.close();
				}
			} catch (IOException e) {
			}
			try {
				if (null != file) {
					file.close();
				}
			} catch (IOException e) {
			}
		}
		return base1Ver;
	}

	/**
	 * Reads the raw 16-byte base2ver.cld first and falls back to the base2ver.cld entry in
	 * data/base2.ndz, then data_new/base2.ndz. A value from the plain file is kept as read, while
	 * a packaged value is trimmed and uppercased, which matters to isDataComptible because it
	 * compares with equals.
	 */
	public static String getBase2Ver() {
		if (!TextUtils.isEmpty(base2Ver)) {
			return base2Ver;
		}
		HPOSEXAPI osexapi = CldNvBaseEnv.getHpSysEnv().getOSEXAPI();

		String ndfPathName = CldNvBaseEnv.getAppPath() + "/base2ver.cld";
		HPDefine.HPFile tmpFile = osexapi.openFile(ndfPathName, "rb");
		if (null != tmpFile) {
			byte[] fileHead = new byte[16];
			osexapi.readFile(fileHead, 16, 1, tmpFile);
			base2Ver = new String(fileHead);
		}

		// Reached with a non-empty value only when the plain file gave one; otherwise the package
		// search runs and may still leave null.
		if (TextUtils.isEmpty(base2Ver)) {

			String ndzPathName = "";
			String ndzPathTmp = CldNvBaseEnv.getAppPath() + "/data/base2.ndz";
			boolean mapExist = CldFile.isExist(ndzPathTmp);
			if (!mapExist) {
				ndzPathTmp = CldNvBaseEnv.getAppPath() + "/data_new/base2.ndz";
				mapExist = CldFile.isExist(ndzPathTmp);
			}
			if (mapExist) {
				ndzPathName = ndzPathTmp;
				base2Ver = getBaseNdzVer(ndzPathName, "base2ver.cld");
			}
		}
		return base2Ver;
	}

	/**
	 * Same lookup order as getBase2Ver, for base3ver.cld and base3.ndz, with the same difference
	 * in trimming between the plain and packaged sources.
	 */
	public static String getBase3Ver() {
		if (!TextUtils.isEmpty(base3Ver)) {
			return base3Ver;
		}
		HPOSEXAPI osexapi = CldNvBaseEnv.getHpSysEnv().getOSEXAPI();

		String ndfPathName = CldNvBaseEnv.getAppPath() + "/base3ver.cld";
		HPDefine.HPFile tmpFile = osexapi.openFile(ndfPathName, "rb");
		if (null != tmpFile) {
			byte[] fileHead = new byte[16];
			osexapi.readFile(fileHead, 16, 1, tmpFile);
			base3Ver = new String(fileHead);
		}

		if (TextUtils.isEmpty(base3Ver)) {

			String ndzPathName = "";
			String ndzPathTmp = CldNvBaseEnv.getAppPath() + "/data/base3.ndz";
			boolean mapExist = CldFile.isExist(ndzPathTmp);
			if (!mapExist) {
				ndzPathTmp = CldNvBaseEnv.getAppPath() + "/data_new/base3.ndz";
				mapExist = CldFile.isExist(ndzPathTmp);
			}
			if (mapExist) {
				ndzPathName = ndzPathTmp;

				base3Ver = getBaseNdzVer(ndzPathName, "base3ver.cld");
			}
		}
		return base3Ver;
	}

	/**
	 * Scans the zip's entries for the first whose name equals verName ignoring case, and returns
	 * null when there is none or when opening or reading throws.
	 */
	private static String getBaseNdzVer(String ndzPathName, String verName) {
		String baseVer = null;
		ZipFile file = null;
		try {
			file = new ZipFile(ndzPathName);
			Enumeration<? extends ZipEntry> entries = file.entries();
			while (entries.hasMoreElements()) {

				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();

				// Entry names containing "../" are passed over even if they would otherwise match.
				if ((entryName != null) && (!entryName.contains("../"))
						&& entryName.equalsIgnoreCase(verName)) {
					InputStream fileIn = file.getInputStream(entry);

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(fileIn, "gbk"));
					char[] buffer = new char[16];
					if (-1 != reader.read(buffer, 0, 16)) {
						return new String(buffer).trim().toUpperCase();
					}
				}
			}
			return baseVer;
		} catch (Exception ex) {
			return baseVer;
		} finally {
			try {
				if (null != file) {
					file.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 获取缓存中相应的版本号
	 * @return
	 */
	public static String getCacheVersion(){
		// Asks the engine's common API for the cached version stored under the key "OLMAPVER";
		// returns null if the API is not available, otherwise whatever the engine left in
		// sVersion.
		HPCommonAPI hpCommonAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
		if (null == hpCommonAPI) {
			return null;
		}
		HPCommonAPI.HPCachedVersion cachedVer = new HPCommonAPI.HPCachedVersion();
		cachedVer.sKey = "OLMAPVER";
		hpCommonAPI.getVersion(3, cachedVer);
        return cachedVer.sVersion;
	}

	/**
	 * Looks up the license for the version currently being downloaded, using the full project info
	 * string as the project marker.
	 */
	public static String getCurDownloadVerLicense() {
		String projectVersion = CldAppUtilJni.getProjectInfoEx();
		String downLoadVersion = (CnvMapMgr.getInstance()).getDownloadVer()
				.toUpperCase();
		return getVerLicense(projectVersion, downLoadVersion);
	}

	/**
	 * projectVer() yields "<project>-<compact map version>". The split needs exactly three parts,
	 * so the project string must contain exactly one '-': "P1-V2-ABC1234" gives the marker "P1-V2"
	 * and the version "ABC1234".
	 */
	public static String getCurProVerLicense() {
		String prjVersion = CldMapMgrUtil.projectVer();
		// When no offline version is known, projectVer ends in "-"; split drops the trailing empty
		// string, fewer than three parts remain, and "" is returned.
		String[] strVersions = prjVersion.split("-");
		if (3 == strVersions.length) {
			String projectVersion = strVersions[0] + "-" + strVersions[1];
			String downLoadVersion = strVersions[2];
			return getVerLicense(projectVersion, downLoadVersion);
		}
		return "";
	}

	/**
	 * 获取数据列表中指定项目的离线数据版本号（压缩版本号）
	 */
	public static String[] getDataListCompactVer(String graphicsVersion) {
		// Returns the version strings listed under the first app whose marker equals
		// graphicsVersion, reading data/DATALST.CLD or the bundled asset when that file does not
		// exist. When no app matches or reading fails, the first line of DataCompactVer.cfg split
		// on commas is used; null means neither source gave a list.
		if (graphicsVersion == null) {
			return null;
		}
		String dataListPkg = CldNvBaseEnv.getAppPath() + File.separator + "data" + File.separator + "DATALST.CLD";
		String[] verList = null;
		try {
			InputStream in;
			ByteArrayOutputStream bos;
			// Only the raw read is under the lock; parsing works on the private copy in bytes.
			synchronized (dataListLock) {
				// File.length() returns 0 for a missing file, so this is only a size hint for the
				// buffer and is safe to take before the existence check.
				int len = (int) new File(dataListPkg).length();
				bos = new ByteArrayOutputStream(len);

				if (!CldFile.isExist(dataListPkg)) {
					in = CldNvBaseEnv
							.getAppContext()
							.getAssets()
							.open("res" + File.separator + "DATALST.CLD");
				} else {
					in = new FileInputStream(new File(dataListPkg));
				}
				byte[] read = new byte[1024];

				while (true) {
					int eof = in.read(read, 0, read.length);
					if (-1 == eof) {
						break;
					}
					bos.write(read, 0, eof);
				}
				in.close();
			}
			byte[] bytes = bos.toByteArray();

			DataListProtocal.DataListProtocalHead protoHead = new DataListProtocal.DataListProtocalHead();
			protoHead.setData(bytes);
			int appCount = protoHead.getAppCount();
			if (appCount > 0) {
				// Records follow their app head directly. With head length H, app head length A
				// and record length D, an app 0 with 2 records puts app 1's head at H + A + 2D.
				int offset = DataListProtocal.DataListProtocalHead.getLength();
				for (int i = 0; i < appCount; ++i) {
					DataListProtocal.DataListAppHead appHead = new DataListProtocal.DataListAppHead();
					appHead.setData(bytes, offset);
					String marker = appHead.getSZMarker();
					int dataCount = appHead.getDataCount();
					offset += DataListProtocal.DataListAppHead.getLength();
					// The match is exact and case-sensitive; only the first matching app is read.
					if (marker.equals(graphicsVersion)) {
						verList = new String[dataCount];
						for (int j = 0; j < dataCount; ++j) {
							DataListProtocal.DataListData data = new DataListProtocal.DataListData();
							data.setData(bytes,
									offset
											+ (j * DataListProtocal.DataListData
													.getLength()));
							verList[j] = data.getVersion();
						}
						break;
					}
					// Skips the records of an app that did not match so the offset lands on the
					// next app head.
					offset += dataCount * DataListProtocal.DataListData.getLength();
				}
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Also reached after an IOException, because the catch above only logs it.
		if (verList == null) {
			File compactVerFile = new File(CldNvBaseEnv.getAppPath(), "DataCompactVer.cfg");
			if (compactVerFile.exists()) {
				try {
					BufferedReader reader = new BufferedReader(new FileReader(
							compactVerFile));
					String strLine = reader.readLine();
					if (strLine != null) {
						// Entries are split on commas as they stand, with no trimming, so spaces
						// in the file remain part of the versions.
						verList = strLine.split(",");
					}
					reader.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return verList;
	}
	
	/**
	 * 获取指定离线地图数据版本的压缩版本号
	 */
	public static String[] getDataListCompactVerV2(String dataPkgPath, String graphicsVersion, boolean crcCheck) {
		byte[] dataBuf = loadDataList(dataPkgPath, crcCheck);
		if (dataBuf == null) {
			return null;
		}
		DataListProtocal.DataListProtocalHead protoHead = new DataListProtocal.DataListProtocalHead();
		protoHead.setData(dataBuf);
		
		// Every record of every app is stepped over, even for apps that do not match, so the
		// offset stays aligned with the next app head.
		int offset = DataListProtocal.DataListProtocalHead.getLength();
		final int appCount = protoHead.getAppCount();
		for (int i = 0; i < appCount; ++i) {
			DataListProtocal.DataListAppHead appHead = new DataListProtocal.DataListAppHead();
			appHead.setData(dataBuf, offset);
			offset += DataListProtocal.DataListAppHead.getLength();
			final int dataCount = appHead.getDataCount();
			// An app with zero or a negative count has no records, so skipping it after moving
			// past its head keeps the offset correct; such an app cannot be returned even if its
			// marker matches.
			if (dataCount <= 0) {
				continue;
			}
			String[] retVal = null;
			if (graphicsVersion.equals(appHead.getSZMarker())) {
				retVal = new String[dataCount];
			}

			for (int j = 0; j < dataCount; ++j) {
				DataListProtocal.DataListData data = new DataListProtocal.DataListData();
				data.setData(dataBuf, offset);
				offset += DataListProtocal.DataListData.getLength();
				if (retVal != null) {
					retVal[j] = data.getVersion();
				}
			}
			if (retVal != null) {
				return retVal;
			}
		}
		
		return null;
	}
	
	/**
	 * Combines two serialized lists, buf1 first. Apps are matched on marker bytes and records on
	 * version bytes. A record from a later list replaces an earlier one with the same version when
	 * its own version is non-empty, and new apps and records are appended in the order met. The
	 * result takes buf1's protocol head with a new app count, then the apps and their records,
	 * then a 4-byte CRC32 of everything before it; null when no records were collected.
	 */
	private static byte[] mergeDataListBuf(byte[] buf1, byte[] buf2) {
		final int PACKMGGR_APP_CNT = 2;// 待合并的数据列表个数
		
		ArrayList<Pair<DataListProtocal.DataListAppHead, ArrayList<DataListProtocal.DataListData>>> altDataPkgInfoList =
			new ArrayList<Pair<DataListProtocal.DataListAppHead, ArrayList<DataListProtocal.DataListData>>>();
		int altDataBufLen = 0;
		
		for (int i = 0; i < PACKMGGR_APP_CNT; ++i) {
			byte[] dataBuf = null;
			if (i == 0) {
				dataBuf = buf1;
			} else {
				dataBuf = buf2;
			}
			DataListProtocal.DataListProtocalHead protoHead = new DataListProtocal.DataListProtocalHead();
			protoHead.setData(dataBuf);
			
			int offset = DataListProtocal.DataListProtocalHead.getLength();
			final int appCount = protoHead.getAppCount();
			for (int a = 0; a < appCount; ++a) {
				DataListProtocal.DataListAppHead appHead = new DataListProtocal.DataListAppHead();
				appHead.setData(dataBuf, offset);
				offset += DataListProtocal.DataListAppHead.getLength();
				final int dataCount = appHead.getDataCount();
				if (dataCount <= 0) {
					continue;
				}
				{
					ArrayList<DataListProtocal.DataListData> 
						altList = null;
					final int altListCnt = altDataPkgInfoList.size();
					for (int k = 0; k < altListCnt; ++k) {
						Pair<DataListProtocal.DataListAppHead, ArrayList<DataListProtocal.DataListData>> altInfo = 
							altDataPkgInfoList.get(k);
						// The first head seen for a marker is the one kept; a later head with the
						// same marker only adds records to its list.
						if (compareDataListAppHead(altInfo.first, appHead) == 0) {
							altList = altInfo.second;
							break;
						}
					}
					if (altList == null) {
						altList = new ArrayList<DataListProtocal.DataListData>();
						altDataPkgInfoList.add(new Pair<DataListProtocal.DataListAppHead, ArrayList<DataListProtocal.DataListData>>(appHead, altList));
						altDataBufLen += DataListProtocal.DataListAppHead.getLength();
					}
					for (int j = 0; j < dataCount; ++j) {
						boolean bIsNew = true;
						DataListProtocal.DataListData data = new DataListProtocal.DataListData();
						data.setData(dataBuf, offset);
						offset += DataListProtocal.DataListData.getLength();
						
						final int altListSize = altList.size();
						for (int n = 0; n < altListSize; ++n) {
							// Because only versions are compared, this is where a record from buf2
							// overrides buf1's copy of the same version, for example to carry a
							// different license.
							if (compareDataListData(altList.get(n), data) == 0) {
								bIsNew = false;
								if (!TextUtils.isEmpty(data.getVersion())) {
									altList.set(n, data);
								}
								break;
							}
						}
						if (bIsNew) {
							altList.add(data);
							altDataBufLen += DataListProtocal.DataListData.getLength();
						}
					}
				}
				
			}
		}
		
		// Apps listed with no records never enter the list, so both checks fail only when the
		// inputs held no records at all.
		final int altAppCount = altDataPkgInfoList.size();
		if (altAppCount == 0 || altDataBufLen == 0) {
			return null;
		}
		DataListProtocal.DataListProtocalHead altProtoHead = new DataListProtocal.DataListProtocalHead();
		final int harBufOffset = DataListProtocal.DataListProtocalHead.getLength();
		// Integer.SIZE/8 is 4 bytes for the CRC. One app with three records gives H + A + 3D + 4
		// bytes.
		final int finalBufLen = altDataBufLen + harBufOffset + Integer.SIZE/8;
		byte[] finalBuf = new byte[finalBufLen];
		// Starting from buf1's head keeps its marker and version fields; only the app count is
		// rewritten.
		altProtoHead.setData(buf1);
		CldSerializer.intToBytes(altAppCount, altProtoHead.appCount, 0);
		altProtoHead.getData(finalBuf, 0);
		
		int offset = DataListProtocal.DataListProtocalHead.getLength();
		for (int i = 0; i < altAppCount; ++i) {
			Pair<DataListProtocal.DataListAppHead, ArrayList<DataListProtocal.DataListData>> 
					altInfo = altDataPkgInfoList.get(i);
			final int altListSize = altInfo.second.size();
			// The count stored in the kept head is overwritten with the merged record count before
			// the head is serialized, because that head still holds the count from its source
			// list.
			CldSerializer.intToBytes(altListSize, altInfo.first.dataCount, 0);
			altInfo.first.getData(finalBuf, offset);
			offset += DataListProtocal.DataListAppHead.getLength();
			for (int j = 0; j < altListSize; ++j) {
				altInfo.second.get(j).getData(finalBuf, offset);
				offset += DataListProtocal.DataListData.getLength();
			}
		}
		
		// The CRC32 covers every byte except the last four, where it is then stored, matching the
		// check in loadDataList.
		CRC32 crc = new CRC32();
		crc.update(finalBuf, 0, finalBufLen - Integer.SIZE/8);
		CldSerializer.intToBytes(crc.getValue(), finalBuf, finalBufLen - Integer.SIZE/8);
		return finalBuf;
	}
	

	// 以本地数据列表为主，将发布包中新的离线离线地图数据添加进去
	public static void mergeDataListVer(InputStream in) {
		if (in == null) {
			return;
		}
		DataListProtocal.DataListProtocalHead protoHead1 = new DataListProtocal.DataListProtocalHead();
		ArrayList<String> marker1 = new ArrayList<String>();
		ArrayList<ArrayList<DataListProtocal.DataListData>> versions1 = new ArrayList<ArrayList<DataListProtocal.DataListData>>();
		ArrayList<DataListProtocal.DataListAppHead> heads1 = new ArrayList<DataListProtocal.DataListAppHead>();

		DataListProtocal.DataListProtocalHead protoHead2 = new DataListProtocal.DataListProtocalHead();
		ArrayList<String> marker2 = new ArrayList<String>();
		ArrayList<ArrayList<DataListProtocal.DataListData>> versions2 = new ArrayList<ArrayList<DataListProtocal.DataListData>>();
		ArrayList<DataListProtocal.DataListAppHead> heads2 = new ArrayList<DataListProtocal.DataListAppHead>();

		String dataListPkg = CldNvBaseEnv.getAppPath() + File.separator
				+ "data" + File.separator + "DATALST.CLD";
		try {
			byte[] read = new byte[1024];
			byte[] bytes;
			// There is no asset fallback here: if the file is missing, opening it throws inside
			// the try, the local lists stay empty, and every app from the stream is treated as
			// new.
			synchronized (dataListLock) {
				int len = (int) new File(dataListPkg).length();
				ByteArrayOutputStream bos = new ByteArrayOutputStream(len);
				InputStream in1 = new FileInputStream(new File(dataListPkg));

				while (true) {
					int eof = in1.read(read, 0, read.length);
					if (-1 == eof) {
						break;
					}
					bos.write(read, 0, eof);
				}
				in1.close();
				bytes = bos.toByteArray();
			}
			
			// An existing but empty local file is replaced by a plain copy of the stream, with no
			// merge or CRC step.
			if (bytes.length == 0) {
				CldFile.copy(in, "DATALST.CLD", CldNvBaseEnv.getAppPath() + File.separator + "data");
				return;
			}
			protoHead1.setData(bytes);

			int appCount = protoHead1.getAppCount();
			if (appCount > 0) {
				int offset = DataListProtocal.DataListProtocalHead.getLength();
				for (int i = 0; i < appCount; ++i) {
					DataListProtocal.DataListAppHead appHead = new DataListProtocal.DataListAppHead();
					appHead.setData(bytes, offset);
					String marker = appHead.getSZMarker();
					int dataCount = appHead.getDataCount();
					offset += DataListProtocal.DataListAppHead.getLength();
					ArrayList<DataListProtocal.DataListData> verList = new ArrayList<DataListProtocal.DataListData>();
					marker1.add(marker);
					heads1.add(appHead);
					versions1.add(verList);
					for (int j = 0; j < dataCount; ++j) {
						DataListProtocal.DataListData data = new DataListProtocal.DataListData();
						data.setData(
								bytes,
								offset
										+ (j * DataListProtocal.DataListData
												.getLength()));
						verList.add(data);
					}
					offset += dataCount * DataListProtocal.DataListData.getLength();
				}
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Reads from the stream right after the local file is parsed; whatever follows the last
		// record, such as a CRC, is left unread.
		protoHead2.setData(in);
		int appCount = protoHead2.getAppCount();
		boolean isChg = false;
		if (appCount > 0) {
			for (int i = 0; i < appCount; ++i) {
				DataListProtocal.DataListAppHead appHead = new DataListProtocal.DataListAppHead();
				appHead.setData(in);
				String marker = appHead.getSZMarker();
				int dataCount = appHead.getDataCount();
				ArrayList<DataListProtocal.DataListData> verList = new ArrayList<DataListProtocal.DataListData>();
				marker2.add(marker);
				heads2.add(appHead);
				versions2.add(verList);
				for (int j = 0; j < dataCount; ++j) {
					DataListProtocal.DataListData data = new DataListProtocal.DataListData();
					data.setData(in);
					verList.add(data);
				}
			}
		}

		// Markers are compared as strings with contains, so case and exact text must agree.
		for (int i = 0; i < marker2.size(); i++) {// 将新项目的离线数据添加进来
			String m2 = marker2.get(i);
			if (!marker1.contains(m2)) {
				isChg = true;
				marker1.add(m2);
				ArrayList<DataListProtocal.DataListData> v2 = versions2.size() > i ? versions2
						.get(i) : null;
				v2 = v2 != null ? v2
						: new ArrayList<DataListProtocal.DataListData>();
				DataListProtocal.DataListAppHead h2 = heads2.size() > i ? heads2
						.get(i) : null;
				h2 = h2 != null ? h2 : new DataListProtocal.DataListAppHead();
				heads1.add(h2);
				versions1.add(v2);
			} else {
				ArrayList<DataListProtocal.DataListData> versions_1 = versions1
						.get(marker1.indexOf(m2));
				ArrayList<DataListProtocal.DataListData> versions = versions2
						.get(i);
				versions = versions != null ? versions
						: new ArrayList<DataListProtocal.DataListData>();
				final int count2 = versions.size();
				// Records to add are marked first and appended afterwards, so each stream record
				// is compared only against the local list as it was. Two stream records with the
				// same version that are both absent locally are therefore both appended.
				boolean[] ac = new boolean[count2];
				int c = 0;
				for (DataListProtocal.DataListData data2 : versions) {
					boolean contain = false;
					for (DataListProtocal.DataListData data1 : versions_1) {
						// A stream record whose version is null never counts as present, so it is
						// always appended.
						if (data2.getVersion() != null
								&& data2.getVersion().equalsIgnoreCase(
										data1.getVersion())) {
							contain = true;
							break;
						}
					}
					if (!contain) {
						ac[c] = true;
					}
					c++;
				}
				c = 0;
				for (int k = 0; k < count2; k++) {
					boolean ad = ac[k];
					DataListProtocal.DataListData listData = versions.get(c);
					if (ad) {
						versions_1.add(listData);
						isChg = true;
					}
					c++;
				}
			}
		}
		// Leaves the file untouched when no app or record was added.
		if (!isChg) {
			return;
		}
		CldSerializer.intToBytes(heads1.size(), protoHead1.appCount, 0);
		// When the local head has no marker, the package head's marker and major, minor and patch
		// fields are copied in, for instance when the local file could not be read.
		if (TextUtils.isEmpty(protoHead1.getSZMarker())
				&& !TextUtils.isEmpty(protoHead2.getSZMarker())) {
			System.arraycopy(protoHead2.marker, 0, protoHead1.marker, 0,
					protoHead1.marker.length);
			System.arraycopy(protoHead2.majorVersion, 0,
					protoHead1.majorVersion, 0, protoHead1.majorVersion.length);
			System.arraycopy(protoHead2.minorVersion, 0,
					protoHead1.minorVersion, 0, protoHead1.minorVersion.length);
			System.arraycopy(protoHead2.patchVersion, 0,
					protoHead1.patchVersion, 0, protoHead1.patchVersion.length);
		}
		for (int i = 0; i < heads1.size(); ++i) {
			DataListProtocal.DataListAppHead appHead = heads1.get(i);
			CldSerializer.intToBytes(versions1.get(i).size(),
					appHead.dataCount, 0);
		}
		// Size is head + apps * A + records * D, without the CRC, which is appended afterwards by
		// a second write with append set to true.
		int nDataPkgByteSize = DataListProtocal.DataListProtocalHead.getLength() + 0;
		nDataPkgByteSize += heads1.size()
				* DataListProtocal.DataListAppHead.getLength();
		for (int i = 0; i < heads1.size(); ++i) {
			nDataPkgByteSize += versions1.get(i).size()
					* DataListProtocal.DataListData.getLength();
		}

		byte[] byteArr = new byte[nDataPkgByteSize];
		// Writing to a temporary file and then renaming it means the real list is only replaced
		// once the full content and CRC are on disk.
		String strPkgTemp = dataListPkg + ".tmp";

		// 写入全部信息到BUF(不包括CRC)
		protoHead1.getData(byteArr, 0);
		int offset = DataListProtocal.DataListProtocalHead.getLength() + 0;
		for (int i = 0; i < heads1.size(); ++i) {
			heads1.get(i).getData(byteArr, offset);
			offset += DataListProtocal.DataListAppHead.getLength();
			ArrayList<DataListProtocal.DataListData> versions = versions1.get(i);
			for (int k = 0; k < versions.size(); ++k) {
				versions.get(k).getData(byteArr, offset);
				offset += DataListProtocal.DataListData.getLength();
			}
		}

		// Both writers use the same .tmp name, so this lock keeps their writes from interleaving.
		synchronized (dataListWriteLock) {
			// 写入全部信息(不包括CRC)
			CldFile.write(strPkgTemp, byteArr, nDataPkgByteSize, false);
	
			// 写入CRC
			byte[] crcBuff = CldSerializer
					.intToBytes((int) CldAlg.getCrcValue(byteArr,
							nDataPkgByteSize));
			CldFile.write(strPkgTemp, crcBuff, crcBuff.length, true);
			synchronized (dataListLock) {
				CldFile.rename(strPkgTemp, dataListPkg);
			}
		}
	}

	/**
	 * Parses data/navidistconfig.dll and collects the names of entries whose used field is 0;
	 * bConfigNeedDelFile turns these into patterns. The returned list is the cached instance, so
	 * changes made by a caller show up in later calls.
	 */
	public static List<String> getDistConfigFile() {

		if (null == distConfigFiles) {
			List<String> fileConfigNames = new ArrayList<String>();
			String ndfPathName = CldNvBaseEnv.getAppPath() + File.separator
					+ "data/navidistconfig.dll";
			// With no config file, null is returned and nothing is cached.
			boolean mapExist = CldFile.isExist(ndfPathName);
			if (mapExist) {
				try {
					InputStream in = new FileInputStream(new File(ndfPathName));
					int len = (int) new File(ndfPathName).length();

					ByteArrayOutputStream bos = new ByteArrayOutputStream(len);

					byte[] read = new byte[1024];

					while (true) {
						int eof = in.read(read, 0, read.length);
						if (-1 == eof) {
							break;
						}
						bos.write(read, 0, eof);
					}

					in.close();

					byte[] bytes = bos.toByteArray();
					NaviDistConfigProtocal.ProtocalHead protoHead = new NaviDistConfigProtocal.ProtocalHead();
					protoHead.setData(bytes);
					int appCount = protoHead.getFileCount();

					// The cache is filled only when the file lists at least one entry, even if
					// none of them has used == 0, in which case an empty list is cached.
					if (appCount > 0) {
						int offset = NaviDistConfigProtocal.ProtocalHead
								.getLength();
						for (int i = 0; i < appCount; ++i) {
							NaviDistConfigProtocal.Data data = new NaviDistConfigProtocal.Data();

							data.setData(bytes, offset);
							int ulUsed = data.getUlUsed();
							data.getUlMask();
							String strName = data.getSzName();
							if (ulUsed == 0) {
								fileConfigNames.add(strName);
							}
							offset += NaviDistConfigProtocal.Data.getLength();
						}
						distConfigFiles = new ArrayList<String>();
						distConfigFiles.addAll(fileConfigNames);
					}

				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return distConfigFiles;
	}
	

	/**
	 * 返回手机剩余空间大小
	 */
	public static long getFreeSize(String path) {
		// Both factors are taken as long before multiplying, so 4096-byte blocks times 1,000,000
		// free blocks gives 4,096,000,000 without int overflow.
		long freeSize = 0;
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		freeSize = blockSize * availableBlocks;
		return freeSize;
	}

	/**
	 * Reads the first 16 bytes of mapver.cld and returns its compact form: characters 0 to 2
	 * followed by 7 to 10.
	 */
	public static String getLastOfflineVersion() {
		byte[] mapVerBuf = new byte[16];
		String strVerPathName = CldNvBaseEnv.getAppPath() + "/"
				+ "mapver.cld";
		CldFile.read(strVerPathName, mapVerBuf, 16);
		String mapverstr = new String(mapVerBuf);
		mapverstr = mapverstr.substring(0, 3)
				+ mapverstr.substring(7, 7 + 4);
		mapverstr.toLowerCase();
		return mapverstr;
	}

	/**
	 * Always returns a new object, filled by the map manager when it knows strMapID.
	 */
	public static CnvMapInfo getMapInfo(String strMapID) {
		CnvMapInfo map = new CnvMapInfo();
		(CnvMapMgr.getInstance()).getMapInfo(strMapID, map);
		return map;
	}

	/**
	 * Takes the first 8 digit characters of the app signature's MD5 string, padded with '0'.
	 */
	public static String getNaviSafeCode() {
		String str = CldPackage.getSignature(CldNvBaseEnv.getAppContext()).MD5;
		return getNumString(str, 8);
	}

	/*
	 * 取字符串前length个数字字符, 不足8位时后续补零
	 */
	public static String getNumString(String str, int length) {
		// Collects digits until length is reached, then pads with '0' to 8 characters, not to
		// length. "a1b2c3" with length 8 gives "12300000"; "12345" with length 4 stops at "1234"
		// and returns "12340000".
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		String result = "";
		for (int i = 0; i < str.length(); ++i) {
			char c = str.charAt(i);
			if (Character.isDigit(c)) {
				result = result + String.valueOf(c);
				if (result.length() >= length) {
					break;
				}
			}
		}
		while (result.length() < 8) {
			result = result + "0";
		}
		return result;
	}


	/**
	 * Fetched once from the native side and kept for later calls when the value is not negative.
	 */
	public static int getSpCode() {
		if (spCode < 0) {
			spCode = CldAppUtilJni.getSpCode();
		}
		return spCode;
	}
	
	/**
     * 返回当前项目版本号+离线地图版本号
     * @return
     */
    public static String projectVer() {
    	// The compact map version is built only when the offline version string is longer than 11
    	// characters; otherwise the result ends in "-".
    	String offlinemapver = CldMapLoader.getOfflineMapver();
        String strVer = getOnlyProjectVer() + "-"
        		+ (null != offlinemapver && offlinemapver.length() > 11 ? (offlinemapver.substring(0, 3) + offlinemapver.substring(7, 11)) : "");
        return strVer;
    }
    
    /**
     * A null from the native call becomes "", so callers can concatenate without a null check.
     */
    public static String getOnlyProjectVer() {
    	String strVer = CldAppUtilJni.getProjectInfoEx();
    	strVer = null == strVer ? "" : strVer;
    	return strVer;
    }


	/**
	 * When hot loading is on, engine access to the map id's files is paused first: the network is
	 * flagged invalid, the file filter is set to the id, and its region and map files are closed.
	 * The download manager then deletes the data, and access is restored in reverse. The return
	 * value is the manager's result, where 0 also triggers a map view refresh.
	 */
	public static int setMapDataHotDelete(String strMapID, boolean isAppExit) {
		int nRet = -1;
		HPOSEXAPI ysexapi = CldNvBaseEnv.getHpSysEnv().getOSEXAPI();
		HPCommonAPI commonAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
		// With hot loading off, the data is deleted without pausing or restoring engine access.
		if (bMapDataHotLoad) {
			// 设置访问暂停
			
			// 是否网络断开
			HPKintrAPI.setInvalidNetWork(1);
			int filterId = CldNumber.parseInt(strMapID);
			ysexapi.setOpenFileFilterID(filterId);
			commonAPI.closeRegionFileById(filterId);// 区域
			commonAPI.closeMapFile(filterId);// 辅助图
		}
		
		nRet = (CnvMapMgr.getInstance())
				.deleteMapDLTask(strMapID, isAppExit);
		// Set whether or not the delete succeeded.
		mapDataChanged = true;
		if (bMapDataHotLoad) {
			// 是否网络断开
			HPKintrAPI.setInvalidNetWork(0);
			// 设置访问恢复
			ysexapi.setOpenFileFilterID(0);
			commonAPI.resetRegionDataFlags();// 恢复区域
			// The refresh and the restrict parameter are applied only after a successful delete;
			// restoring access above happens in both cases.
			if (nRet == 0) {
				CldNvBaseEnv.getHpSysEnv().getMapView().refreshFlagEx(true, true, 15L);
				if (CldNvBaseEnv.getProjectType() == 2) {
					HPDefine.HPIntResult searchLongRet = new HPDefine.HPLongResult();
					searchLongRet.setData(1);
					HPAppEnv.getSysEnv().getRestrictAPI().setParams(6, searchLongRet);
				}
			}
		}
		
		return nRet;
	}

	/**
	 * Pauses engine access to the map id's files exactly as setMapDataHotDelete does, moves the
	 * downloaded files from data_new into data, then restores access. With hot loading off nothing
	 * happens, and mapDataChanged is not set.
	 */
	public static void setMapDataHotLoad(String strMapid) {
		if (bMapDataHotLoad) {
			// 设置访问暂停
			HPCommonAPI commonAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();

			// 是否网络断开
			HPKintrAPI.setInvalidNetWork(1);
			HPOSEXAPI ysexapi = CldNvBaseEnv.getHpSysEnv().getOSEXAPI();
			int filterId = CldNumber.parseInt(strMapid);
			ysexapi.setOpenFileFilterID(filterId);
			commonAPI.closeRegionFileById(filterId);// 区域
			commonAPI.closeMapFile(filterId);// 辅助图

			// Runs while the map's files are closed and filtered, so the engine does not read them
			// during the move.
			CldMapLoader.moveDir("data_new", "data");

			// 是否网络断开
			HPKintrAPI.setInvalidNetWork(0);
			// 设置访问恢复
			ysexapi.setOpenFileFilterID(0);
			commonAPI.resetRegionDataFlags();// 恢复区域
			mapDataChanged = true;
		}
	}

	// srcPathExFile:源包
	// isNew: 是否只使用发布包中的数据列表
	// 返回新的数据列表BUFF
	public static byte[] unzipDataList(String srcPathExFile, boolean isNew,
			boolean crcCheck) {
		byte[] exBuffer = loadDataList(null, crcCheck);
		if (exBuffer == null) {
			return null;
		}

		// If the source file is missing or fails its CRC check, the asset list is written
		// unchanged, just as with isNew.
		byte[] srcBuffer = isNew ? null : loadDataList(srcPathExFile, crcCheck);
		if (srcBuffer != null) {
			exBuffer = mergeDataListBuf(exBuffer, srcBuffer);
		}
		if (exBuffer == null) {
			return null;
		}
		
		// 先写入临时文件, 成功后替换原文件
		String destPathExFile = srcPathExFile + ".tmp";
		byte[] newBuf = exBuffer;
		FileOutputStream newHandle = null;
		File fileHandle = new File(destPathExFile);
		try {
			newHandle = new FileOutputStream(fileHandle);
			newHandle.write(newBuf);
			// Syncing forces the bytes to storage before the original file is deleted below.
			newHandle.getFD().sync();
		} catch (Exception e) {
			newBuf = null;
		} finally {
			try {
				if (null != newHandle) {
					newHandle.close();
				}
			} catch (IOException e) {
			}
		}
		
		// Any write error sets newBuf to null, which both removes the partial temp file and makes
		// the method return null.
		if (newBuf == null) {
			fileHandle.delete();
		} else {
			new File(srcPathExFile).delete();
			fileHandle.renameTo(new File(srcPathExFile));
		}
		
		return newBuf;
	}

	/**
	 * Reads a whole data list from pathName, or from the bundled asset when pathName is null, and
	 * when crcCheck is set verifies the trailing 4-byte CRC32. Returns null for empty input, a
	 * short read, a CRC mismatch or any exception.
	 */
	private static byte[] loadDataList(String pathName, boolean crcCheck) {
		InputStream inStream = null;
		int inFileLen = 0;
		byte[] oldBuff = null;
		try {
			// For a file the length comes from the file itself; for the asset it comes from
			// available(), which the code treats as the full size.
			if (pathName != null) {
				File file = new File(pathName);
				inFileLen = (int) file.length();
				inStream = new FileInputStream(file);
			} else {
				inStream = CldNvBaseEnv
						.getAppContext()
						.getAssets()
						.open("res" + File.separator + "DATALST.CLD");
				inFileLen = inStream.available();
			}
			if (inFileLen <= 0) {
				return null;
			}

			oldBuff = new byte[inFileLen];
			// One read call must fill the whole buffer; a shorter read makes the list count as
			// unreadable.
			if (inFileLen != inStream.read(oldBuff)) {
				return null;
			}
			
			// CRC
			if (!crcCheck) {
				return oldBuff;
			}
			// For a 100-byte list the CRC is computed over bytes 0 to 95 and compared with the int
			// stored at offset 96. With fewer than 4 bytes the length passed to update is
			// negative, which throws and ends in null.
			CRC32 crc = new CRC32();
			crc.update(oldBuff, 0, inFileLen - Integer.SIZE / 8);
			int fileCrc = CldSerializer.bytesToInt(oldBuff, inFileLen
					- Integer.SIZE / 8);
			if ((int) crc.getValue() != fileCrc) {
				return null;
			}
			return oldBuff;

		} catch (Exception ex) {
			oldBuff = null;
		} finally {
			try {
				if (null != inStream) {
					inStream.close();
				}
			} catch (IOException ex) {
			}
		}
		return oldBuff;
	}

	/**
	 * Returns false without calling the engine until setDistrictFileExist(true); otherwise true
	 * only when the engine reports 1 for the point.
	 */
	public static boolean isOfflineMapExist(HPDefine.HPWPoint gpsPoint,
			HPDefine.HPLongResult longResult) {
		if (!CldMapMgrUtil.districtFileExist) {
			return false;
		}
		HPCommonAPI hpCommonAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
		int nRet = hpCommonAPI.fallinPackages(gpsPoint, longResult);
		if (1 == nRet) {
			return true;
		}
		return false;
	}

	/**
	 * Same check by district id, passing no point; ids of zero or below return false immediately.
	 */
	public static boolean isOfflineMapExist(int districtId) {
		if (!CldMapMgrUtil.districtFileExist || districtId <= 0) {
			return false;
		}
		HPCommonAPI hpCommonAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();

		HPDefine.HPLongResult longResult = new HPDefine.HPLongResult();
		longResult.setData(districtId);
		int nRet = hpCommonAPI.fallinPackages(null, longResult);

		if (1 == nRet) {
			return true;
		}

		return false;
	}
	
	/**
	 * Reads the base3 version from any given package path. Unlike getBase3Ver(), the result is not
	 * cached, and null is returned for an empty or missing path.
	 */
	public static String getBase3Ver(String resPathName) {
		String Base3Ver = null;
		if (TextUtils.isEmpty(resPathName) || !CldFile.isExist(resPathName)) {
			return Base3Ver;
		}
		Base3Ver = getBaseNdzVer(resPathName, "base3ver.cld");
		return Base3Ver;
	}
	
	// 以厂商数据列表为基准
	public static void mergeDataListVer(String curProVermarker,
			String[] curVers, String[] curLicences) {
		if (curVers == null) {
			return;
		}
		DataListProtocal.DataListProtocalHead protoHead1 = new DataListProtocal.DataListProtocalHead();
		ArrayList<String> marker1 = new ArrayList<String>();
		ArrayList<ArrayList<DataListProtocal.DataListData>> versions1 = new ArrayList<ArrayList<DataListProtocal.DataListData>>();
		ArrayList<DataListProtocal.DataListAppHead> heads1 = new ArrayList<DataListProtocal.DataListAppHead>();

		String dataListPkg = CldNvBaseEnv.getAppPath() + File.separator
				+ "data" + File.separator + "DATALST.CLD";
		// An IOException only logs here, leaving the lists empty, so the method goes on as if the
		// list had no apps.
		try {
			int len;
			ByteArrayOutputStream bos;

			synchronized (dataListLock) {
				len = (int) new File(dataListPkg).length();
				bos = new ByteArrayOutputStream(len);
				InputStream in;

				if (!CldFile.isExist(dataListPkg)) {
					in = CldNvBaseEnv
							.getAppContext()
							.getAssets()
							.open("res" + File.separator + "DATALST.CLD");
				} else {
					in = new FileInputStream(new File(dataListPkg));
				}

				byte[] read = new byte[1024];

				while (true) {
					int eof = in.read(read, 0, read.length);
					if (-1 == eof) {
						break;
					}
					bos.write(read, 0, eof);
				}
				in.close();

			}
			byte[] bytes = bos.toByteArray();
			protoHead1.setData(bytes);

			int appCount = protoHead1.getAppCount();
			if (appCount > 0) {

				int offset = DataListProtocal.DataListProtocalHead.getLength();
				for (int i = 0; i < appCount; ++i) {
					DataListProtocal.DataListAppHead appHead = new DataListProtocal.DataListAppHead();
					appHead.setData(bytes, offset);
					String marker = appHead.getSZMarker();
					int dataCount = appHead.getDataCount();
					offset += DataListProtocal.DataListAppHead.getLength();

					ArrayList<DataListProtocal.DataListData> verList = new ArrayList<DataListProtocal.DataListData>();
					marker1.add(marker);
					heads1.add(appHead);
					versions1.add(verList);

					for (int j = 0; j < dataCount; ++j) {
						DataListProtocal.DataListData data = new DataListProtocal.DataListData();
						data.setData(
								bytes,
								offset
										+ (j * DataListProtocal.DataListData
												.getLength()));
						verList.add(data);
					}
					offset += dataCount * DataListProtocal.DataListData.getLength();
				}

			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// isChg decides whether the list is written at all; it is set only by an added app, an
		// added record or a non-empty license that was written.
		boolean isChg = false;
		// 将厂商离线数据添加进来
		if (!marker1.contains(curProVermarker)) {
			isChg = true;
			marker1.add(curProVermarker);
			DataListProtocal.DataListAppHead h1 = new DataListProtocal.DataListAppHead();
			byte[] markerBuff = curProVermarker.getBytes();
			// Precondition: the marker's bytes must fit h1.marker, or arraycopy throws.
			System.arraycopy(markerBuff, 0, h1.marker, 0, markerBuff.length);
			heads1.add(h1);
			versions1.add(new ArrayList<DataListProtocal.DataListData>());
		}

		// Always found at this point, because the marker was added above when it was missing.
		int index = marker1.indexOf(curProVermarker);

		if (index >= 0 && index < marker1.size()) {

			ArrayList<DataListProtocal.DataListData> versions_1 = versions1
					.get(index);

			// 将离线数据添加进来
			for (int i = 0; i < curVers.length; i++) {
				// Versions are uppercased before comparison with equals, so stored versions match
				// only if they were stored in uppercase.
				String curV = curVers[i].toUpperCase();
				boolean contain = false;
				for (int j = 0; j < versions_1.size(); j++) {
					DataListProtocal.DataListData data1 = versions_1.get(j);
					String v1 = data1.getVersion();
					if (v1.equals(curV)) {
						contain = true;
						// 授权码为空或改变
						if (TextUtils.isEmpty(data1.getLicense())
								|| (curLicences != null && curLicences.length > i
										&& (!TextUtils.isEmpty(curLicences[i]))
										&& !(data1.getLicense()).equals(curLicences[i]))) {
							// A license is written when the stored one is empty, or when a
							// non-empty one at the same index differs. An empty replacement copies
							// no bytes and does not set isChg, so the record stays as it was.
							String licenseChg = (curLicences != null && curLicences.length > i) ? curLicences[i]
									: "";
							licenseChg = licenseChg == null ? "" : licenseChg;
							if (!licenseChg.equals("")) {
								isChg = true;
							}
							byte[] licenseChgBuff = licenseChg.getBytes();
							System.arraycopy(licenseChgBuff, 0,
									data1.license, 0,
									licenseChgBuff.length);
						}
						break;
					}
				}// 本地没有，将离线版本供应商添加进来
				// A new record gets the uppercased version and the license at index i, or no
				// license bytes when curLicences is shorter or holds null there.
				if (!contain) {
					DataListProtocal.DataListData data = new DataListProtocal.DataListData();

					byte[] versionBuff = curV.getBytes();
					System.arraycopy(versionBuff, 0, data.version, 0,
							versionBuff.length);

					String license = (curLicences != null && curLicences.length > i) ? curLicences[i]
							: "";
					license = license == null ? "" : license;
					byte[] licenseBuff = license.getBytes();
					System.arraycopy(licenseBuff, 0, data.license, 0,
							licenseBuff.length);

					versions_1.add(data);
					isChg = true;
				}

			}

			// Pass over this app's records: any record still without a license takes the first
			// non-empty license found for the same version, searching every app in list order.
			DataListProtocal.DataListData curVer = null;
			for (int m = 0; m < versions_1.size(); m++) {
				curVer = versions_1.get(m);
				if (TextUtils.isEmpty(curVer.getLicense())) {
					String license = "";
					boolean find = false;
					// The labelled break leaves both loops at the first record that has a
					// non-empty license.
					out: for (int i = 0; i < versions1.size(); i++) {
						ArrayList<DataListProtocal.DataListData> versions = versions1
								.get(i);
						for (int j = 0; j < versions.size(); j++) {
							DataListProtocal.DataListData data = versions.get(j);
							String v2 = data.getVersion();
							if (v2.equals(curVer.getVersion())) {
								license = data.getLicense();
								if (!(TextUtils.isEmpty(license))) {
									find = true;
									break out;
								}
							}
						}
					}
					if (find && !TextUtils.isEmpty(license)) {
						byte[] licenseBuff = license.getBytes();
						System.arraycopy(licenseBuff, 0, curVer.license, 0,
								licenseBuff.length);
						isChg = true;
					}
				}
			}
		}

		// Same serialization as the stream overload: counts are rewritten, the size is computed
		// without the CRC, and the CRC is appended in a second write.
		if (!isChg) {
			return;
		}
		CldSerializer.intToBytes(heads1.size(), protoHead1.appCount, 0);
		for (int i = 0; i < heads1.size(); ++i) {
			DataListProtocal.DataListAppHead appHead = heads1.get(i);
			CldSerializer.intToBytes(versions1.get(i).size(),
					appHead.dataCount, 0);
		}
		int nDataPkgByteSize = DataListProtocal.DataListProtocalHead.getLength() + 0;
		nDataPkgByteSize += heads1.size()
				* DataListProtocal.DataListAppHead.getLength();
		for (int i = 0; i < heads1.size(); ++i) {
			nDataPkgByteSize += versions1.get(i).size()
					* DataListProtocal.DataListData.getLength();
		}

		byte[] byteArr = new byte[nDataPkgByteSize];
		// Shares the .tmp name with the stream overload, which is why the writes below hold
		// dataListWriteLock.
		String strPkgTemp = dataListPkg + ".tmp";

		// 写入全部信息(不包括CRC)
		protoHead1.getData(byteArr, 0);
		int offset = DataListProtocal.DataListProtocalHead.getLength() + 0;
		for (int i = 0; i < heads1.size(); ++i) {
			heads1.get(i).getData(byteArr, offset);
			offset += DataListProtocal.DataListAppHead.getLength();
			ArrayList<DataListProtocal.DataListData> versions = versions1.get(i);
			for (int k = 0; k < versions.size(); ++k) {
				versions.get(k).getData(byteArr, offset);
				offset += DataListProtocal.DataListData.getLength();
			}
		}

		synchronized (dataListWriteLock) {
			// 写入全部信息(不包括CRC)
			CldFile.write(strPkgTemp, byteArr, nDataPkgByteSize, false);

			// 写入CRC
			byte[] crcBuff = CldSerializer.intToBytes((int) CldAlg.getCrcValue(
					byteArr, nDataPkgByteSize));
			CldFile.write(strPkgTemp, crcBuff, crcBuff.length, true);
			// Unlike the stream overload, this copies the temp file over the list instead of renaming
			// it. The copy runs under dataListLock, nested inside the write lock.
			synchronized (dataListLock) {
				CldFile.copy(strPkgTemp, dataListPkg, true);
			}
		}

	}
	
	/**
	 * Returns "" when either argument is empty. Otherwise it returns the cached non-empty license
	 * for strOLMAP_VER, or scans the first app whose marker equals strPRJ_VER and takes the last
	 * non-empty license among records with that exact version. When nothing is cached and no such
	 * record exists, the result is null.
	 */
	public static String getVerLicense(String strPRJ_VER, String strOLMAP_VER) {
		if (TextUtils.isEmpty(strPRJ_VER) || TextUtils.isEmpty(strOLMAP_VER)) {
			return "";
		} else {
			// The cache is created lazily and never cleared, so changes written to the list later
			// do not replace a license that was already cached.
			if (verLicenseMap == null) {
				verLicenseMap = new HashMap<String, String>();
			}
			String curV = strOLMAP_VER;
			// An empty cached value does not count as a hit, so versions found without a license
			// are looked up in the file again on each call.
			String license = verLicenseMap.get(curV);
			if (!TextUtils.isEmpty(license)) {
				return license;
			}
			String listPkg = CldNvBaseEnv.getAppPath() + File.separator + "data"
					+ File.separator + "DATALST.CLD";
			try {
				int len;
				InputStream in;
				ByteArrayOutputStream bos;
				synchronized (dataListLock) {
					len = (int) new File(listPkg).length();
					bos = new ByteArrayOutputStream(len);

					if (!CldFile.isExist(listPkg)) {
						in = CldNvBaseEnv
								.getAppContext()
								.getAssets()
								.open("res" + File.separator + "DATALST.CLD");
					} else {
						in = new FileInputStream(new File(listPkg));
					}

					byte[] read = new byte[1024];

					while (true) {
						int eof = in.read(read, 0, read.length);
						if (-1 == eof) {
							break;
						}
						bos.write(read, 0, eof);
					}
					in.close();
				}
				byte[] bytes = bos.toByteArray();

				DataListProtocal.DataListProtocalHead protoHead = new DataListProtocal.DataListProtocalHead();
				protoHead.setData(bytes);

				int appCount = protoHead.getAppCount();

				if (appCount > 0) {

					int offset = DataListProtocal.DataListProtocalHead
							.getLength();
					for (int i = 0; i < appCount; ++i) {
						DataListProtocal.DataListAppHead appHead = new DataListProtocal.DataListAppHead();
						appHead.setData(bytes, offset);
						String marker = appHead.getSZMarker();
						int dataCount = appHead.getDataCount();
						offset += DataListProtocal.DataListAppHead.getLength();
						// Marker and version comparisons are exact and case-sensitive.
						if (marker.equals(strPRJ_VER)) {
							for (int j = 0; j < dataCount; ++j) {
								DataListProtocal.DataListData data = new DataListProtocal.DataListData();
								data.setData(
										bytes,
										offset
												+ (j * DataListProtocal.DataListData
														.getLength()));
								String version = data.getVersion();
								String v2 = data.getLicense();
								// Each matching record is cached, even one with an empty license;
								// for repeated versions the last record wins in the cache.
								if (strOLMAP_VER.equals(version)) {
									verLicenseMap.put(version, v2);
									if (!(TextUtils.isEmpty(v2))) {
										license = v2;
									}
								}
							}
							break;
						}
						offset += dataCount * DataListProtocal.DataListData.getLength();
					}

				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Still null here when the cache had no entry and no record matched.
			return license;
		}
	}
	
	/**
	 * 返回当前离线地图版本是否在当前项目的兼容版本列表中
	 * @return
	 */
	public static boolean isCompatibleCurrOfflineData() {
		// The current offline version, in compact form, must appear in getDataListCompactVer's
		// list for the project, ignoring case; false when either value is missing.
		String currOfflineMapVer = CldMapLoader.getOfflineMapver(); 
		String prjVer = CldAppUtilJni.getProjectInfoEx();
		String strOLMAP_VER_L = null;
		// Needs more than 11 characters so that substring(7, 11) is in range.
		if (!TextUtils.isEmpty(currOfflineMapVer) && currOfflineMapVer.length() > 11) {
			strOLMAP_VER_L = currOfflineMapVer.substring(0, 3) + currOfflineMapVer.substring(7, 7 + 4);
		}
		if (strOLMAP_VER_L == null) {
			return false;
		}
		// May come from DataCompactVer.cfg when the data list has no matching app.
		String[] versionList = CldMapMgrUtil.getDataListCompactVer(prjVer);
		if (versionList == null) {
			return false;
		} else {
			for (String strVersion : versionList) {
				if (strVersion.equalsIgnoreCase(strOLMAP_VER_L)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 是否系统数据与手机软件适配
	 * @return
	 */
	public static boolean isAppComptible() {
		// Compares the map manager's base2 version with the bundled asset's copy.
		String mapListBase2ver = CnvMapMgr.getInstance().getMapListBase2Ver();
        String assetBase2ver = CldMapMgrUtil.getAppMapListBase2Ver();
		CldLog.v("CLDLOG", "assertBase2Ver:" + assetBase2ver + ",mapListBase2Ver:" + mapListBase2ver);
		// Any result other than 0 means not compatible, including -2 when either string is empty
		// or not 7 or 16 characters long.
		if(CldMapMgrUtil.compareMapver(mapListBase2ver, assetBase2ver) != 0) {
			return false;
		} else {
			return true;
		}
		 
	}
	
	/**
	 * Without data/base1.ndz, data counts as compatible only if no old map data has been loaded.
	 * Otherwise the local base2 version must equal the map manager's exactly, and a missing value
	 * on either side counts as compatible.
	 */
	public static boolean isDataComptible() {
		
		String fileNdzPathName = CldNvBaseEnv.getAppPath() + "/data/base1.ndz";
		// Only the data directory is checked here, not data_new.
		if (!CldFile.isExist(fileNdzPathName)) {
			return !CldMapLoader.hasLoadOldMapData();
		}
        String mapListBase2ver = CnvMapMgr.getInstance().getMapListBase2Ver();
		String localBase2ver = CldMapMgrUtil.getBase2Ver();
        
        // Empty on either side means there is nothing to compare, and that is treated as
        // compatible.
        if (TextUtils.isEmpty(localBase2ver) || TextUtils.isEmpty(mapListBase2ver)) {
            return true;
        }
          
        return localBase2ver.equals(mapListBase2ver);
	}

	public static boolean isDistrictFileExist() {
		return districtFileExist;
	}

	public static boolean isUsePartMapData() {
		return CldMapMgrUtil.usePartMapData;
	}

	/**
	 * Read by setMapDataHotDelete and setMapDataHotLoad to decide whether engine file access is
	 * paused around changes to map data.
	 */
	public static void setBMapDatahotLoad(boolean mapDataHotLoad) {
		CldMapMgrUtil.bMapDataHotLoad = mapDataHotLoad;
	}

	public static void setDistrictFileExist(boolean fileExist) {
		CldMapMgrUtil.districtFileExist = fileExist;
	}

	public static void setNewOffLineMapVer(boolean hasNewOffLineMapVer) {
		CldMapMgrUtil.newOffLineMapVer = hasNewOffLineMapVer;
	}
	

	public static void setSpecPakInfo(String pakName, String mapver, int downLoadSize, int downloadSpeed) {

	}

	public static void setUsePartMapData(boolean isUsePartMapData) {
		CldMapMgrUtil.usePartMapData = isUsePartMapData;
	}

	public static boolean hasNewOffLineMapVer() {
		return newOffLineMapVer;
	}
	
	/**
	 * Hot loading counts as active only when it is enabled and the district file has been reported
	 * as present.
	 */
	public static boolean getBMapDataHotLoad() {
		return CldMapMgrUtil.bMapDataHotLoad&&CldMapMgrUtil.districtFileExist;
		 
	}
	
	
}
