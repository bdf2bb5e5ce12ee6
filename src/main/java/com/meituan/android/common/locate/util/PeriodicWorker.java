/*
 * Runs a Runnable repeatedly on a Handler's looper. Each message with what 1 runs the task, then
 * queues the next run intervalMillis later, so the period is measured from the end of each run. A
 * generation counter, raised by stop, lets a run already executing when stop is called skip
 * rescheduling. setTask and setInterval should be called before start.
 */
package com.meituan.android.common.locate.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs a task repeatedly at a fixed interval on a Handler
 */
public class PeriodicWorker {

    private Handler handler;
    private long intervalMillis;
    private Runnable task;
    private int generation;

    public PeriodicWorker() {
        // Uses the calling thread's looper, so that thread must have one.
        this(Looper.myLooper());
    }

    public PeriodicWorker(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        int gen;
                        // The generation is read before the task runs, so a stop during the task
                        // is detected afterwards.
                        synchronized (PeriodicWorker.this) {
                            gen = generation;
                        }
                        try {
                            // Task errors are logged and do not break the cycle.
                            task.run();
                        } catch (Throwable t) {
                            LogUtils.log(getClass(), t);
                        }
                        synchronized (PeriodicWorker.this) {
                            // For example, gen 3 is read, then stop raises generation to 4, so no
                            // new run is queued.
                            if (gen == generation) {
                                scheduleNext();
                            }
                        }
                        break;
                }
            }
        };
    }

    private void scheduleNext() {
        LogUtils.d("scheduleNextWork after time:" + intervalMillis);
        handler.sendEmptyMessageDelayed(1, intervalMillis);
    }

    public PeriodicWorker setInterval(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        return this;
    }

    public PeriodicWorker setTask(Runnable task) {
        this.task = task;
        return this;
    }

    public synchronized void stop() {
        generation++;
        // Removes any queued run; a run already in progress is kept from rescheduling by the
        // generation bump.
        handler.removeMessages(1);
    }

    public void start() {
        // Dropping a pending message keeps a single chain of runs; the first run comes after
        // intervalMillis, while startNow runs it at once.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        handler.sendEmptyMessageDelayed(1, intervalMillis);
    }

    public void startNow() {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        handler.sendEmptyMessageDelayed(1, 0);
    }
}
