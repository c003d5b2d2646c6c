/*
 * Takes at most one pending map task from the shared HPMapTaskQueue on each call to doMapTask and
 * applies it to the given map view. The projection converts between window and world coordinates
 * along the way. The integer from getMapTaskType picks the branch, and the task is then cast to
 * the matching task class, so a task must report the type of the class it really is. Set-center
 * tasks choose their action from which of winPoint and worldPoint are set. Stepless-scale tasks
 * apply a scale that lies in range and an optional rotation, and whole-route tasks pass a width
 * and height to the view.
 */
package hmi.maptasks;

import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapProjection;
import hmi.mapctrls.HPMapView;
import hmi.packages.HPDefine;
import hmi.packages.HPValidator;

public class HPMapTask
{
	/**
	 * Implemented by every queued task; doMapTask acts only on values that match one of its
	 * HPMapTaskType cases.
	 */
	public interface HPMapTaskInterface
	{
		int getMapTaskType();
	}
	
    /**
     * Type codes compared in doMapTask; MapTask_None and MapTask_ZoomInorOut have no case there,
     * so such tasks are taken off the queue and ignored.
     */
    public final class HPMapTaskType
    {
        public static final int MapTask_None          =0;
        public static final int MapTask_SetCenter     =1;
        public static final int MapTask_StepLessScale =2;
        public static final int MapTask_ZoomInorOut   =3;
        public static final int MapTask_WholeRoute    =4;
    }
    
