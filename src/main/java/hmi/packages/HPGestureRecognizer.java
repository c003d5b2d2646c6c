/*
 * Turns Android touch events into map gestures: one-finger pan, tap, double tap and long press,
 * two-finger pinch-zoom and rotate, a two-finger vertical drag that switches the view mode, a
 * quick multi-finger tap, and fling. HPCustomGestureDetector classifies each MotionEvent on the
 * calling thread and offers each gesture first to the optional HPOnGestureRecognizeListener, where
 * a true result skips the built-in handling. Most built-in handling posts a message to
 * EventHandler, which runs on a background looper thread, queues map tasks in HPMapTaskQueue and
 * asks the view to update. Long press is timed by a handler on the main looper. The pinch fields
 * of the outer class are written by the detector and read and reset on the event thread.
 */
package hmi.packages;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import hmi.mapctrls.HPGlobalVars;
import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapEvent;
import hmi.mapctrls.HPMapView;
import hmi.maptasks.HPMapSetCenterTask;
import hmi.maptasks.HPMapStepLessScaleTask;
import hmi.maptasks.HPMapTaskQueue;

/**
 * Keeps the gesture state that the detector (touch thread) and EventHandler (event thread) share
 * through the outer instance.
 */
public class HPGestureRecognizer {
	private HPGlobalVars mMapGvp = null;
	/**
	 * Map scale value captured when a pinch begins; the pinch handler divides it by the current
	 * finger scale to get the scale the zoom task starts from, and it is 0 after a reset.
	 */
	private int mScaleValue;
	/**
	 * Finger positions used as the origin for two-finger offsets; set at pointer down, moved to
	 * current positions whenever a pinch or drag re-anchors, and reset to (0,0) when a pinch ends.
	 */
	private HPVector2D mDownPoint1 = new HPVector2D();
	private HPVector2D mDownPoint2 = new HPVector2D();
	/**
	 * Event times in milliseconds; onMutiFingerDrag only switches view mode while their difference
	 * is under 500.
	 */
	private long mMultiMoveTime;
	private long mMultiDownTime;
	/**
	 * Map direction (b9Direction) read when the pinch began; rotation tasks add the finger
	 * rotation to it.
	 */
	private int mBeginDirection = 0;
	/**
	 * Last finger scale that produced a zoom task; a new task needs a change of more than 0.05.
	 * Starting at 0 makes the first pinch move with scale above 0.05 produce one.
	 */
	private float mLastScale = 0;
	/**
	 * Finger rotation last used as the reference for rotation steps.
	 */
	private float mLastDegrees = 0;
	private static EventRunable mEventRunable = null;
	private static Thread mEventThread = null;
	private EventHandler mEventHandler = null;
	private HPCustomGestureDetector mCustomGestureDetector;
	/**
	 * Message codes: ONLONGPRESS goes only to the detector's main-looper GestureHandler, the
	 * others only to EventHandler.
	 */
	private static final int ONLONGPRESS = 4;
	private static final int ONPANEVENT = 5;
	private static final int ONPINCHEVENT = 7;
	private static final int ONFLINGEVENT = 9;
	private static final int ONZOOMEVENT = 10;

	/**
	 * Volatile because the fling loop on the event thread reads it on every step while other
	 * threads may set it, so disabling gestures stops a running fling.
	 */
	private static volatile boolean mGestureEnabled = true;

	/**
	 * Rotation in degrees that must be passed before a pinch starts to rotate the map; after that
	 * a 1 degree step is enough.
	 */
	private float mBeginRotateDegree = 10;
	/**
	 * True while a pinch only zooms; cleared once a large enough rotation is seen with the scale
	 * near 1, and set again when the pinch ends.
	 */
	private boolean bFirstTimeToRotate = true;

	/**
	 * True while a one-finger pan is moving the map; each change is mirrored into
	 * switchTimeSharing with the inverted value.
	 */
	private boolean movingFlag = false;

	/**
	 * Set on the event thread when a pan switched navigation mode to browser mode; ACTION_UP then
	 * skips the fling for that drag.
	 */
	private boolean firstCursorChange = false;// slide to move,change center
	
	/**
	 * Down point and center objects for the current drag, created in onSingleFingerDown and shared
	 * by every pan message of that drag.
	 */
	private HPDefine.HPPoint mDownWinPoint;// mouse down
	private HPDefine.HPWPoint mDownWorldPoint;
	private HPDefine.HPPoint mScreenWinCenter;
	private HPDefine.HPWPoint mScreenWorldCenter;
	
	private HPOnGestureRecognizeListener mOnGestureRecognizeListener;

	public HPGestureRecognizer(HPGlobalVars gvp) {
		mMapGvp = gvp;
		mCustomGestureDetector = new HPCustomGestureDetector();
		// The runnable and thread are static and started once, by the first instance built with
		// HPGlobalVars. Every recognizer posts to that one thread through its own EventHandler
		// (getEventHandler), which works on the fields and mMapGvp of that recognizer.
		if(mEventThread == null){
			mEventRunable = new EventRunable();
			mEventThread = new Thread(mEventRunable);
			mEventThread.start();
		}
	}

	/**构造函数
	 */
	public HPGestureRecognizer(Context context) {
		// This constructor takes the map globals of the app's system environment, those
		// HPGlobalVars passes to the other one, and starts no event thread. Messages are posted
		// only if an earlier instance started one.
		mMapGvp = HPAppEnv.getSysEnv().getGlobalVars();
		mCustomGestureDetector = new HPCustomGestureDetector();
	}
	
	/**
	 * 返回是否支持手势
	 */
	public static boolean getGestureEnabled() {
		return mGestureEnabled;
	}
	
	/**
	 * 设置是否支持手势
	 */
	public static void setGestureEnabled(boolean enable) {
		mGestureEnabled = enable;
	}
	
	/**
	 * 返回开始旋转角度
	 * 
	 */
	public float getBeginRotateDegree()
	{
		return mBeginRotateDegree;
	}
	
	/**
	 * 返回自定义手势识别类实例
	 * 
	 */
	public HPCustomGestureDetector getCustomGestureDetector()
	{
		return mCustomGestureDetector;
	}
	
	/**
	 * 返回自定义手势监听器回调函数
	 * 
	 */
	public HPOnGestureRecognizeListener getOnGestureRecognizeListener()
	{
		return mOnGestureRecognizeListener;
	}

	/**
	 * 触控响应程序
	 * 
	 * @param event
	 *            参数
	 * 
	 * @return 返回响应结果
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return mCustomGestureDetector.onTouchEvent(event);
	}
	
	/**
	 * 设置开始旋转角度
	 * 
	 * @param beginRotateDegree
	 *            参数
	 */
	public void setBeginRotateDegree(float beginRotateDegree)
	{
		mBeginRotateDegree = beginRotateDegree;
	}
	
	/**
	 * 设置自定义手势监听器回调函数
	 * 
	 * @param a_iListener
	 *            参数
	 */
	public void setOnGestureRecognizeListener(HPOnGestureRecognizeListener a_iListener) {
		mOnGestureRecognizeListener = a_iListener;
	}
	
	/**
	 * Tells the cursor-changed listener, if any, and returns its result, or false when there is no
	 * event object or listener.
	 */
	private boolean changeMapCursorMode() {
		HPMapEvent iEvent = mMapGvp.getMapEvent();

		if (iEvent != null && iEvent.getOnCursorChangedListener() != null) {
			return iEvent.getOnCursorChangedListener().OnCursorChanged();
		}
		return false;
	}

