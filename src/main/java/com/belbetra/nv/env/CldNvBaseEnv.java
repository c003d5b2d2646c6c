/*
 * Holds process-wide static settings for the navigation app: vehicle and project type, an e-mode
 * flag, a secondary map path, the application Context and the navigation data directory.
 * getAppPath resolves that directory and caches it in naviOnePath, and the resource, download,
 * parameter and log paths are all built from it. The resolved path is also stored under
 * naviPathKey, so a later run can reuse it if it still holds COMMON_RES. setNaviDir should run
 * before the first getAppPath, because the directory name feeds detection and is not read again
 * once a path is cached.
 */
package com.belbetra.nv.env;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.belbetra.device.CldPhoneStorage;
import com.belbetra.file.CldDirectory;
import com.belbetra.log.CldLog;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldPackage;

import hmi.packages.HPAppEnv;
import hmi.packages.HPSysEnv;

import java.io.File;

public class CldNvBaseEnv {

	public final static String DOWNLOAD_DOMAIN = "http://download.navivendor.example/data/cnfmm";
	/**
	 * Marker file; a directory counts as navigation data only if it contains this file.
	 */
	public static final String COMMON_RES = "commdata.ndz";
	private static String naviOnePath;
	private static String naviDirName = "NaviOne.CM";
	private static Context appContext;
	private static String secondaryMapPath;
	private static boolean eMode;
	private static int vehicleType;
	private static int projectType = ProjectType.TYPE_CM;
	private static String naviPathKey = "navione_path";

	public static String SDK_VERSION = "";
	
	
	public static final class ProjectType {
		public static final int TYPE_CM = 1;
		public static final int TYPE_HY = 2;
	}

	public static final class VehicleType {
		public static final int VT_CAR = 0;
		public static final int VT_TRUCK = 1;
		public static final int VT_DUMP = 2;
	}

	public static int getVehicleType() {
		return vehicleType;
	}

	public static void setVehicleType(int vt) {
		vehicleType = vt;
	}

	public static boolean isEMode() {
		return eMode;
	}

	public static void setEMode(boolean eMode) {
		CldNvBaseEnv.eMode = eMode;
	}

	public static String getSecondaryMapPath() {
		return secondaryMapPath;
	}

	public static void setSecondaryMapPath(String secondaryMapPath) {
		CldNvBaseEnv.secondaryMapPath = secondaryMapPath;
	}

	public static void setProjectType(int type) {
		CldNvBaseEnv.projectType = type;
	}

	public static int getProjectType() {
		return projectType;
	}
		
	/**
	 * Empty paths are ignored, so a failed lookup never replaces the cached path; if the setting
	 * write fails, the error is only printed and the in-memory path is kept.
	 */
	public static void saveNaviOnePath(String path) {
		if (TextUtils.isEmpty(path))
			return;
		naviOnePath = path;
		try {
			CldSetting.put(naviPathKey, path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a candidate path only, with nothing checked or cached; with the default name,
	 * "/sdcard" gives "/sdcard/NaviOne.CM".
	 */
	public static String getNaviOnePath(String parentPath) {
		return parentPath + File.separator + naviDirName;
	}

	public static void setNaviDir(String naviDir) {
		if (!TextUtils.isEmpty(naviDir)) {
			naviDirName = naviDir;
		}
	}

	public static String getAndroidDataPath(String dir) {
		return getFilesPath(dir);
	}

	/**
	 * Returns the stored path only while that directory still holds COMMON_RES; otherwise it
	 * blanks the stored setting so later runs skip it.
	 */
	private static String findSavedNaviPath() {
		String saveNaviPath = null;
		try {
			saveNaviPath = CldSetting.getString(naviPathKey, null);
			if (!TextUtils.isEmpty(saveNaviPath)) {
				File file = new File(saveNaviPath);
				if (CldDirectory.findFileInDirectory(file, COMMON_RES)) {
					return file.getAbsolutePath();
				}
				saveNaviPath = null;
				CldSetting.put(naviPathKey, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return saveNaviPath;
	}

	/**
	 * Needs setAppContext first, because the package name comes from the stored context.
	 */
	public static String getPrivateDataPath() {
		return "/data/data/" + getAppContext().getPackageName();
	}
	
	/*
	 * 1、优先使用已保存导航路径
	 * 2、再使用自动检测导航路径
	 * */
	public static String getAppPath() {
		// Once naviOnePath is non-null it is returned as is, so detection repeats only while
		// earlier attempts ended in null.
		if (naviOnePath != null)
			return naviOnePath;

		naviOnePath = findSavedNaviPath();
		if (TextUtils.isEmpty(naviOnePath)) {
			CldPhoneStorage phoneStorage = CldPhoneStorage.getInstance();
			// Falls back to CldPhoneStorage detection using the directory name and COMMON_RES.
			naviOnePath = phoneStorage.getDesignationPath(naviDirName, COMMON_RES);
			CldLog.i("mNaviOnePath: " + naviOnePath);
			if (!TextUtils.isEmpty(naviOnePath)) {
				String builtInPath = phoneStorage.getStorageCardPaths().get(0);
				String pkgName = CldPackage.getPackageName();
				CldLog.d("builtin: " + builtInPath + ", pkgName: " + pkgName);
				// A detected path is kept only if it contains the first storage card path or the
				// package name; a hit anywhere else is discarded, leaving null.
				if (!naviOnePath.contains(builtInPath) && !naviOnePath.contains(pkgName)) {
					naviOnePath = null;
				}
			}
			// Only a path that survives the check is saved, so rejected candidates are never
			// remembered.
			if (!TextUtils.isEmpty(naviOnePath)) {
				saveNaviOnePath(naviOnePath);
			}			
		}

		return naviOnePath;
	}

	/**
	 * Returns "" when no context is set. Uses external app storage when it is mounted or not
	 * removable and its directory is available, and internal storage otherwise.
	 */
	public static String getFilesPath(String appName) {
		String app = "";
		if (appContext != null){
			boolean ret = "mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable();
			File extDir = ret ? appContext.getExternalFilesDir(null) : null;
			if (extDir != null) {
				app = extDir.getPath();
			} else {
				app = appContext.getFilesDir().getPath();
			}

		}
		return app;
	}

	public static String getAppResFilePath() {
		return getAppPath() + "/resources";
	}

	public static String getAppDownloadFilePath() {
		return getAppPath() + File.separator + "download";
	}

	/**
	 * Uses a single mkdir, so it creates the folder only when the app path directory already
	 * exists; the path string is returned even if creation fails.
	 */
	public static String getAppParamFilePath() {
		String path = getAppPath();
		String appParamFilePath = path + File.separator + "NaviParamsFile";
		File file = new File(appParamFilePath);
		try {
			if (!file.exists() && !file.isDirectory()) {
				file.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appParamFilePath;
	}

	public static String getAppLogFilePath() {
		String path = getAppPath();
		// Unlike the other path builders, this one returns null when no app path is known, and it
		// creates missing parent folders with mkdirs.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		path += "/log";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		return path;
	}

	public static String getUserParamFilePath() {
		return getAppParamFilePath() + File.separator + "user";
	}

	public static String getAppVersion() {
		return CldPackage.getAppVersion();
	}

	public static int getAppVersionCode() {
		return CldPackage.getAppVersionCode();
	}

	public static void setAppContext(Context context) {
		appContext = context;
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * GeometryUtils uses this for its metre-distance calculation.
	 */
	public static HPSysEnv getHpSysEnv() {
		return HPAppEnv.getSysEnv();
	}
}
