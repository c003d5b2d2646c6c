package hmi.mapctrls;

import hmi.packages.HPDefine;
import hmi.packages.HPWidgetEvent;

/**
 * Listeners of map events, kept in HPGlobalVars (setMapEvent). HPMapView and HPGestureRecognizer
 * ask each listener before acting; a listener returning true takes the event over.
 */
public class HPMapEvent {
    public interface HPOnPanningStartInterface {
        /**
         * @return true to refuse the drag
         */
        boolean OnPanningStart();
    }

    public interface HPOnPanningStopInterface {
        int OnPanningStop();
    }

    public interface HPOnTouchInterface {
        boolean OnTouch(HPWidgetEvent.HPWidgetEventArgument ev);
    }

    public interface HPOnJumpInterface {
        boolean OnJump(HPDefine.HPPoint winPoint);
    }

    public interface HPOnCursorChangedInterface {
        boolean OnCursorChanged();
    }

    public interface HPOnGestureInterface {
        void OnGestureEvent(Object points, int numOfPoints, int gesture);
    }

    public interface HPOnScaleChangedInterface {
        boolean OnScaleChanged();
    }

    public interface HPOnViewModeChangedInterface {
        boolean OnViewModeChanged();
    }

    private HPOnPanningStartInterface mOnPanningStartListener;
    private HPOnPanningStopInterface mOnPanningStopListener;
    private HPOnTouchInterface mOnTouchListener;
    private HPOnJumpInterface mOnJumpListener;
    private HPOnCursorChangedInterface mOnCursorChangedListener;
    private HPOnGestureInterface mOnGestureListener;
    private HPOnScaleChangedInterface mOnScaleChangedListener;
    private HPOnViewModeChangedInterface mOnViewModeChangedListener;

    public HPOnPanningStartInterface getOnPanningStartListener() {
        return mOnPanningStartListener;
    }

    public void setOnPanningStartListener(HPOnPanningStartInterface listener) {
        mOnPanningStartListener = listener;
    }

    public HPOnPanningStopInterface getOnPanningStopListener() {
        return mOnPanningStopListener;
    }

    public void setOnPanningStopListener(HPOnPanningStopInterface listener) {
        mOnPanningStopListener = listener;
    }

    public HPOnTouchInterface getOnTouchListener() {
        return mOnTouchListener;
    }

    public void setOnTouchListener(HPOnTouchInterface listener) {
        mOnTouchListener = listener;
    }

    public HPOnJumpInterface getOnJumpListener() {
        return mOnJumpListener;
    }

    public void setOnJumpListener(HPOnJumpInterface listener) {
        mOnJumpListener = listener;
    }

    public HPOnCursorChangedInterface getOnCursorChangedListener() {
        return mOnCursorChangedListener;
    }

    public void setOnCursorChangedListener(HPOnCursorChangedInterface listener) {
        mOnCursorChangedListener = listener;
    }

    public HPOnGestureInterface getOnGestureListener() {
        return mOnGestureListener;
    }

    public void setOnGestureListener(HPOnGestureInterface listener) {
        mOnGestureListener = listener;
    }

    public HPOnScaleChangedInterface getOnScaleChangedListener() {
        return mOnScaleChangedListener;
    }

    public void setOnScaleChangedListener(HPOnScaleChangedInterface listener) {
        mOnScaleChangedListener = listener;
    }

    public HPOnViewModeChangedInterface getOnViewModeChangedListener() {
        return mOnViewModeChangedListener;
    }

    public void setOnViewModeChangedListener(HPOnViewModeChangedInterface listener) {
        mOnViewModeChangedListener = listener;
    }
}