	/**
	 * Same pattern as changeMapCursorMode for the scale-changed listener.
	 */
	private boolean changeMapScale() {
		HPMapEvent iEvent = mMapGvp.getMapEvent();

		if (iEvent != null && iEvent.getOnScaleChangedListener() != null) {
			return iEvent.getOnScaleChangedListener().OnScaleChanged();
		}
		return false;
	}
	
	/**
	 * Same pattern for the view-mode listener.
	 */
	private boolean changeMapViewMode() {
		HPMapEvent iEvent = mMapGvp.getMapEvent();
		if (iEvent != null && iEvent.getOnViewModeChangedListener() != null) {
			return iEvent.getOnViewModeChangedListener().OnViewModeChanged();
		}
		return false;
	}

	/**
	 * Asks the map view update listener to redraw; every call in this class passes true.
	 */
	private void updateMap(boolean mediate) {
		if (mMapGvp != null && mMapGvp.getMapViewUpdateListener() != null) {
			mMapGvp.getMapViewUpdateListener().OnUpdate(mediate);
		}
	}

	/**
	 * This recognizer's handler on the shared event thread, made on first use; null while no event
	 * thread has started its looper.
	 */
	private EventHandler getEventHandler() {
		// The event thread creates its handler only after Looper.prepare, so right after start it
		// can still be null; callers then drop the gesture instead of posting.
		if (mEventHandler == null && mEventRunable != null && mEventRunable.getHandler() != null) {
			mEventHandler = new EventHandler(mEventRunable.getHandler().getLooper());
		}
		return mEventHandler;
	}

	/**
	 * Body of the shared event thread: makes a looper, stores a handler for it and loops until the
	 * looper quits.
	 */
	public class EventRunable implements Runnable {
		/**
		 * Written by the event thread and read by others through getHandler without
		 * synchronization.
		 */
		public EventHandler handler = null;

		@Override
		public void run() {
			Looper.prepare();
			handler = new EventHandler(Looper.myLooper());
			Looper.loop();
		}

		public EventHandler getHandler() {
			return handler;
		}
	}

