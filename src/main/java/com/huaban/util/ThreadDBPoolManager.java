/*
 * Runs submitted tasks on a pool of 1 to 10 threads with a 100-slot queue. Tasks the pool rejects
 * go into taskQueue, and a single scheduler thread moves them back into the pool one at a time
 * every 10 milliseconds. newInstance returns one shared instance and creates it on the first call.
 */
package com.huaban.util;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 数据库访问线程池
 **/

public class ThreadDBPoolManager {
	
	
	private final static int TASK_QOS_PERIOD= 10;
	
	private final static int CORE_POOL_SIZE = 1;

	private final static int MAX_POOL_SIZE = 10;

	private final static int KEEP_ALIVE_TIME = 200;

	private final static int WORK_QUEUE_SIZE = 100;

	private static ThreadDBPoolManager tpm = null;

    private Queue<Runnable> taskQueue = new ConcurrentLinkedQueue<Runnable>();

	public static ThreadDBPoolManager newInstance() {
		if (tpm == null) {
			tpm = new ThreadDBPoolManager();
		}
		return tpm;
	}

	private ThreadDBPoolManager() {
		super();
	}

	/**
	 * A task that is rejected again after being handed back is queued again, so overflow work
	 * waits rather than being dropped.
	 */
	final RejectedExecutionHandler handler = new RejectedExecutionHandler() {
		@Override
		public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
			taskQueue.offer(task);
		}
	};
	
	final Runnable accessBufferThread = new Runnable() {
		@Override
		public void run() {
			// Moves at most one queued task per tick, so overflow drains at up to 100 tasks per
			// second.
			if (hasMoreAcquire()) {
				threadPool.execute(taskQueue.poll());
			}
		}
	};
	
	final ScheduledExecutorService scheduler = Executors .newScheduledThreadPool(1);
    /**
     * Starts during construction with no delay, before threadPool below is assigned; those first
     * runs find taskQueue empty and do not touch threadPool.
     */
    final ScheduledFuture<?> taskHandler =  scheduler.scheduleAtFixedRate(accessBufferThread, 0, TASK_QOS_PERIOD, TimeUnit.MILLISECONDS);
    
	/**
	 * Threads beyond the single core thread exit after 200 seconds idle.
	 */
	final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,
			MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
			new ArrayBlockingQueue<Runnable>(WORK_QUEUE_SIZE), handler);

	private boolean hasMoreAcquire() {
		return !(taskQueue.isEmpty());
	}

	public void addExecuteTask(Runnable task) {
		if (task != null) {
			threadPool.execute(task);
		}
	}
	
	public void insertExecuteTask(Runnable task){
		if (task != null) {
			threadPool.execute(task);
		}
	}
	
	public void shutDownThreadPool() {
	}
}
