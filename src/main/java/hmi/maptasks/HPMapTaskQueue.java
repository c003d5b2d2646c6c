/*
 * Holds pending map tasks in one static list shared across the process, guarded by a single lock
 * object that also serves as the wait/notify monitor. Producers call addMapTask, which wakes
 * waiting threads. HPMapTask.doMapTask takes the oldest task through getMapTask, and waitMapTask
 * lets a thread block until a task exists at a chosen position. Every method synchronizes on the
 * same lock, so adds, reads and removals never interleave.
 */
package hmi.maptasks;

import java.util.ArrayList;

public class HPMapTaskQueue
{
    private static ArrayList<HPMapTask.HPMapTaskInterface> mTaskQueue = new ArrayList<HPMapTask.HPMapTaskInterface>();
    /**
     * Lock and monitor for the list: waitMapTask waits on it, while addMapTask and notifyMapTask
     * notify it.
     */
    private static String mTaskSynchronize = "MapTaskSynchronize";
    
    public static void addMapTask(HPMapTask.HPMapTaskInterface task)
    {
    	synchronized (mTaskSynchronize)
    	{
    		if (mTaskQueue != null)
            {
                mTaskQueue.add(task);
                // Wakes every thread blocked in waitMapTask so each rechecks the queue for its
                // index.
                mTaskSynchronize.notifyAll();
            }
    	}
    }
    
    public static void clearMapTask()
    {
    	synchronized (mTaskSynchronize)
    	{
    		if (mTaskQueue != null)
    		{
    			 if (mTaskQueue.size() > 0)
    				 mTaskQueue.clear();
    		}
    	}
    }
    
    public static HPMapTask.HPMapTaskInterface getMapTask()
    {
    	synchronized (mTaskSynchronize) 
    	{
    		// FIFO removal from index 0; returns null on an empty queue instead of blocking.
    		if (mTaskQueue != null && mTaskQueue.size() > 0)
    			return mTaskQueue.remove(0);
    		else
    			return null;
    	}
    }
    
    public static int getTaskCount()
    {
    	synchronized (mTaskSynchronize) 
    	{
    		if (mTaskQueue != null)
    			return mTaskQueue.size();
    		else
    			return 0;
    	}
    }
    
    /**
     * Wakes waiters without adding a task; a woken waitMapTask loops, finds no matching task and
     * waits again unless its wait time now reads 0.
     */
    public static void notifyMapTask(boolean notifyAll)
    {
    	synchronized (mTaskSynchronize)
    	{
    		if (notifyAll)
    			mTaskSynchronize.notifyAll();
    		else
    			mTaskSynchronize.notify();
    	}
    }
    
    /**
     * A negative index means the newest task, otherwise the task at that position; remove chooses
     * between taking it and only peeking.
     */
    public static HPMapTask.HPMapTaskInterface waitMapTask(HPMapTaskWaitInterface waitTime, int index, boolean remove)
    {
    	synchronized (mTaskSynchronize)
    	{
    		while(true)
    		{
    			if (index < 0 && mTaskQueue.size() > 0)
    			{
    				if (remove)
    					return mTaskQueue.remove(mTaskQueue.size()-1);
    				else
    					return mTaskQueue.get(mTaskQueue.size()-1);
    			}
    			if (index >= 0 && mTaskQueue.size() > index)
    			{
    				if (remove)
    					return mTaskQueue.remove(index);
    				else
    					return mTaskQueue.get(index);
    			}
    			// The wait time is read again on each pass: a null provider or 0 returns null at
    			// once, a positive value waits up to that many milliseconds before rechecking, and
    			// a negative value waits until notified.
    			long time = 0;
    			if (waitTime != null)
    				time = waitTime.getWaitTime();
    			if (time == 0)
    				return null;
    			try
    			{
    				if (time > 0)
    					mTaskSynchronize.wait(time);
    				else
    					mTaskSynchronize.wait();
    			}
    			catch(InterruptedException e)
    			{
    				// An interrupt ends the wait with null instead of propagating the exception.
    				return null;
    			}
    		}
    	}
    }

    public interface HPMapTaskWaitInterface
    {
        long getWaitTime();
    }

    /**
     * Peeks without removing; returns null when index is not below the current size.
     */
    public static HPMapTask.HPMapTaskInterface checkMapTask(int index)
    {
    	synchronized (mTaskSynchronize)
    	{
    		if (mTaskQueue != null && index < mTaskQueue.size())
    			return mTaskQueue.get(index);
    		else
    			return null;
    	}
    }
    
    /**
     * Same lookup as checkMapTask; unlike the no-argument getMapTask, this overload leaves the
     * task in the queue.
     */
    public static HPMapTask.HPMapTaskInterface getMapTask(int index)
    {
    	synchronized (mTaskSynchronize)
    	{
    		if (mTaskQueue != null && index < mTaskQueue.size())
    			return mTaskQueue.get(index);
    		else 
    			return null;
    	}
    }
}
