/*
 * A plain mutable holder of one three-axis sample; FingerprintManager writes each axis as a
 * string.
 */
package com.meituan.android.common.fingerprint.info;

/**
 * One accelerometer sample (m/s^2 on each axis).
 */
public class AccelerometerInfo {
    public float x;
    public float y;
    public float z;
}
