package com.meituan.metrics.traffic;

/**
 * Gets each finished record on the thread that finishes it, which may not be the handler thread.
 */
public interface TrafficListener {

    /**
     * Called after a traffic record is recorded.
     *
     * @param record traffic record
     */
    void onRecord(TrafficRecord record);
}
