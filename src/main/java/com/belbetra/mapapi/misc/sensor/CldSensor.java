package com.belbetra.mapapi.misc.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.route.CldRoute;

import hmi.mapctrls.HPMapAPI;

/**
 * Lazily created singleton that feeds orientation-sensor readings into the map's direction setting
 * while no route is being planned or followed.
 */
public class CldSensor {

	 private static CldSensor instance;
	 private SensorManager sensorManager;
	 private Sensor sensor;
	    private float lastDirection = 0;
	    public long lastTurnDirectionTime;
	    private long lastUpdateTime = 0;
	    private float targetDirection;//目标方向
	    
	 // 更新方向事件监听
	    private SensorEventListener sensorListener= new SensorEventListener() {
	        public void onSensorChanged(SensorEvent event) {
	            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
	                // 方向传感器返回的值取反后规范化
	            	float x = event.values[0] * -1;
	                // Worked example: a reading of 30 becomes -30, then (690 % 360) + 90 = 420.
	                // For readings in [0, 360) the result always falls in [90, 450).
	                targetDirection  = normalizeDegree(x);
	                if (Math.abs(lastDirection  -targetDirection)>10) {//10度执行一次
						
		                // lastDirection is updated after this even when setDirection returns
		                // early, so a skipped change is not retried until the angle moves another
		                // 10 degrees.
		                setDirection();
		                lastDirection = targetDirection ;
		                CldMapController.getInstatnce().updateMap(true);
					}
	            }
	 
	        }
	        public void onAccuracyChanged(Sensor sensor, int accuracy) {
	        }
	    };
	    public static CldSensor getInstance() {
	    	if (instance==null) {
	    		instance = new CldSensor();
			}
	        return instance;
	    }
	        
	    /**
	     * Writes the direction only when no route is planning or planned, and only when GPS is
	     * invalid or speed is below 5. A valid fix with no GPSInfo also skips the write.
	     */
	    private void setDirection(){
	    	long currentTimeMillis = System.currentTimeMillis();
	    	// lastTurnDirectionTime is never set in this class. Setting it from outside pauses
	    	// sensor-driven direction writes for 1.5 s.
	    	if (currentTimeMillis - lastTurnDirectionTime < 1500) {//转向时，1.5秒不主动更新地图
	    		return;
			}
	    	
	    	if (currentTimeMillis - lastUpdateTime<100) {//100毫秒内只更新一次
				return;
			}
	    	HPMapAPI mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
	    	if (mapView==null) {
				return;
			}
	    	if (CldRoute.isPlanningRoute()) {//路径规划中
				return;
			}
	    	if (CldRoute.isPlannedRoute()) {//已规划路径中
				return;
			}
	    	CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();
	    	if (!CldLocator.isGpsValid()||gpsInfo!=null&&gpsInfo.dSpeed<5) {//未定位或速度小于5
	    		HPMapAPI.HPMapUserSettings hpMapUserSettings = new HPMapAPI.HPMapUserSettings();
        		mapView.getUserSettings(hpMapUserSettings);
        		hpMapUserSettings.b9Direction =(short) getmTargetDirection();
        		mapView.setUserSettings(hpMapUserSettings);
        		// Only a successful write restarts the 100 ms window.
        		lastUpdateTime = currentTimeMillis;
			}
	    	
	    }
	    
	    public void onInit() {
	    	// When isHADVer is true the listener is never registered.
	    	if (CldEngine.getInstance().isHADVer()) {
	    		return;
			}
	    	
	    	 try {
	             sensorManager = (SensorManager) CldSdkCxt.getAppContext().getSystemService(Context.SENSOR_SERVICE);
	             if (sensorManager!=null) {
					sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
				}
	         } catch (Exception e) {
	             e.printStackTrace();
	         }
	         if (sensor != null&&sensorManager!=null) {
	             // SENSOR_DELAY_GAME delivers frequent readings. The 10-degree and time checks
	             // keep map updates far rarer.
	             sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	         }
	    
	    }
	    public void unInit() {
	         if (sensor != null) {
		             sensorManager.unregisterListener(sensorListener);
		         }
		    
		}
	    
	    private float normalizeDegree(float degrees) {
	    	return (degrees+720)%360+90;
	    }
	    public float getmTargetDirection () {
			return targetDirection ;
		}
}
