/*
 * Copies a bundled asset out to a file and turns that file into an android.content.res.Resources
 * object through reflection on the framework's hidden PackageParser and AssetManager classes.
 * png2Jar must run before getResources, because getResources reads the file from disk and returns
 * null when parsing fails. ReflectResource calls them in that order, with the path built from
 * getJarName, and uses getResPkgName to look up identifiers in the loaded package. The static
 * fields hold these fixed names, and nothing here changes them at run time.
 */
package com.belbetra.mapapi.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JarUtils {
	private static String jarNamePrefix = "CldNaviSDK_Resource_v";
	private static String jarVersion = "1_0_0";
	private static String pngSuffix = ".png";
	private static String jarSuffix = ".jar";
	/**
	 * Static initializers run top to bottom, so this must stay declared below the three fields it
	 * joins.
	 */
	private static String jarFileName = jarNamePrefix + jarVersion + jarSuffix;
	private static String pngAssetName = "CldNavi_Resource_v1.3.0.png";
	private static String resPackageName = "com.belbetra.navi.sdk.lib";

	private static Object getPackage(Class<?> cl, Object object,
			File sourceFile, DisplayMetrics metrics)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		// Looks up the public parsePackage(File, int) method and calls it on the parser instance
		// with flag value 0, returning the parsed package object, which may be null.
		Method parse_method = cl.getMethod("parsePackage", new Class[] {
				File.class, Integer.TYPE });
		Object pkg = parse_method.invoke(object,
				new Object[] { sourceFile, 0 });
		return pkg;
	}

	/**
	 * Parses the file only to check that it is a package with applicationInfo; the resources
	 * themselves come from a new AssetManager pointed at the same path. Any reflective or parse
	 * failure is printed and leaves the result null, so callers must handle a null Resources.
	 */
	public static Resources getResources(Context context, String apkUrl) {
		File pkgFile = new File(apkUrl);
		Resources res = null;
		try {
			Class<?> packageParserClass = Class
					.forName("android.content.pm.PackageParser");
			Object packageParser = getParserObject(packageParserClass,
					pkgFile.getAbsolutePath());

			DisplayMetrics m = new DisplayMetrics();
			m.setToDefaults();
			Object obj = getPackage(packageParserClass, packageParser, pkgFile,
					m);

			// A package that fails to parse, or that parses without applicationInfo, is treated as
			// unusable and also yields null.
			if (obj == null) {
				return res;
			} else {
				Field appInfoField = obj.getClass().getDeclaredField(
						"applicationInfo");
				Object appInfo = appInfoField.get(obj);
				if (appInfo == null)
					return res;
			}

			Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");
			// newInstance uses AssetManager's no-argument constructor; addAssetPath then registers
			// the file so that its resource tables can be read.
			Object assetMag = assetMagCls.newInstance();
			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod(
					"addAssetPath", new Class[] { String.class });
			assetMag_addAssetPathMtd.invoke(assetMag,
					new Object[] { pkgFile.getAbsolutePath() });
			Class<?> res_cls = Resources.class;
			// The constructor is resolved from the runtime classes of the host's own metrics and
			// configuration, and the new Resources reuses both objects, so density and
			// configuration match the host app.
			Resources mResources = context.getResources();
			Constructor<?> res_ctor = res_cls.getConstructor(new Class[] {
					assetMag.getClass(),
					mResources.getDisplayMetrics().getClass(),
					mResources.getConfiguration().getClass() });
			res = (Resources) res_ctor.newInstance(new Object[] { assetMag,
					mResources.getDisplayMetrics(),
					mResources.getConfiguration() });
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Returns true when the file already matches the asset length or the copy finishes, and false
	 * when opening, reading or writing throws. The finally block closes both streams on every
	 * path, including the early return.
	 */
	public static boolean png2Jar(Context context, String jarUrl) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = context.getResources().getAssets().open(pngAssetName);
			File file = new File(jarUrl);
			long fileLength = file.length();
			int assetLength = in.available();
			// Example: if available() reports 2,000,000 bytes and the existing file is 2,000,000
			// bytes, the copy is skipped; any other length rewrites the file from the start.
			if (file.exists() && fileLength == assetLength) {
				return true;
			}
			file = new File(jarUrl);
			out = new FileOutputStream(file);
			int len;
			byte[] buff = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((len = in.read(buff)) > 0) {
				out.write(buff, 0, len);
			}
			out.close();
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return true;
	}

	public static String getJarName() {
		return jarFileName;
	}

	private static Object getParserObject(Class<?> class1, Object... objs)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		// Builds the parser through its public no-argument constructor.
		Constructor<?> ctor = class1.getConstructor(new Class[0]);
		return ctor.newInstance();
	}

	public static String getResPkgName() {
		return resPackageName;
	}

	/**
	 * True for null or a zero-length string; a string of spaces counts as non-empty.
	 */
	public static boolean isEmpty(String value) {
		if (value == null || value.length() == 0)
			return true;
		else
			return false;
	}
}
