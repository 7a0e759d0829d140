/*
 * Holds one static cached thread pool shared by all callers; execute hands tasks to it, and
 * getBackendThreadPool returns the same pool directly.
 */
package com.e9.mcu.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络层做任务的线程池
 * 
 */
public class NetworkLayerThreadPool {

	private static ExecutorService backendThreadPool = Executors.newCachedThreadPool();

	public synchronized static void execute(Runnable task) {
		backendThreadPool.execute(task);
	}

	/**
	 * 获得线程池
	 * 
	 * @return 线程池
	 */
	public static ExecutorService getBackendThreadPool() {
		return backendThreadPool;
	}
}
