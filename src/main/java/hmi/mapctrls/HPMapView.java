/*
 * Turns touch events on the map widget into map actions: jumping to a tapped point, stepping the
 * map centre toward a held finger, panning with the finger, reporting a drag gesture, or switching
 * the cursor mode. wndProc fetches the shared HPGlobalVars, the map and the map controller from
 * the HPSysEnv given to the constructor. When an event starts a gesture, wndProc asks
 * mapCtrlModeOfBroswer or mapCtrlModeOfNavigation, chosen by cursor mode, to classify the touch.
 * Both classifiers poll the moving-peek-up listener in a timed loop while recording gesture points
 * with addGesturePoint and testing them with isTouchMoving. The moving state in HPMapCtrlStatus
 * (iIsMoving, iMovingEvent, iCurrOfMovingStep) persists across calls; in this class it is set when
 * movement or panning starts and reset only by stopMoving.
 */
package hmi.mapctrls;

import hmi.packages.HPDefine;
import hmi.packages.HPMapWarper;
import hmi.packages.HPOSEXAPI;
import hmi.packages.HPSysEnv;
import hmi.packages.HPWidgetEvent;

public class HPMapView extends HPMapAPI {
    public static byte mMapViewType;
    /**
     * Environment that wndProc and both classifiers query for the global state, the map, the OS
     * helper and the emulator.
     */
    public HPSysEnv mSysEnv;
    public HPMapWarper mMapWarper = null;

    public HPMapWarper getMapWarper() {
        return mMapWarper;
    }

    public void setMapWarper( HPMapWarper mapWarper ) {
        this.mMapWarper = mapWarper;
    }


    /**
     * Every later wndProc call uses the environment given here, and wndProc returns false while it
     * is null.
     */
    public HPMapView(HPSysEnv psSR) {
        mSysEnv = psSR;
    }

    /**
     * Appends (iX, iY) at slot iNumOfGesturePoint and increments that count, but only when the
     * trace is empty or the point differs from the last stored one, so a finger held still adds
     * nothing. It returns whether a point was added, and returns false for a null status, a null
     * point array or a null last point. Example: with (5,5) and (8,5) stored, adding (8,5) returns
     * false and the count stays 2.
     */
    private boolean addGesturePoint(HPMapCtrlStatus psStatus, int iX, int iY) {
        if(psStatus == null)
            return false;

        boolean bRet = false;
        int nIndex = 0;

        // The count, not the list size, marks where the next point goes, so callers must reset the
        // count and clear the list together.
        int iStart = psStatus.iNumOfGesturePoint;
        if(iStart > 0)
            nIndex = iStart - 1;

        HPMapCtrlStatus.HPPointArray pArrPoints = psStatus.parrGesturePoint;

        if(pArrPoints == null)
            return false;

        // only add the point if it differs from the last one
        if(iStart != 0) {
            HPDefine.HPPoint points = pArrPoints.get(nIndex);
            if (points != null && (points.x != iX || points.y != iY)) {
                bRet = true;
            }
        }
        else {
            bRet = true;
        }

        if(bRet) {
            pArrPoints.add(iStart, iX, iY);
            psStatus.iNumOfGesturePoint++;
        }
        return bRet;
    }

