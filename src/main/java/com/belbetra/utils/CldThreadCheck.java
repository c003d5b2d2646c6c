/*
 * Counts tasks submitted to a thread pool per runnable class and logs each count with the pool's
 * current size, so repeated submissions show up in the log.
 */
package com.belbetra.utils;

import com.belbetra.log.CldLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 检测线程池中异步任务的处理情况。<br>
 * 如果任务数量很大，则需要查看运行过程中是否得到循环操作，或是对一些数据没有回收操作。
 */
public class CldThreadCheck {

	private ConcurrentHashMap<String, AtomicInteger> threadCounts;
	private String tag = "CldThreadCheck";

	public CldThreadCheck() {
		threadCounts = new ConcurrentHashMap<String, AtomicInteger>();
	}

	/**
	 * 监测异步任务
	 */
	public void checkTaskThread(ThreadPoolExecutor executor, Runnable runnable) {

		// Null runnables are neither counted nor logged.
		if (runnable == null)
			return;
		// Keyed on the runnable's class name, so all instances of one class, such as an anonymous
		// Foo$1, share one counter.
		String threadName = runnable.getClass().getName();
		if (threadCounts.containsKey(threadName)) {
			int count = threadCounts.get(threadName).incrementAndGet();
			CldLog.v(tag, "Thread Pool Size-"
					+ executor.getPoolSize() + ";" + "Thread " + threadName
					+ " exec cur count-" + count);
		} else {
			// The first submission of a class starts its counter at 1; later ones increment it.
			threadCounts.put(threadName, new AtomicInteger(1));
			CldLog.v(tag, "Thread Pool Size-"
					+ executor.getPoolSize() + ";" + "Thread " + threadName
					+ " exec cur count-" + 1);
		}

	}

}
