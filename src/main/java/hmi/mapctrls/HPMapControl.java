/*
 * Controls a map view. Move, pan, rotate, whole-route display and single-step zoom call the view
 * while holding HPGLRenderer.SynMapViewUpdate, so they do not run while other code holds that
 * lock, and they hand back the view's result. The smooth scroll and zoom methods animate instead:
 * each step clears the shared HPMapTaskQueue, adds one drawing task, asks the view's warper to
 * update if it has one, then sleeps. smoothScrollTo does this on a thread it starts, while the
 * smooth zoom methods run on the caller's thread and end by fitting the scale under the lock. Most
 * remaining methods forward to the view directly.
 */
package hmi.mapctrls;

import hmi.maptasks.HPMapSetCenterTask;
import hmi.maptasks.HPMapStepLessScaleTask;
import hmi.maptasks.HPMapTaskQueue;
import hmi.packages.HPAppEnv;
import hmi.packages.HPDefine;
import hmi.packages.HPGLRenderer;
import hmi.packages.HPGestureRecognizer;
import hmi.packages.HPLog;

/**
 * 地图控制定义
 *
 */
public class HPMapControl {
    /**
     * 地图视图
     */
    public HPMapView mMapView;

    /**
     *
     * HPMapControl构造函数
     *
     * @param mapView
     *            地图视图
     */
    public HPMapControl(HPMapView mapView) {

        // 记录地图视图
        mMapView = mapView;
    }

    /**
     * 移动地图
     *
     * @param centerPoint
     *            中心点
     */
    public int moveTo(HPDefine.HPPoint centerPoint) {
        // The log entry before the lock and those inside it let time spent waiting for the
        // renderer lock show up between them; the view's result is returned unchanged.
        int result;

        // 日志记录
        HPLog.d(HPLog.getMethodName());

        // 同步渲染线程
        synchronized (HPGLRenderer.SynMapViewUpdate) {
            // 记录日志
            HPLog.d(HPLog.getMethodName());

            // 移动地图
            result = mMapView.moveTo(centerPoint);

            // 记录日志
            HPLog.d(HPLog.getMethodName());
        }

        return result;
    }

    /**
     * 平移地图
     *
     * @param panMode
     *            平移模式
     * @param panPoint
     *            平移点
     */
    public int panTo(int panMode, HPDefine.HPPoint panPoint) {
        // Same pattern as moveTo: the view call runs under HPGLRenderer.SynMapViewUpdate, so it
        // waits while other code holds that lock.
        int result;

        // 日志记录
        HPLog.d(HPLog.getMethodName());

        // 同步渲染线程
        synchronized (HPGLRenderer.SynMapViewUpdate) {
            // 记录日志
            HPLog.d(HPLog.getMethodName());

            // 平移地图
            result = mMapView.panTo(panMode, panPoint);

            // 记录日志
            HPLog.d(HPLog.getMethodName());
        }

        return result;
    }

    /**
     * 旋转地图
     *
     * @param direction
     *            方向
     */
    public int rotate(int direction) {
        int result;

        // 日志记录
        HPLog.d(HPLog.getMethodName());

        // 同步渲染线程
        synchronized (HPGLRenderer.SynMapViewUpdate) {
            // 记录日志
            HPLog.d(HPLog.getMethodName());

            // 旋转地图
            result = mMapView.rotate(direction);

            // 记录日志
            HPLog.d(HPLog.getMethodName());
        }

        return result;
    }

    /**
     * 显示整条路线
     *
     * @param scaleMode
     *            比例尺模式
     * @param rotate
     */
    public int showWholeRoute(int scaleMode, int rotate) {
        int result;

        // 日志记录
        HPLog.d(HPLog.getMethodName());

        // 同步渲染线程
        synchronized (HPGLRenderer.SynMapViewUpdate) {
            // 记录日志
            HPLog.d(HPLog.getMethodName());

            // 显示整条路线
            result = mMapView.showWholeRoute(scaleMode, rotate);

            // 记录日志
            HPLog.d(HPLog.getMethodName());
        }

        return result;
    }

