/*
 * Holds one static ThreadPoolExecutor for the DMU tasks. init must run before sumitTask; otherwise
 * poolExecute is null. shutDown stops the pool, and the next init replaces it. The pool runs at
 * most 3 threads and queues at most 5 tasks, so at most 8 tasks can be pending at once. A ninth
 * execute throws RejectedExecutionException under the default policy.
 */
package com.huaban.services.connection.dmu;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    public static ThreadPoolExecutor poolExecute;

    private static int corePoolSize = 2; //线程池维护线程的最少数量
    private static int maximumPoolSize = 3; // 线程池维护线程的最大数量
    private static long keepAliveTime = 60; //线程池维护线程所允许的空闲时间
    //任务队列容量
    private static int blockQueueCount = 5;
    /**
     * Every executor that init creates reuses this single queue instance. shutdownNow drains it,
     * so a new pool starts with an empty queue.
     */
    private static BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>(blockQueueCount);

    //创建一个线程池单元
    public static synchronized void init() {
        if (poolExecute == null) {
            poolExecute = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, blockingQueue);
        } else if (poolExecute.isShutdown()) {
            poolExecute = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, blockingQueue);
        }
    }

    //提交任务到线程池执行
    public static void sumitTask(Runnable task) {
        poolExecute.execute(task);
    }

    //关闭线程池
    public static void shutDown() {
        // Interrupts running workers and removes queued tasks without running them.
        poolExecute.shutdownNow();
    }
}
