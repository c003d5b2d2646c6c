package com.belbetra.ols.tools.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Worker threads of the online modules; their blocking requests run here.
 */
public class CldOlsThreadPool {

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	/** Runs the task on a pool thread; an exception it throws is printed, not kept. */
	public static void submit(Runnable task) {
		pool.execute(task);
	}
}
