/*
 * Uploads log archives found in the log directory. onStart queues files whose names contain "new"
 * into pendingFiles. If a network is active, uploadPendingFiles then starts one thread that posts
 * them one at a time and deletes each file the server accepts. pendingFiles is shared between that
 * thread and the service, and the thread and onDestroy lock it on each access. A non-empty list
 * makes onStart return early, so a start that arrives while a pass is still sending is ignored.
 */
package com.belbetra.locationex.log;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import com.belbetra.locationex.LocationSettings;
import com.belbetra.locationex.util.LocationUtils;
import com.belbetra.net.NetworkUtils;
import com.belbetra.utils.CldTask;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadService extends Service {

    /**
     * Returned from onBind, so bound clients reach this service through getServ.
     */
    private UploadBinder binder = new UploadBinder();

    private List<File> pendingFiles = new ArrayList<File>();

    public class UploadBinder extends Binder {

        public UploadService getServ() {
            return UploadService.this;
        }
    }

    /**
     * Static accessor the anonymous upload thread uses to reach the shared list.
     */
    public static List getPendingFiles(UploadService uploadService) {
        return uploadService.pendingFiles;
    }

    /*
     * 绑定服务时调用
     * 
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        LocationUtils.logDebug("up|on bind");
        return binder;
    }

    /*
     * 服务销毁时调用
     * 
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        LocationUtils.logDebug("up|on destroy");
        // Clearing under the lock makes the upload thread see an empty list at its next check and
        // stop after the file it is sending.
        synchronized (pendingFiles) {
            pendingFiles.clear();
        }
        binder = null;
        super.onDestroy();
    }

    /*
     * 服务创建时调用一次
     * 
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        LocationUtils.logDebug("up|on create");
    }

    /*
     * 开始服务时调用
     * 
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startId) {
        LocationUtils.logDebug("up|on start");
        // A non-empty list means an earlier pass is still sending, so this start does nothing.
        if (pendingFiles.size() > 0) {
            return;
        }
        File logDir = new File(LogUploader.getLogDirectory(this));
        if (!logDir.isDirectory()) {
            return;
        }
        File[] files = logDir.listFiles();
        if (files.length == 0) {
            LocationUtils.logDebug("up|no zip existed");
            return;
        }

        // 上传zip文件
        pendingFiles.clear();
        for (File file : files) {
            String fileName = file.getName();
            // Only files whose names contain "new" are queued; other files in the directory are
            // left untouched.
            if (fileName.indexOf("new") != -1) {
                if (file.exists()) {
                    LocationUtils.logDebug("up|add \"", file.getName(), "\"");
                    pendingFiles.add(file);
                }
            }
        }
        uploadPendingFiles();
    }

    /*
     * 开启线程启动上传目录文件
     */
    private void uploadPendingFiles() {
        if (pendingFiles.size() == 0) {
            LocationUtils.logDebug("up|no zip existed");
            return;
        }
        ConnectivityManager connectivity = (ConnectivityManager) LocationUtils
                .getAppSystemService(this, Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        int connType = NetworkUtils.getNetworkType(info);
        if (connType == -1) {
            LocationUtils.logDebug("up|no net available");
            return;
        }
        // The query carries the IMEI and IMSI from LocationSettings as zei and zsi.
        new Thread("cld-nlp-up-thread") {

            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                sb.append("http://xxx/collection/writedata");
                sb.append("?ver=xxx");
                sb.append("&zei=");
                sb.append(LocationSettings.imei);
                sb.append("&zsi=");
                sb.append(LocationSettings.imsi);
                String url = sb.toString();
                File f = null;
                List pending = UploadService.getPendingFiles(UploadService.this);
                while (true) {
                    // The next file is read under the lock but posted outside it, so onDestroy can
                    // clear the list while a slow upload runs.
                    synchronized (pending) {
                        if (pending.isEmpty()) {
                            break;
                        }
                        f = (File) pending.get(0);
                    }
                    LocationUtils.logDebug("up|pre \"", f.getName(), "\"");
                    if (!f.exists()) {
                        LocationUtils.logDebug("up|\"", f.getName(), "\"not existed");
                        synchronized (pending) {
                            pending.remove(f);
                        }
                        continue;
                    }

                    // Accepted files are deleted. Rejected ones are only dropped from the list and
                    // stay on disk, so a later onStart queues them again. A 2-second pause
                    // separates uploads.
                    if (UploadService.uploadFile(UploadService.this, url, f)) {
                        f.delete();
                    }
                    synchronized (pending) {
                        pending.remove(f);
                    }
                    CldTask.sleep(2000);
                }
                sb.delete(0, sb.length());
            }
        }.start();
    }

    /**
     * Static bridge from the upload thread to postFile.
     */
    public static boolean uploadFile(UploadService uploadService, String url, File file) {
        return uploadService.postFile(url, file);
    }

    /*
     * 发送log文件到服务器
     */
    private boolean postFile(String url, File file) {
        // Sends the whole file as the request body, with 60-second connection, socket and pool
        // timeouts. Success needs status 200 and a body of exactly "true"; any other status, body
        // or exception returns false.
        HttpClient client = new DefaultHttpClient();
        LocationUtils.setTimeouts(client.getParams(), 60000);
        HttpPost post = new HttpPost(url);
        FileEntity entity = new FileEntity(file, "binary/octet-stream");
        entity.setContentEncoding("UTF-8");
        post.setEntity(entity);
        try {
            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            String respContent = LocationUtils.readStream(response.getEntity().getContent());
            if (statusCode != 200) {
                LocationUtils.logDebug("up|err:status code ", statusCode);
                return false;
            }

            if (!respContent.equals("true")) {
                LocationUtils.logDebug("up|err:resp content ", respContent);
                return false;
            }

            LocationUtils.logDebug(response.getStatusLine(), "#", respContent);
            return true;
        } catch (UnknownHostException e) {

            LocationUtils.logDebug("unknown host e");
            return false;
        } catch (Exception e) {
            LocationUtils.logException(e);

            return false;
        } finally {
            // Runs on every path, so the request is released and this per-call client is shut
            // down.
            post.abort();
            client.getConnectionManager().shutdown();
        }
    }

}
