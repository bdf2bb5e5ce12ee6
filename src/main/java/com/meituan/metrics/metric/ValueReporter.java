/*
 * Receives the minimum, maximum and average of a measured value.
 */
package com.meituan.metrics.metric;

public interface ValueReporter {

    void reportMin(double min);

    void reportMax(double max);

    void reportAverage(double average);
}
