package com.belbetra.location.inner;

import android.text.TextUtils;

import com.belbetra.location.CldLocationManager;
import com.belbetra.locationex.LocationService;
import com.belbetra.locationex.config.LocationHttpClient;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.belbetra.utils.CldTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

public class LocationUploader {
	
	private static ScheduledFuture<?> uploadTask;
	/**
	 * Shared between recordLocation's built request and the timer task. Reads and clears happen
	 * under lock.
	 */
	private static List<String> pendingRequests = new ArrayList<String>();
	/**
	 * Holds only the most recent built network request, and each recordLocation overwrites it.
	 */
	private static String netLocation = null;
	private static Object lock = new Object();
	private static long lastUploadTime = 0L;
    private static long lastRequestTime = 0l;
	private static long lastGpsLon = 0;
	private static long lastGpsLat = 0;
	private static long lastNetLon = 0;
	private static long lastNetLat = 0;
	public static float accuracyLimit = 15.0f;
	public static float offset = 0f;

    public static void start(){
        if (uploadTask == null)
        {
        	// First run after 10 s, then every 10 s. A second start is ignored while a task
        	// exists.
        	uploadTask = CldTask.schedule(createUploadTask(), 10*1000, 10*1000);
        	CldLog.d("loc upl start!");
        }
    }
    
	public static void stop() {
		if (uploadTask != null)
		{
			// Does not interrupt a run already in progress. reset then clears the queue and
			// throttling state.
			uploadTask.cancel(false);
			uploadTask = null;
			CldLog.d("loc upl stop!");
		}
		reset();
	}
	

	/**
	 * 还原上传状态
	 */
	public static void reset() {
		if (pendingRequests != null)
			pendingRequests.clear();

		netLocation = null;
		lastUploadTime = 0L;
		lastRequestTime = 0l;
		lastGpsLon = 0;
		lastGpsLat = 0;
		lastNetLon = 0;
		lastNetLat = 0;
		// Restores the public tuning values to their defaults as well.
		accuracyLimit = 15.0f;
		offset = 0f;
	}
	
