package com.belbetra.ols.tools.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Worker threads of the online modules; their blocking requests run here.
 */
public class CldOlsThreadPool {

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static Future<?> submit(Runnable task) {
		return pool.submit(task);
	}
}
