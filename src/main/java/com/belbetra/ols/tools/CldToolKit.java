package com.belbetra.ols.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Runs listener callbacks on the main thread.
 */
public class CldToolKit {

	private static Handler mainHandler;

	private static synchronized Handler getHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	private static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** Posts the task to the main thread, or runs it at once when called there. */
	public static void runOnMainThreadAsync(Runnable task) {
		if (isMainThread()) {
			task.run();
		} else {
			getHandler().post(task);
		}
	}

	/** Runs the task on the main thread and returns when it has run. */
	public static void runOnMainThreadSync(final Runnable task) {
		if (isMainThread()) {
			task.run();
			return;
		}
		final CountDownLatch done = new CountDownLatch(1);
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					done.countDown();
				}
			}
		});
		boolean interrupted = false;
		while (true) {
			try {
				done.await();
				break;
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}
}
