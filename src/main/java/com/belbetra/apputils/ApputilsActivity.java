/*
 * A test activity that sets up the base library, the log and a crash handler, then gives four
 * buttons their jobs: start location updates, toggle the Wi-Fi hotspot, connect to the hotspot,
 * and run a chain of native utility calls. The message handler reads the counters in the shared
 * ouRet and the start time in startClock. It formats them with device details, shows the text,
 * appends it to a report file and makes the test button clickable again. getMapList walks the map
 * manager's tree into two index-aligned lists. The static block loads the native libraries when
 * the class is initialized, before onCreate runs.
 */
package com.belbetra.apputils;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.device.CldPhoneStorage;
import com.belbetra.kclan.env.CldDeviceInfo;
import com.belbetra.kclan.env.CldNetworkInfo;
import com.belbetra.kclan.env.ICldKclanCallBack;
import com.belbetra.location.CldLocationManager;
import com.belbetra.location.ICldLocationChangeListener;
import com.belbetra.log.CldCrashHandler;
import com.belbetra.log.CldLog;
import com.belbetra.mapmgr.CnvMapInfo;
import com.belbetra.mapmgr.CnvMapMgr;
import com.belbetra.net.wifi.CldWifiUtil;
import com.belbetra.njits.CldNjits;
import com.belbetra.njits.CldSzCarPark;
import com.belbetra.utils.CldPackage;
import com.belbetra.wifiap.WifiApOp;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ApputilsActivity extends Activity {
   
	/**
	 * Start time in epoch milliseconds; the handler reports elapsed time in whole seconds by
	 * integer division, so 125400 ms shows as 125.
	 */
	public long startClock = 0;
	/**
	 * Success/failure counter pairs that the handler prints, one pair per file operation, with
	 * labels in the order create, write, seek, read, tell, close.
	 */
	public CldAppUtilJni.FileOpInfo ouRet = new CldAppUtilJni.FileOpInfo();
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views; only what == 0 is acted on.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    switch (msg.what) {
		    case 0:
		        Bundle data = msg.getData();
				
				long stopClock = System.currentTimeMillis();
				
				EditText et = (EditText) findViewById(com.synenix.flutter_lele.R.id.edit_addr);
				String report="创建成功:"+ouRet.iOS+",失败:"+ouRet.iOF + "\r\n" +
						"写成功:"+ouRet.iWS+",失败:"+ouRet.iWF + "\r\n" +
						"SEEK成功:"+ouRet.iSS+",失败:"+ouRet.iSF + "\r\n" +
						"读成功:"+ouRet.iRS+",失败:"+ouRet.iRF + "\r\n" +
						"TELL成功:"+ouRet.iTS+",失败:"+ouRet.iTF + "\r\n" +
						"关闭成功:"+ouRet.iCS+",失败:"+ouRet.iCF + "\r\n" +
						"\r\n测试设备信息:" + "\r\n"+
						"device: " + Build.DEVICE + "\r\n"+
						"model: " + Build.MODEL + "\r\n"+ 
				        "build: " + Build.VERSION.RELEASE + "\r\n" +
				        "耗时："+(stopClock - startClock)/1000+"秒";
				et.setText(report);
				
				
				// 写入文件
				try{
					// Fixed report path; if the TestFileOP directory does not exist, createNewFile
					// throws and the catch below only prints the trace.
					File f = new File("/sdcard/TestFileOP/test_file_op.txt");
					if(!f.exists())
						f.createNewFile();
					
					// Length is read before opening, and "rw" mode does not truncate, so seeking
					// here appends each report after earlier ones instead of overwriting from
					// offset 0.
					long fileLength = f.length(); 
					RandomAccessFile raf = new RandomAccessFile(f ,"rw"); 
					try {
					raf.seek(fileLength); 
					raf.write("\r\n=============================================\r\n".getBytes());
					raf.write(report.getBytes());
					raf.write("\r\n=============================================\r\n".getBytes());
					} finally {
					// Closing in finally releases the file even when a write throws.
					raf.close();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				// Relies on onCreate having already assigned btnTest.
				btnTest.setClickable(true);
		        break;
		    }
		}
	};
	/**
	 * 地图分组列表
	 */
	private List<CnvMapInfo> groups = new ArrayList<CnvMapInfo>();
	/**
	 * 地图分组下子列表
	 */
	private List<List<CnvMapInfo>> childs = new ArrayList<List<CnvMapInfo>>();
	/** 定位SDK演示 */
	private Button btnLocation = null;
	/**
	 * Toggles the Wi-Fi hotspot on click.
	 */
	private Button btnDaemon = null;
	/** AP热点导航 */
	private Button btnApNavi = null;
	/** 各类新功能测试 */
	private Button btnTest = null;
	
	/**
	 * 获取地图分组及子列表
	 * @return 分组列表与子列表
	 */
	public Object[] getMapList() {
		// Cleared first so repeated calls rebuild the lists instead of growing them.
		groups.clear();
		childs.clear();
		
		// Index 0 pairs an empty map info with an empty child list, which keeps groups and childs
		// the same length.
		CnvMapInfo mapInfo = new CnvMapInfo();
		groups.add(mapInfo);
		List<CnvMapInfo> listMap = new ArrayList<CnvMapInfo>();
		childs.add(listMap);
		// A null parent asks for the count of top-level maps.
		int topCount = CnvMapMgr.getInstance().getChildMapNum(null);
		for(int i=0; i<topCount; i++){
			mapInfo = new CnvMapInfo();
			CnvMapMgr.getInstance().getChildMapByIdx(null, i, mapInfo);
			groups.add(mapInfo);
			listMap = new ArrayList<CnvMapInfo>();
			childs.add(listMap);
			// Each top-level map gets an empty child list, and each of its children becomes a
			// group whose list holds itself followed by its own children. For example, one
			// top-level map with two children of three each gives four groups and four lists, and
			// the last two lists hold four entries each.
			int childCount = CnvMapMgr.getInstance().getChildMapNum(mapInfo.DistNo);
			for(int j=0; j<childCount; j++){
				CnvMapInfo childInfo = new CnvMapInfo();
				CnvMapMgr.getInstance().getChildMapByIdx(mapInfo.DistNo, j, childInfo);
				System.out.println("----222----" + childInfo.toString());
				groups.add(childInfo);
				int grandChildCount = CnvMapMgr.getInstance().getChildMapNum(childInfo.DistNo);
				
				List<CnvMapInfo> grandChildList = new ArrayList<CnvMapInfo>();
				HashMap<String, CnvMapInfo> map = new HashMap<String, CnvMapInfo>();
				map.put("child", childInfo);
				grandChildList.add(childInfo);
				for(int b=0; b<grandChildCount; b++){
					CnvMapInfo grandChild = new CnvMapInfo();
					CnvMapMgr.getInstance().getChildMapByIdx(childInfo.DistNo, b, grandChild);
					grandChildList.add(grandChild);
				}
				childs.add(grandChildList);
			}
		}
		// The member lists themselves are returned, so a later call changes what an earlier caller
		// holds.
		return new Object[] { groups ,childs }; 
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.synenix.flutter_lele.R.layout.activity_apputils);
        
        // The base library is set up with this activity as its context before the storage and log
        // calls below.
        CldBaseParam param = new CldBaseParam();  
        param.ctx = this;
        CldBase.init(param);  
        
        CldPhoneStorage storage = CldPhoneStorage.getInstance();
        List<String> lstStorage = storage.getStorageCardPaths();
        
        CldCrashHandler crashHandler = CldCrashHandler.getInstance();
        CldLog.setLogFileName(null);
        
        CldLog.f("onCreate", "log test function ff!!");
        CldLog.p("log test function!!");
        CldLog.e("onCreate", "log test function ee!!");
        CldLog.v("onCreate", "log test function vv!!");
        CldLog.w("onCreate", "log test function ww!!");
        CldLog.i("onCreate", "log test function ii!!");
        CldLog.d("onCreate", "log test function dd!!");
        CldLog.f("log test function ff!!");
        CldLog.e("log test function ee!!");
        CldLog.v("log test function vv!!");
        CldLog.w("log test function ww!!");
        CldLog.i("log test function ii!!");
        
		// The handler is initialized first, then installed as the process-wide default for
		// uncaught exceptions, then started.
		crashHandler.init(this, null);
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		crashHandler.start();
        
        // 定位SDK演示
        btnLocation = (Button) findViewById(com.synenix.flutter_lele.R.id.btn_location);
		btnLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CldLocationManager locationMngr = CldLocationManager.getInstance();
				// The listener and application context are set before startLocation; the GPS log
				// path is set afterwards under external storage.
				locationMngr.setLocationListener(new OnChangeListener(null));
				locationMngr.setContext(ApputilsActivity.this.getApplicationContext());
				locationMngr.startLocation();
				locationMngr.setGpsLogFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/GPS.txt");
				locationMngr.setGpsLogSwith(true);
			}
		});
		
		{
			btnDaemon = (Button) findViewById(com.synenix.flutter_lele.R.id.btn_daemon);
			btnDaemon.setSelected(true);
			btnDaemon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets the hotspot to the opposite of its current state, so an enabled hotspot
					// is switched off.
					CldWifiUtil.setApEnabled(!CldWifiUtil.isApEnabled());
				}
			});
		}
		
		// AP热点导航
		btnApNavi = (Button) findViewById(com.synenix.flutter_lele.R.id.btn_ap_navi);
		btnApNavi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connects only when not already connected, so repeated taps do not start a second
				// connection.
				if(!WifiApOp.isConnected())
					WifiApOp.connect();
			}
		});
		
        btnTest = (Button) findViewById(com.synenix.flutter_lele.R.id.btn_test_rs);
		btnTest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    Date d = new Date();
	            // Date.getMonth is zero-based, hence the +1 before passing the month.
	            CldAppUtilJni.getMapDisplayMode(
	                    d.getYear(), d.getMonth()+1, 1, d.getDay(), d.getHours(), d.getMinutes(), d.getSeconds(),
	                    411180000, 81540000);
			    
				EditText et = (EditText) findViewById(com.synenix.flutter_lele.R.id.edit_addr);
				String info = CldAppUtilJni.getProjectInfoEx();
				// The edit text is overwritten several times in this handler, so only the final
				// distance text stays visible.
				et.setText(info);
				
				// get(0) throws IndexOutOfBoundsException when no storage card path is found; the
				// first path is also the app path given to init.
				String firstPath = CldPhoneStorage.getInstance().getStorageCardPaths().get(0);
			    CldPhoneStorage s = CldPhoneStorage.getInstance();
			    et.setText(s.getDesignationPath("NaviOne.CM", "commdata.ndz"));
			    String storagePath = s.getStorageCardPaths().get(0);
			    CldPackage.getSafeCode();

				// The return code is only checked for 250; other codes pass silently.
				int ecode = CldAppUtilJni.init(storagePath, "YOUR_KCLAN_KEY", CldPackage.getSafeCodeMD5());
				// 250: 未授权
				if (250 == ecode) {
		    		Toast.makeText(ApputilsActivity.this, "未授权！", Toast.LENGTH_LONG).show();
				}
				
		    	// 3000 slots are allocated and filled with empty objects before the native call
		    	// fills them.
		    	CldSzCarPark[] pParks = new CldSzCarPark[3000];		    

		    	for (int i = 0; i < 3000; i++)
		    		pParks[i] = new CldSzCarPark();
		    	// 0x7FFFFFFF is the largest int, used as the upper bounds of the search area.
		    	CldNjits.getCarPark( 0, 0, 2147483647/*0x7FFFFFFF*/, 2147483647/*0x7FFFFFFF*/, pParks);
		    	
		    	double distance = CldAppUtilJni.getDistance(410810000, 81362500, 410820000, 81362500);
		    	et.setText("dis: " + distance);
			}
		});		
    }
    
	/**
	 * 定位变化监听类
	 *
	 */
	public static class OnChangeListener implements ICldLocationChangeListener {
		/**
		 * The public constructor ignores its argument and delegates here.
		 */
		private OnChangeListener() {
		}

		public OnChangeListener(OnChangeListener listener) {
			this();
		}

		@Override
		public void onLocationChange(int locType, double latitude,
				double longitude, int accuracy, double altitude, float speed,
				long gpsTmUtc, float angle) {		
			// Only location changes are logged; the satellite and NMEA callbacks do nothing.
			Log.d("onLocationChange", "locType: " + locType + ", latitude: " 
					+ latitude + ", longtitude: " + longitude);
		}
		
		@Override
		public void onSatelliteStatusChange(int cnt, int[] svNo,
				float[] svSnr, float[] svElevation, float[] svAzimuth) {
		}
		
		@Override
		public void onOutputNmeaData(long timeUtc, String nmeaData) {
		}
	}
    
    static {
   	 // Libraries load in this listed order when the class is first initialized.
   	 try{
         System.loadLibrary("expat_2.0.1");
         System.loadLibrary("log4c_1.2.4");
         System.loadLibrary("navione");
         System.loadLibrary("hmi_opengl_android");
         System.loadLibrary("hmi_package_android");
         System.loadLibrary("hmi_frame_android");    
         System.loadLibrary("hmi_facade_android");
         System.loadLibrary("cldbase");  
         System.loadLibrary("kclan_jni");
         System.loadLibrary("navicm_misc_v1.0");
   	 }catch (Exception e) {
   		 e.printStackTrace();
	 }		 
 		
    }
    /**
     * A callback stub: every method returns null or 0 except getExecutPath, and the private
     * constructor limits creation to the enclosing class.
     */
    public static class CldKclanCallBack implements ICldKclanCallBack {

		private CldKclanCallBack() {
		}

		@Override
		public CldNetworkInfo getNetworkInfo() {
			return null;
		}

		@Override
		public CldDeviceInfo getDeviceInfo() {
			return null;
		}

		@Override
		public int getChannelNo() {
			return 0;
		}

		@Override
		public String getProjectInfo() {
			return null;
		}

		@Override
		public String getMapVersion() {
			return null;
		}

		@Override
		public String getExtVersion() {
			return null;
		}

		@Override
		public int getIntVersion() {
			return 0;
		}

		@Override
		public String getExecutPath() {
			// Fixed execution directory on external storage.
			return "/sdcard/NaviOne.CM";
		}

		@Override
		public int sendSMS(String xid, String message) {
			return 0;
		}

		@Override
		public String getLog4crcDir() {
			return null;
		}
    }
}
