/*
 * Supplies the metrics library with app identity values. The UUID passed in serves as both the APK
 * hash and the UUID, the app name and token come from constants on MTZCStrategy, and the user ID
 * is read from ServerApi.userId on each call. The city ID is read from the given SharedPreferences
 * on every call, so it follows later writes without rebuilding this config.
 */
package com.meituan.smartcar.component.metrics;

import android.content.SharedPreferences;

import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.config.ServerApi;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.snare.DefaultStrategy;
import com.meituan.snare.ReportStrategy;

public class MTZCMetricsConfig extends MetricsConfig {
    private String mUUID;
    private String mChannel;
    private MTZCStrategy mStrategy;
    private SharedPreferences mSp;

    public MTZCMetricsConfig(String uuid, String channel, SharedPreferences prefs) {
        this.mUUID = uuid;
        this.mChannel = channel;
        this.mStrategy = new MTZCStrategy();
        this.mSp = prefs;
    }

    @Override
    public String getApkHash() {
        return this.mUUID;
    }

    @Override
    public String getAppName() {
        return MTZCStrategy.APP_NAME;
    }

    @Override
    public String getChannel() {
        return mChannel;
    }

    @Override
    public long getCityId() {
        // The value is stored as an int and widened to long; a missing key yields 0.
        return mSp.getInt(ParamKeys.cityAreaIdKey, 0);
    }

    @Override
    public ReportStrategy getReportStrategy() {
        // Each call hands back a new DefaultStrategy instance.
        return new DefaultStrategy();
    }

    @Override
    public String getToken() {
        return MTZCStrategy.RELEASE_TOKEN;
    }

    @Override
    public String getUserId() {
        return ServerApi.userId;
    }

    @Override
    public String getUuid() {
        return mUUID;
    }
}
