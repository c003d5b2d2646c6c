/*
 * Downloads a file over HTTP in resumable chunk-sized pieces and checks each piece against
 * per-chunk CRCs from a companion ".chk" file, fetched from the URL plus ".chk". Progress is kept
 * in a local ".bk" file so a later call resumes where the previous one stopped. download resolves
 * the target path and loads the check info through readCheckInfo. It then checks free space,
 * restores progress through readBreakInfo and loops over Range requests, handing each filled chunk
 * buffer to writeChunk, which appends it and rewrites the .bk file. When every byte is written,
 * verifyFile re-reads the whole file against the CRCs. downloadAsync runs download on a task and
 * uses the static downloadingList to skip a URL already in progress, while the instance fields
 * paused, errorCode, retryCount and listener are shared by the methods of one download.
 */
package com.belbetra.net;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.device.CldPhoneStorage;
import com.belbetra.file.CldFile;
import com.belbetra.log.CldLog;
import com.belbetra.utils.CldAlg;
import com.belbetra.utils.CldSerializer;
import com.belbetra.utils.CldTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CldFileBpDownloader
 * @Description: 文件断点续传下载器
 */
public class CldFileBpDownloader {

	/**
	 * 最大的手机流量
	 */
	private static long maxFileSize = 300 * 1024 * 1024;

	/**
	 * The cap is 300 * 1024 * 1024 = 314572800 bytes; download compares it with the bytes received
	 * in one call and pauses when the cap is exceeded and Wi-Fi is not connected.
	 */
	public static long getMaxFileSize(){
		return maxFileSize;
	}

    /**
     * 正在下载中新下载任务列表
     */
    private static List<String> downloadingList = new ArrayList();

    /**
     * Returns the live static list, not a copy; code that reads or changes it should synchronize
     * on the list as downloadAsync does.
     */
    public static List getDownloadingList() {
        return downloadingList;
    }

    /**
     * 暂停标志
     */
    private boolean paused = true;

    /**
     * 当下载失败时，是否清除已下载的内容
     */
    private boolean cleanupOnFailure = false;

    /**
     * 当前下载的目标文件的路径
     */
    private String targetPath = null;

    /**
     * 连接重试次数，成功写入一块后清零
     */
    private long retryCount = 0L;

    /**
     * 下载过程的状态和进度监听
     */
    private TransferListener listener = null;

    /**
     * Needs a local .chk file, which is fetched from urlPath + ".chk" only when it is missing and
     * autoDownloadChk is set. The whole file is read, and its last 4 bytes must equal the CRC of
     * everything before them. Fields are then read at offsets 64, 68 and 72, and chunk CRCs from
     * 76. For example, with chunkCount 3 the CRCs sit at 76, 80 and 84 and the file CRC at 88, for
     * a 92-byte file.
     */
    private CheckInfo readCheckInfo(String targetPath, String urlPath, boolean autoDownloadChk) {
        String chkfilepath = targetPath + ".chk";
        if (!CldFile.isExist(chkfilepath)) {
            if (!autoDownloadChk) {
                return null;
            }

            // 下载.chk文件
            String urlChkPath = urlPath + ".chk";
            CldFileDownloader fileDownloader = new CldFileDownloader();
            if (!fileDownloader.download(urlChkPath, chkfilepath, false, null)) {
                CldLog.e("download chk file fail! : " + urlChkPath);
                errorCode = 2;
                return null;
            }
        }

        // 读取cfg文件并分解
        int checkFileSize = (int) CldFile.getSize(chkfilepath);
        // A file shorter than 4 bytes cannot hold the trailing CRC; deleting it lets the next call
        // with autoDownloadChk fetch it again.
        if (checkFileSize < 4) {
            CldFile.delete(chkfilepath);
            return null;
        }

        byte[] buf = new byte[checkFileSize];
        CldFile.read(chkfilepath, buf, checkFileSize);

        // crc校验
        long headerCrc = CldAlg.getCrcValue(buf, 0, checkFileSize - 4);
        long fileCrc = CldSerializer.bytesToUint(buf, checkFileSize - 4);
        // On a CRC mismatch the .chk file is deleted so it is not trusted again, and errorCode
        // becomes 3.
        if (headerCrc != fileCrc) {
            CldFile.delete(chkfilepath);
            errorCode = 3;
            return null;
        }

        // 读取各个字段
        CheckInfo ret = new CheckInfo();
        ret.totalSize = CldSerializer.bytesToUint(buf, 64);
        ret.chunkSize = CldSerializer.bytesToUint(buf, 68);
        ret.chunkCount = CldSerializer.bytesToUint(buf, 72);
        // chunkCount is cast to int to size the array, so one CRC slot exists per chunk index used
        // by writeChunk and verifyFile.
        ret.chunkCrcs = new long[(int) ret.chunkCount];
        for (int i = 0; i < ret.chunkCount; i++) {
            ret.chunkCrcs[i] = CldSerializer.bytesToUint(buf, 76 + i * 4);
        }

        return ret;
    }