    /**
     * Fills psCTP with one step of movement from the centre psMS toward the touch point. Each axis
     * gets plus or minus iCurrOfMovingStep, by the sign of the difference, or 0 when the touch is
     * level with the centre on that axis. The step then grows by one per call up to
     * iMaxOfMovingStep, so a held finger accelerates the map, and stopMoving drops it back to 2.
     */
    private void getTouchOffsetCenter(HPGlobalVars psGV, HPWidgetEvent.HPWidgetEventArgument psEvent, HPDefine.HPPoint psMS, HPDefine.HPPoint psCTP) {
        int ifdx;
        int ifdy;
        HPWidgetEvent.HPWidgetTouchArgument psTA = psEvent.getTouchEventArgs();

        if(psTA == null)
            return;

        // Absolute distances on each axis, used below to decide whether one axis dominates.
        ifdx = psTA.iX - psMS.x >= 0 ? psTA.iX - psMS.x : psMS.x - psTA.iX;
        ifdy = psTA.iY - psMS.y >= 0 ? psTA.iY - psMS.y : psMS.y - psTA.iY;

        psCTP.x = (short) ((psTA.iX - psMS.x) > 0 ? (psGV.getMapCtrlStatus().iCurrOfMovingStep):(-(psGV.getMapCtrlStatus().iCurrOfMovingStep)));
        psCTP.y = (short) ((psTA.iY - psMS.y) > 0 ? (psGV.getMapCtrlStatus().iCurrOfMovingStep):(-(psGV.getMapCtrlStatus().iCurrOfMovingStep)));

        // move only along the dominant axis when the other one is small
        if(psTA.iX == psMS.x){
            psCTP.x = 0;
        }else if((ifdy / ifdx) > 2){
            // This is integer division, so an axis is dropped only when the other distance is at
            // least three times larger: with dx 10 and dy 35, 35 / 10 = 3 drops x, while 10 / 35 =
            // 0 keeps y. The equality checks run first, so a zero divisor never reaches the
            // division.
            psCTP.x = 0;
        }

        if(psTA.iY == psMS.y){
            psCTP.y = 0;
        }else if((ifdx / ifdy) > 2){
            psCTP.y = 0;
        }

        // accelerate up to the maximum step
        if(psGV.getMapCtrlStatus().iCurrOfMovingStep < psGV.getMapCtrlStatus().iMaxOfMovingStep)
        {
            psGV.getMapCtrlStatus().iCurrOfMovingStep++;
        }
    }

    /**
     * Reports true only while the map is moving and the bit of iNoUpEvent that matches
     * iMovingEvent is set: bit 2 for event 2 and bit 1 for event 1. Any other moving event,
     * including panning (3), never reports a stop here.
     */
    private boolean isStopMoving(HPGlobalVars psGV) {
        boolean bRet = false;

        if(psGV.getMapCtrlStatus().iIsMoving)
        {
            if(psGV.getMapCtrlStatus().iMovingEvent == 2)
            {
                if((psGV.getMapCtrlStatus().iNoUpEvent & 2) == 2)
                {
                    bRet = true;
                }
            }
            else if(psGV.getMapCtrlStatus().iMovingEvent == 1)
            {
                if((psGV.getMapCtrlStatus().iNoUpEvent & 1) == 1)
                {
                    bRet = true;
                }
            }
        }

        return bRet;
    }

    /**
     * Scans points 1 to iNum - 1, so iNum must not exceed the array length. Example: a first point
     * (100,100) and a later point (130,125) give dx 30 and dy 25, which is a drag at threshold 20
     * but not at 40.
     */
    private boolean isTouchMoving(HPDefine.HPPoint[] parrPoints, int iNum, int iThreshold) {
        boolean bRet = false;

        int iDX = 0;
        int iDY = 0;

        for(int i = 1; i < iNum; i++)
        {
            iDX = parrPoints[i].x - parrPoints[0].x >= 0 ? parrPoints[i].x - parrPoints[0].x : parrPoints[0].x - parrPoints[i].x;
            iDY = parrPoints[i].y - parrPoints[0].y >= 0 ? parrPoints[i].y - parrPoints[0].y : parrPoints[0].y - parrPoints[i].y;

            // A point counts as dragging once it is iThreshold or more from the first point on either
            // axis. Comparing with point 0 means a slow drift also counts.
            if ((iDX >= iThreshold)||(iDY >= iThreshold)) // is dragging
            {
                bRet = true;
                break;
            }
        }

        return bRet;
    }

