/*
 * A mutable latitude and longitude pair, both 0 until set, which FingerprintManager reads when the
 * provider supplies it.
 */
package com.meituan.android.common.fingerprint.info;

/**
 * A location the host app already has.
 */
public class LocationInfo {
    public double latitude;
    public double longitude;
}
