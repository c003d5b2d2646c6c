package hmi.maptasks;

/**
 * Queued stepless scale, with an optional rotation when bChangeDiction is set.
 */
public class HPMapStepLessScaleTask implements HPMapTask.HPMapTaskInterface
{
    public int mBeginScale = 0;
    public float mScale = 1.0F;
    public int mBeginDirection = 0;
    public boolean bChangeDiction = false;

    public int getMapTaskType()
    {
        return HPMapTask.HPMapTaskType.MapTask_StepLessScale;
    }
}
