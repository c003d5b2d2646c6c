package hmi.maptasks;

import hmi.packages.HPDefine;

/**
 * Queued centre move; HPMapTask.doMapTask picks the mode from which points are set.
 */
public class HPMapSetCenterTask implements HPMapTask.HPMapTaskInterface
{
    public HPDefine.HPWPoint worldPoint = null;
    public HPDefine.HPPoint winPoint = null;
    public HPDefine.HPPoint winPoint2 = null;
    public int cursorMode = 0;
    public HPDefine.HPPoint screenWinCenter = null;
    public HPDefine.HPWPoint screenWorldCenter = null;

    public int getMapTaskType()
    {
        return HPMapTask.HPMapTaskType.MapTask_SetCenter;
    }
}
