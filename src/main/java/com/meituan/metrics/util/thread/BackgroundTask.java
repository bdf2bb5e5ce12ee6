package com.meituan.metrics.util.thread;

/**
 * A task run on the metrics background thread.
 */
public abstract class BackgroundTask implements Runnable {
}
