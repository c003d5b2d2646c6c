/*
 * Base class for timed map animations that CldMapAnimationPresenter drives one frame at a time.
 * start records the start time and posts the first message, and each handled message calls
 * getNextFrame. getNextFrame turns elapsed time into a fraction, runs it through the interpolator
 * and lets the subclass write its values into the frame bundle. On the first in-range frame it
 * sets the shared animation-working flag, disables gestures and, when asked, switches title
 * refresh. When the last run ends it restores these and notifies the listener.
 */
package com.belbetra.nv.anim;

import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldMapApi;

import hmi.packages.HPGestureRecognizer;

public abstract class CldMapAnimation {
	/**
	 * Length of one run in milliseconds, measured against SystemClock.uptimeMillis. With zero,
	 * normalized time is 1 as soon as the start time has passed.
	 */
	public long mDuration = 1000;
	private long mStartTime = 0;
	public Interpolator mInterpolator;
	public int mRepeatCount = 0;
	public int mRepeated = 0;
	private MapAnimationRepeatMode mRepeatMode = MapAnimationRepeatMode.ONCE;
	public boolean mStart;
	public boolean mEnd;
	private float lastNormalizedTime;
	private CldAnimationFrame mAnimationFrame = new CldAnimationFrame();
	public ICldMapAnimationListener mListener;
	/**
	 * Delay in milliseconds that the presenter waits before posting the next frame.
	 */
	public int refreshRate = 30;
	public boolean isNeedForbidTitle = true;
	/**
	 * Gesture-enabled state saved at the first frame, so the end path and stop re-enable gestures
	 * only if they were on before.
	 */
	private boolean bGestureState = true;
	
	//Don't refresh map if animation is stopped.
	public boolean isStoped = false;

	public CldMapAnimation() {
		initialize();
	}

	public abstract void applyNextFrame(float interpolatedTime, CldAnimationFrame frame, boolean isFinished);

	public abstract int getType();

	public CldAnimationFrame getAnimationFrame() {
		return mAnimationFrame;
	}

	public int getRepeatCount() {
		return mRepeatCount;
	}

	/**
	 * Returns true when a frame was written and another should be scheduled, and false once after
	 * the last run ends. Example: with a 1000 ms duration, a call 1030 ms after start gives 1.03.
	 * Because the previous value was below 1, this frame is marked finished and drawn at the
	 * target, and only the next call ends the animation.
	 */
	public boolean getNextFrame(long currentTime, CldAnimationFrame frame) {
		float normalizedTime;
		if (mDuration != 0) {
			normalizedTime = ((float) (currentTime - mStartTime)) / mDuration;
		} else {
			// Zero duration cannot be divided by, so the fraction jumps from 0 before the start
			// time to 1 after it.
			normalizedTime = currentTime < mStartTime ? 0.0f : 1.0f;
		}

		boolean expired = normalizedTime >= 1.0f;
		if (normalizedTime >= 0.0f && normalizedTime <= 1.0f) {
			if (!mStart) {
				mStart = true;
				CldMapAnimationPresenter.setMapAnimationWorking(true);
				bGestureState = HPGestureRecognizer.getGestureEnabled();
				HPGestureRecognizer.setGestureEnabled(false);
				if (isNeedForbidTitle) { // 是否需要禁止动画结束时标题刷新
					CldMapApi.setTitleSwitch(0); // 禁止地图动画，自动刷新标题数据
				}
				if (mListener != null) {
					mListener.onAnimationStart(this);
				}
			}
		}

		// the first frame that reaches the end is drawn as the final frame
		boolean isFinished;
		if (lastNormalizedTime < 1.0f && normalizedTime >= 1.0f) {
			expired = false;
			isFinished = true;
		} else {
			isFinished = false;
		}
		// The run ends in ONCE mode, or in a non-infinite mode when this was the last repeat. For
		// example, with mRepeatCount 3 that is when mRepeated is 2. Otherwise the clock restarts
		// for another run.
		if (expired) {
			//If it is InFinate mode, always run.
			if (mRepeatCount == mRepeated + 1 && mRepeatMode != MapAnimationRepeatMode.INFINITE
					|| mRepeatMode == MapAnimationRepeatMode.ONCE) {
				if (!mEnd) {
					mEnd = true;
					CldMapAnimationPresenter.setMapAnimationWorking(false);
					
					// Both scale animations fit the map view to their target scale value, so it
					// settles on that scale when the animation ends.
					if(this instanceof CldMapScaleAnimation) {
						CldNvBaseEnv.getHpSysEnv().getMapView().fitScaleIndex(((CldMapScaleAnimation) this).mToScalValue);
					}
					else if(this instanceof CldMapRotateScalBothAnimation) {
						CldNvBaseEnv.getHpSysEnv().getMapView().fitScaleIndex(((CldMapRotateScalBothAnimation) this).mToScalValue);
					}
					
					// Gestures were disabled at the first frame, and they are turned back on only
					// if they were enabled then.
					if (bGestureState) {
						HPGestureRecognizer.setGestureEnabled(true); // 还原系统手势
					}
					bGestureState = HPGestureRecognizer.getGestureEnabled();
					CldMapApi.setTitleSwitch(3); // 恢复标题刷新状态
					if (mListener != null) {
						mListener.onAnimationEnd(this);
					}

					return false;
				}
			} else {
				mRepeated += 1;
				// Taking the start time from now makes the next frame's normalized time begin near
				// 0 for the new run.
				mStartTime = android.os.SystemClock.uptimeMillis();
				lastNormalizedTime = 0.0f;
				if (mListener != null) {
					mListener.onAnimationRepeat(this);
				}
			}
		}
		lastNormalizedTime = normalizedTime;
		// The interpolator reshapes the linear fraction. The default eases in and out, so
		// subclasses receive a curved progress value.
		applyNextFrame(mInterpolator.getInterpolation(normalizedTime), frame, isFinished);
		return true;
	}

