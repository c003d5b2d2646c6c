/*
 * Static file helpers over java.io cover existence, size, create, delete, rename and move,
 * whole-file and stream copies, byte reads and writes, and a positioned RandomAccessFile.
 * Path-based methods return 0 or true for success and -1, false or null for failure. Exceptions
 * are caught, printed and turned into those failure values instead of being thrown. Streams opened
 * here are closed in finally blocks, except the RandomAccessFile that seek hands back. delete
 * passes directories to CldDirectory.removeDir, and CldDirectory.copyDir uses this class's path
 * copy for its files.
 */
package com.belbetra.file;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class CldFile {


    /**
     * A null or empty path yields null, the same result as a read failure in the File overload.
     */
    public static byte[] fileToByte(String szFile) {
        if (TextUtils.isEmpty(szFile)) {
            return null;

        }
        File file = new File(szFile);
        return fileToByte(file);
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. Any exception, such as a missing file,
     * is printed and null is returned, so an error looks the same as an empty path. An empty file
     * gives a zero-length array.
     */
    public static byte[] fileToByte(File file) {
        byte[] ret = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Closed here on success; closeQuietly in finally covers the failure path, and closing
            // an already closed FileInputStream has no effect.
            in.close();
            out.close();
            ret = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        return ret;
    }

    public static int create(String szPath, boolean bReplace) {
        if (TextUtils.isEmpty(szPath)) {
            return -1;
        }
        try {
            File file = new File(szPath);

            // An existing file is left alone unless bReplace is set. In that case it must be
            // deleted first, because createNewFile returns false for an existing path.
            if (file.exists()) {
                if (!bReplace) {
                    return 0;
                } else {
                    if (!file.delete()) {
                        return -1;
                    }
                }
            }
            File parentDir = file.getParentFile();
            // The mkdirs result is not checked, so failing to create parents surfaces as an
            // IOException from createNewFile, which becomes -1.
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            if (!file.createNewFile()) {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     *
     * 功能描述：文件重命名.
     *
     */
    public static int rename(String fileName, String newName) {
        // Both names must be non-empty and the source must exist; after that the result depends
        // only on File.renameTo.
        if (TextUtils.isEmpty(fileName) ||
                TextUtils.isEmpty(newName)) {
            return -1;
        }
        File file = new File(fileName);

        if (!file.exists()) {
            return -1;
        }

        if (!file.renameTo(new File(newName))) {
            return -1;
        }
        return 0;
    }

    /**
     *
     * 功能描述：从流拷贝文件
     *
     * @param in	源文件流
     * @param szOutFileName
     *                        文件保存路径
     *
     */
    public static int copy(InputStream in, String szInFileName, String szOutFileName) {

        // szOutFileName is a directory and szInFileName is the name written inside it. Once wrapped,
        // the stream in is closed too, because closing the BufferedInputStream closes it.
        BufferedInputStream inBuff = null;
        FileOutputStream outFile = null;
        BufferedOutputStream outBuff = null;
        try {
            byte[] buffer = new byte[128 * 1024];

            // mkdir creates only the last level, so the parent of szOutFileName must already exist
            // for the output file to open.
            File outDir = new File(szOutFileName);
            if (!outDir.exists()) {
                outDir.mkdir();
            }

            File fWorkFile = new File(szOutFileName + File.separator + szInFileName);
            // An existing file is deleted and recreated empty; the FileOutputStream opened below
            // would truncate it anyway.
            if (fWorkFile.exists()) {
                fWorkFile.delete();
                fWorkFile.createNewFile();
            }

            inBuff = new BufferedInputStream(in);
            outFile = new FileOutputStream(szOutFileName + File.separator + szInFileName);
            outBuff = new BufferedOutputStream(outFile);

            int len = 0;

            len = inBuff.read(buffer);
            while (len != -1) {
                outBuff.write(buffer, 0, len);
                len = inBuff.read(buffer);
            }// end while

            // Closed from the outer buffer inward so buffered bytes are flushed before the file
            // closes; an IOException raised by that flush becomes -1.
            outBuff.close();
            outFile.close();
            inBuff.close();

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            closeQuietly(outBuff);
            closeQuietly(outFile);
            closeQuietly(inBuff);
        }
        return 0;
    }

    /**
     * Works like the overload above but reads through the caller's buffer, which sets the chunk
     * size and can be reused between calls. The buffer must be non-null with a length above zero.
     */
    public static int copy(InputStream in, String szInFileName, String szOutFileName, byte[] buffer) {

        BufferedInputStream inBuff = null;
        FileOutputStream outFile = null;
        BufferedOutputStream outBuff = null;
        try {


            File outDir = new File(szOutFileName);
            if (!outDir.exists()) {
                outDir.mkdir();
            }

            File fWorkFile = new File(szOutFileName + File.separator + szInFileName);
            if (fWorkFile.exists()) {
                fWorkFile.delete();
                fWorkFile.createNewFile();
            }

            inBuff = new BufferedInputStream(in);
            outFile = new FileOutputStream(szOutFileName + File.separator + szInFileName);
            outBuff = new BufferedOutputStream(outFile);

            int len = 0;

            len = inBuff.read(buffer);
            while (len != -1) {
                outBuff.write(buffer, 0, len);
                len = inBuff.read(buffer);
            }// end while

            outBuff.close();
            outFile.close();
            inBuff.close();

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            closeQuietly(outBuff);
            closeQuietly(outFile);
            closeQuietly(inBuff);
        }
        return 0;
    }
    /**
     * @param sFile	文件路径
     * @return boolean 返回类型 true文件存在false文件不存在
     */
    public static boolean isExist(String sFile) {
        if (!TextUtils.isEmpty(sFile)) {
            File file = new File(sFile);
            return file.exists();
        } else {
            return false;
        }
    }

    /**
     * A missing path counts as deleted and returns 0; directories go to CldDirectory.removeDir
     * together with their whole contents.
     */
    public static int delete(String strName/* 文件名 */) {
        if (TextUtils.isEmpty(strName)) {
            return -1;
        }
        File oFile = new File(strName);
        if (!oFile.exists()) {
            return 0;
        }
        if (oFile.isDirectory()) {
            return CldDirectory.removeDir(strName);
        } else {
            if (!oFile.delete()) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Returns 0 for an empty path and for a missing file, which a caller cannot tell apart from an
     * empty file.
     */
    public static long getSize(String strFileNameFullPath) {
        if (!TextUtils.isEmpty(strFileNameFullPath)) {
            File oFile = new File(strFileNameFullPath);
            if (oFile.exists()) {
                return oFile.length();
            }
        }
        return 0;
    }

    /**
     * 文件写，文件可以不存在.
     *
     * @param sFileNameFullPath
     *                            文件名
     * @param iDataSize
     *                            要写的数据长度
     *
     */
    public static boolean write(String sFileNameFullPath, byte[] szData, int iDataSize) {
        // Rejects null data or a size below 1; a size larger than szData.length throws inside
        // write and returns false.
        if (null == szData || 1 > iDataSize) {
            return false;
        }
        // Callers that pass the same String object are serialized; equal strings that are
        // different objects hold separate locks.
        synchronized (sFileNameFullPath) {
            try {
                File f = new File(sFileNameFullPath);
                if (!f.exists()) {
                    f.createNewFile();
                }
                // The stream always opens in append mode, so each call adds iDataSize bytes to the
                // end of the file.
                FileOutputStream fos = new FileOutputStream(f, true);
                try {
                    fos.write(szData, 0, iDataSize);
                } finally {
                    fos.close();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 文件写，文件可以不存在.
     *
     * @param sFileNameFullPath
     *                            文件名
     * @param iDataSize
     *                            要写的数据长度
     *
     */
    public static boolean write(String sFileNameFullPath, byte[] szData, int iDataSize, boolean bSeek) {
        if (null == szData || 1 > iDataSize) {
            return false;
        }
        synchronized (sFileNameFullPath) {
            try {
                File f = new File(sFileNameFullPath);
                if (!f.exists()) {
                    f.createNewFile();
                }
                // When bSeek is true the data is appended. When false the file is truncated and
                // written from the start, so writing 4 bytes over a 10-byte file leaves a 4-byte
                // file.
                FileOutputStream fos = new FileOutputStream(f, bSeek);
                try {
                    fos.write(szData, 0, iDataSize);
                } finally {
                    fos.close();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Reads from the start of the file.
     */
    public static int read(String filePath, byte[] buffer, int bufferSize) {
        return read(filePath, buffer, bufferSize, 0);
    }

    /**
     * 根据传入的seek进行偏移读取文件.
     */

    public static int read(String filePath, byte[] buffer, int bufferSize, int seek) {
        if (buffer == null || bufferSize < 1) {
            return -1;
        }
        synchronized (filePath) {
            try {
                File f = new File(filePath);

                if (f.exists()) {// 判断是否存在该文件
                    FileInputStream fis = null;
                    fis = new FileInputStream(f);
                    try {
                        // skip moves past at most seek bytes; a seek of zero or below reads from
                        // offset 0.
                        if (seek > 0) {
                            fis.skip(seek);
                        }
                        // A single read call returns the byte count, which may be less than
                        // bufferSize, or -1 at end of file. A missing file or any exception also
                        // gives -1.
                        return fis.read(buffer, 0, bufferSize);
                    } finally {
                        fis.close();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Opens the file in read-write mode, creating it if absent, and positions it at lOffset. The
     * caller owns the returned file and must close it.
     */
    public static RandomAccessFile seek(String sFileNameFullPath, long lOffset) {
        try {
            RandomAccessFile raf = new RandomAccessFile(new File(sFileNameFullPath), "rw");
            raf.seek(lOffset);
            return raf;
        } catch (FileNotFoundException e) {
            // the file cannot be opened: null is returned
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int move(String sFileNameFullPath, String sPathTo) {
        if (!sPathTo.endsWith("/")) {
            sPathTo = sPathTo + "/";
        }
        File oFile = new File(sFileNameFullPath);
        sPathTo += oFile.getName();

        return CldFile.rename(sFileNameFullPath, sPathTo);
    }

    public static int copy(String FileNameFullPathFrom, String FileNameFullPathTo, boolean bReplace) {
        if (TextUtils.isEmpty(FileNameFullPathFrom) ||
                TextUtils.isEmpty(FileNameFullPathTo)) {
            return -1;
        }
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            File oFileIn = new File(FileNameFullPathFrom);
            if (!oFileIn.exists()) {
                return -1;
            }

            File oFileOut = new File(FileNameFullPathTo);
            // An existing target is kept and reported as success unless bReplace is set. In that
            // case it is deleted and recreated empty, and then the source is copied in 128 KB
            // chunks.
            if (oFileOut.exists()) {
                if (!bReplace) {
                    return 0;
                } else {
                    if (!oFileOut.delete()) {
                        return -1;
                    }
                }

            }
            if (!oFileOut.createNewFile()) {
                return -1;
            }
            input = new FileInputStream(FileNameFullPathFrom);
            output = new FileOutputStream(FileNameFullPathTo);

            byte[] data = new byte[128 * 1024];

            int len = input.read(data);
            while (-1 != len) {
                output.write(data, 0, len);
                len = input.read(data);
            }
            // Flushing and closing here turns errors on close into -1; the finally block then
            // closes both streams again without effect.
            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            closeQuietly(output);
            closeQuietly(input);
        }

        return 0;
    }

    /**
     * Keeps the text after the last '/', so /sd/map/a.dat gives a.dat. Input without a slash comes
     * back unchanged, a trailing slash gives an empty string, and null or empty input is returned
     * as is.
     */
    public static String getFileName(String sFileNameFullPath) {
        if (TextUtils.isEmpty(sFileNameFullPath)) {
            return sFileNameFullPath;
        }
        int lastSlash = sFileNameFullPath.lastIndexOf('/');
        if (0 <= lastSlash) {
            sFileNameFullPath = sFileNameFullPath.substring(lastSlash + 1);
        }
        return sFileNameFullPath;
    }

    /**
     * Null is ignored and close failures are printed rather than thrown, so the method fits
     * finally blocks that run after a normal close.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
