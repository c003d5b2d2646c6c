/*
 * Verifies a data file against a control file of per-block CRC32 values. checkFile reads the
 * control file through readCheckInfo, sizes a buffer to the recorded block size and passes both to
 * verifyFile. verifyFile compares the file length first, then the CRC of each block in order. Any
 * mismatch or exception gives false.
 */
package com.belbetra.utils;

import android.text.TextUtils;

import com.belbetra.file.CldFile;
import com.belbetra.log.CldLog;

import java.io.File;
import java.io.FileInputStream;

public class CldFileCheck {

	/**
	 * Only readCheckInfo creates and fills this, from the control file; the private constructor
	 * limits creation to this class.
	 */
	public static class CheckInfo {
		public long fileSize;        // 校验文件长度
		public long blockSize;       // 校验数据块长度
		public long blockCount;      // 校验码个数
		public long[] checksums;     // 校验码

		private CheckInfo() {
		}
	}
	
	public CldFileCheck() {
	}
	
	/**
	 * 读取校验码
	 * 
	 * @param path
	 * @return
	 */
	private static CheckInfo readCheckInfo(String path) {
		if(!CldFile.isExist(path))
			return null;
		
		// The whole control file is read into memory. A file under 4 bytes cannot hold the
		// trailing CRC and gives null.
		int fileSize = (int)CldFile.getSize(path);
		if(fileSize < 4)
			return null;

		byte[] buf = new byte[fileSize];
		CldFile.read(path, buf, fileSize);

		// 校验，最后4字节为前面数据的CRC值
		long crc32 = CldAlg.getCrcValue(buf, 0, buf.length - 4);
		// The last 4 bytes store the CRC32 of everything before them; a stored value that differs
		// from the recomputed one yields null.
		long fileCrc32 = CldSerializer.bytesToUint(buf, fileSize - 4);
		if(crc32 != fileCrc32) {
			return null;
		}

		CheckInfo info = new CheckInfo();

		// Header values are read at fixed offsets 0x40, 0x44 and 0x48, followed by blockCount
		// 4-byte checksums starting at 0x4c.
		info.fileSize = CldSerializer.bytesToUint(buf, 0x40);
		info.blockSize = CldSerializer.bytesToUint(buf, 0x44);
		info.blockCount = CldSerializer.bytesToUint(buf, 0x48);

		info.checksums = new long[(int)info.blockCount];
		
		for(int i = 0; i < info.blockCount; i++) {
			info.checksums[i] = CldSerializer.bytesToUint(buf, 0x4c + i * 4);
		}
		
		return info;
	}

	/**
	 * 校验文件
	 * 
	 * @param cmdFile 校验控制文件
	 * @param dataFile 需要校验的文件
	 * @return
	 */
	public static boolean checkFile(String cmdFile, String dataFile) {
		// 读取控制文件，得到每个块的校验码
		if(TextUtils.isEmpty(cmdFile) || TextUtils.isEmpty(dataFile)) {
			return false;
		}
		
		if(new File(cmdFile).isDirectory() || dataFile.endsWith("/")) {
			return false;
		}
		
		CheckInfo info = readCheckInfo(cmdFile);
		if(null == info) {
			return false;
		}
		
		try {
			byte[] blockBuffer = new byte[(int)info.blockSize];  // 用来做校验的缓冲区
			return verifyFile(dataFile, info, blockBuffer);
		} catch (Exception e) {
			CldLog.e("check file fail");
			return false;
		}
	}

	/**
	 * 验证文件数据的完整性
	 * @param filePath
	 * @param info 校验信息
	 * @param outbuf 用来做校验的缓冲区
	 * @return
	 */
	private static boolean verifyFile(String filePath, CheckInfo info, byte[] outbuf) {
		try {
			int dataBlockSize = (int) info.blockSize;
			File file = new File(filePath);
			if (info.fileSize != file.length()) {
				CldLog.e("file size error: " + file.length() + "/" + info.fileSize);
				return false;
			}

			FileInputStream inStream = new FileInputStream(file);
			int blockIndex = 0;
			int readSize = inStream.read(outbuf, 0, dataBlockSize);

			while(readSize > 0) {
				// 读取数据,并判断CRC值是否正确
				long blockCrc = CldAlg.getCrcValue(outbuf, readSize);
				// A file with more blocks than recorded checksums fails here instead of indexing
				// past the array.
				if(blockIndex >= info.blockCount) {
					CldLog.e(String.format("checksum index error! %d/%d", blockIndex, info.blockCount));
					inStream.close();
					return false;
				}

				if(blockCrc != info.checksums[blockIndex]) {
					CldLog.e("file check error: " + (blockIndex * dataBlockSize) + "/" + info.fileSize);
					inStream.close();
					return false;
				}

				blockIndex++;
				readSize = inStream.read(outbuf, 0, dataBlockSize);
			}

			inStream.close();
			
			return true;
		} catch (Exception e) {
			CldLog.e("file check error: " + e.getMessage());
		}

		return false;
	}
}