    /**
     * The .bk file must be exactly 8 bytes: totalSize at offset 0 and downloaded at offset 4. Null
     * is returned when totalSize disagrees with the .chk value, or when the target file's length
     * differs from downloaded. For example, a .bk that records 65536 bytes next to a 70000-byte
     * target gives null, and download then recreates empty files and restarts from zero.
     */
    private BreakInfo readBreakInfo(String targetPath, long totalSize) {
        String bkfilepath = targetPath + ".bk";
        if (8L != CldFile.getSize(bkfilepath)) {
            return null;
        }

        byte[] buf = new byte[8];
        CldFile.read(bkfilepath, buf, 8);

        BreakInfo ret = new BreakInfo();
        ret.totalSize = CldSerializer.bytesToUint(buf, 0);
        ret.downloaded = CldSerializer.bytesToUint(buf, 4);
        if (ret.totalSize != totalSize) {
            CldLog.e("bk file size and chk file size mismatch!");
            return null;
        }
        if (CldFile.getSize(targetPath) != ret.downloaded) {
            CldLog.e("target file size and chk downloaded size mismatch!");
            return null;
        }

        return ret;
    }

    /**
     * Picks the CRC slot as downloaded / chunkSize, which is right because every earlier append
     * was a whole chunk; with chunkSize 65536 and downloaded 131072 the index is 2. A match
     * appends the bytes and rewrites .bk. A failed write pauses with errorCode 9 and calls
     * onFailure. A CRC mismatch returns false without pausing, so download drops the buffer and
     * refetches the chunk.
     */
    private boolean writeChunk(byte[] buf, int size, CheckInfo chkInfo, BreakInfo breakInfo, String targetPath) {
        long chunkCrc = CldAlg.getCrcValue(buf, size);

        // 确定crc校验块的序号
        int chkIndex = (int) (breakInfo.downloaded / chkInfo.chunkSize);
        // An index past chunkCount means the file is longer than the .chk describes, so the
        // download stops with errorCode 8.
        if (chkIndex >= chkInfo.chunkCount) {
            CldLog.e(String.format("checksum index error! %d/%d", chkIndex, chkInfo.chunkCount));
            paused = true;
            errorCode = 8;
            return false;
        }

        // 数据校验并写入文件
        if (chunkCrc == chkInfo.chunkCrcs[chkIndex]) {
            CldLog.d("try to wirte bytes: " + size);
            if (CldFile.write(targetPath, buf, size)) {
                breakInfo.downloaded += size;
            } else {
                paused = true;
                errorCode = 9;
                CldLog.e("write file fail: " + targetPath);
                if (null != listener) {
                    listener.onFailure("write file fail!");
                }
                return false;
            }

            // 更新.bk文件
            byte[] bkbuf = new byte[8];

            CldSerializer.uintToBytes(breakInfo.totalSize, bkbuf, 0);
            CldSerializer.uintToBytes(breakInfo.downloaded, bkbuf, 4);

            // The .bk file is rewritten only after the data append succeeds, so it never records
            // bytes the target lacks; readBreakInfo's length check depends on this order.
            CldFile.write(targetPath + ".bk", bkbuf, 8, false);

            return true;
        }

        String msg = "checksum error!!! at " + breakInfo.downloaded + "/" + breakInfo.totalSize;
        CldLog.e(msg);

        // Waits one second before download reconnects to fetch the same chunk again.
        CldTask.sleep(1 * 1000);

        if (null != listener) {
            listener.onConnecting(true, msg);
        }
        return false;
    }

