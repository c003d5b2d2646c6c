package com.belbetra.utils;

import com.belbetra.log.CldLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip helpers used to unpack map data packages.
 */
public class CldZip {

	/**
	 * Unpacks zipFile into destDir, overwriting files that exist.
	 * 
	 * @param zipFile   压缩包路径
	 * @param destDir   解压目录
	 * @param deleteZip 解压成功后是否删除压缩包
	 * @return 是否成功
	 */
	public static boolean unZipFile(String zipFile, String destDir, boolean deleteZip) {
		return unZipFile(zipFile, destDir, deleteZip, true);
	}

	/**
	 * Unpacks zipFile into destDir. An entry whose path leaves destDir fails the whole unpack.
	 * 
	 * @param zipFile   压缩包路径
	 * @param destDir   解压目录
	 * @param deleteZip 解压成功后是否删除压缩包
	 * @param overwrite 是否覆盖已存在的文件（否则跳过）
	 * @return 是否成功
	 */
	public static boolean unZipFile(String zipFile, String destDir, boolean deleteZip,
			boolean overwrite) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipFile);
			File dest = new File(destDir).getCanonicalFile();
			String destPrefix = dest.getPath().endsWith(File.separator) ? dest.getPath()
					: dest.getPath() + File.separator;
			dest.mkdirs();
			byte[] buf = new byte[64 * 1024];
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(dest, entry.getName()).getCanonicalFile();
				if (!out.equals(dest) && !out.getPath().startsWith(destPrefix)) {
					CldLog.e("CldZip", "bad entry " + entry.getName());
					return false;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				if (out.exists() && !overwrite) {
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					while ((n = in.read(buf)) > 0) {
						os.write(buf, 0, n);
					}
				} finally {
					os.close();
					in.close();
				}
			}
		} catch (Exception e) {
			CldLog.e("CldZip", "unZipFile " + zipFile + " " + e.toString());
			return false;
		} finally {
			if (null != zip) {
				try {
					zip.close();
				} catch (Exception e) {
				}
			}
		}
		if (deleteZip) {
			new File(zipFile).delete();
		}
		return true;
	}

	/**
	 * 解压后的总大小（字节），压缩包打不开时为0
	 */
	public static long getUnZipSize(String zipFile) {
		long size = 0;
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				long entrySize = entries.nextElement().getSize();
				if (entrySize > 0) {
					size += entrySize;
				}
			}
		} catch (Exception e) {
			CldLog.e("CldZip", "getUnZipSize " + zipFile + " " + e.toString());
		} finally {
			if (null != zip) {
				try {
					zip.close();
				} catch (Exception e) {
				}
			}
		}
		return size;
	}
}
