/*
 * Drives every map animation through one Handler on the main looper. Each message's what is an
 * animation type from getType, and its obj is the animation. Handling a message calls
 * getNextFrame, reads the values the subclass put in the frame bundle, applies them to the map and
 * redraws. The message then reposts itself after refreshRate unless the animation was stopped, and
 * the chain ends when getNextFrame returns false. The class also keeps a shared animation-running
 * flag and a self-repeating redraw loop on message 9.
 */
package com.belbetra.nv.anim;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.overlay.impl.CldCustomMarkManager;
import com.belbetra.nv.route.CldRoute;

import hmi.packages.HPDefine;
import hmi.packages.HPGestureRecognizer;

public class CldMapAnimationPresenter {
	/**
	 * Shared by all animations. It is set on an animation's first frame and cleared at its end, in
	 * stop or by clearAllAnimation.
	 */
	private static boolean isMapAnimationWorking = false;
	/**
	 * Wall-clock time of the last redraw made by message 9.
	 */
	private static long lastRotateTime = 0;

	/**
	 * Bound to the main looper, so frame updates, map redraws and listener callbacks all run on
	 * the UI thread in the order they were posted.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// While a route is being planned or replanned, the message is consumed without calling
			// getNextFrame or reposting, so the chain stops there.
			case 1: // scale
				if (!CldRoute.isPlanningRoute() && !CldRoute.isYawingReplanningRoute()) {
					CldMapScaleAnimation scaleAnim = (CldMapScaleAnimation) msg.obj;
					long now = android.os.SystemClock.uptimeMillis();
					CldAnimationFrame scaleFrame = scaleAnim.getAnimationFrame();
					if (scaleAnim.getNextFrame(now, scaleFrame)) {
						Bundle bundle = scaleFrame.data;
						int scalValue = bundle.getInt("scalValue");
						// The key must match what the subclass wrote, and a missing key reads as 0
						// from the Bundle.
						CldNvBaseEnv.getHpSysEnv().getMapView().steplessScale(scalValue);
						CldMapController.getInstatnce().updateMap(true);
						if (scaleAnim.isStoped) {
							return;
						}
						postCallbackDelayedInternal(msg.what, scaleAnim, scaleAnim.refreshRate);
					}
				}
				break;
			case 2: // move
				CldMapAnimation moveAnim = (CldMapMoveAnimation) msg.obj;
				long now = SystemClock.uptimeMillis();
				CldAnimationFrame moveFrame = moveAnim.getAnimationFrame();
				if (moveAnim.getNextFrame(now, moveFrame)) {
					Bundle bundle = moveFrame.data;
					HPDefine.HPWPoint point = new HPDefine.HPWPoint();
					point.x = bundle.getLong("curPoint_x");
					point.y = bundle.getLong("curPoint_y");
					// Cursor mode 1 is set once, before the first center change, and is left as is
					// on later frames.
					if (CldMapApi.getMapCursorMode() != 1) {
						CldMapApi.setMapCursorMode(1);
					}
					CldMapApi.setBMapCenter(point);
					CldMapController.getInstatnce().updateMap(true);
					if (moveAnim.isStoped) {
						return;
					}
					postCallbackDelayedInternal(msg.what, moveAnim, moveAnim.refreshRate);
					CldLog.i("AN", "TASK_MOVE");
				}
				break;
			case 3: // rotate
				CldMapAnimation rotateAnim = (CldMapRotateAnimation) msg.obj;
				now = android.os.SystemClock.uptimeMillis();
				CldAnimationFrame rotateFrame = rotateAnim.getAnimationFrame();
				if (rotateAnim.getNextFrame(now, rotateFrame)) {
					Bundle bundle = rotateFrame.data;
					int rotateAngle = bundle.getInt("rotateAngle");
					// The rotate animation stores the change since the previous frame rather than
					// an absolute angle. Here that delta is applied negated.
					CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapControl().rotate(-rotateAngle);
					CldMapController.getInstatnce().updateMap(true);
					if (rotateAnim.isStoped) {
						return;
					}
					postCallbackDelayedInternal(msg.what, rotateAnim, rotateAnim.refreshRate);

				}
				break;
			case 4: // rotate and scale
				if (!CldRoute.isPlanningRoute() && !CldRoute.isYawingReplanningRoute()) {
					CldMapAnimation rotateScalBothAnim = (CldMapRotateScalBothAnimation) msg.obj;
					now = android.os.SystemClock.uptimeMillis();
					CldAnimationFrame rotateScaleFrame = rotateScalBothAnim.getAnimationFrame();
					if (rotateScalBothAnim.getNextFrame(now, rotateScaleFrame)) {
						Bundle bundle = rotateScaleFrame.data;
						int scalValue = bundle.getInt("scalValue");
						CldNvBaseEnv.getHpSysEnv().getMapView().steplessScale(scalValue);

						int rotateAngle = bundle.getInt("rotateAngle");
						// In the combined animation the same delta is applied without negation.
						CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapControl().rotate(rotateAngle);

						CldMapController.getInstatnce().updateMap(true);
						if (rotateScalBothAnim.isStoped) {
							return;
						}
						postCallbackDelayedInternal(msg.what, rotateScalBothAnim, rotateScalBothAnim.refreshRate);
					}
				}
				break;
			case 5: // water scale
				CldMapAnimation scaleWaterAnim = (CldMapWaterAnimation.CldMapWaterScalAnimation) msg.obj;
				now = SystemClock.uptimeMillis();
				CldAnimationFrame scaleWaterFrame = scaleWaterAnim.getAnimationFrame();
				if (scaleWaterAnim.getNextFrame(now, scaleWaterFrame)) {
					Bundle bundle = scaleWaterFrame.data;
					float scalValue = bundle.getFloat("water_scalValue");
					CldMapWater.setWaterScal(scalValue);
					CldMapController.getInstatnce().updateMap(true);
					if (scaleWaterAnim.isStoped) {
						return;
					}
					postCallbackDelayedInternal(msg.what, scaleWaterAnim, scaleWaterAnim.refreshRate);
				}
				break;
			case 6: // water drop
				CldMapWaterAnimation.CldMapWaterDropAnimation moveWaterAnim = (CldMapWaterAnimation.CldMapWaterDropAnimation) msg.obj;
				now = SystemClock.uptimeMillis();
				CldAnimationFrame moveWaterFrame = moveWaterAnim.getAnimationFrame();
				if (moveWaterAnim.getNextFrame(now, moveWaterFrame)) {
					Bundle bundle = moveWaterFrame.data;
					long x = bundle.getLong("water_x");
					long y = bundle.getLong("water_y");
					// Coordinates of zero or below skip the position update and the redraw, but
					// the animation still reposts.
					if (x>0 && y>0) {
						HPDefine.HPWPoint point = new HPDefine.HPWPoint();
						point.x = x;
						point.y = y;
						CldMapWater.setWaterPosition(point);
						CldMapController.getInstatnce().updateMap(true);
					}
					if (moveWaterAnim.isStoped) {
						return;
					}
					postCallbackDelayedInternal(msg.what, moveWaterAnim, moveWaterAnim.refreshRate);
				}
				break;
			case 7: // look-down angle
				CldMapAnimation rotateLookAnim = (CldMapLookChangeAnimation) msg.obj;
				now = android.os.SystemClock.uptimeMillis();
				CldAnimationFrame rotateLookFrame = rotateLookAnim.getAnimationFrame();
				if (rotateLookAnim.getNextFrame(now, rotateLookFrame)) {
					Bundle bundle = rotateLookFrame.data;
					short mapLookAngle = bundle.getShort("mapLookAngle");
					CldMapApi.setMapLookDownAngle(mapLookAngle);
					CldMapController.getInstatnce().updateMap(true);
					if (rotateLookAnim.isStoped) {
						return;
					}
					postCallbackDelayedInternal(msg.what, rotateLookAnim, rotateLookAnim.refreshRate);
				}
				break;

			case 9: // car icon rotation, refreshed at most every 100 ms
				// Removing any pending 9 first keeps just one loop scheduled, even if 9 is also
				// sent from outside.
				removeMessages(9);

				long elapsed = System.currentTimeMillis() - lastRotateTime;
				CldCustomMarkManager.getInstatnce();
				// Redraws only when more than 100 ms of wall time have passed since the last
				// redraw. It then reschedules itself every 100 ms, so the loop runs until message
				// 9 is removed.
				if (elapsed > 100) {
					lastRotateTime = System.currentTimeMillis();
					CldMapController.getInstatnce().updateMap(true);
				}
				CldCustomMarkManager.getInstatnce();
				this.sendEmptyMessageDelayed(9, 100);
				break;
			case 10:
				// Message 10 only cancels any further pending 10 messages.
				removeMessages(10);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Cancels pending frames of types 1 to 6 and restores the working flag, gestures and the title
	 * switch. The animation objects are not told, so their listeners get no end callback and
	 * isStoped keeps its value.
	 */
	public static void clearAllAnimation() {
		mHandler.removeMessages(1);
		mHandler.removeMessages(2);
		mHandler.removeMessages(3);
		mHandler.removeMessages(4);
		mHandler.removeMessages(5);
		mHandler.removeMessages(6);
		mHandler.removeMessages(2);
		setMapAnimationWorking(false);
		HPGestureRecognizer.setGestureEnabled(true); // 还原系统手势
		CldMapApi.setTitleSwitch(3);
	}

	// ms
	public static void postCallbackDelayedInternal(int what, CldMapAnimation animaton, int delay) {
		// Uses uptimeMillis, the clock Handler schedules by, so delay is a plain offset in
		// milliseconds.
		long execTime = SystemClock.uptimeMillis() + delay;
		Message message = Message.obtain();
		message.what = what;
		message.obj = animaton;
		mHandler.sendMessageAtTime(message, execTime);
	}

	/**
	 * Drops any pending message of the same type first, so repeated calls collapse into one
	 * immediate message. obj stays null, while types 1 to 7 expect an animation in obj.
	 */
	public static void sendMessage(int what) {
		mHandler.removeMessages(what);
		Message message = mHandler.obtainMessage();
		message.what = what;
		mHandler.sendMessage(message);
	}

	public static Handler getAnimationHandler() {
		return mHandler;
	}

	public static boolean isMapAnimationWorking() {
		return isMapAnimationWorking;
	}

	public static void removeMessage(int message) {
		mHandler.removeMessages(message);
	}

	public static void setMapAnimationWorking(boolean isMapAnimationWorking) {
		CldMapAnimationPresenter.isMapAnimationWorking = isMapAnimationWorking;
	}
}
