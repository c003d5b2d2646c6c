package com.belbetra.olsbase;

import com.belbetra.utils.CldSerializer;

import java.io.UnsupportedEncodingException;

public class CldDataUtils {

	/**
	 * 将字节数组转成GBK字符串
	 * @param key 解密参数（0x00为不需解密）
	 */
	public static String bytes2GBK(byte data[], int key ) {
		// Decoding XORs data in place, changing the caller's array. Zero bytes are dropped
		// anywhere, e.g. {0x41,0,0x42} gives "AB".
		if(data == null) return "";
		
		// 解密
		decodeSwData(data, key);
		// 去除0字符
		try {
			byte b[] = new byte[data.length];
			int n = 0;
			for(int i=0; i<data.length; i++) {
				if(data[i] == 0) continue;
				
				b[n] = data[i];
				n++;
			}
			// 没有0字节时数组已满，不再写结尾
			if (n < b.length) b[n] = 0;
			
			// Unfilled tail bytes decode to U+0000, which trim() removes.
			return new String(b, "GBK").trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * 解密后按无符号32位整数转换
	 * @param key 解密参数
	 */
	public static int bytes2Int(byte data[], int key) {
		if(data == null) return 0;
		// 解密
		decodeSwData(data, key);
		// Values above 0x7FFFFFFF become negative after the cast.
		return (int)CldSerializer.bytesToUint(data);
	}
		
	/** 将unicode格式字节转成java字符串
	 */
	public static String bytes2UnicodeString( byte data[] ) {
		if(data == null || data.length == 0) return null;
		
		// Two trailing zero bytes fall outside the shorter copy; otherwise all bytes are kept.
		byte temp[] ;
		// 末尾为两个0字节时去掉
		if( data[ data.length-2 ]==0 &&  data[ data.length-1 ]==0 ) temp = new byte[data.length];
		else temp = new byte[data.length+2];
		
		// 加头部
		temp[0] = -1;
		// FF FE is the little-endian byte order mark, so "unicode" decodes as UTF-16LE.
		temp[1] = -2;
		
        // Copy the data. 
        for( int i=2; i<temp.length; i++) temp[i] = data[i-2];
        
        try {
			return new String( temp , "unicode" );
		} catch ( UnsupportedEncodingException e ) {
			e.printStackTrace();
		}
		
		return null;
	}

	private static void decodeSwData(byte data[], int key) {
		// Only the key's low 8 bits count, since the compound XOR narrows to byte.
		if(data == null || key == 0) return;
		
		// 解密
		for(int i=0; i<data.length; i++) {
			data[i] ^= key;
		}
	}
	
	/**
	 * 从数组得到Int16
	 * @param data byte数组
	 * @return short
	 */
	public static short k_Int16ToShort(byte data[]) {
		return CldSerializer.bytesToShort(data);
	}
	
	/**
	 * 从数组得到一个Int32
	 * @param data byte数组（占4个字节）
	 * @return int
	 */
	public static int k_Int32ToInt(byte data[]) {
		return CldSerializer.bytesToInt(data);
	}
	
	/**
	 * 从数组得到一个Int64
	 * @param data byte数组（占8个字节）
	 * @return long
	 */
	public static long k_Int64ToLong(byte data[]) {
		return CldSerializer.bytesToLong(data);
	}
		
	/**
	 * 从数组得到一个Uint16
	 * @param data byte数组（占2个字节）
	 * @return int
	 */
	public static int k_Uint16ToInt(byte data[]) {
		return CldSerializer.bytesToUshort(data);
	}
	
	/**
	 * 从数组得到一个Uint32
	 * @param data byte数组（占4个字节）
	 * @return long
	 */
	public static long k_Uint32ToLong(byte data[]) {
		return CldSerializer.bytesToUint(data);
	}
	
	/**
	 * 从数组得到一个Uint64
	 * @param data byte数组（占8个字节）
	 * @return long
	 */
	public static long k_Uint64ToLong(byte data[]) {
		return CldSerializer.bytesToLong(data);
	}
	
	/**
	 * 从数组得到一个Uint8
	 * @param data byte数组（占2个字节）
	 * @return short
	 */
	public static short k_Uint8ToShort(byte data[]) {
		return CldSerializer.bytesToShort(data);
	}
}