    /**
     * 平滑的移动到参数点
     *
     * @param in_pSPoint
     *            指向参数点的指针
     *
     * @param in_milliSeconds
     *            移动时长
     *
     */
    public void smoothScrollTo(final HPDefine.HPPoint in_pSPoint,
                        final long in_milliSeconds) {

        // A null target returns at once without starting a thread.
        if (null == in_pSPoint)
            return;

        // 新建线程用来执行移动操作
        Thread scrollThread = new Thread(new Runnable() {

            @Override
            public void run() {

                // 移动步数: 每30ms移动一次
                long steps = in_milliSeconds / 30;

                // 移动的起点, 终点的世界坐标
                HPDefine.HPWPoint pwPointFrom = new HPDefine.HPWPoint();
                HPDefine.HPWPoint pwPointTo = new HPDefine.HPWPoint();

                // Example: 100 ms gives 3 steps. Anything under 30 ms, including a zero or
                // negative duration, gives 0, which is raised to 1, so the move becomes a single
                // task.
                if (steps <= 0) {
                    steps = 1;
                }

                HPLog.d("smoothScrollTo");

                // The start point and the target are read under the renderer lock so both come
                // from the same view state; the return inside the block releases the lock.
                synchronized (HPGLRenderer.SynMapViewUpdate) {

                    HPLog.d("smoothScrollTo1");

                    // 仅在光标模式1下移动
                    if (mMapView.getCursorMode() != HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser) {
                        return;
                    }

                    // 获取移动起点
                    mMapView.getCenter(1, pwPointFrom);

                    // 将屏幕坐标转换成世界坐标
                    mMapView.winToWorld(null, in_pSPoint, pwPointTo);
                }

                // Checked again outside the lock because the mode may have changed after the lock
                // was released; if it has, nothing is queued.
                if (mMapView.getCursorMode() != HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser) {
                    return;
                }

                if (steps > 1) {

                    // 移动一步, 移动的世界坐标
                    HPDefine.HPWPoint wPointTo = new HPDefine.HPWPoint();

                    // 终点减去起点得到总的需要移动的距离, 总距离除以步数得到每一步移动的距离
                    long deltaX = pwPointTo.x - pwPointFrom.x;
                    long deltaY = pwPointTo.y - pwPointFrom.y;

                    // The long cast truncates toward zero, which is why the last step uses the
                    // exact target instead of the start plus delta times steps. Example: from 0 to
                    // 100 in 3 steps gives a delta of 33 and centers of 0, 33, then 100.
                    deltaX = (long) (deltaX * 1.0 / steps);
                    deltaY = (long) (deltaY * 1.0 / steps);

                    for (int idx = 0; idx < steps; idx++) {

                        HPMapSetCenterTask task = new HPMapSetCenterTask();

                        if (idx != steps-1) {

                            // Each intermediate task gets its own wPointTo instance. The queue is
                            // cleared before each add, so only one task is pending at a time.
                            wPointTo = new HPDefine.HPWPoint();
                            wPointTo.x = pwPointFrom.x + deltaX * idx;
                            wPointTo.y = pwPointFrom.y + deltaY * idx;
                            task.worldPoint = wPointTo;
                        } else {
                            task.worldPoint = pwPointTo;
                        }

                        // Every task uses browser mode, the only mode in which this method queues
                        // anything.
                        task.cursorMode = HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser;

                        // 清空绘图任务队列
                        HPMapTaskQueue.clearMapTask();

                        // 将定位点设置绘图任务加入绘图任务队列
                        HPMapTaskQueue.addMapTask(task);

                        // With a null warper, the task stays queued and no update is requested
                        // here.
                        if (null != mMapView.getMapWarper()) {
                            mMapView.getMapWarper().update(true);
                        }

                        try {
                            // The 30 ms sleep matches the divisor used to compute steps; any
                            // exception, such as an interrupt, just ends that sleep and the loop
                            // goes on.
                            Thread.sleep(30);
                        } catch (Exception e) {
                        }
                    }

                } else {

                    // Here steps is 1: one task jumps straight to the target, with no sleep.
                    HPMapSetCenterTask task = new HPMapSetCenterTask();

                    task.worldPoint = pwPointTo;

                    task.cursorMode = HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser;

                    // 清空绘图任务队列
                    HPMapTaskQueue.clearMapTask();

                    // 将定位点设置绘图任务加入绘图任务队列
                    HPMapTaskQueue.addMapTask(task);

                    if (null != mMapView.getMapWarper()) {
                        mMapView.getMapWarper().update(true);
                    }

                }

                return;
            }
        });

        // 开始移动
        scrollThread.start();

        // Returns before the movement finishes, and the caller gets no signal when the thread
        // ends.
        return;
    }