    /**
     * Reuses download's chunk-sized buffer. It first compares the file length with totalSize, then
     * reads the file one chunk at a time and compares each CRC in turn. Any I/O exception or CRC
     * mismatch sets errorCode 10.
     */
    private boolean verifyFile(String targetPath, CheckInfo chkInfo, byte[] buf) {
        int chunksize = (int) chkInfo.chunkSize;
        try {
            File cacheFile = new File(targetPath);
            // 校验文件尺寸
            if (chkInfo.totalSize != cacheFile.length()) {
                CldLog.e("file size error: " + cacheFile.length() + "/" + chkInfo.totalSize);
                return false;
            }
            // 校验crc
            FileInputStream fis = new FileInputStream(cacheFile);
            int chunkIndex = 0;
            while (true) {
                int len = fis.read(buf, 0, chunksize);
                if (len <= 0) {
                    break;
                }

                long fileCrc = CldAlg.getCrcValue(buf, len);
                if (chunkIndex >= chkInfo.chunkCount) {
                    CldLog.e(String.format("checksum index error! %d/%d", chunkIndex, chkInfo.chunkCount));
                    paused = true;
                    errorCode = 8;
                    fis.close();
                    return false;
                }
                if (fileCrc != chkInfo.chunkCrcs[chunkIndex]) {
                    CldLog.e("file check error: " + (chunkIndex * chunksize) + "/" + chkInfo.totalSize);

                    // 校验失败
                    fis.close();
                    errorCode = 10;
                    return false;
                }
                ++chunkIndex;
            }
            fis.close();
        } catch (Exception e) {
            CldLog.e("file check error: " + e.getMessage());
            errorCode = 10;
            return false;
        }

        // 校验成功，删除chk和bk文件
        CldFile.delete(targetPath + ".bk");
        CldFile.delete(targetPath + ".chk");

        return true;
    }

    public void downloadAsync(final String strurl, final String targetpath,
            final TransferListener listener) {
        CldTask.execute(new Runnable() {
            @Override
            public void run() {
                String strUrl = strurl;
                synchronized (downloadingList) {
                    if (downloadingList.contains(strUrl)) {
                        CldLog.e(strUrl + " is downloading!");
                        return;
                    }
                    downloadingList.add(strUrl);
                }
                download(strUrl, targetpath, listener);
                synchronized (downloadingList) {
                    downloadingList.remove(strUrl);
                }
            }
        });
    }