    public static void doMapTask(HPMapView mapView, HPMapProjection projection)
    {
        // getMapTask removes the head of the queue, so tasks are handled oldest first, one per
        // call, and a null result means the queue was empty.
        HPMapTaskInterface mapTask = HPMapTaskQueue.getMapTask();
        if (mapTask != null)
        {
            switch (mapTask.getMapTaskType())
            {
                case HPMapTaskType.MapTask_SetCenter:
                {
                    // The do-while(false) groups the set-center handling into one block; a break
                    // inside the nested view-type switch leaves only that switch, which ends the
                    // handling.
                    do{
                        HPMapSetCenterTask setCenterTask = (HPMapSetCenterTask)mapTask;
                        // Only a world point is set: center directly on it, skipped when the
                        // validator rejects the point.
                        if (setCenterTask.winPoint == null && setCenterTask.worldPoint != null)
                        {
                            if (HPValidator.validateWorldPoint(setCenterTask.worldPoint))
                                mapView.innerSetCenter(setCenterTask.cursorMode,setCenterTask.worldPoint);
                        }
                        // Only a window point is set: it is converted to world coordinates to
                        // validate where it lands, except that view type 1 skips the check, and
                        // the map then moves to that window point.
                        if (setCenterTask.winPoint != null && setCenterTask.worldPoint ==null)
                        {
                            HPDefine.HPWPoint tmpPoint = new HPDefine.HPWPoint();
                            projection.winToWorld(setCenterTask.winPoint, tmpPoint);
                            if (HPMapView.mMapViewType == 1 || HPValidator.validateWorldPoint(tmpPoint))
                                mapView.innerMoveTo(setCenterTask.winPoint);
                        }
                        // Both points are set: the handling depends on the static
                        // HPMapView.mMapViewType.
                        if (setCenterTask.winPoint != null && setCenterTask.worldPoint !=null)
                        {
                            HPDefine.HPWPoint tmpPoint = new HPDefine.HPWPoint();
                            HPDefine.HPPoint moveToPoint = new HPDefine.HPPoint();
                            switch (HPMapView.mMapViewType)
                            {
                                case 0:
                                    // A non-positive world coordinate marks the world point as
                                    // unset, so it is recomputed from winPoint2; a nonzero
                                    // projection result leaves the switch without moving.
                                    if (setCenterTask.winPoint2 != null && (setCenterTask.worldPoint.x <= 0 ||
                                    		setCenterTask.worldPoint.y <= 0))
                                    {
                                        if(projection.winToWorld(setCenterTask.winPoint2,setCenterTask.worldPoint)!= 0)
                                            break;
                                    }
                                    // A negative screen window center is likewise recomputed from
                                    // screenWorldCenter before the delta step below uses it.
                                    if (setCenterTask.screenWorldCenter != null && (setCenterTask.screenWinCenter.x < 0 ||
                                    		setCenterTask.screenWinCenter.y <0))
                                    {

                                        if(projection.worldToWin(setCenterTask.screenWorldCenter,setCenterTask.screenWinCenter)!= 0)
                                            break;
                                    }
                                    // Example: winPoint maps to (1000,2000) and worldPoint is
                                    // (900,1900), so the delta is (100,100); if the screen center
                                    // maps to (5000,6000), the new center is (4900,5900), the
                                    // current center shifted back by that offset.
                                    if (projection.winToWorld(setCenterTask.winPoint, tmpPoint) == 0)
                                    {
                                        long deltaX =  tmpPoint.x - setCenterTask.worldPoint.x;
                                        long deltaY = tmpPoint.y - setCenterTask.worldPoint.y;
                                        projection.winToWorld(setCenterTask.screenWinCenter,tmpPoint);
                                        tmpPoint.x = tmpPoint.x - deltaX;
                                        tmpPoint.y = tmpPoint.y - deltaY;
                                        if (HPValidator.validateWorldPoint(tmpPoint))
                                            mapView.innerSetCenter(setCenterTask.cursorMode,tmpPoint);
                                    }
                                    break;
                                // View type 1 treats winPoint as an offset from the screen center;
                                // with no break, control falls into default, which performs the
                                // move.
                                case 1:
                                	HPMapAPI.HPMapScreenSettings screenSettings = new HPMapAPI.HPMapScreenSettings();
                                    mapView.getScreenSettingsPtr(screenSettings);
                                    moveToPoint.setXY(screenSettings.getMsCenter().x+setCenterTask.winPoint.x,
                                    		screenSettings.getMsCenter().y+setCenterTask.winPoint.y);
                                default:
                                    if (HPMapView.mMapViewType == 1 || HPValidator.validateWorldPoint(tmpPoint))
                                        mapView.innerMoveTo(moveToPoint);
                                    break;
                            }
                        }
                    }while(false);
                }
                    break;
                case HPMapTaskType.MapTask_StepLessScale:
                {
                    HPMapStepLessScaleTask stepLessScaleTask = (HPMapStepLessScaleTask)mapTask;
                    int minScale = 0;
                    // Index 0 and getMaxScaleIndex give the two ends of the scale table; the begin
                    // scale is applied only when strictly between those two values, so a value
                    // equal to either end is not applied.
                    int maxScale = mapView.getScaleValue(0);
                    minScale = mapView.getScaleValue(mapView.getMaxScaleIndex());
                    if (stepLessScaleTask.mBeginScale > maxScale && stepLessScaleTask.mBeginScale < minScale)
                    	mapView.steplessScale(stepLessScaleTask.mBeginScale);
                    if (stepLessScaleTask.bChangeDiction)
                    {
                        // Rotation happens only when the direction flag is set and the magnitude
                        // is at least 1, so a zero direction never rotates.
                        if (Math.abs(stepLessScaleTask.mBeginDirection) >=1)
                        	mapView.innerRotate(stepLessScaleTask.mBeginDirection);
                    }
                }
                break;
                case HPMapTaskType.MapTask_WholeRoute:
                {
                	HPMapWholeRouteTask wholeRouteTask = (HPMapWholeRouteTask)mapTask;
                    mapView.innerShowWholeRoute(wholeRouteTask.width, wholeRouteTask.height);
                }
                break;
                default:
                	break;
            }
            // Runs after every handled task, including ignored types; the warper is asked to
            // update only while tasks remain queued and a warper exists.
            if (HPMapTaskQueue.getTaskCount() > 0 && mapView.getMapWarper() != null)
            	mapView.getMapWarper().update(true);
        }
    }
}