    // returns 1 to jump, 2 to keep moving, 16 to drag, 0 otherwise
    private int mapCtrlModeOfBroswer(HPSysEnv psSR, HPWidgetEvent.HPWidgetEventArgument psEvent) {
        // Classifies a touch in browser cursor mode by polling until the peek-up listener returns
        // nonzero, isStopMoving reports a stop, or a time limit passes. Holding past
        // iJumpInternalTime gives 2. When bit 0x10 of ulEventSwitch is set, points that spread 40
        // or more from the first give 16. Ending sooner than iJumpInternalTime gives 1.
        HPWidgetEvent.HPWidgetTouchArgument psTouch = psEvent.getTouchEventArgs();
        if(psTouch == null)
            return 0;

        int				iRet	= 0;
        long			        lTime = 0;
        long			        lDTime = 0;

        HPGlobalVars psGV = (HPGlobalVars)psSR.getObject(HPSysEnv.HPObjectType.eHPObjectType_HPApi);
        if(psGV == null)
            return iRet;

        HPOSEXAPI psOSEXAPI = (HPOSEXAPI)psSR.getObject(HPSysEnv.HPObjectType.eHPObjectType_Osex);
        if(psOSEXAPI == null)
            return iRet;

        // Each classification starts a fresh gesture trace, and the count and list are cleared
        // together so addGesturePoint's index stays in step with the list.
        psGV.getMapCtrlStatus().iNumOfGesturePoint = 0;
        psGV.getMapCtrlStatus().parrGesturePoint.clear();

        lTime = psOSEXAPI.getTickCount();
        while(iRet == 0)
        {
            lDTime = psOSEXAPI.getTickCount() - lTime;

            // This check runs before the peek, so a press held past iJumpInternalTime becomes
            // continuous movement even though the listener has not yet reported an end.
            if(lDTime > psGV.getMapCtrlStatus().iJumpInternalTime)
            {
                return 2;
            }

            if(isStopMoving(psGV))
            {
                break;
            }

            if(psEvent.eventType == 2)
            {
                if((psGV.getMapCtrlStatus().ulEventSwitch & 0x10L) == 0x10L)
                {
                    // Caps the trace at 1024 points; past that, points are no longer recorded but
                    // polling goes on.
                    if(psGV.getMapCtrlStatus().iNumOfGesturePoint < 1024)
                    {
                        if( addGesturePoint(psGV.getMapCtrlStatus(), psTouch.iX, psTouch.iY) )
                        {
                            if((int)psGV.getMapCtrlStatus().iNumOfGesturePoint >= 2)
                            {
                                if(isTouchMoving(psGV.getMapCtrlStatus().parrGesturePoint.toArray(), psGV.getMapCtrlStatus().iNumOfGesturePoint, 40))
                                {
                                    return 16;
                                }
                            }
                        }
                    }
                }
            }


            // Pauses iPeekSleepTime between polls, then asks the listener whether the touch has
            // ended; a nonzero answer ends the loop.
            psOSEXAPI.sleep(psGV.getMapCtrlStatus().iPeekSleepTime);

            iRet = psGV.getMovingPeekUpListener().OnMapMovingPeekUp(psEvent);

            // This is a hard cap of 5000 ticks, compared with the elapsed time taken at the top of
            // this pass.
            if(lDTime > 0x1388)
            {
                break;
            }
        }

        // Elapsed time is measured again after the loop. An end under iJumpInternalTime, whether
        // from the listener, the stop condition or the cap, counts as a tap and returns 1 (jump).
        // Example: with iJumpInternalTime 300, an end after 120 ticks returns 1.
        lDTime = psOSEXAPI.getTickCount() - lTime;
        if(lDTime < psGV.getMapCtrlStatus().iJumpInternalTime)
        {
            return 1;
        }

        return 0;
    }

