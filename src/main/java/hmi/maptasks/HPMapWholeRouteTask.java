package hmi.maptasks;

/**
 * Queued whole-route view; width and height go to HPMapAPI.innerShowWholeRoute.
 */
public class HPMapWholeRouteTask implements HPMapTask.HPMapTaskInterface
{
    public int width = 0;
    public int height = 0;

    public int getMapTaskType()
    {
        return HPMapTask.HPMapTaskType.MapTask_WholeRoute;
    }
}