	/**
	 *	收集位置
	 * 	距上次记录不足10秒或与上次位置过近时不收集
	 */
	public static void recordLocation(double lng, double lat, String gpsFlag) {
		if (TextUtils.isEmpty(gpsFlag)) {
			return;
		}

        //检查记录时间
        long curTime = System.currentTimeMillis();
        // At most one record per 10 s. The time is stored before the distance check, so a rejected
        // close point still restarts the window.
        if(lastRequestTime > 0 && (curTime - lastRequestTime) < 10000) {
            return ;
        }

        lastRequestTime = curTime ;
		synchronized (lock){
			// Scales degrees by 3600000, e.g. 116.4 gives 419040000. A 3000-unit threshold on both
			// axes is 3000/3600000 ≈ 0.00083 degrees.
			long scaledLng = (long)(lng * 3600000);
			long scaledLat = (long)(lat * 3600000);
			// GPS and network points are deduplicated against separate last positions.
			if (gpsFlag.equals("gps")){
				if(Math.abs(scaledLng - lastGpsLon) < 3000 && Math.abs(scaledLat - lastGpsLat) < 3000) {
					CldLog.d("dis of two is too close!");
					return;
				}
				lastGpsLon = scaledLng;
				lastGpsLat = scaledLat;
			} else {
				if(Math.abs(scaledLng - lastNetLon) < 3000 && Math.abs(scaledLat - lastNetLat) < 3000) {
					CldLog.d("dis of two is too close!");
					return;
				}
				lastNetLon = scaledLng;
				lastNetLat = scaledLat;
			}
			try {
				netLocation = ((LocationService) LocationService.getInstance()).locate(lng, lat, gpsFlag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	* 组参发送上传
	*/
	public static TimerTask createUploadTask(){
		return new TimerTask() {
            @Override
            public void run(){
            	String tmpNet = null;
            	//1、先组参
            	if (CldLocationManager.getInstance().isGpsValid()) {
            		//优先考虑GPS
            		try {
            			// A GPS-sourced entry is queued only if the service's default position
            			// moved beyond the threshold. A build failure ends this run without
            			// sending.
            			tmpNet = ((LocationService) LocationService.getInstance()).locate(0d, 0d, null);
        			} catch (Exception e) {
        				return;
        			}
            		double lat = ((LocationService) LocationService.getInstance()).getDefaultLat();
        			double lng = ((LocationService) LocationService.getInstance()).getDefaultLng();
        			long scaledLng = (long)(lng * 3600000);
        			long scaledLat = (long)(lat * 3600000);
        			if(Math.abs(scaledLng - getLastGpsLon()) < 3000 
        					&& Math.abs(scaledLat - getLastGpsLat()) < 3000) {
        				CldLog.d("dis of two is too close!");
        				return;
        			}
        			
        			// Shares the last GPS position with recordLocation, so either path suppresses
        			// the other's close points.
        			setLastGpsLon(scaledLng);
        			setLastGpsLat(scaledLat);
                	getPendingRequests().add(tmpNet);
                	CldLog.d("gather req(gps): " + tmpNet);
                	
				}else {
					//然后网络
					synchronized (getLock()) {
						// Queues the pending network request once and then clears it so it is not
						// re-added.
						if (getNetLocation() != null) {
							getPendingRequests().add(getNetLocation());
							CldLog.d("gather req(net): " + getNetLocation());
							setNetLocation(null);
						}
					}
				}          	
            	//2、再判断是否需要发送
            	int count = getPendingRequests().size();
                if (count < 1)
                    return;
                
                //条数不足6条且距上次上传不到5分钟时，不发送
                if(getLastUploadTime() > 0 && System.currentTimeMillis() - getLastUploadTime() < 5*60*1000 && count < 6){
                	return;
                }
                
                // Builds the body {"requests":[a,b,...]} from the queued JSON fragments.
                String sb = "{\"requests\":[";
                //同步发送组参
                synchronized (getLock()){
                	for (int i=0; i < count; i++){
                		sb += getPendingRequests().get(i);
                		if (i < count - 1){
                			sb += ",";
                		}
                    }
                	// The queue is emptied before posting, so entries from a failed post are not
                	// retried.
                	getPendingRequests().clear();
                }
                
                
				sb += "]}";
				
				if (CldLocationManager.isGpsLogEnable()){
					CldLocationManager.log(new StringBuilder(String.valueOf(sb)).append("\r\n").toString(), true);
				}else {
					CldLog.d(sb);
				}
                
				String head = ((LocationService) LocationService.getInstance()).encode(sb);
				String url=LocationHttpClient.getReportUrl();	
				try {
					CldLog.d(new StringBuilder("gather url: ").append(url).append(", tid: ").append(Thread.currentThread().getId()).toString());
					// ISO-8859-1 maps each char to one byte.
					byte[] rst=CldHttpClient.postb(url, head.getBytes("iso8859-1"), false, true);
					if (rst != null) {
						CldLog.d(new StringBuilder("gather res: ").append(new String(rst)).toString());
					}
					// Recorded whether or not a response body arrived.
					setLastUploadTime(System.currentTimeMillis());
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
            }
        };
	}

	public static void setLastGpsLat(long lastGpsLat) {
		LocationUploader.lastGpsLat = lastGpsLat;
	}

	public static void setLastUploadTime(long lastUploadTime) {
		LocationUploader.lastUploadTime = lastUploadTime;
	}

	public static void setNetLocation(String netLocation) {
		LocationUploader.netLocation = netLocation;
	}

	public static void setLastGpsLon(long lastGpsLon) {
		LocationUploader.lastGpsLon = lastGpsLon;
	}

	public static long getLastGpsLon() {
		return lastGpsLon;
	}

	public static long getLastGpsLat() {
		return lastGpsLat;
	}

	public static List getPendingRequests() {
		return pendingRequests;
	}

	public static Object getLock() {
		return lock;
	}

	public static String getNetLocation() {
		return netLocation;
	}

	public static long getLastUploadTime() {
		return lastUploadTime;
	}
}
