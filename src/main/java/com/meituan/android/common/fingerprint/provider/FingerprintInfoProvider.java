/*
 * Callbacks that FingerprintManager calls while building each fingerprint; a null return leaves
 * that key out, and a null accelerometer list or location leaves out those keys;
 * serverCurrentTimeMillions is sent as serverTime.
 */
package com.meituan.android.common.fingerprint.provider;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;

import java.util.List;

/**
 * What the host app adds to a device fingerprint.
 */
public interface FingerprintInfoProvider {
    String business();

    String dpid();

    List<AccelerometerInfo> getAccelerometerInfoList();

    LocationInfo getCachedLocation();

    String getChannel();

    String getMagicNumber();

    String getPushToken();

    String getUUID();

    String key();

    long serverCurrentTimeMillions();

    String source();
}
