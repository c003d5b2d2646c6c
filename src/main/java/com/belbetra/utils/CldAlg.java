/*
 * Computes CRC32 checksums and hex-encoded MessageDigest values (MD5, SHA-1, SHA-256 or any name
 * MessageDigest accepts) over byte arrays, strings and whole files. The byte-array and string
 * methods end in getDigest(byte[], int, String, boolean). The path methods stream the file in
 * 1024-byte chunks. Both digest paths emit two uppercase hex digits per digest byte, optionally
 * colon-separated. Missing algorithms and I/O errors are reported by return value: 0 for the file
 * CRC and an empty string for digests.
 */
package com.belbetra.utils;

import android.text.TextUtils;

import com.belbetra.file.CldFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * <p>Title: CldAlg</p>
 * <p>Description: 算法相关，需要整理</p>
 */
public class CldAlg {

	/**
	 * 取校验值，CRC32
	 * @param data
	 * @return
	 */
	public static long getCrcValue(byte[] data) {
		// Null data throws NullPointerException here, because the length is read before any check.
		return getCrcValue(data, data.length);
	}

	/**
	 * 取校验值，CRC32
	 * 
	 * @param data
	 * @param len 参与校验的长度
	 * @return
	 */
	public static long getCrcValue(byte[] data, int len) {
		CRC32 crc32 = new CRC32();
		// A len beyond the array is clamped to data.length, so getCrcValue(buf, 4096) on a
		// 100-byte buffer hashes all 100 bytes. A negative len is passed on unchanged, and
		// CRC32.update rejects it with an exception.
		crc32.update(data, 0, len >= data.length ? data.length : len);
		return crc32.getValue();
	}

	/**
	 * 取校验值，CRC32
	 * 
	 * @param data
	 * @param offset 起始位置
	 * @param len 参与校验的长度
	 * @return
	 */
	public static long getCrcValue(byte[] data, int offset, int len) {
		CRC32 crc32 = new CRC32();
		crc32.update(data, offset, len);
		return crc32.getValue();
	}