    // returns 4 for a finished drag, 8 to change the cursor mode, 16 to drag, 0 otherwise
    private int mapCtrlModeOfNavigation(HPSysEnv psSR, HPWidgetEvent.HPWidgetEventArgument psEvent, HPDefine.HPIntResult rstOfDrag) {
        // Classifies a touch in navigation cursor mode. With bit 4 of ulEventSwitch set, points
        // that spread 20 or more from the first mark a drag, which is reported as 4 once the
        // listener ends the touch. Otherwise, with bit 0x10 set, a spread of 40 or more returns 16
        // at once. Bit 4 wins when both bits are set. Without a drag, holding past
        // iChangeCursorModeTime returns 8.
        HPWidgetEvent.HPWidgetTouchArgument psTouch = psEvent.getTouchEventArgs();
        if(psTouch == null)
            return 0;

        int				iRet	= 0;
        long			        lTime = 0;
        long			        lDTime = 0;
        boolean			        bDrag = false;

        if(psSR == null)
            return iRet;

        HPGlobalVars psGV = (HPGlobalVars)psSR.getObject(HPSysEnv.HPObjectType.eHPObjectType_HPApi);
        if(psGV == null)
            return iRet;

        HPOSEXAPI psOSEXAPI = (HPOSEXAPI)psSR.getObject(HPSysEnv.HPObjectType.eHPObjectType_Osex);
        if(psOSEXAPI == null)
            return iRet;

        psGV.getMapCtrlStatus().iNumOfGesturePoint = 0;
        psGV.getMapCtrlStatus().parrGesturePoint.clear();

        lTime = psOSEXAPI.getTickCount();
        while(iRet == 0)
        {
            if((psEvent.eventType == 2 ) )
            {
                if((psGV.getMapCtrlStatus().ulEventSwitch & 4L) == 4L||(psGV.getMapCtrlStatus().ulEventSwitch & 0x10L) == 0x10L )
                {
                    if(psGV.getMapCtrlStatus().iNumOfGesturePoint < 1024)
                    {
                        if( addGesturePoint(psGV.getMapCtrlStatus(), psTouch.iX, psTouch.iY) )
                        {
                            // bDrag latches: once it is set, later points are still recorded but
                            // no longer tested.
                            if((!bDrag) && (int)psGV.getMapCtrlStatus().iNumOfGesturePoint >= 2)
                            {
                                if((psGV.getMapCtrlStatus().ulEventSwitch & 4L) == 4L)
                                {
                                    if(isTouchMoving(psGV.getMapCtrlStatus().parrGesturePoint.toArray(), psGV.getMapCtrlStatus().iNumOfGesturePoint, 20))
                                    {
                                        bDrag = true;
                                    }
                                }
                                else if((psGV.getMapCtrlStatus().ulEventSwitch & 0x10L) == 0x10L)
                                {
                                    if(isTouchMoving(psGV.getMapCtrlStatus().parrGesturePoint.toArray(), psGV.getMapCtrlStatus().iNumOfGesturePoint, 40))
                                    {
                                        return 16;
                                    }
                                }
                            }
                        }
                    }


                }
            }

            long lNowTime;
            lNowTime = psOSEXAPI.getTickCount();
            lDTime = lNowTime - lTime;

            // A drag in progress blocks the cursor-mode change, however long it lasts.
            if( !bDrag && lDTime > psGV.getMapCtrlStatus().iChangeCursorModeTime )
            {
                return 8;
            }

            psOSEXAPI.sleep(psGV.getMapCtrlStatus().iPeekSleepTime);

            iRet = psGV.getMovingPeekUpListener().OnMapMovingPeekUp(psEvent);

            // A nonzero peek result ends the touch only for touch events. For any other event type
            // the result is cleared and polling continues until the 5000-tick cap.
            if(iRet != 0)
            {
                if(psEvent.eventType == 2 )
                {
                    if( bDrag )
                    {
                        // The drag result handed on to the gesture listener is always 0 here.
                        rstOfDrag.setData(0);
                        return 4;
                    }
                    return 0;
                }
                iRet = 0;
            }

            if(lDTime > 0x1388)
                break;
        }

        return 0;
    }

    /**
     * Ends continuous movement or panning. It tells the panning-stop listener, if one is
     * registered, then clears the shared moving state and puts the step back to its starting value
     * of 2, so the next movement accelerates from scratch.
     */
    private void stopMoving(HPGlobalVars psGV) {
        HPMapEvent psMapEvent;

        psMapEvent = psGV.getMapEvent();
        if( (psMapEvent != null) && (psMapEvent.getOnPanningStopListener() != null ))
            psMapEvent.getOnPanningStopListener().OnPanningStop();

        psGV.getMapCtrlStatus().iCurrOfMovingStep = 2;
        psGV.getMapCtrlStatus().iIsMoving = false;
        psGV.getMapCtrlStatus().iMovingEvent = 0;
        psGV.getMapCtrlStatus().iMovingDelta = 0;
    }