	/**
	 * Runs gesture effects on the event thread; each case reads the message fields set by one of
	 * the detector's post methods.
	 */
	public class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// No action here; long press is handled by GestureHandler on the main looper.
			case ONLONGPRESS:
				break;
			case ONPANEVENT: {
				// 进行手势识别后，使用拖动时响应
				Object payload = msg.obj;
				// Ignores messages whose object is not a PanParams.
				if (!(payload instanceof PanParams))
					return;
				PanParams params = (PanParams) payload;
				HPDefine.HPWPoint worldPoint = params.mScreenWorldCenter;
				// In browser mode each pan becomes a set-center task built from the down point and
				// the current finger point.
				if (mMapGvp.getMapView().getCursorMode() == HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser) {
					// 如果中心点默认不存在，则取当前中心点
					if (worldPoint.x <= 0 || worldPoint.y <= 0) {
						mMapGvp.getMapView().getCenter(2, worldPoint);
					}
					// Clearing first leaves only the newest pan task queued, so a slow map never
					// replays stale positions.
					HPMapTaskQueue.clearMapTask();
					HPMapSetCenterTask task = new HPMapSetCenterTask();
					task.winPoint = params.mMoveWinPoint;
					task.winPoint2 = params.mDownWinPoint;
					task.worldPoint = params.mDownWorldPoint;
					task.screenWinCenter = params.mScreenWinCenter;
					task.screenWorldCenter = params.mScreenWorldCenter;
					task.cursorMode = HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser;
					HPMapTaskQueue.addMapTask(task);
					updateMap(true);
				} else if (mMapGvp.getMapView().getCursorMode() == HPMapAPI.HPMapCursorMode.eMapCursorMode_Navigation) {
				    {
					final HPDefine.HPPoint curWinPoint = params.mMoveWinPoint;
					final HPDefine.HPPoint oldWinPoint = params.mDownWinPoint;
					// 移动距离如果大于等于10像素,则改变Cursor
					if (Math.abs(curWinPoint.x - oldWinPoint.x) >= 10 || Math.abs(curWinPoint.y - oldWinPoint.y) >= 10) {
						mMapGvp.getMapView().setCursorMode(HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser);
						mMapGvp.getMapView().getCenter(0, worldPoint);
						mMapGvp.getMapView().setCenter(1, worldPoint);
						// Read by ACTION_UP on the touch thread to cancel the fling of this drag.
						firstCursorChange = true;
						changeMapCursorMode();
					}
				    }
				}
			}
				break;
			// arg1 0 is a pinch move posted by onPinchEvent; arg1 1 is a pinch end posted by
			// onPinchEventFling.
			case ONPINCHEVENT:// 进行手势识别后，响应多点触控时的旋转和缩放
			{
				float degrees = 0;
				float scaleX = 1;
				switch (msg.arg1) {
				case 0:
					Bundle oData = (Bundle) msg.obj;
					if (oData == null) {
						return;
					}
					degrees = oData.getFloat("degrees"); // 旋转角度
					// The detector puts the same value in both keys, so this is the distance ratio
					// of the fingers against the pinch start.
					float scale = Math.max(oData.getFloat("scaleX"), // 缩放X
							oData.getFloat("scaleY")); // 缩放Y
					// 无级缩放时，进行缩放事件消息处理
					if (mMapGvp.getMapView().getViewMode() == HPMapAPI.HPMapViewMode.eMapViewMode_TrueNorth) {
						// For example mScaleValue 1000 and scale 1.25 give a begin scale of 800.
						int beginScale = (int) (mScaleValue / scale);
						// 记录的累加缩放值与目前缩放值差异超过0.05则更新地图
						if (Math.abs(mLastScale - scale) > 0.05) {
							mLastScale = scale;
							HPMapStepLessScaleTask task = new HPMapStepLessScaleTask();
							task.bChangeDiction = false;
							task.mBeginScale = beginScale;
							task.mScale = scale;
							HPMapTaskQueue.clearMapTask();
							HPMapTaskQueue.addMapTask(task);
							updateMap(true);
							changeMapScale();
						}
					} else {
						// 非无级缩放时，进行方向更改，与缩放事件的消息处理一致
						int beginScale = (int) (mScaleValue / scale);
						float tmpDegrees = Math.abs(mLastDegrees - degrees);
						// Threshold for the next rotation step: mBeginRotateDegree before rotation
						// has started, 1 degree after.
						float tmpRotate = bFirstTimeToRotate ? mBeginRotateDegree : 1.0f;
						// Rotation locks in only when the change passes the threshold while scale
						// stays between 0.8 and 1.2; with threshold 10, degrees 12 from 0 and
						// scale 1.05 it locks, but with scale 1.5 the pinch stays a zoom.
						if (bFirstTimeToRotate == true && degrees != 0 && tmpDegrees >= mBeginRotateDegree) {
							if (scale > 0.8 && scale < 1.2) {
								bFirstTimeToRotate = false;
							}
						}
						// A task is made for a big enough rotation step or a scale change of more
						// than 0.05.
						if ((degrees != 0 && tmpDegrees >= tmpRotate) || (Math.abs(mLastScale - scale) > 0.05)) {
							HPMapStepLessScaleTask task = new HPMapStepLessScaleTask();
							// Before rotation locks in, the reference is only set once, from 0 to
							// the first positive rotation; after that it follows every task.
							if (bFirstTimeToRotate)
							{
								if(mLastDegrees == 0 && degrees > 0)
								{
									mLastDegrees = degrees;
								}
							}
							else
							{
								mLastDegrees = degrees;
							}
							// Zoom-only task that leaves direction unchanged.
							if (bFirstTimeToRotate) {
								task.mBeginScale = beginScale;
								task.mScale = scale;
								task.bChangeDiction = false;
								task.mBeginDirection = 0;
								mLastScale = scale;
							} 
							else {
								// Rotation task: the direction is the begin direction plus finger
								// rotation minus the current direction, a delta; for example begin
								// 90, rotation 30 and current 100 give 20.
								HPMapAPI.HPMapUserSettings settings = new HPMapAPI.HPMapUserSettings();
								int tmpDirection = (int) (mBeginDirection + degrees);
								mMapGvp.getMapView().getUserSettings(settings);
								tmpDirection -= settings.b9Direction;

								mLastScale = scale;
								task.mBeginScale = 0;
								task.mScale = 0;
								task.bChangeDiction = true;
								task.mBeginDirection = tmpDirection;
							}
							HPMapTaskQueue.clearMapTask();
							HPMapTaskQueue.addMapTask(task);
							updateMap(true);
							changeMapScale();
							
						}
					}
					break;
				// Pinch end: if rotation never locked in, a smooth zoom step follows the final
				// scale, in for scale above 1 and out otherwise, including exactly 1.
				case 1:
					Bundle flingData = (Bundle) msg.obj;
					if (flingData == null) {
						return;
					}
					scaleX = flingData.getFloat("scaleX");
					// 未开始旋转时，按缩放方向平滑缩放
					if (bFirstTimeToRotate) {

						if (scaleX > 1) {
							mMapGvp.getMapControl().smoothZoomIn(1, 10);
						} else {
							mMapGvp.getMapControl().smoothZoomOut(1, 10);
						
						}
					}
					{
						boolean bSuccess = false;
						{
							// The listener's onPinchEventEnd runs here on the event thread; a true
							// result keeps all pinch state as it is.
							if (mOnGestureRecognizeListener != null) {
								bSuccess |= mOnGestureRecognizeListener.onPinchEventEnd();
							}
						}
						if(!bSuccess)
						{
							// 重置缩放与旋转状态
							mScaleValue = 0;
							mLastDegrees = 0;
							bFirstTimeToRotate = true;
							mLastScale = 0;
							mBeginDirection = 0;
							mMultiMoveTime = 0;
							mMultiDownTime = 0;
							mDownPoint1.set(0, 0);
							mDownPoint2.set(0, 0);

							HPMapTaskQueue.clearMapTask();
							updateMap(true);
							changeMapScale();
						}
					}
					
					break;
				}
			}
				break;
			// Fling only runs in browser mode with an HPVector2D velocity in pixels per second,
			// from computeCurrentVelocity(1000).
			case ONFLINGEVENT: {
				if ((msg.obj instanceof HPVector2D)
						&& mMapGvp.getMapView().getCursorMode() == HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser) {
					double tmpStop = 1500.0;
					HPVector2D pos = (HPVector2D) msg.obj;
					// A zero velocity makes tmpX NaN, but then the loop below never runs because
					// it needs length of at least 1000.
					float length = (float) Math.sqrt(pos.x * pos.x + pos.y * pos.y);
					final double tmpX = pos.x / length;
					double nDistance = length * 1.0;
					final double k = 3000;
					final double tmpAcc = nDistance / k;
					// nStep is length/60; for velocity (3000,4000) length is 5000 and nStep is 83.
					nDistance = tmpAcc * 50.0; // 0.02秒一次定位
					int nStep = (int) nDistance;
					HPDefine.HPLongResult mapUnitsX = new HPDefine.HPLongResult();
					HPDefine.HPLongResult mapUnitsY = new HPDefine.HPLongResult();
					mMapGvp.getMapView().getMapUnitsPerVSNPixel(1, mapUnitsX, mapUnitsY);
					int iRotate = mMapGvp.getMapView().getRotationAngle();
					// acos gives an angle in 0 to pi; a positive screen y, which points down on
					// Android, mirrors it to the lower half of the circle.
					double realAngle = Math.acos(tmpX);
					if(pos.y > 0)
					{
						realAngle = 2*Math.PI-realAngle;
					}
					// Subtracts the map rotation angle, converted from degrees to radians.
					realAngle = 2*Math.PI-iRotate*Math.PI/180 + realAngle;
					double cosX = Math.cos(realAngle);
					double sinY = Math.sin(realAngle);
					// This equals length squared over 6000, never negative; for length 5000 it is
					// about 4167, giving a first step of 64 that drops by 1 each iteration, so the
					// fling slows evenly and takes 64 steps.
					double tmpT = length * tmpAcc - tmpStop * tmpAcc * tmpAcc;
					double tmpStep = (long) Math.sqrt((long) tmpT);
					long beginOffsetX = 0;
					long beginOffsetY = 0;
					HPDefine.HPWPoint beginWGSWPoint = new HPDefine.HPWPoint();
					mMapGvp.getMapView().getCenter(2, beginWGSWPoint);
					// Stops when gestures are disabled, a new touch changes modeAction from
					// ACTION_NONE (onFlingEvent set it before posting), or steps run out; tmpStep
					// is below nStep here, so it usually ends the loop.
					while (mGestureEnabled && length >= 1000 && nStep > 0) {
						if (mCustomGestureDetector.GetModeAction() != HPCustomGestureDetector.ACTION_NONE || tmpStep <= 0.0) {
							HPMapTaskQueue.clearMapTask();
							break;
						}
						long stepStartMsec = System.currentTimeMillis();
						// Offsets add up from the center at fling start, so each task sets an
						// absolute center and clearing the queue loses no motion.
						beginOffsetX += tmpStep * cosX * mapUnitsX.getData();
						beginOffsetY += tmpStep * sinY * mapUnitsY.getData();
						HPDefine.HPWPoint wgsWPoint = new HPDefine.HPWPoint();
						wgsWPoint.x = beginWGSWPoint.x - beginOffsetX;
						wgsWPoint.y = beginWGSWPoint.y - beginOffsetY;
						tmpStep -= 1.0;
						HPMapSetCenterTask task = new HPMapSetCenterTask();
						task.worldPoint = wgsWPoint;
						task.cursorMode = HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser;
						HPMapTaskQueue.clearMapTask();
						HPMapTaskQueue.addMapTask(task);
						updateMap(true);
						nStep--;
						long stepEndMsec = System.currentTimeMillis();
						// Each step takes at least 20 ms, about 50 centers per second.
						if (stepEndMsec - stepStartMsec < 20) {
							try {
								Thread.sleep(20 - (stepEndMsec - stepStartMsec));
							} catch (Exception e) {
							}
						}
					}
					
					// 取消移动标志
					movingFlag = false;
					// Runs even when the loop did not, so every fling ends the pan and tells the
					// panning-stop listener.
					mMapGvp.getMapView().switchTimeSharing(!movingFlag);
					//拖动结束事件;
					HPMapEvent iEvent = mMapGvp.getMapEvent();
					if ((iEvent != null) && iEvent.getOnPanningStopListener() != null) {
						iEvent.getOnPanningStopListener().OnPanningStop();
					}
				}
			}
				break;
			// arg1 0 zooms out (multi-finger tap), 1 zooms in (double tap).
			case ONZOOMEVENT:
				switch (msg.arg1) {
				case 0:
					mMapGvp.getMapControl().smoothZoomOut(1, 0);
					changeMapScale();
					break;
				case 1:
					mMapGvp.getMapControl().smoothZoomIn(1, 0);
					changeMapScale();
					break;
				}
				break;
			}
		}
	}

	/**
	 * State machine over modeAction: ACTION_DOWN enters pan, a second pointer enters pinch, and
	 * up, cancel or pointer up return to none.
	 */
	public class HPCustomGestureDetector {
		/**
		 * Time limits in milliseconds for taps, long press and the gap between taps of a double
		 * tap.
		 */
		public long MUTI_FINGER_TAPUP_TIME = 180L;
		public long SINGLE_FINGER_TAPUP_TIME = 150L;
		public long SINGLE_FINGER_LONGPRESS_TIME = 500L;
		// 双击间隔时间
		public long DOUBLE_TAP_INTERVAL_TIME = 300L;

		/**
		 * Pixels a finger may move and still count as not moving; set by screen density at
		 * construction: 16 above 320, 12 from 240 to 320, otherwise 8.
		 */
		private int TOUCH_SLOP = 8; // 认为拖动的像素点

		private static final int ACTION_NONE = 0;
		private static final int ACTION_PAN = 1;
		private static final int ACTION_PINCH = 2;

		/**
		 * downTimeMillis restarts on every move past the slop, so tap timing counts from the last
		 * real movement; tapUpTimeMillis is the time of the last single tap.
		 */
		private long downTimeMillis = 0;
		private long tapUpTimeMillis = 0;
		/**
		 * Copy of the down event; the long press takes its position from it.
		 */
		private MotionEvent mCurrentDownEvent;
		/**
		 * Last position that produced a pan; moves under 2 px on both axes are skipped without
		 * updating it, so small moves add up.
		 */
		private float mLastMotionX;
		private float mLastMotionY;
		private VelocityTracker mVelocityTracker;
		/**
		 * Finger angle and spacing at second finger down; rotation and scale are measured against
		 * them.
		 */
		private float oldRotation = 0;
		private float oldDist = 1;
		private HPVector2D firstPoint = null;
		private boolean multiFingerSingleTapUp = false;
		private int modeAction = 0; //没有判定标志
		public PointF mid = null;

		private final Handler mHandler;
		/**
		 * isPinchBegin is set once a finger moved 5 px; isPinchDrag then tells whether the gesture
		 * is a two-finger drag rather than a pinch.
		 */
		private boolean isPinchDrag = false;
		private boolean isPinchBegin = false;
		private int mMinimumFlingVelocity;
		private int mMaximumFlingVelocity;

		public HPCustomGestureDetector() {

			firstPoint = new HPVector2D();
			mid = new PointF();
			
			mMinimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
			mMaximumFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();

			mHandler = new GestureHandler();
				
			// 按屏幕密度调整拖动判定距离
			HPMapAPI.HPMapSysSettings settings = new HPMapAPI.HPMapSysSettings();
			HPMapAPI.HPMapBeforeInit bInit = new HPMapAPI.HPMapBeforeInit();
			// Density comes from the app environment's map view, not from mMapGvp.
			HPAppEnv.getSysEnv().getMapView().getSysSettings(settings, bInit);
			if (bInit.uiHDPI > 320)
			{
				TOUCH_SLOP = 16; // 认为拖动的像素点
			} else if (bInit.uiHDPI >= 240) {
				TOUCH_SLOP = 12;
			}
		}

		/**
		 * 单指按下
		 * 
		 * @param point
		 *            参数
		 * 
		 */
		public void onSingleFingerDown(HPVector2D point) {

			// New objects on each down, so pan messages of an earlier drag still queued keep their
			// own points; mScreenWinCenter is set to (-1,-1) and the world points are left as
			// constructed for the pan handler to fill.
			mDownWinPoint = new HPDefine.HPPoint();
			mDownWorldPoint = new HPDefine.HPWPoint();
			mScreenWinCenter = new HPDefine.HPPoint();
			mScreenWorldCenter = new HPDefine.HPWPoint();

			mDownWinPoint.setXY(point.x, point.y);
			mScreenWinCenter.setXY(-1, -1);

		}

		/**
		 * 拖动事件
		 * 
		 * @param fromPoint
		 *            ,toPoint 参数
		 * 
		 */
		private void onPanEvent(HPVector2D fromPoint, HPVector2D toPoint) {
			// Packs the shared down and center objects with the current point and posts them; the
			// gesture is dropped when no event handler exists yet.
			if (getEventHandler() != null) {
				HPDefine.HPPoint point = new HPDefine.HPPoint();
				point.setXY(toPoint.x, toPoint.y);

				PanParams params = new PanParams();
				params.mMoveWinPoint = point;
				params.mDownWinPoint = mDownWinPoint;
				params.mDownWorldPoint = mDownWorldPoint;
				params.mScreenWinCenter = mScreenWinCenter;
				params.mScreenWorldCenter = mScreenWorldCenter;
				Message msg = getEventHandler().obtainMessage(ONPANEVENT, 0, 0, params);
				getEventHandler().sendMessage(msg);
			}
		}

		/**
		 * 单指单击事件
		 * 
		 * @param point
		 *            参数
		 * 
		 */
		private void onSingleFingerSingleTap(HPVector2D point) {

			// Runs on the touch thread, not the event thread: in browser mode, unless the jump
			// listener returns true, the tapped point becomes the new map center; navigation mode
			// ignores the tap.
			HPDefine.HPPoint winPoint = new HPDefine.HPPoint();
			winPoint.setXY(point.x, point.y);

			if (mMapGvp.getMapView().getCursorMode() == HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser) {
				HPMapEvent iEvent = mMapGvp.getMapEvent();
				if ((iEvent == null) || iEvent.getOnJumpListener() == null
						|| iEvent.getOnJumpListener().OnJump(winPoint) == false) {
					HPDefine.HPWPoint worldPoint = new HPDefine.HPWPoint();
					HPDefine.HPPoint vsnwinPoint = new HPDefine.HPPoint();
					vsnwinPoint.setXY(point.x, point.y);
					mMapGvp.getMapProjection().winToWorldByVsn(1, vsnwinPoint,
							worldPoint);
					mMapGvp.getMapView().setCenter(1, worldPoint);
					updateMap(true);
				}
			}
		}

		/**
		 * 单指双击事件
		 * 
		 * @param firstPoint
		 *            ,secondPoint 参数
		 * 
		 */
		public void onSingleFingerDoubleTap(HPVector2D firstPoint, HPVector2D secondPoint) {
			if (getEventHandler() != null) {
				// A double tap posts a zoom-in step.
				Message msg = getEventHandler().obtainMessage(ONZOOMEVENT, 1, 0, null);
				getEventHandler().sendMessage(msg);
			}
		}

		/**
		 * 单指长按事件
		 * 
		 * @param point
		 *            参数
		 * 
		 */
		public void onLongPress(HPVector2D point) {
			HPDefine.HPPoint winPoint = new HPDefine.HPPoint();
			winPoint.setXY(point.x, point.y);
			// In navigation mode a long press switches to browser mode and centers on the pressed
			// point; in browser mode it acts like a tap.
			if (mMapGvp.getMapView().getCursorMode() == HPMapAPI.HPMapCursorMode.eMapCursorMode_Navigation) {
				HPDefine.HPWPoint worldPoint = new HPDefine.HPWPoint();
				mMapGvp.getMapView().setCursorMode(HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser);
				mMapGvp.getMapProjection().winToWorldByVsn(1, winPoint, worldPoint);
				mMapGvp.getMapView().setCenter(1, worldPoint);
				changeMapCursorMode();
			} else if (mMapGvp.getMapView().getCursorMode() == HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser) {
				HPMapEvent iEvent = mMapGvp.getMapEvent();
				if ((iEvent == null) || iEvent.getOnJumpListener() == null
						|| iEvent.getOnJumpListener().OnJump(winPoint) == false) {
					HPDefine.HPWPoint worldPoint = new HPDefine.HPWPoint();
					mMapGvp.getMapProjection().winToWorldByVsn(1, winPoint, worldPoint);
					mMapGvp.getMapView().setCenter(1, worldPoint);
					updateMap(true);
				}
			}
		}

		/**
		 * 多指拖动事件
		 * 
		 * @param firstPoint
		 *            ,secondPoint 参数
		 * 
		 */
		public void onMutiFingerDrag(HPVector2D firstPoint, HPVector2D secondPoint) {
			// 3D或中点以下
			if (firstPoint.y > 150 && (secondPoint.y > 150)
					&& (mMultiMoveTime - mMultiDownTime < 500)) {
				if (mMapGvp.getMapView().getViewMode() == HPMapAPI.HPMapViewMode.eMapViewMode_TrueNorth) {
					mMapGvp.getMapView().setViewMode(HPMapAPI.HPMapViewMode.eMapViewMode_3D);
					updateMap(true);
					// Adding the offsets moves the anchors to the current finger positions and
					// restarts the time window, so another switch needs new movement.
					mDownPoint1.set((mDownPoint1.x + firstPoint.x), (mDownPoint1.y + firstPoint.y));
					mDownPoint2.set((mDownPoint2.x + secondPoint.x), (mDownPoint2.y + secondPoint.y));
					mMultiDownTime = mMultiMoveTime;
					changeMapViewMode();
				}
			}// 中点以上
			else if (firstPoint.y < -200 && (secondPoint.y < -200)
					&& (mMultiMoveTime - mMultiDownTime < 500)) {
				if (mMapGvp.getMapView().getViewMode() == HPMapAPI.HPMapViewMode.eMapViewMode_3D) {
					mMapGvp.getMapView().setViewMode(HPMapAPI.HPMapViewMode.eMapViewMode_TrueNorth);
					updateMap(true);
					mDownPoint1.set((mDownPoint1.x + firstPoint.x), (mDownPoint1.y + firstPoint.y));
					mDownPoint2.set((mDownPoint2.x + secondPoint.x), (mDownPoint2.y + secondPoint.y));
					mMultiDownTime = mMultiMoveTime;
					changeMapViewMode();
				}
			} else {
				// Once 500 ms pass without a switch the anchors move to the fingers, so only quick
				// swipes switch modes.
				if ((mMultiMoveTime - mMultiDownTime > 500)) {
					mDownPoint1.set((mDownPoint1.x + firstPoint.x), (mDownPoint1.y + firstPoint.y));
					mDownPoint2.set((mDownPoint2.x + secondPoint.x), (mDownPoint2.y + secondPoint.y));
					mMultiDownTime = mMultiMoveTime;
				}
			}
		}

		/**
		 * 多指单击事件
		 * 
		 * @param firstPoint
		 *            ,secondPoint 参数
		 * 
		 */
		public void onMultiFingersSingleTap(HPVector2D firstPoint, HPVector2D secondPoint) {
			if (getEventHandler() != null) {
				// A quick multi-finger tap posts a zoom-out step.
				Message msg = getEventHandler().obtainMessage(ONZOOMEVENT, 0, 0, null);
				getEventHandler().sendMessage(msg);
			}
		}
		
		/**
		 * 甩屏
		 * @param velocity
		 */
		public void onFlingEvent(HPVector2D velocity) {
			// Skipped when HPMapView.mMapViewType is 1; setting ACTION_NONE first is what lets the
			// fling loop run until a new touch.
			if (getEventHandler() != null && (HPMapView.mMapViewType != 1)) {
				modeAction = ACTION_NONE;
				Message msg = getEventHandler().obtainMessage(ONFLINGEVENT, 0, 0, velocity);
				getEventHandler().sendMessage(msg);
			}
		}

		/**
		 * 多指旋转缩放
		 * 
		 * @param degrees
		 *            ,scaleX,scaleY,center 参数
		 * 
		 */
		private void onPinchEvent(float degrees, float scaleX, float scaleY, HPVector2D center) {

			// Only rotation and scale reach the handler; center is not posted.
			if (getEventHandler() != null) {
				Bundle oData = new Bundle();
				oData.putFloat("degrees", degrees);
				oData.putFloat("scaleX", scaleX);
				oData.putFloat("scaleY", scaleY);
				Message msg = getEventHandler().obtainMessage(ONPINCHEVENT, 0, 0, oData);
				getEventHandler().sendMessage(msg);
			}
		}

		/**
		 * 多手指抬起
		 * 
		 * @param scaleX
		 *            ,scaleY,velocityX,velocityY 参数
		 * 
		 */
		private void onPinchEventFling(float scaleX, float scaleY, float velocityX, float velocityY) {
			// The handler reads only scaleX from this bundle.
			if (getEventHandler() != null) {
				Bundle oData = new Bundle();
				oData.putFloat("scaleX", scaleX);
				oData.putFloat("scaleY", scaleY);
				oData.putFloat("velocityX", velocityX);
				oData.putFloat("velocityY", velocityY);
				Message msg = getEventHandler().obtainMessage(ONPINCHEVENT, 1, 0, oData);
				getEventHandler().sendMessage(msg);
			}
		}

		/**
		 * 多手指按下
		 * 
		 * @param point1
		 *            ,point2 参数
		 * 
		 */
		private void onPinchEventBegin(HPVector2D point1, HPVector2D point2) {
			// Records direction and scale when a pinch starts; the pinch handler measures from
			// these.
			HPMapAPI.HPMapUserSettings settings = new HPMapAPI.HPMapUserSettings();
			mMapGvp.getMapView().getUserSettings(settings);
			mBeginDirection = settings.b9Direction;
			mScaleValue = mMapGvp.getMapView().getScaleValue(-1);
		}

		/**
		 * 多手指结束，重置缩放状态
		 * 
		 */
		private void onPinchEventEnd() {
			// Snaps the map to a scale index, then resets all pinch state and the queue.
			mScaleValue = mMapGvp.getMapView().getScaleValue(-1);
			
			mMapGvp.getMapView().fitScaleIndex(mScaleValue);
			
			mScaleValue = 0;
			mLastDegrees = 0;
			bFirstTimeToRotate = true;
			mLastScale = 0;
			mBeginDirection = 0;
			mMultiMoveTime = 0;
			mMultiDownTime = 0;
			mDownPoint1.set(0, 0);
			mDownPoint2.set(0, 0);

			HPMapTaskQueue.clearMapTask();
			updateMap(true);
			changeMapScale();
		}
		
		/**
		 * 返回手指的动作
		 * 
		 */
		public int GetModeAction()
		{
			return modeAction;
		}
		
		/**
		 * 设置手指的动作
		 * 
		 * @param nMode
		 *            参数
		 */
		public void SetModeAction(int nMode)
		{
			modeAction = nMode;
		}

		/**
		 * Returns true only for pinch moves after the pinch has begun; every other path returns
		 * false.
		 */
		public boolean onTouchEvent(MotionEvent event) {
			
			float y = event.getY();
			float x = event.getX();
			final int action = event.getAction();
			
			if (mVelocityTracker == null) {
				// Obtained once and fed every event, so velocities at release include the earlier
				// motion of the gesture.
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);
			
			
			
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				HPMapAPI.HPMapScreenSettings settings = new HPMapAPI.HPMapScreenSettings();
				mMapGvp.getMapView().getScreenSettingsPtr(settings);

				// Touches above the sky height are ignored and leave the mode at none, so later
				// moves and up do nothing.
				if (event.getY() < settings.lSkyHeight) {
					modeAction = ACTION_NONE;
					return false;
				}
				
				modeAction = ACTION_PAN;

				downTimeMillis = event.getEventTime();
				firstPoint.set(event.getX(), event.getY());

				// A copy is kept because the framework reuses the event it passes in.
				mCurrentDownEvent = MotionEvent.obtain(event);

				mLastMotionX = x;
				mLastMotionY = y;

				firstCursorChange = false;

				// Schedules the long press at down time plus 500 ms; moving past the slop, a
				// second finger, up or cancel removes it.
				mHandler.removeMessages(ONLONGPRESS);
				mHandler.sendEmptyMessageAtTime(ONLONGPRESS,
						mCurrentDownEvent.getDownTime() + SINGLE_FINGER_LONGPRESS_TIME);

				HPVector2D tmpVector = new HPVector2D(event.getX(), event.getY());
				boolean tmpResult = false;
				if (mOnGestureRecognizeListener != null) {
					tmpResult |= mOnGestureRecognizeListener.onSingleFingerDown(tmpVector);
				}
				// A true listener result skips making the new down objects, so pans then reuse
				// those of the previous drag.
				if(!tmpResult == true)
				{
					onSingleFingerDown(tmpVector);
				}

				break;
			}

			case MotionEvent.ACTION_POINTER_DOWN: {
				// A second finger during a moving pan ends the pan first.
				if (modeAction == ACTION_PAN) {// 单指转双指
					if (movingFlag == true) {
						movingFlag = false;
						mMapGvp.getMapView().switchTimeSharing(!movingFlag);
						HPMapEvent iEvent = mMapGvp.getMapEvent();
						if (iEvent != null && iEvent.getOnPanningStopListener() != null) {
							iEvent.getOnPanningStopListener().OnPanningStop();
						}
					}
				}
				isPinchDrag = false;
				isPinchBegin = false;
				modeAction = ACTION_PINCH;
				mHandler.removeMessages(ONLONGPRESS);
				// Index 1 is the second pointer; these anchors and the spacing and angle below are
				// the baseline for the pinch.
				mDownPoint1.set(event.getX(0), event.getY(0));
				mDownPoint2.set(event.getX(1), event.getY(1));
				mMultiDownTime = event.getEventTime();
				oldRotation = HPGestureCommon.getDegrees(event);
				oldDist = HPGestureCommon.getSpacing(event);
				HPGestureCommon.getMidPoint(mid, event);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP:
				// Measured from the first down or the last slop-exceeding move, so a slow
				// two-finger touch is not a tap.
				if (event.getEventTime() - downTimeMillis < MUTI_FINGER_TAPUP_TIME) {
					multiFingerSingleTapUp = true;
				} else {
					multiFingerSingleTapUp = false;
				}
				// The pinch end is sent only for a real pinch: one that began, not a quick tap and
				// not a two-finger drag.
				if (modeAction == ACTION_PINCH && multiFingerSingleTapUp == false && isPinchBegin && isPinchDrag == false) {
					float tmpScale = HPGestureCommon.getSpacing(event) / oldDist;							
					VelocityTracker velocityTracker = mVelocityTracker;
					velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
					onPinchEventFling(tmpScale, tmpScale ,velocityTracker.getXVelocity(),velocityTracker.getYVelocity());
				}
				isPinchDrag = false;
				isPinchBegin = false;
				// Leaving the mode at none means the remaining finger does not pan.
				modeAction = ACTION_NONE;
				break;
			case MotionEvent.ACTION_MOVE: {
				if (modeAction == ACTION_PAN) {
					// Moving past the slop cancels the long press and restarts the tap timer.
					if (Math.abs(event.getX() - firstPoint.x) >= TOUCH_SLOP
							|| Math.abs(event.getY() - firstPoint.y) >= TOUCH_SLOP) {
						mHandler.removeMessages(ONLONGPRESS);
						downTimeMillis = event.getEventTime();
					}
					// 满足最小拖动间距才继续处理
					float distanceX = mLastMotionX - x;
					float distanceY = mLastMotionY - y;
					if ((Math.abs(distanceX) < 2.0 && Math.abs(distanceY) < 2.0))
						break;
					HPMapAPI.HPMapScreenSettings settings = new HPMapAPI.HPMapScreenSettings();
					HPVector2D tmpVector = new HPVector2D(event.getX(), event.getY());
					mMapGvp.getMapView().getScreenSettingsPtr(settings);

					// Dragging into the sky area ends the pan.
					if (event.getY() < settings.lSkyHeight && movingFlag == true) {
						movingFlag = false;
						modeAction = ACTION_NONE;
						mMapGvp.getMapView().switchTimeSharing(!movingFlag);
						HPMapEvent iEvent = mMapGvp.getMapEvent();
						if (iEvent != null && iEvent.getOnPanningStopListener() != null) {
							iEvent.getOnPanningStopListener().OnPanningStop();
						}
						break;
					}

					// For this view type the pan carries the delta since the last processed point
					// instead of the absolute point.
					if (HPMapView.mMapViewType == 1) {
						tmpVector.set(distanceX, distanceY);
					}
					// Before a pan starts, moves inside the slop are ignored; once moving, every
					// move over 2 px passes.
					if (!movingFlag
							&& (Math.abs(event.getX() - firstPoint.x) < TOUCH_SLOP && Math.abs(event.getY()
									- firstPoint.y) < TOUCH_SLOP)) {
						// 尚未移动且距离没有超过最小移动距离，则不做任何处理
						return false;
					}
					// A true result from the panning-start listener vetoes the pan; the next move
					// asks again because movingFlag stays false.
					if (!movingFlag) {
						movingFlag = true;
						mMapGvp.getMapView().switchTimeSharing(!movingFlag);
						HPMapEvent iEvent = mMapGvp.getMapEvent();
						if (iEvent != null && iEvent.getOnPanningStartListener() != null) {
							boolean tmpResult = iEvent.getOnPanningStartListener().OnPanningStart();
							if (tmpResult == true) {
								//取消移动标志
								movingFlag = false;
								mMapGvp.getMapView().switchTimeSharing(!movingFlag);
								return false; // 不允许移动
							}
						}
					}

					{
						boolean bSuccess = false;
						if (mOnGestureRecognizeListener != null) {
							bSuccess |= mOnGestureRecognizeListener.onPanEvent(firstPoint, tmpVector);
						}
						if(bSuccess == false)
						{
							onPanEvent(firstPoint, tmpVector);
						}
					}
					mLastMotionY = y;
					mLastMotionX = x;
				} else if (modeAction == ACTION_PINCH) {
					// If a finger left, pinch handling stops until a new second finger.
					if (event.getPointerCount() < 2) {
						modeAction = ACTION_NONE;
					} else {
						// 旋转
						final float rotation = HPGestureCommon.getDegrees(event) - oldRotation;
						// 缩放
						final float scale = HPGestureCommon.getSpacing(event) / oldDist;
						// 两指中点
						HPVector2D firstScreenPoint = new HPVector2D(mid.x, mid.y);

						mMultiMoveTime = event.getEventTime();
						// Once begun, the choice between pinch and drag stays fixed until a finger
						// lifts.
						if (isPinchBegin) {
							if (isPinchDrag == false) { // 未拖动
								boolean bSuccess = false;
								HPDefine.HPLongResult nDirection = new HPDefine.HPLongResult();
								nDirection.setData(0);
								if (mOnGestureRecognizeListener != null) {
									bSuccess |= mOnGestureRecognizeListener.onPinchEvent(rotation, scale, scale, firstScreenPoint, nDirection);
								}
								// The listener can ask for a new baseline by setting nDirection
								// above 0; this calls the built-in onPinchEventBegin directly, not
								// the listener's.
								if(nDirection.getData()>0)
								{
									mDownPoint1.set(event.getX(0), event.getY(0));
									mDownPoint2.set(event.getX(1), event.getY(1));
									onPinchEventBegin(mDownPoint1, mDownPoint2);
								}
								if(bSuccess == false)
									onPinchEvent(rotation, scale, scale, firstScreenPoint);
							
								
							} else {
								boolean bSuccess = false;
								if (mOnGestureRecognizeListener != null) {
									HPVector2D firstScreenDrag = new HPVector2D(event.getX(0) - mDownPoint1.x, event.getY(0) - mDownPoint1.y);
									HPVector2D secondScreenDrag = new HPVector2D(event.getX(1) - mDownPoint2.x, event.getY(1) - mDownPoint2.y);
									bSuccess |= mOnGestureRecognizeListener.onMultiFingerDrag(firstScreenDrag, secondScreenDrag);
								}
								
								if(bSuccess == false)
									onMutiFingerDrag(new HPVector2D(event.getX(0) - mDownPoint1.x, event.getY(0) - mDownPoint1.y), new HPVector2D(
											event.getX(1) - mDownPoint2.x, event.getY(1) - mDownPoint2.y));
							}
							return true;
						}
						float delX1 = event.getX(0) - mDownPoint1.x;
						float delY1 = event.getY(0) - mDownPoint1.y;
						float delX2 = event.getX(1) - mDownPoint2.x;
						float delY2 = event.getY(1) - mDownPoint2.y;
						// Nothing is decided until some finger moves 5 px from its anchor.
						if (Math.abs(delX1) < 5 && Math.abs(delY1) < 5 && Math.abs(delX2) < 5 && Math.abs(delY2) < 5) {
							break;
						}
						isPinchBegin = true;
						// Drag test: rotation under 18, scale between 0.8 and 1.2, both fingers
						// mostly vertical (dy at least 1.2 times dx) and moving the same way; for
						// example (3,20) and (-2,18) at scale 1.01 is a drag.
						if (rotation < 18 && scale > 0.8 && scale < 1.2 && Math.abs(delY1) >= (Math.abs(delX1) * 1.2)
								&& Math.abs(delY2) >= (Math.abs(delX2) * 1.2) && ((delY1 * delY2) > 0)) {
							isPinchDrag = true; // 拖动
							// Re-anchoring here makes later drag offsets start from the moment the
							// drag was recognized.
							mDownPoint1.set(event.getX(0), event.getY(0));
							mDownPoint2.set(event.getX(1), event.getY(1));
							break;
						}
						isPinchDrag = false; // 未拖动
						mDownPoint1.set(event.getX(0), event.getY(0));
						mDownPoint2.set(event.getX(1), event.getY(1));
						boolean bSuccess = false;
						if (mOnGestureRecognizeListener != null) {
							bSuccess |= mOnGestureRecognizeListener.onPinchEventBegin(mDownPoint1, mDownPoint2);
						}
						if(bSuccess == false)
							onPinchEventBegin(mDownPoint1, mDownPoint2);
					}
				}
				break;
			}				
			case MotionEvent.ACTION_UP: {
				boolean bSuccess = false;
				if (modeAction == ACTION_PAN) {

					if (Math.abs(event.getX() - firstPoint.x) < TOUCH_SLOP
							&& Math.abs(event.getY() - firstPoint.y) < TOUCH_SLOP) {
						// Single Tap事件判断
						if (event.getEventTime() - downTimeMillis < SINGLE_FINGER_TAPUP_TIME) {
							// Gap between this down and the last single tap's up; up at 1000 and
							// down at 1200 gives 200, under 300, so a double tap.
							final long deltaTime = downTimeMillis - tapUpTimeMillis;

							if (deltaTime > 0 && deltaTime <= DOUBLE_TAP_INTERVAL_TIME) {
								// Resetting to 0 makes a third quick tap a single tap again.
								tapUpTimeMillis = 0;
								HPVector2D tmpVector = new HPVector2D(event.getX(), event.getY());

								bSuccess = false;
								this.modeAction = ACTION_NONE;

								if(mOnGestureRecognizeListener != null){
									bSuccess |= mOnGestureRecognizeListener.onSingleFingerDoubleTap(firstPoint, tmpVector);
								}
								
								if(bSuccess == false)
									onSingleFingerDoubleTap(firstPoint, tmpVector);
							} else {
								// A single tap acts at once, so the first tap of a double tap also
								// runs as a single tap.
								tapUpTimeMillis = event.getEventTime();
								HPVector2D tmpVector = new HPVector2D(event.getX(), event.getY());
								bSuccess = false;
								
								if(mOnGestureRecognizeListener != null)
									bSuccess |= mOnGestureRecognizeListener.onSingleFingerSingleTap(tmpVector);
								if(bSuccess == false)
									onSingleFingerSingleTap(tmpVector);
							}
						} else {
							// Held too long without moving, so any pan state is ended instead of
							// treating it as a tap.
							movingFlag = false;
							mMapGvp.getMapView().switchTimeSharing(!movingFlag);
							HPMapEvent iEvent = mMapGvp.getMapEvent();
							if (iEvent != null && iEvent.getOnPanningStopListener() != null) {
								iEvent.getOnPanningStopListener().OnPanningStop();
							}
						}
					} else {
						VelocityTracker velocityTracker = mVelocityTracker;
						velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
						float yVelocity = velocityTracker.getYVelocity();
						float xVelocity = velocityTracker.getXVelocity();
					
						// Either axis over the minimum fling velocity makes a fling.
						if (Math.abs(yVelocity) > mMinimumFlingVelocity
								|| Math.abs(xVelocity) > mMinimumFlingVelocity) {
							HPVector2D velocity = new HPVector2D(xVelocity, yVelocity);
							bSuccess = false;
							if(mOnGestureRecognizeListener != null)
								bSuccess |= mOnGestureRecognizeListener.onFlingEvent(velocity);
							if(bSuccess == false && firstCursorChange == false)
								onFlingEvent(velocity);

							//cursor模式改变，拖动和甩屏均取消
							if(firstCursorChange == true){
								modeAction = ACTION_NONE;
								movingFlag = false;
								mMapGvp.getMapView().switchTimeSharing(!movingFlag);
								HPMapEvent iEvent = mMapGvp.getMapEvent();
								if (iEvent != null && iEvent.getOnPanningStopListener() != null) {
									iEvent.getOnPanningStopListener().OnPanningStop();
								}
							}
						}else{
							movingFlag = false;
							mMapGvp.getMapView().switchTimeSharing(!movingFlag);
							HPMapEvent iEvent = mMapGvp.getMapEvent();
							if (iEvent != null && iEvent.getOnPanningStopListener() != null) {
								iEvent.getOnPanningStopListener().OnPanningStop();
							}
						}
					}
				}
				// Set at pointer up for a fast two-finger touch; the last finger must also lift
				// within 180 ms of downTimeMillis.
				if (multiFingerSingleTapUp) {
					multiFingerSingleTapUp = false;
					if (event.getEventTime() - downTimeMillis < MUTI_FINGER_TAPUP_TIME) {
						HPVector2D tmpVector = new HPVector2D(event.getX(), event.getY());
						
						if(mOnGestureRecognizeListener != null)
							bSuccess |= mOnGestureRecognizeListener.onMultiFingersSingleTap(firstPoint, tmpVector);
						if(bSuccess == false)
							onMultiFingersSingleTap(firstPoint, tmpVector);
					}
				}

				modeAction = ACTION_NONE;
				mHandler.removeMessages(ONLONGPRESS);
			}
			break;
			case MotionEvent.ACTION_CANCEL: {
				modeAction = ACTION_NONE;
				mHandler.removeMessages(ONLONGPRESS);
			}
			break;
			}
			return false;
		}

		/**
		 * Runs on the main looper and only accepts the long-press message.
		 */
		public class GestureHandler extends Handler {
			public GestureHandler() {
				super(Looper.getMainLooper());
			}

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ONLONGPRESS: {
					// Removes pan messages still queued so they do not move the map after the long
					// press; mode none stops later moves from panning.
					HPVector2D tmpVector = new HPVector2D(mCurrentDownEvent.getX(), mCurrentDownEvent.getY());
					if (getEventHandler() != null)
						getEventHandler().removeMessages(ONPANEVENT);
					boolean tmpResult = false;
					if (mOnGestureRecognizeListener != null) {
						modeAction = ACTION_NONE;

						tmpResult |= mOnGestureRecognizeListener.onLongPress(tmpVector);
					}
					if(!tmpResult){
						modeAction = ACTION_NONE;
						onLongPress(tmpVector);
					}
					break;
				}
				default:
					// Any other message code is a programming error here.
					throw new RuntimeException("Unknown message " + msg);
				}
			}
		}
	}

	/**
	 * 地图手势接口(可用于自定义手势识别功能)
	 */
	public interface HPOnGestureRecognizeInterface {
		/**
		 * 单指按下
		 */
		public boolean onSingleFingerDown(HPVector2D a_vPoint);

		/**
		 * 单指单击
		 */
		public boolean onSingleFingerSingleTap(HPVector2D a_vSingleFingerSingleTapPoint);

		/**
		 * 单指双击
		 */
		public boolean onSingleFingerDoubleTap(HPVector2D a_vFirstSingleFingerDoubleTapPoint,
				HPVector2D a_vSecondSingleFingerDoubleTapPoint);

		/**
		 * 多指单击
		 */
		public boolean onMultiFingersSingleTap(HPVector2D a_vFirstDownPoint, HPVector2D a_vMultiFingersSingleTapPoint);

		/**
		 * 拖动
		 */
		public boolean onPanEvent(HPVector2D a_vPoint1, HPVector2D a_vPoint2);

		/**
		 * 多指拖动
		 */
		public boolean onMultiFingerDrag(HPVector2D a_vMultiFingersDragPoint1, HPVector2D a_vMultiFingersDragPoint2);

		/**
		 * 长按
		 */
		public boolean onLongPress(HPVector2D a_vLongPressPoint);

		/**
		 * 多指按下，重新计算指南针的位置
		 */
		public boolean onPinchEventBegin(HPVector2D a_vPinchBeginPoint1, HPVector2D a_vPinchBeginPoint2);

		/**
		 * 多指按下，指南针，屏幕的比例变化原点
		 */
		public boolean onPinchEvent(float a_fDegrees, float a_fScaleX, float a_fScaleY, HPVector2D a_vPoint,
				HPDefine.HPLongResult a_nResult);

		/**
		 * 多点移动重置
		 */
		public boolean onPinchEventEnd();

		/**
		 * 甩屏
		 */
		public boolean onFlingEvent(HPVector2D a_vFlingEvePoint);
	}

	/**
	 * 地图手势监听器(可用于自定义手势识别功能)
	 */
	public static class HPOnGestureRecognizeListener implements HPOnGestureRecognizeInterface {
		/**
		 * 单指按下
		 */
		public boolean onSingleFingerDown(HPVector2D a_vPoint) {
			// Every default in this listener returns false, so the recognizer runs its built-in
			// handling; return true to replace it.
			return false;
		}

		/**
		 * 单指单击
		 */
		public boolean onSingleFingerSingleTap(HPVector2D a_vSingleFingerSingleTapPoint) {
			return false;
		}

		/**
		 * 单指双击
		 */
		public boolean onSingleFingerDoubleTap(HPVector2D a_vFirstSingleFingerDoubleTapPoint,
				HPVector2D a_vSecondSingleFingerDoubleTapPoint) {
			return false;
		}

		/**
		 * 多指单击
		 */
		public boolean onMultiFingersSingleTap(HPVector2D a_vFirstDownPoint, HPVector2D a_vMultiFingersSingleTapPoint) {
			return false;
		}

		/**
		 * 拖动
		 */
		public boolean onPanEvent(HPVector2D a_vPoint1, HPVector2D a_vPoint2) {
			return false;
		}

		/**
		 * 多指拖动
		 */
		public boolean onMultiFingerDrag(HPVector2D a_vMultiFingersDragPoint1, HPVector2D a_vMultiFingersDragPoint2) {
			return false;
		}

		/**
		 * 长按
		 */
		public boolean onLongPress(HPVector2D a_vLongPressPoint) {
			return false;
		}

		/**
		 * 多指按下，重新计算指南针的位置
		 */
		public boolean onPinchEventBegin(HPVector2D a_vPinchBeginPoint1, HPVector2D a_vPinchBeginPoint2) {
			return false;
		}

		/**
		 * 多指按下，指南针，屏幕的比例变化原点
		 */
		public boolean onPinchEvent(float a_fDegrees, float a_fScaleX, float a_fScaleY, HPVector2D a_vPoint,
				HPDefine.HPLongResult a_nResult) {
			// Leaving a_nResult at 0 keeps the pinch baseline; a value above 0 makes the detector
			// re-anchor the fingers and reread direction and scale.
			return false;
		}
		
		/**
		 * 多点移动重置
		 */
		public boolean onPinchEventEnd() {
			// Called on the event thread; returning true skips the reset of pinch state after a
			// pinch end.
			return false;
		}

		/**
		 * 甩屏
		 */
		public boolean onFlingEvent(HPVector2D a_vFlingEvePoint) {
			// Returning true skips the built-in fling, which would move the map on the event
			// thread.
			return false;
		}
	}
	
	/**
	 * Payload of one pan message: the down and center objects are shared by every message of a
	 * drag, while the move point is new for each.
	 */
	public static class PanParams {
		public HPDefine.HPPoint mDownWinPoint;// mouse down
		public HPDefine.HPWPoint mDownWorldPoint;
		public HPDefine.HPPoint mScreenWinCenter;
		public HPDefine.HPWPoint mScreenWorldCenter;
		public HPDefine.HPPoint mMoveWinPoint;
		public HPVector2D mVelocity;
	}
}
