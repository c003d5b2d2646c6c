/*
 * Provides three CldMapAnimation subclasses that store the drop marker's position or scale in each
 * frame's Bundle, under the keys "water_x", "water_y" and "water_scalValue". The drop animation
 * builds its full list of world points when it starts. Each getNextFrame call then emits one
 * point, and the first and last calls toggle the animation-working flag, gestures and the title
 * switch. The translate and scale animations instead interpolate linearly on normalizedTime and
 * jump to the end value when isFrameActive is true.
 */
package com.belbetra.nv.anim;

import android.os.Bundle;

import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.map.CldMapApi;

import hmi.packages.HPDefine;
import hmi.packages.HPGestureRecognizer;

import java.util.ArrayList;

public class CldMapWaterAnimation {

    public static class CldMapWaterDropAnimation extends CldMapAnimation {

        private int                    MaxNumOfFrame = 20;
        /**
         * Index of the next precomputed point to emit; it also tells getNextFrame whether this is
         * the first call (0) or the animation has finished.
         */
        private int                    count         = 0;
        private int                    mToY;
        private int                    mX;
        private ArrayList<HPDefine.HPWPoint> frames        = new ArrayList<HPDefine.HPWPoint>();
        private int                    mFromY;

        public CldMapWaterDropAnimation(short startX, short startY, short endY) {
            this.mToY = endY;
            this.mX = startX;
            this.mFromY = startY;
        }

        /**
         * Left empty because this animation fills its frames through the private no-argument
         * applyNextFrame called from getNextFrame, not through time interpolation.
         */
        @Override
        public void applyNextFrame(float normalizedTime, CldAnimationFrame currentFrame, boolean isFrameActive) {

        }

        @Override
        public void start(int fromDelay) {
            // The point list is filled before the base start runs, so it is ready for the first
            // getNextFrame.
            calFrames();
            super.start(fromDelay);
        }

        /**
         * 添加动画帧
         */
        private void applyNextFrame() {
            CldAnimationFrame currentFrame = this.getAnimationFrame();
            // Uses count as the index, so points are emitted in the order calFrames added them.
            HPDefine.HPWPoint wpoint = frames.get(count);
            Bundle bundle = currentFrame.data;
            bundle.putLong("water_x", wpoint.x);
            bundle.putLong("water_y", wpoint.y);
            count++;
        }

        /**
         * 计算每帧的中间状态点
         */
        private void calFrames() {
            int total = mToY - mFromY;
            // Integer step. For example, fromY 100, toY 300 and 20 frames give total 200 and pace
            // 10, so the points are y = 100, 110, … 280, then 300.
            int pace = total / MaxNumOfFrame;
            for (short i = 0; i < MaxNumOfFrame; i++) {
                HPDefine.HPWPoint point = null;
                // The last frame uses total instead of i*pace, so rounding in pace never stops the
                // drop short. For example, total 205 and pace 10 put the last two points at 280
                // and 305.
                if(i==MaxNumOfFrame-1){
                    point = CldCoordUtil.screen2World((short) mX, (short) (mFromY + total));
                }else{
                    point = CldCoordUtil.screen2World((short) mX, (short) (mFromY + i*pace));
                }
                if (point != null) {
                    frames.add(point);
                }
            }
        }

        @Override
        public int getType() {
            return 6;
        }

        @Override
        public boolean getNextFrame(long currentTime, CldAnimationFrame currentFrame) {
            // After the last point, this restores the animation flag, gestures and title switch
            // and returns false to end the animation; the title switch is restored here even when
            // it was never changed.
            if (count >= MaxNumOfFrame) {
                CldMapAnimationPresenter.setMapAnimationWorking(false);
                HPGestureRecognizer.setGestureEnabled(true);
                CldMapApi.setTitleSwitch(3);
                if (mListener != null) {
                    mListener.onAnimationEnd(this);
                }
                return false;
            }
            // Runs only on the first call: it marks the map animation as working, blocks gestures
            // and tells the listener before the first point is applied.
            if (count == 0) {
                CldMapAnimationPresenter.setMapAnimationWorking(true);
                HPGestureRecognizer.setGestureEnabled(false);
                if (isNeedForbidTitle) {
                    CldMapApi.setTitleSwitch(0);
                }

                if (mListener != null) {
                    mListener.onAnimationStart(this);
                }
            }
            applyNextFrame();
            return true;
        }

        public int getMaxNumOfFrame() {
            return MaxNumOfFrame;
        }

        public void setMaxNumOfFrame(int maxNumOfFrame) {
            MaxNumOfFrame = maxNumOfFrame;
        }
    }

    public static class CldMapWaterTranslateAnimation extends CldMapAnimation {

        public HPDefine.HPWPoint mEnd;
        public HPDefine.HPWPoint mStart;

        public CldMapWaterTranslateAnimation(short startX, short startY, short toX, short toY) {
            mStart = CldCoordUtil.screen2World(startX, startY);
            mEnd = CldCoordUtil.screen2World(toX, toY);
        }

        @Override
        public void applyNextFrame(float normalizedTime, CldAnimationFrame currentFrame, boolean isFrameActive) {
            long curX;
            long curY;
            if (isFrameActive) {
                curX = mEnd.x;
                curY = mEnd.y;
            } else {
                // Linear interpolation in world units. For example, x from 1000 to 3000 at
                // normalizedTime 0.5 gives 2000; the cast to long truncates the fraction.
                curX = (long) (mStart.x + (mEnd.x - mStart.x) * normalizedTime);
                curY = (long) (mStart.y + (mEnd.y - mStart.y) * normalizedTime);
            }
            Bundle bundle = currentFrame.data;
            bundle.putLong("water_x", curX);
            bundle.putLong("water_y", curY);
        }

        @Override
        public int getType() {
            return 6;
        }
    }

    public static class CldMapWaterScalAnimation extends CldMapAnimation {

        private float mFromScal;
        private float mToScal;

        public CldMapWaterScalAnimation(float scalX, float scalY) {
            mFromScal = scalX;
            mToScal = scalY;
        }

        @Override
        public void applyNextFrame(float normalizedTime, CldAnimationFrame currentFrame, boolean isFrameActive) {
            float scal;
            if (isFrameActive) {
                scal = mToScal;
            } else {
                // For example, a scale from 1.0 to 2.0 at normalizedTime 0.25 gives 1.25.
                scal = mFromScal + (mToScal-mFromScal)*normalizedTime;
            }
            Bundle bundle = currentFrame.data;
            bundle.putFloat("water_scalValue", scal);
        }

        @Override
        public int getType() {
            return 5;
        }
    }
}