	public void initialize() {
		// Called from the constructor so that getNextFrame has an interpolator. Callers can
		// replace it later through the public field.
		if (mInterpolator == null) {
			mInterpolator = new AccelerateDecelerateInterpolator();
		}
	}

	public boolean isNeedForbidTitle() {
		return isNeedForbidTitle;
	}

	public void setNeedForbidTitle(boolean isNeedForbidTitle) {
		this.isNeedForbidTitle = isNeedForbidTitle;
	}

	public void setRepeatCount(int repeatCount) {
		mRepeatCount = repeatCount;
	}

	public void setRepeatMode(MapAnimationRepeatMode mode) {
		mRepeatMode = mode;
	}

	/**
	 * The start time is taken now, not when the first message fires, so the delay counts toward
	 * the duration. With a 200 ms delay and a 1000 ms duration, the first frame already arrives at
	 * 0.2.
	 */
	public void start(int time) {
		isStoped = false;
		mStartTime = android.os.SystemClock.uptimeMillis();
		CldMapAnimationPresenter.postCallbackDelayedInternal(getType(), this, time);
	}

	/**
	 * The presenter checks isStoped after drawing, so an already pending frame still draws but
	 * posts no successor. The working flag is cleared only if the first frame ran and the end was
	 * not reached. The end callback fires here as well.
	 */
	public void stop() {
		isStoped = true;
		if (mStart && !mEnd) {
			CldMapAnimationPresenter.setMapAnimationWorking(false);
		}
		CldMapApi.setTitleSwitch(3);
		if (mListener != null) {
			mListener.onAnimationEnd(this);
		}
		if (bGestureState) {
			HPGestureRecognizer.setGestureEnabled(true); // 还原系统手势
		}
	}

	/**
	 * Callbacks from getNextFrame arrive inside the presenter's handler on the main looper.
	 * onAnimationEnd also arrives from stop, on whatever thread calls it.
	 */
	public interface ICldMapAnimationListener {

		void onAnimationStart(CldMapAnimation animation);

		void onAnimationEnd(CldMapAnimation animation);

		void onAnimationRepeat(CldMapAnimation animation);

	}
}
