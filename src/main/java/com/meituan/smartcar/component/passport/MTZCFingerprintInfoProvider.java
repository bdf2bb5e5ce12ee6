/*
 * Feeds the fingerprint library fixed identity strings, the UUID given at construction and the
 * time from TimeSync. It reports no accelerometer list, cached location or push token.
 * UserCenterConfig builds one after each login to compute the fingerprint it saves.
 */
package com.meituan.smartcar.component.passport;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;
import com.meituan.android.time.TimeSync;

import java.util.List;

public class MTZCFingerprintInfoProvider implements FingerprintInfoProvider{

    private String mUUID;

    public MTZCFingerprintInfoProvider(String uuid) {
        this.mUUID = uuid;
    }

    @Override
    public String business() {
        return "DP";
    }

    @Override
    public String dpid() {
        return "DP";
    }

    @Override
    public List<AccelerometerInfo> getAccelerometerInfoList() {
        // Returning null here and below means no sensor, location or push data is contributed to
        // the fingerprint.
        return null;
    }

    @Override
    public LocationInfo getCachedLocation() {
        return null;
    }

    @Override
    public String getChannel() {
        return "mtzc";
    }

    @Override
    public String getMagicNumber() {
        return "619328129";
    }

    @Override
    public String getPushToken() {
        return null;
    }

    @Override
    public String getUUID() {
        return this.mUUID;
    }

    @Override
    public String key() {
        return "YOUR_FINGERPRINT_KEY";
    }

    @Override
    public long serverCurrentTimeMillions() {
        // The timestamp comes from TimeSync.currentTimeMillis rather than being read here from the
        // device clock.
        return TimeSync.currentTimeMillis();
    }

    @Override
    public String source() {
        return "DP";
    }
}
