/*
 * Lazily creates one process-wide executor with a single named worker, so submitted tasks run one
 * at a time in submission order. At most 1000 tasks can wait in the queue. The worker ends after a
 * minute idle and is recreated for the next task. Any exception thrown by submit is swallowed,
 * which drops that task.
 */
package com.meituan.android.common.locate.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 单线程池管理类
 * 线程名以locate为前缀
 */
public class SingleThreadPool {
    private static String tag = "LocateThreadPool ";

    private ThreadPoolExecutor mExecutor;
    //线程工厂
    private ThreadFactory mFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Every thread gets the same name; at most one exists at a time because the maximum
            // pool size is 1.
            return new Thread(r, "locate-singleThreadPool-1");
        }
    };


    //使用单例模式进行管理
    private static volatile SingleThreadPool instance = null;

    private SingleThreadPool() {
        //定义线程池属性
        int corePoolSize = 1;
        int maximumPoolSize = 1;
        long keepAliveTime = 1l;
        TimeUnit unit = TimeUnit.MINUTES;
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(1000); // 任务队列也不能无限增加  
        //线程工厂  
        ThreadFactory threadFactory = mFactory;
        //创建线程池
        mExecutor = new IoExecutor.ThreadPool(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        // Lets the single core thread end after keepAliveTime, one minute, without work.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static SingleThreadPool getInstance() {
        if (null == instance) {
            synchronized (SingleThreadPool.class) {
                if (null == instance) {
                    instance = new SingleThreadPool();
                }
            }
        }
        return instance;
    }

    //在单线程池中增加任务
    public void execute(Runnable task) {
        try {
            // submit wraps the task in a Future that is discarded here, so an exception thrown by
            // the task stays in that Future and never reaches the thread's uncaught handler.
            mExecutor.submit(task);
        } catch (Throwable tx) {
        }
    }

}
