/*
 * Passes batches of logs from a queue to the processor on a dedicated consumer thread. The
 * consumer runs one endless task: under a fair lock it waits on notEmpty until a batch is queued,
 * removes it, signals notFull, and hands it to processLogs. The constructor starts both handler
 * threads, so the consumer is already waiting once the object exists. A Throwable escaping the
 * loop ends it for good after logging and reportCrash.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import com.meituan.android.common.kitefly.util.DebugLog;

/** @noinspection ALL*/
class BatchThrottler {
    private final Context context;
    private final ConcurrentLinkedQueue<List<Log>> batchQueue;

    private final ReentrantLock lock;
    private final Condition notEmpty;
    private final Condition notFull;

    private OperateThread producerThread;
    private OperateThread consumerThread;
    private LogProcessor listener;

    BatchThrottler(Context context, LogProcessor listener) {
        this.batchQueue = new ConcurrentLinkedQueue<List<Log>>();
        this.context = context;

        // With a fair lock, waiting threads acquire it in arrival order.
        lock = new ReentrantLock(true);
        notEmpty = lock.newCondition();
        notFull = lock.newCondition();

        if (producerThread == null) {
            producerThread = new OperateThread("productor", listener);
            producerThread.start();
            producerThread.createHandler();
        }

        if (consumerThread == null) {
            consumerThread = new OperateThread("consumer", listener);
            consumerThread.start();
            consumerThread.createHandler();
            // The posted task never returns normally, so the consumer thread's handler runs
            // nothing after it.
            consumerThread.postTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            List<Log> logEntries = null;
                            try {
                                lock.lockInterruptibly();
                            } catch (InterruptedException ex) {
                            }
                            try {
                                // Waiting in a loop re-checks the size after each wake-up, so poll
                                // never runs on an empty queue.
                                while (batchQueue.size() == 0) {
                                    notEmpty.await();
                                }
                                logEntries = batchQueue.poll();
                                notFull.signal();
                            } finally {
                                lock.unlock();
                            }
                            // processLogs runs after unlock, so slow processing never holds the
                            // lock.
                            if (logEntries != null && listener != null) {
                                listener.processLogs(logEntries);
                            }
                        }
                    } catch (Throwable t) {
                        DebugLog.e("FLY_DEBUG", "Throttler mConsumer", t);
                        if (BatchThrottler.this.listener != null) {
                            BatchThrottler.this.listener.reportCrash(t);
                        }
                    }
                }
            });
        }
        this.listener = listener;
    }
}