    /**
     * Handles one widget event and returns false when it is ignored: no touch arguments, no
     * environment, no global state or map, or an emulated drive that is not paused. Otherwise it
     * returns true, even for non-touch events, which it accepts without acting on them.
     */
    public boolean wndProc(HPWidgetEvent.HPWidgetEventArgument psEvent) {
        HPSysEnv psSR		= mSysEnv;
        HPDefine.HPPoint           	sMS = new HPDefine.HPPoint();
        HPDefine.HPPoint           	sCTP = new HPDefine.HPPoint();
        HPDefine.HPIntResult		rstOfDrag = new HPDefine.HPIntResult();
        HPGlobalVars		psGV = null;
        HPMapAPI		psMapView = null;
        HPMapEvent			psMapEvent = null;
        HPMapControl		psMapControl = null;
        int				iRet = 0;
        HPWidgetEvent.HPWidgetTouchArgument	psTouchA = psEvent.getTouchEventArgs();

        if(psTouchA == null)
            return false;

        if(psSR == null)
            return false;

        psGV = (HPGlobalVars)psSR.getObject(HPSysEnv.HPObjectType.eHPObjectType_HPApi);
        if(psGV == null)
            return false;

        psMapView = (HPMapAPI) psSR.getObject(HPSysEnv.HPObjectType.eHPObjectType_Map);
        if(psMapView == null)
            return false;

        if( (psMapView.getDriveMode() == HPMapAPI.HPMapDriveMode.eMapDriveMode_Emu) &&
                (psSR.getEmuAPI().isPaused() == false) )
            return false;

        // The map, event hub and controller used below come from the global state; this map
        // replaces the one fetched from the environment for the drive-mode check.
        psMapView = psGV.getMapView();
        psMapEvent = psGV.getMapEvent();
        psMapControl = psGV.getMapControl();

        if(psEvent.eventType == 2)
        {
            switch(psEvent.eventSubtype)
            {
                // Subtype 1 starts a gesture. If the map is already moving, this event only stops
                // it, and when panning it first ends the pan at the touch point.
                case 1:
                    sMS.x = (short) psTouchA.iX;
                    sMS.y = (short) psTouchA.iY;
                    if(psGV.getMapCtrlStatus().iIsMoving)
                    {
                        if(psGV.getMapCtrlStatus().iMovingEvent == 3)
                            psMapControl.panTo(0, sMS);

                        stopMoving(psGV);
                    }
                    else
                    {
                        if(psMapView.getCursorMode() == HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser)
                        {
                            // Blocks in the classifier's polling loop until it returns a mode.
                            iRet = mapCtrlModeOfBroswer(psSR, psEvent);
                        }
                        else
                        {
                            iRet = mapCtrlModeOfNavigation(psSR, psEvent, rstOfDrag);
                        }



                        switch(iRet)
                        {
                            case 1:
                                // jump to the touched position
                                sCTP.x = sMS.x;
                                sCTP.y = sMS.y;
                                // A jump listener that returns true takes over the jump, and the
                                // default move and redraw are skipped.
                                if((psMapEvent != null) && (psMapEvent.getOnJumpListener() != null ))
                                {
                                    if( psMapEvent.getOnJumpListener().OnJump(sCTP) == false )
                                    {
                                        psMapControl.moveTo(sCTP);
                                        if (psGV.getMapViewUpdateListener() != null) {
                                            psGV.getMapViewUpdateListener().OnUpdate(true);
                                        }
                                    }
                                }
                                else
                                {
                                    psMapControl.moveTo(sCTP);
                                    if (psGV.getMapViewUpdateListener() != null) {
                                        psGV.getMapViewUpdateListener().OnUpdate(true);
                                    }
                                }

                                break;
                            case 2:
                                // keep moving towards the touched position until released
                                if((psMapEvent == null) || (psMapEvent.getOnTouchListener() == null)
                                        || (psMapEvent.getOnTouchListener().OnTouch(psEvent) == false))
                                {
                                    // Unless the touch listener claims the event, movement mode 1
                                    // starts. Each pass refreshes sMS from getMSCenter, shifts it
                                    // one step toward the touch through getTouchOffsetCenter and
                                    // moves there, until the peek-up listener returns nonzero or
                                    // isStopMoving reports a stop. Example: centre (200,200),
                                    // touch (260,205) and step 3 give sMS (203,200), because 60 /
                                    // 5 > 2 drops y.
                                    psGV.getMapCtrlStatus().iIsMoving = true;
                                    psGV.getMapCtrlStatus().iMovingEvent = 1;
                                    iRet = 0;
                                    do{
                                        if(isStopMoving(psGV))
                                        {
                                            stopMoving(psGV);
                                            // When the stop condition ends the movement, the
                                            // method returns right after stopMoving, with no
                                            // further redraw.
                                            return true;
                                        }

                                        getMSCenter(sMS);
                                        getTouchOffsetCenter(psGV, psEvent, sMS, sCTP);
                                        sMS.x += sCTP.x;
                                        sMS.y += sCTP.y;
                                        psMapControl.moveTo(sMS);

                                        if(psGV.getMapViewUpdateListener() != null)
                                            psGV.getMapViewUpdateListener().OnUpdate(true);

                                        iRet = psGV.getMovingPeekUpListener().OnMapMovingPeekUp(psEvent);

                                    }while(0 == iRet);

                                    stopMoving(psGV);
                                }
                                break;
                            case 4:
                                if((psMapEvent != null) && (psMapEvent.getOnGestureListener() != null ))
                                {
                                    // Reached only from navigation mode; the listener receives
                                    // null, 0 and the rstOfDrag value, which is 0.
                                    psMapEvent.getOnGestureListener().OnGestureEvent(null, 0, rstOfDrag.getData());

                                }
                                break;
                            case 8:
                                // The cursor listener can block the switch by returning true. With
                                // no listener, the view always switches to browser mode.
                                if((psMapEvent != null) && (psMapEvent.getOnCursorChangedListener() != null ))
                                {
                                    if(psMapEvent.getOnCursorChangedListener().OnCursorChanged() == false )
                                    {
                                        psMapView.setCursorMode(HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser);
                                    }
                                }
                                else
                                {
                                    psMapView.setCursorMode(HPMapAPI.HPMapCursorMode.eMapCursorMode_Browser);
                                }
                                break;
                            case 16:
                                // start panning the map
                                if((psMapEvent != null) && (psMapEvent.getOnTouchListener() != null ))
                                {
                                    if( psMapEvent.getOnTouchListener().OnTouch(psEvent) == false )
                                    {
                                        // Panning is event 3. panTo(1, ...) begins it at the press
                                        // point, and later touch events continue it with 2 and end
                                        // it with 0.
                                        psGV.getMapCtrlStatus().iIsMoving = true;
                                        psGV.getMapCtrlStatus().iMovingEvent = 3;
                                        psMapControl.panTo(1, sMS);
                                    }
                                }
                                else
                                {
                                    psGV.getMapCtrlStatus().iIsMoving = true;
                                    psGV.getMapCtrlStatus().iMovingEvent = 3;
                                    psMapControl.panTo(1, sMS);
                                }


                                break;
                            default:
                                break;
                        }
                    }
                    break;
                // Subtype 2 finishes the gesture. Unless the touch listener claims it, an active
                // pan is ended at this touch point with panTo(0, ...), and then any movement is
                // stopped.
                case 2:
                    if((psMapEvent != null) && (psMapEvent.getOnTouchListener() != null ))
                    {
                        if(psMapEvent.getOnTouchListener().OnTouch(psEvent) == false)
                        {
                            if(psGV.getMapCtrlStatus().iIsMoving && 3 == psGV.getMapCtrlStatus().iMovingEvent)
                            {
                                sMS.x = (short) psTouchA.iX;
                                sMS.y = (short) psTouchA.iY;
                                psMapControl.panTo(0, sMS);
                            }
                            if (psGV.getMapCtrlStatus().iIsMoving)
                                stopMoving(psGV);
                        }
                    }
                    else
                    {
                        if (psGV.getMapCtrlStatus().iIsMoving && 3 == psGV.getMapCtrlStatus().iMovingEvent)
                        {
                            sMS.x = (short) psTouchA.iX;
                            sMS.y = (short) psTouchA.iY;
                            psMapControl.panTo(0, sMS);
                        }
                        if (psGV.getMapCtrlStatus().iIsMoving)
                            stopMoving(psGV);
                    }
                    break;
                // Subtype 3 carries the pan to the new touch point with panTo(2, ...) while
                // panning is active and the touch listener does not claim the event; other
                // movement modes ignore it.
                case 3:
                    if((psMapEvent != null) && (psMapEvent.getOnTouchListener() != null ) )
                    {
                        if(psMapEvent.getOnTouchListener().OnTouch(psEvent) == false)
                        {
                            if((psGV.getMapCtrlStatus().iIsMoving) && ( 3 == psGV.getMapCtrlStatus().iMovingEvent ))
                            {
                                sMS.x = (short) psTouchA.iX;
                                sMS.y = (short) psTouchA.iY;
                                psMapControl.panTo(2, sMS);
                            }
                        }
                    }
                    else
                    {
                        if((psGV.getMapCtrlStatus().iIsMoving) && (psGV.getMapCtrlStatus().iMovingEvent == 3))
                        {
                            sMS.x = (short) psTouchA.iX;
                            sMS.y = (short) psTouchA.iY;
                            psMapControl.panTo(2, sMS);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        return true;
    }
}