    /**
     * 平滑放大地图
     *
     * @param in_increaseScaleMode
     *            放大比例尺模式的增量(正数)
     * @param in_milliSeconds
     *            每一步缩放的间隔时间(毫秒)
     */
    public void smoothZoomIn(int in_increaseScaleMode, int in_milliSeconds) {

        // 比例尺差值分30份, 每步变化一份
        final int steps = 30;
        int msPerStep = 0;

        int maxScaleIndex = mMapView.getMaxScaleIndex();

        int iOldScale = 0;
        int iOldScaleValue = 0;
        int iCurScale = 0;
        int iCurScaleValue = 0;
        int stepValue = 0;

        // Unlike smoothScrollTo, this runs on the calling thread and blocks it for every step. A
        // non-positive interval becomes 5 ms.
        if (in_milliSeconds <= 0) {
            in_milliSeconds = 5;
        }

        msPerStep = in_milliSeconds;

        iOldScaleValue = mMapView.getScaleValue(-1);

        // Picks the first level, counting up from 0, whose value is at least the starting value
        // the view reports for -1; if no level qualifies, iOldScale stays 0.
        for (int ind = 0; ind <= maxScaleIndex; ind++) {

            if (iOldScaleValue <= mMapView.getScaleValue(ind)) {

                iOldScale = ind;
                break;
            }
        }

        iOldScale = iOldScale - in_increaseScaleMode;
        // Example: starting at level 5, an increase of 2 targets level 3, and an increase of 9
        // clamps to 0.
        iOldScale = (iOldScale < 0) ? 0 : iOldScale;

        iCurScale = iOldScale;
        iCurScaleValue = mMapView.getScaleValue(iCurScale);

        // Integer division truncates toward zero, so any gap under 30 gives 0 and the loop exits
        // at once, leaving only the final fit. Example: 1000 to 900 gives -3, and 34 steps end at
        // 898, just past the target. A nonzero step always takes at least 30 steps.
        stepValue = (iCurScaleValue - iOldScaleValue) / steps;

        // getGestureRecognizer builds the recognizer on first request, so this call may create it.
        HPGestureRecognizer gestureRecognizer = HPAppEnv.getSysEnv().getGlobalVars().getGestureRecognizer();

        while (iOldScaleValue > iCurScaleValue) {

            if (0 == stepValue) {
                break;
            }
            // 有手势操作时停止缩放
            if (0 != gestureRecognizer
                    .getCustomGestureDetector().GetModeAction()) {

                // A gesture in progress, meaning a nonzero mode action, ends the animation early;
                // the final fit below still runs.
                break;
            }

            iOldScaleValue = iOldScaleValue + stepValue;

            HPMapStepLessScaleTask task = new HPMapStepLessScaleTask();
            task.bChangeDiction = false;
            // Each task carries the absolute value reached so far, so when the next clear drops an
            // undrawn task, the following task still holds the newest value.
            task.mBeginScale = iOldScaleValue;
            task.mScale = 1.0F;

            // 清空绘图任务队列
            HPMapTaskQueue.clearMapTask();

            // 将步长渐变绘图任务加入绘图任务队列
            HPMapTaskQueue.addMapTask(task);

            if (null != mMapView.getMapWarper()) {
                mMapView.getMapWarper().update(true);
            }

            try {
                Thread.sleep(msPerStep);
            } catch (Exception e) {
            }
        }

        // 清空绘图任务队列
        HPMapTaskQueue.clearMapTask();
        // Runs on every exit from the loop, including the early breaks: once the queue is emptied
        // so no leftover step draws later, the value the view now reports is passed to
        // fitScaleIndex under the renderer lock.
        int iScaleIndex = mMapView.getScaleValue(-1);

        // 重置比例尺
        synchronized (HPGLRenderer.SynMapViewUpdate) {
            mMapView.fitScaleIndex(iScaleIndex);
        }
    }

