/*
 * Holds the touch and gesture state of a map control: bit flags for control modes, timing and
 * distance limits, per-control tuning values and a buffer of gesture points. All fields are
 * public, so other code reads and writes them directly and this class only supplies defaults.
 * HPPointArray reuses existing point objects when an index is already filled and grows only by
 * appending.
 */
package hmi.mapctrls;

import hmi.packages.HPDefine;

import java.util.ArrayList;

public class HPMapCtrlStatus {
    /**
     * Each mode is a separate bit, so several modes can be combined with OR and tested with AND.
     */
    public static final class HPMapControlMode {
        public static final int eMCMNone = 0x00000000;
        public static final int eMCMJump = 0x00000001;
        public static final int eMCMMoving = 0x00000002;
        public static final int eMCMGesture = 0x00000004;
        public static final int eMCMChangeToBrowser = 0x00000008;
        public static final int eMCMPan = 0x00000010;
    }

    /**
     * Inner, not static, so an HPPointArray can only be created through an HPMapCtrlStatus
     * instance, as the constructor does.
     */
    public class HPPointArray {
        private ArrayList<HPDefine.HPPoint> mPoints = new ArrayList<HPDefine.HPPoint>();

        /**
         * An index inside the list updates the stored point in place and returns false if that
         * slot holds null. Any index at or past the end appends one new point at the end, not at
         * idx: with 3 points, idx 10 lands at index 3.
         */
        public boolean add(int idx, int x, int y) {
            if(idx < mPoints.size()) {
                HPDefine.HPPoint pt = mPoints.get(idx);
                if(pt != null) {
                    pt.setXY(x, y);

                    return true;
                }

                return false;
            }

            HPDefine.HPPoint pt = new HPDefine.HPPoint();
            boolean bResult = mPoints.add(pt);
            if(bResult) {
                pt.setXY(x, y);
            }

            return bResult;
        }

        /**
         * Out-of-range indexes give null instead of throwing, unlike remove.
         */
        public HPDefine.HPPoint get(int idx) {
            if(idx < 0 || idx >= mPoints.size()) {
                return null;
            }

            return mPoints.get(idx);
        }

        /**
         * An empty buffer yields null rather than a zero-length array, so callers must check for
         * null.
         */
        public HPDefine.HPPoint[] toArray() {
            if(count() > 0) {
                return mPoints.toArray(new HPDefine.HPPoint[count()]);
            }

            return null;
        }

        public void clear() {
            mPoints.clear();
        }

        public int count() {
            return mPoints.size();
        }

        public int indexOf(Object o) {
            return mPoints.indexOf(o);
        }

        /**
         * Delegates straight to ArrayList, so an out-of-range index throws
         * IndexOutOfBoundsException and later points shift down by one.
         */
        public HPDefine.HPPoint remove(int idx) {
            return mPoints.remove(idx);
        }
    }

    public static final int NAVI_HP_MAXOFDOWNTIME = 5000;
    public static final int MIN_OF_TOUCHMOVING_DISTANCE = 40;
    public static final int MIN_OF_GESTURE_DISTANCE = 20;
    public static final int NAVI_HP_NUMOFGESTUREPOINTS = 1024;

    public short iMovingEvent;

    public short iCurrOfMovingStep;
    public short iMaxOfMovingStep;

    public short iJumpInternalTime;
    public short iChangeCursorModeTime;
    public short iPeekSleepTime;
    public long ulEventSwitch;

    public short iNoUpEvent;
    public short iMovingDelta;
    public short iNumOfGesturePoint;
    public HPPointArray parrGesturePoint;
    public boolean iIsMoving;

    public HPMapCtrlStatus() {
        iMaxOfMovingStep = 30;
        iCurrOfMovingStep = 2;
        iPeekSleepTime = 10;

        iJumpInternalTime = 350;
        iChangeCursorModeTime = 200;

        // 0x1B sets bits 0x01, 0x02, 0x08 and 0x10 and leaves 0x04 clear; these are the same bit
        // values that HPMapControlMode defines.
        ulEventSwitch = 0x0000001B;

        parrGesturePoint = new HPPointArray();
    };
}