	/**
	 * 取文件校验值，CRC32
	 * 
	 * @param path 文件路径
	 * @return 出错时返回0
	 */
	public static long getCrcValue(String path) {
		CRC32 crc32 = new CRC32();
		FileInputStream inputStream = null;
		CheckedInputStream checkedStream = null;
		try {
			inputStream = new FileInputStream(new File(path));
			// CheckedInputStream updates this same crc32 object on every read. That is why the
			// loop below needs no body, and why crc32.getValue() holds the checksum of the whole
			// file once read returns -1.
			checkedStream = new CheckedInputStream(inputStream, crc32);
			byte[] buf = new byte[1024];
			// 读完整个文件，校验值由CheckedInputStream累计
			while (checkedStream.read(buf) >= 0) {
			}
			return crc32.getValue();
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			if (checkedStream != null) {
				try {
					checkedStream.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
		return 0;
	}
	
	/**
	 * MD5校验
	 * @param data
	 * @return
	 */
	public static String getMd5(byte[] data) {
		// Unlike getDigest(byte[], String, boolean), this path skips the null and empty check, so
		// null data throws NullPointerException.
		return getMd5(data, data.length);
	}

	/**
	 * MD5校验
	 * 
	 * @param data
	 * @param len 参与校验的长度
	 * @return
	 */
	public static String getMd5(byte[] data, int len) {
		return getDigest(data, len, "MD5", false);
	}

	/**
	 * MD5校验
	 * 
	 * @param path 文件路径
	 * @return
	 */
	public static String getMd5(String path) {
		return getDigest(path, "MD5", false);
	}
	
	/**
	 * 取数据校验码
	 * 
	 * @param data
	 * @param algor 算法：MD5, SHA-1或SHA-256
	 * @param addColon 字节之间是否加冒号
	 * @return
	 */
	public static String getDigest(byte[] data, String algor, boolean addColon) {
		// Null or empty input yields an empty string without creating a MessageDigest.
		if (data == null || data.length < 1)
			return "";
		return getDigest(data, data.length, algor, addColon);
	}
	
	/**
	 * 取数据校验码
	 * 
	 * @param data
	 * @param len 参与校验的长度
	 * @param algor 算法：MD5, SHA-1或SHA-256
	 * @param addColon 字节之间是否加冒号
	 * @return
	 */
	public static String getDigest(byte[] data, int len, String algor, boolean addColon) {
		try {
			// An algorithm name the platform lacks throws NoSuchAlgorithmException, which falls
			// through to the empty-string return.
			MessageDigest digest = MessageDigest.getInstance(algor);  
			digest.reset();  
			digest.update(data, 0, len);  
			byte[] digestBytes = digest.digest();
			int length = digestBytes.length;  
			StringBuffer sbStr = new StringBuffer();
			for (int i = 0; i < length; i++) {  
				// Masking turns the signed byte into 0..255, and values below 16 get a leading
				// zero, so each byte becomes exactly two hex characters. For example, byte -1
				// gives "ff" and byte 10 gives "0a"; with addColon and after upper-casing, the
				// pair reads "0A:FF".
				int v = digestBytes[i] & 0xFF;  
				if (v < 16)  
					sbStr.append(0);  
				sbStr.append(Integer.toHexString(v));  
				if (addColon && i < length - 1)
					sbStr.append(":");  
			}
			return sbStr.toString().toUpperCase();
		} catch (NoSuchAlgorithmException nsae) {  
			nsae.printStackTrace();  
		}
		return "";
	}

	/**
	 * 取文件校验码
	 * 
	 * @param path
	 * @param algor 算法：MD5, SHA-1或SHA-256
	 * @param addColon 字节之间是否加冒号
	 * @return
	 */
	public static String getDigest(String path, String algor, boolean addColon) {
		if (!CldFile.isExist(path))
			return "";
	    try {
	    	MessageDigest digest = MessageDigest.getInstance(algor);  
	    	digest.reset();  
	    	FileInputStream inputStream = new FileInputStream(path);
	    	try {
	    		byte[] buf = new byte[1024];
	    		int length = 0;
	    		while ((length = inputStream.read(buf)) != -1)
	    			digest.update(buf, 0, length);
	    	} finally {
	    		// The inner finally closes the stream even when a read throws. The IOException
	    		// then reaches the outer catch, and the method returns an empty string.
	    		inputStream.close();
	    	}
			byte[] digestBytes = digest.digest();
			int digestLen = digestBytes.length;  
			StringBuffer sbStr = new StringBuffer();
	        for (int i = 0; i < digestLen; i++) {  
	            int b = digestBytes[i] & 0xFF;  
	            if (b < 16)  
	                sbStr.append(0);  
	            sbStr.append(Integer.toHexString(b));  
	            if (addColon && i < digestLen - 1)
					sbStr.append(":");  
	        }
	        return sbStr.toString().toUpperCase();
	    } catch (NoSuchAlgorithmException nsae) {  
	        nsae.printStackTrace();  
	    } catch (FileNotFoundException fnfe) {  
	        fnfe.printStackTrace();  
	    } catch (IOException ioe) {  
	        ioe.printStackTrace();  
	    }
	    return "";
	}
	
	/**
	 * 取SHA1
	 * 
	 * @param data
	 * @return
	 */
	public static String getSHA1(String data) {
		if(TextUtils.isEmpty(data)) {
			return "";
		}
		// getBytes uses the platform default charset, so the digest of non-ASCII text depends on
		// that charset.
		byte[] bytes = data.getBytes();
		// Lower-cased, unlike the uppercase output of the other digest methods.
		return getDigest(bytes, bytes.length, "SHA-1", false).toLowerCase();
	}
	
	/**
	 * MD5校验
	 * 
	 * @param data
	 * @return
	 */
	public static String getStringMd5(String data) {
		if(TextUtils.isEmpty(data)) {
			return "";
		}
		byte[] bytes = data.getBytes();
		return getDigest(bytes, bytes.length, "MD5", false);
	}

	/**
	 * MD5校验(只取中间16位)
	 * 
	 * @param data
	 * @return
	 */
	public static String getStringMd5_16(String data) {
		if(TextUtils.isEmpty(data)) {
			return "";
		}
		byte[] bytes = data.getBytes();
		// An MD5 digest is 32 hex characters; substring(8, 24) keeps the middle 16, which are
		// digest bytes 4 through 11.
		return getDigest(bytes, bytes.length, "MD5", false).substring(8, 24);
	}
}
