/*
 * Holds one mutable timestamp shared by the whole process, starting at zero.
 */
package com.meituan.metrics.meter;

/**
 * 测速的一些状态类
 */
public class MeterState {

    public static long lastTime = 0L;
}
