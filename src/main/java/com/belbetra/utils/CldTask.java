/*
 * Static entry point for running work in the background and delivering results to the UI thread.
 * It holds one serial queue (CldTaskDispatcher), a cached pool for one-off jobs, a four-thread
 * scheduled pool for delayed and repeating jobs, and a main-looper Handler. Each backing object is
 * created on first use, and quit() shuts them down and clears the fields so later calls build new
 * ones. Jobs passed to execute are first counted per runnable class by a shared CldThreadCheck.
 */
package com.belbetra.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步任务
 *
 */
public class CldTask {

	/**
	 * 执行响应后的回调工作
	 *
	 */
	public interface ICldRunResponse {
		public void onResponse(Object obj);
	}

	/**
	 * 任务执行结果的回调。
	 *
	 */
	public static class ResponseDeliveryRunnable implements Runnable {

		private final Object data;
		private final ICldRunResponse callback;

		public ResponseDeliveryRunnable(Object data, ICldRunResponse callback) {
			this.data = data;
			this.callback = callback;
		}

		@Override
		public void run() {
			// A null callback makes delivery a no-op.
			if (callback != null) {
				callback.onResponse(data);
			}
		}
	}

	/**
	 * 默认线程工厂类
	 *
	 */
	public static class CldThreadFactory implements ThreadFactory {
		/**
		 * Shared by all factories, so each factory gets its own pool number in its thread names,
		 * such as cld-p1-tm-3 for the third thread of the first factory.
		 */
		private static final AtomicInteger poolNumber = new AtomicInteger(1);
		private final ThreadGroup group;
		private final AtomicInteger threadNumber = new AtomicInteger(1);
		private final String namePrefix;

		public CldThreadFactory(boolean isManager) {
			SecurityManager s = System.getSecurityManager();
			group = (s != null) ? s.getThreadGroup() : Thread.currentThread()
					.getThreadGroup();
			if (isManager) {
				namePrefix = "cld-p" + poolNumber.getAndIncrement() + "-tm-";
			} else {
				namePrefix = "cld-p" + poolNumber.getAndIncrement() + "-td-";
			}
		}

		@Override
		public Thread newThread(Runnable r) {
			// Stack size 0 lets the VM choose; threads are then forced to non-daemon and normal
			// priority, whatever the creating thread had.
			Thread t = new Thread(group, r, namePrefix
					+ threadNumber.getAndIncrement(), 0);
			if (t.isDaemon())
				t.setDaemon(false);
			if (t.getPriority() != Thread.NORM_PRIORITY)
				t.setPriority(Thread.NORM_PRIORITY);
			return t;
		}
	}

	/**
	 * One counter for the process, fed only by execute.
	 */
	private static CldThreadCheck threadCheck = new CldThreadCheck();

	// 独立的线程
	private static CldTaskDispatcher taskDispatcher;
	// 主线程(ui线程)
	private static Handler mainHandler = null;
	// 执行线程池
	private static ExecutorService cachedPool;
	private static ScheduledExecutorService scheduledPool;

	/**
	 * Synchronized so that concurrent schedule calls create a single pool.
	 */
	private static synchronized void ensureScheduledPool() {
		if (scheduledPool == null) {
			scheduledPool = Executors.newScheduledThreadPool(4,
					new CldThreadFactory(true));
		}
	}

	/**
	 * 独立的线程队列
	 */
	public static synchronized void add(Runnable runnable) {
		if (taskDispatcher == null)
			taskDispatcher = new CldTaskDispatcher();
		taskDispatcher.add(runnable);
	}

	/**
	 * 启动任务，添加到线程池中执行
	 */
	public static synchronized void execute(Runnable runnable) {
		if (cachedPool == null) {
			// The cached pool has no thread limit and reuses idle threads; newCachedThreadPool
			// returns a ThreadPoolExecutor, which the cast on the next line depends on.
			cachedPool = Executors.newCachedThreadPool(new CldThreadFactory(
					false));
		}
		threadCheck.checkTaskThread((ThreadPoolExecutor) cachedPool, runnable);
		cachedPool.execute(runnable);
	}

	/**
	 * 返回到UI线程运行
	 *
	 * @param callback
	 */
	public static void postResponse(Object data, ICldRunResponse callback) {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		// The callback runs later on the main thread and never inline in the caller.
		mainHandler.post(new ResponseDeliveryRunnable(data, callback));
	}

	/**
	 * 返回到UI线程运行
	 *
	 * @param callback
	 */
	public static void postResponseDelayed(Object data,
			ICldRunResponse callback, long delayMillis) {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.postDelayed(new ResponseDeliveryRunnable(data, callback),
				delayMillis);
	}

	/**
	 * 退出线程池与线程队列
	 */
	public static void quit() {
		// shutdown lets queued and running jobs finish but accepts no new ones.
		if (cachedPool != null) {
			cachedPool.shutdown();
			cachedPool = null;
		}
		synchronized (CldTask.class) {
			if (scheduledPool != null) {
				scheduledPool.shutdown();
				scheduledPool = null;
			}
		}
		// A finished thread cannot be restarted, so the field is cleared and add() builds a new
		// dispatcher.
		if (taskDispatcher != null) {
			taskDispatcher.quit();
			taskDispatcher = null;
		}
	}

	/**
	 * 延时rm执行一次
	 */
	public static ScheduledFuture<?> schedule(Runnable runnable,
			long delayMillis) {
		// Runs once after delayMillis; the returned ScheduledFuture can cancel it.
		ensureScheduledPool();
		return scheduledPool.schedule(runnable, delayMillis,
				TimeUnit.MILLISECONDS);
	}

	/**
	 * 延时执行循环任务
	 */
	public static ScheduledFuture<?> schedule(Runnable runnable,
			long delayMillis, long periodMillis) {
		ensureScheduledPool();
		// Fixed rate: starts are spaced periodMillis apart from the first run, and a run that
		// overruns delays the next start rather than overlapping it.
		return scheduledPool.scheduleAtFixedRate(runnable, delayMillis, periodMillis,
				TimeUnit.MILLISECONDS);
	}

	/**移除队列中的任务*/
	public static void remove(Runnable runnable) {
		// Drops the task only while it is still waiting in the queue; a running task is not
		// stopped.
		taskDispatcher.remove(runnable);
	}

	/**
	 * 线程休眠
	 *
	 * @param millis
	 *            休眠时间
	 */
	public static void sleep(long millis) {
		// The interrupt is swallowed, so the call returns early and the thread's interrupt status
		// stays cleared.
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
