/*
 * Runs queued Runnables one at a time, in the order added, on a single background thread that
 * starts on the first add. The lock makes queueing and the one-time start happen together.
 */
package com.belbetra.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 实现队列单线程化运行
 */
public class CldTaskDispatcher extends Thread {

	/** 停止标识 **/
	private volatile boolean quitting = false;
	/** 是否启动 **/
	private volatile boolean started = false;
	/** 加入到本线程中的任务集合 **/
	private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	/** 线程锁 **/
	private final Object lock = new Object();

	/**
	 * 向队列中添加任务
	 *
	 */
	public void add(Runnable task) {
		synchronized (lock) {
			queue.add(task);
			// A Thread may be started only once, hence the started flag.
			if (!started) {
				started = true;
				start();
			}
		}
	}

	public void quit() {
		quitting = true;
		this.interrupt();
		synchronized (lock) {
			queue.clear();
		}
	}

	/**从队列中移除任务*/
	public void remove(Runnable task) {
		synchronized (lock) {
			queue.remove(task);
		}
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		Thread.currentThread().setName("cld-task-thread");
		Runnable task = null;
		// A task that throws is skipped and the loop moves on; an interrupt ends the loop only
		// once quitting is set.
		while (quitting == false) {
			try {
				task = queue.take();
				task.run();
			} catch (Exception e) {
				if (quitting)
					return;
			}
		}
	}
}
