/*
 * Keeps one shared java.util.Timer thread and a static list of repeating tasks, so callers can
 * start, restart and stop periodic callbacks by timer ID. setTimer first kills any task with the
 * same timer ID, then schedules a new HPTimerTask at a fixed rate, using the interval as both
 * delay and period, and records it in the list. killTimer cancels the task, removes it and purges
 * the timer's queue. Each firing calls either a native function address or a Java listener,
 * depending on which setTimer overload created it. destory cancels everything and drops the timer,
 * so the next getTimer builds a fresh one.
 */
package hmi.packages;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HPTimerFactory
{
	/**
	 * 定时器管理者
	 */
	private static Timer mTimerMans = null;
	/**
	 * 计时器列表
	 */
	private static final ArrayList<HPTimerTask> mTimerTasks = new ArrayList<HPTimerTask>();
	/**
	 * 定时器管理者Tag
	 */
	private static final String TIMER_TAG = "hpTimersManager";

	/**
	 * Linear scan returning the first list index whose task has this timer ID, or -1; its only
	 * caller, killTimer, already holds both locks.
	 */
	private static int find(int timerId)
	{
		for (int i = 0; i < mTimerTasks.size(); i++)
		{
			HPTimerTask objTask = mTimerTasks.get(i);
			if (objTask.getTimerId() == timerId)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Bounds-checked lookup that returns null instead of throwing for a negative or too-large
	 * position, such as the -1 from find.
	 */
	private static HPTimerTask get(int pos)
	{
		if (pos < 0 || pos >= mTimerTasks.size())
		{
			return null;
		}
		return mTimerTasks.get(pos);
	}

	public static void destory()
	{
		synchronized (TIMER_TAG)
		{
			for (int i = 0; i < mTimerTasks.size(); i++)
			{
				HPTimerTask objTask = mTimerTasks.get(i);
				objTask.cancel();
			}
			mTimerTasks.clear();

			// A cancelled Timer accepts no new tasks, so the field is nulled to make getTimer
			// create another one.
			if (mTimerMans != null)
			{
				mTimerMans.cancel();
			}
			mTimerMans = null;
		}
	}

	/**
	 * Creates the timer lazily on a thread named by TIMER_TAG; after destory, the next call starts
	 * a new one.
	 */
	public static Timer getTimer()
	{
		if (mTimerMans == null)
		{
			mTimerMans = new Timer(TIMER_TAG);
		}
		return mTimerMans;
	}

	public static int setTimer(int nThreadID, int nTimerID, int interval,
			HPOnTimerProcListener listener)
	{
		try
		{
			synchronized (mTimerTasks)
			{
				// Replaces rather than stacks: any task with this timer ID is cancelled first, so
				// the list never holds two tasks with the same timer ID.
				killTimer(nThreadID, nTimerID);
				synchronized (TIMER_TAG)
				{

					Timer timer = getTimer();
					if (timer != null)
					{
						HPTimerTask timerTask = new HPTimerTask(nThreadID,
								nTimerID, interval, listener);
						// The first run comes one interval after scheduling, then once every
						// interval ms; an interval of 0 or less makes the Timer throw, the empty
						// catch swallows it, nothing is added, and 0 is still returned.
						timer.scheduleAtFixedRate(timerTask, interval, interval);
						mTimerTasks.add(timerTask);
					}
				}
			}
		}
		catch (Exception ex)
		{
		}
		return 0;
	}
	
	/**
	 * Same flow as the listener overload, except that the task calls hpOnTimerproc with nativeProc
	 * on each run.
	 */
	public static int setTimer(int nThreadID, int nTimerID, int interval,
			long nativeProc)
	{
		try
		{
			synchronized (mTimerTasks)
			{
				killTimer(nThreadID, nTimerID);
				synchronized (TIMER_TAG)
				{

					Timer timer = getTimer();
					if (timer != null)
					{
						HPTimerTask timerTask = new HPTimerTask(nThreadID,
								nTimerID, interval, nativeProc);
						timer.scheduleAtFixedRate(timerTask, interval, interval);
						mTimerTasks.add(timerTask);
					}
				}
			}
		}
		catch (Exception ex)
		{
		}
		return 0;
	}

	public static boolean killTimer(int nThreadID, int nTimerID)
	{
		synchronized (mTimerTasks)
		{
			synchronized (TIMER_TAG)
			{
				HPTimerTask timerTask = null;
				Timer timer = null;

				// The match uses only the timer ID; nThreadID plays no part in it.
				int pos = find(nTimerID);
				if (pos == -1)
				{
					return false;
				}

				timerTask = get(pos);
				timer = getTimer();
				if (timerTask != null)
				{
					timerTask.cancel();
				}

				// delete
				mTimerTasks.remove(pos);
				if (timer != null)
				{
					// purge removes the cancelled task from the timer's queue so it is not kept
					// there until its next scheduled time.
					timer.purge();
				}
			}
			return true;
		}
	}

	public interface HPOnTimerProcInterface
	{
		int onTimerProc(long threadId, int msgId, int timerId, int elapse);
	}

	public abstract static class HPOnTimerProcListener implements
			HPOnTimerProcInterface
	{

	}

	/**
	 * One scheduled callback; a TimerTask can be scheduled only once, which is why setTimer builds
	 * a new instance every time.
	 */
	public static class HPTimerTask extends TimerTask
	{
		/**
		 * Timer的ID无效
		 */
		static private final int INVALID_TIMER_ID = -1;
		/**
		 * 激活Timer的消息
		 */
		static final private int MSG_ID_TIMER_EVENT = 6;

		/**
		 * 线程ID
		 */
		private long mThreadId;
		/**
		 * 定时器ID
		 */
		private int mTimerId;
		/**
		 * 间隔时间
		 */
		private int mElapse;

		private long mNativeProc;
		/**
		 * 定时器监听器
		 */
		private HPOnTimerProcInterface mOnTimerProcListener;
		private boolean mActived; // 是否激活
		private boolean mExecuted;// 是否已执行 

		public HPTimerTask(long threadId, int timerId, int elapse, HPOnTimerProcInterface listener)
		{
			mThreadId = threadId;
			mTimerId = timerId;
			mElapse = elapse;
			mNativeProc = 0;
			mOnTimerProcListener = listener;
			mActived = true;
			mExecuted = true;
		}
		
		public HPTimerTask(long threadId, int timerId, int elapse, long nativeProc)
		{
			mThreadId = threadId;
			mTimerId = timerId;
			mElapse = elapse;
			mNativeProc = nativeProc;
			mOnTimerProcListener = null;
			mActived = true;
			mExecuted = true;
		}
		
		public int getElapse()
		{
			return mElapse;
		}

		public HPOnTimerProcInterface getOnTimerProcListener()
		{
			return mOnTimerProcListener;
		}

		public long getThreadId()
		{
			return mThreadId;
		}

		public int getTimerId()
		{
			return mTimerId;
		}

		public boolean isActived()
		{
			return mActived;
		}

		public boolean isExecuted()
		{
			return mExecuted;
		}

		@Override
		public void run()
		{
			// A zero nativeProc means there is no native target, so tasks built with the listener
			// constructor skip this call.
			if (mNativeProc != 0)
			{
				hpOnTimerproc(mThreadId, MSG_ID_TIMER_EVENT, mTimerId, mElapse, mNativeProc);
			}
			if (mOnTimerProcListener != null)
			{
				// Runtime exceptions from the listener are caught because one escaping run() would
				// end the Timer thread and stop every other task sharing it.
				try
				{
					mOnTimerProcListener.onTimerProc(mThreadId, MSG_ID_TIMER_EVENT, mTimerId, mElapse);
				}
				catch (RuntimeException ex)
				{
				}
			}
		}
		
	}

	/**
	 * 执行定时器触发的消息--调用native方法 如果注册的是native的函数， 则传递接口的地址
	 */
	public static native int hpOnTimerproc(long threadId, int msgId,
			int timerId, int elapse, long nativeProc);
}