    public boolean download(String strurl, String targetpath,
            TransferListener listener) {
        this.listener = listener;
        if (TextUtils.isEmpty(strurl) || TextUtils.isEmpty(targetpath)) {
            if (null != this.listener) {
                this.listener.onFailure("download parameter error!");
                errorCode = 1;
            }
            return false;
        }
        File tempfile = new File(targetpath);
        // 用于检查剩余空间的目录
        String storageDir = targetpath;
        if (tempfile.isDirectory() || targetpath.endsWith("/")) {
            String strfileName = strurl
                    .substring(strurl.lastIndexOf("/") + 1);
            targetpath = targetpath.endsWith("/") ? new StringBuilder(targetpath)
                    .append(strfileName).toString() : new StringBuilder(
                    targetpath).append("/").append(strfileName).toString();
        } else {
            storageDir = tempfile.getParent();
        }

        // 读取.chk文件
        CheckInfo chkInfo = readCheckInfo(targetpath, strurl, true);
        if (null == chkInfo) {
            if (null != this.listener) {
                this.listener.onFailure("get check info fail!");
            }
            return false;
        }
        // 检查存储空间大小
        if (CldPhoneStorage.getInstance().getFreeSize(
                storageDir) - 100 * 1024 < chkInfo.totalSize) {
            if (null != this.listener) {
                this.listener.onFailure("storage free size is too small!");
                errorCode = 4;
            }
            return false;
        }

        // 读取.bk文件
        paused = false;
        cleanupOnFailure = false;
        retryCount = 0;
        BreakInfo breakInfo = readBreakInfo(targetpath, chkInfo.totalSize);

        // Without valid break info the download starts from byte zero with a fresh target and .bk
        // file.
        if (null == breakInfo) {
            // 创建空的文件
            CldFile.create(targetpath, true);
            CldFile.create(targetpath + ".bk", true);

            breakInfo = new BreakInfo();
            breakInfo.totalSize = chkInfo.totalSize;

            //检测流量
            if(2 != CldPhoneNet.getNetworkType()){
            	long thresholdValue = NetworkUtils.getThreshold();
            	if(thresholdValue < 60 * 1024 * 1024 + breakInfo.totalSize){
            		NetworkUtils.setThreshold(thresholdValue + breakInfo.totalSize);
            	}
            }
        }
        // 设置下载目标文件
        this.targetPath = targetpath;

        // 预处理url
        String requestUrl = strurl;
        if (strurl.startsWith("www") || !strurl.contains("://")) {
            requestUrl = "http://".concat(strurl);
            CldLog.i("strUrl: " + requestUrl);
        }

        boolean finished = false;
        String fileName = NetworkUtils.extractFileName(strurl);
        // start connect
        CldResponse.ICldNetworkFlow flowListener = CldHttpClient.getFlowListener();
        if (null != flowListener) {
        	flowListener.onResponse(256L, 0, 100, requestUrl);
        }
        try {
            URL url = new URL(requestUrl);
            // The buffer holds exactly one chunk, so a full buffer is one CRC unit for writeChunk.
            byte[] buf = new byte[(int) chkInfo.chunkSize];
            // Counts bytes received but not yet written; each request starts at downloaded +
            // buf_offset, so a reconnect after an exception continues after the buffered bytes.
            int buf_offset = 0;
            long bufferedSize = 0;
            long byteRate = 0;
            long starttime = System.currentTimeMillis();
            // 计算下载速率的起始时间
            long rateStartTime = starttime;
            long totalTrafficBytes = 0;
            // Each pass opens one connection, and the loop ends only when all bytes are written or
            // paused is set.
            while (breakInfo.downloaded < breakInfo.totalSize && !paused) {
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    CldLog.d("try to get: " + strurl + ", bytes offset: "
                            + (breakInfo.downloaded + buf_offset));

                    // retryCount is cleared only after a chunk is written, so more than 200
                    // connections without one verified chunk stops the download with errorCode 5.
                    if(retryCount > 200)
                    {
                        paused = true;
                        errorCode = 5;
                        CldLog.e("retry over 200 !!!");
                        break;
                    }
                    retryCount++;
                    conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setRequestProperty("User-Agent", "CldHttpV1.0");
                    conn.setConnectTimeout(5 * 1000); // 设置链接超时时间
                    conn.setReadTimeout(3 * 1000); // 设置读取超时时间
                    conn.setRequestProperty("RANGE", "bytes="
                            + (breakInfo.downloaded + buf_offset) + "-");
                    is = conn.getInputStream();
                    CldFileDownloader.skipHeldBytes(conn, is, breakInfo.downloaded + buf_offset);

                    //通知开始下载
                    if (null != flowListener) {
                    	flowListener.onResponse(256L, 0, 100, fileName);
                    }

                    while (true) {
                        int size = is.read(buf, buf_offset, buf.length
                                - buf_offset);
                        // A read of 0 or less ends this connection; the outer loop then reconnects
                        // if the file is still incomplete.
                        if (size <= 0 || breakInfo.downloaded >= breakInfo.totalSize) {
                            break;
                        }
                        if (paused) {
                            break;
                        }

                        //指示当前网络类型
                        int netWorkType = CldPhoneNet.getNetworkType();
                        // Setting paused here does not drop the bytes just read; they are still
                        // buffered and possibly written, and the loop stops at the next paused
                        // check.
                        if(2 != netWorkType){
                        	//当流量超过阈值，暂停下载
                        	if(NetworkUtils.isOverThreshold()){
                        		CldLog.e("Moblie Flow Exhausted!");
                        		paused = true;
                        		errorCode = 6;
                        	}
                        }
                        //时刻检测流量计量(当超过300M，并且不是wifi网络情况下，停止下载)
                        if(totalTrafficBytes > getMaxFileSize()){
                        	if(!CldPhoneNet.isWifiConnected()){
	                        	paused = true;
	                        	errorCode = 6;
                        	}
                        }
                        //记录流量
                        NetworkUtils.recordTraffic(netWorkType, 0, size);

                        totalTrafficBytes += size;
                        CldLog.d("socket read: " + size + "," + totalTrafficBytes);

                        if (this.listener != null) {
                            bufferedSize += size;
                            long now = System.currentTimeMillis();
                            long elapsedTime = now - rateStartTime;
                            // The rate is reported at most about once a second; 300000 bytes in
                            // 1500 ms gives 1000 * 300000 / 1500 = 200000 bytes per second. The
                            // progress sent excludes bytes still in the buffer.
                            if (elapsedTime > 1000) {
                                byteRate = 1000 * bufferedSize / elapsedTime;
                                this.listener.updateProgress(
                                		breakInfo.downloaded,
                                		breakInfo.totalSize,
                                        byteRate);
                                bufferedSize = 0;
                                rateStartTime = now;
                            }
                        }
                        buf_offset += size;
                        // Flushes on a full buffer or on the short last chunk. With totalSize
                        // 150000 and chunkSize 65536, writes happen at 65536 and 131072, then the
                        // final 18928 bytes when downloaded + buf_offset reaches 150000.
                        if (buf_offset >= buf.length
                                || breakInfo.downloaded + buf_offset == breakInfo.totalSize) {
                            if (!writeChunk(buf, buf_offset, chkInfo,
                                    breakInfo, targetpath)) {
                                // 写文件或crc失败，丢弃缓冲数据后重新连接
                                buf_offset = 0;
                                break;
                            }
                            // 下载成功，重置复位各个参数
                            retryCount = 0;
                            buf_offset = 0;
                            CldTask.sleep(20);
                        }
                    }
                    is.close();
                } catch (FileNotFoundException e) {
                    // 文件不存在，停止下载
                    CldLog.e("download error! exception: " + e.getMessage());
                    // HttpURLConnection.getInputStream throws FileNotFoundException for a 404 or
                    // 410 response, so the download stops with errorCode 7 instead of retrying.
                    paused = true;
                    errorCode = 7;
                    break;
                } catch (Exception e) {
                    // Other errors, such as timeouts, wait three seconds and let the outer loop
                    // reconnect; buf_offset is kept.
                    CldTask.sleep(3000);
                    if (null != this.listener) {
                        this.listener.onConnecting(true, e.getMessage());
                    }
                } finally {
                    if (null != is) {
                        try {
                            is.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (null != conn) {
                        conn.disconnect();
                    }
                }
            }

            //通知下载流量
            if (null != flowListener) {
            	flowListener.onResponse(0L, totalTrafficBytes, System.currentTimeMillis() - starttime, fileName);
            }

            // 下载结束后，校验文件完整性
            if (breakInfo.downloaded == breakInfo.totalSize) {
                if (verifyFile(targetpath, chkInfo, buf)) {
                    finished = true;
                } else {
                    if (null != this.listener) {
                        this.listener.onFailure("download error! last check error!");
                    }
                }
            }

            if (null != this.listener) {
                // A verified file reports full progress and then success. A paused download
                // reports onCancel, except after a write failure (errorCode 9), which has already
                // called onFailure.
                if (finished)
                    {
                        this.listener.updateProgress(chkInfo.totalSize, chkInfo.totalSize, 0);
                        this.listener.onSuccess(
                        		totalTrafficBytes,
                        		System.currentTimeMillis() - starttime);
                    }
                else if (paused && errorCode != 9)
                    this.listener.onCancel();
            }
        } catch (Exception e) {
            CldLog.e("download error! exception: " + e.getMessage());
            if (null != this.listener) {
                this.listener.onFailure("download error! exception: "
                        + e.getMessage());
                errorCode = 11;
            }
        }

        // When set, an unfinished download removes the target, .bk and .chk files, so the next
        // call starts from nothing.
        if (cleanupOnFailure && !finished) {
            // 删除文件clear
            CldFile.delete(targetpath);
            CldFile.delete(targetpath + ".bk");
            CldFile.delete(targetpath + ".chk");
            // 清除文件
            this.targetPath = null;
        }

        return finished;
    }

    /**
     * CheckInfo对应.chk文件内容：
     * 偏移64为原文件总大小，偏移68为每块大小，偏移72为块数N，
     * 偏移76起为N个块的crc，文件最后4字节为前面全部数据的crc
     */
    public class CheckInfo {
        /**
         * @Fields m_TotalSize : 总大小
         */
        public long totalSize;
        /**
         * @Fields m_ChunkSize : 每块大小
         */
        public long chunkSize;
        /**
         * @Fields m_NumberOfPart : 原文件总共N块
         */
        public long chunkCount;
        /**
         * @Fields m_Data : 各块crc数组
         */
        public long chunkCrcs[];

        /**
         * Only readCheckInfo creates instances, always from a CRC-checked .chk file.
         */
        private CheckInfo() {}
    }

    /**
     * BreakInfo结构如下：
     * long totalSize; //原文件的总大小
     * long downloaded; //已下载的字节数
     */
    public static class BreakInfo {
        /**
         * @Fields m_TotalSize : 总大小
         */
        public long totalSize;
        /**
         * @Fields m_Downloaded : 已下载的字节数
         */
        public long downloaded;
    }

    /**
     * 最后一次下载失败时的错误代码 0 成功 1 参数错误 2 下载校验文件.chk失败 3 校验文件.chk crc校验失败 4 本地存储空间不足 5 下载失败次数大于阈值
     * 6 流量耗尽 7 文件不存在 8 checksum数组下标越界 9 写文件操作失败 10写文件后的完整性校验失败 11 下载异常
     */
    private int errorCode = 0;

    /**
     * @Description: 取得一个文件的断点信息
     * @param strUrl
     * @param localPath
     * @return
     */
    public BreakInfo getBreakInfo(String strUrl, String localPath){
        // Resolves the path as download does but never fetches the .chk file. It returns null when
        // no valid local .chk exists, and returns the saved progress only when it matches the
        // local files. A corrupt .chk is still deleted by readCheckInfo.
        if (TextUtils.isEmpty(strUrl) || TextUtils.isEmpty(localPath)) {
            return null;
        }
        File tempfile = new File(localPath);
        if (tempfile.isDirectory() || localPath.endsWith("/")) {
            String strfileName = strUrl
                    .substring(strUrl.lastIndexOf("/") + 1);
            localPath = localPath.endsWith("/") ? new StringBuilder(localPath)
                    .append(strfileName).toString() : new StringBuilder(
                    localPath).append("/").append(strfileName).toString();
        }

        // 读取.chk文件
        CheckInfo chkInfo = readCheckInfo(localPath, strUrl, false);
        if (null == chkInfo) {
            return null;
        }
        return readBreakInfo(localPath, chkInfo.totalSize);
    }

}