    /**
     * 平滑缩小地图
     *
     * @param in_decreaseScaleMode
     *            比例尺缩小级别(正数)
     * @param in_milliSeconds
     *            每一步缩放的间隔时间(毫秒)
     */
    public void smoothZoomOut(int in_decreaseScaleMode, int in_milliSeconds) {

        // 比例尺差值分30份, 每步变化一份
        final int steps = 30;
        int msPerStep = 0;

        int maxScaleIndex = mMapView.getMaxScaleIndex();

        int iOldScale = 0;
        int iOldScaleValue = 0;
        int iCurScale = 0;
        int iCurScaleValue = 0;
        int stepValue = 0;

        if (in_milliSeconds <= 0) {
            in_milliSeconds = 5;
        }

        msPerStep = in_milliSeconds;

        iOldScaleValue = mMapView.getScaleValue(-1);

        // Mirror of smoothZoomIn: searches from the top level down for the first level whose value
        // is not above the starting value; if none qualifies, iOldScale stays 0.
        for (int ind = maxScaleIndex; ind >= 0; ind--) {

            if (iOldScaleValue >= mMapView.getScaleValue(ind)) {

                iOldScale = ind;
                break;
            }
        }

        iOldScale = iOldScale + in_decreaseScaleMode;
        // Example: level 5 with a decrease of 3 targets level 8, clamped to maxScaleIndex.
        iOldScale = (iOldScale <= maxScaleIndex) ? iOldScale : maxScaleIndex;

        iCurScale = iOldScale;
        iCurScaleValue = mMapView.getScaleValue(iCurScale);

        // Positive here. Example: 900 to 1000 gives 3, and 34 steps end at 1002. A gap under 30
        // gives 0 and skips the animation.
        stepValue = (iCurScaleValue - iOldScaleValue) / steps;

        HPGestureRecognizer gestureRecognizer = HPAppEnv.getSysEnv().getGlobalVars().getGestureRecognizer();

        while (iOldScaleValue < iCurScaleValue) {

            if (0 == stepValue) {
                break;
            }
            // 有手势操作时停止缩放
            if (0 != gestureRecognizer
                    .getCustomGestureDetector().GetModeAction()) {

                // The gesture check and the per-step task work the same way as in smoothZoomIn.
                break;
            }

            iOldScaleValue = iOldScaleValue + stepValue;

            HPMapStepLessScaleTask task = new HPMapStepLessScaleTask();
            task.bChangeDiction = false;
            task.mBeginScale = iOldScaleValue;
            task.mScale = 1.0F;

            // 清空绘图任务队列
            HPMapTaskQueue.clearMapTask();

            // 将步长渐变绘图任务加入绘图任务队列
            HPMapTaskQueue.addMapTask(task);

            if (null != mMapView.getMapWarper()) {
                mMapView.getMapWarper().update(true);
            }

            try {
                Thread.sleep(msPerStep);
            } catch (Exception e) {
            }
        }

        // 清空绘图任务队列
        HPMapTaskQueue.clearMapTask();
        int iScaleIndex = mMapView.getScaleValue(-1);

        // 重置比例尺
        synchronized (HPGLRenderer.SynMapViewUpdate) {
            mMapView.fitScaleIndex(iScaleIndex);
        }
    }

    /**
     * 放大地图
     */
    public boolean zoomIn() {
        // Returns the view's boolean, taken under the same lock as moveTo.
        boolean result;

        // 日志记录
        HPLog.d(HPLog.getMethodName());

        // 同步渲染线程
        synchronized (HPGLRenderer.SynMapViewUpdate) {
            // 日志记录
            HPLog.d(HPLog.getMethodName());

            // 地图视图放大
            result = mMapView.zoomIn();

            // 日志记录
            HPLog.d(HPLog.getMethodName());
        }

        return result;
    }

    /**
     * 缩小地图
     */
    public boolean zoomOut() {
        boolean result;

        // 日志记录
        HPLog.d(HPLog.getMethodName());

        // 同步渲染线程
        synchronized (HPGLRenderer.SynMapViewUpdate) {
            // 日志记录
            HPLog.d(HPLog.getMethodName());

            // 地图视图缩小
            result = mMapView.zoomOut();

            // 日志记录
            HPLog.d(HPLog.getMethodName());
        }

        return result;
    }

    public int OnKey(Object pKeyParams) {
        return 0;
    }

    /**
     * This and the other forwarders below call the view without taking the renderer lock, unlike
     * the navigation methods above.
     */
    public int drawWorldPolyline(HPDefine.HPWPoint[] pPoints, int iPointCount, Object pUserData, HPDefine.HPLongResult pResult, int iMode) {
        return mMapView.hpDrawWorldPolyline(pPoints, iPointCount, pUserData, pResult, iMode);
    }

    public int getScaleIndexByRect(HPDefine.HPLRect rect, int iScaleIndex, int iScreenWidth) {
        return mMapView.getScaleIndexByRect(rect, iScaleIndex, iScreenWidth);
    }

    public int inertiallyDrag(HPDefine.HPPoint[] pPoints, long[] pTimes, int iPointCount, HPMapAPI.HPOnDragingInterface pFunction, Object pUserData) {
        return mMapView.inertiallyDrag(pPoints, pTimes, iPointCount, pFunction, pUserData);
    }

    public int scrollBy(HPDefine.HPWPoint pWPoint) {
        return 0;
    }

    public int setScaleIndexByRect(HPDefine.HPLRect pRect, int nMaxIndex, int nFlag){
        return mMapView.setScaleIndexByRect(pRect, nMaxIndex, nFlag);
    }

    public int stopPanning() {
        return 0;
    }

    /**
     * Returns the view's update result directly, without the renderer lock.
     */
    public int update() {
        return mMapView.update();
    }

    /**
     * 世界折线绘制接口
     *
     */
    public interface HPDrawWorldPolylineInterface {
        /**
         * 世界折线绘制响应函数
         *
         * @param context
         *            上下文
         * @param appObject
         *            应用对象
         * @param option
         *            选项
         */
        int OnDrawWorldPolyline(Object context, Object appObject, int option);
    }
}
