/*
 * Accumulates a byte count from any thread under the object's lock. flush takes the count and
 * zeroes it in one locked step, then reports it to the listener.
 */
package com.meituan.metrics.util;

/**
 * Counts bytes as a stream passes them; flush hands the pending count to the listener and starts
 * again from zero.
 */
public class ByteCounter {
    private final Listener listener;
    private int pending;

    public interface Listener {
        void onCount(int size);
    }

    public ByteCounter(Listener listener) {
        this.listener = listener;
    }

    public synchronized void add(int count) {
        pending += count;
    }

    public synchronized int pendingCount() {
        return pending;
    }

    public void flush() {
        int count;
        synchronized (this) {
            count = pending;
            pending = 0;
        }
        // The listener runs outside the lock, so adds from other threads don't wait on it and
        // count toward the next flush; a flush with nothing pending reports 0.
        listener.onCount(count);
    }
}
