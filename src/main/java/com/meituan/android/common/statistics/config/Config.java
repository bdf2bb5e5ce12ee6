/*
 * Holds the reporting limits (at most 50 reports per batch and 3 tries on failure by default, both
 * settable) and an on/off switch kept in the "configStore" preferences. isSwitchOn reads that
 * stored flag. obtain fetches remote config text and turns it into a switch value. saveSwitch
 * stores the switch and a timestamp, which isNeedRefreshSwitch checks against a one-hour window.
 */
package com.meituan.android.common.statistics.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.statistics.network.NetworkController;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.common.statistics.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class Config {

    private AtomicBoolean mIsRunning;
    private Context mContext;
    private int mReportMaxCount;
    private int mTryCountIfFail;

    public class ConfigResult {
        /**
         * Gson fills this field from the JSON key "switch".
         */
        @SerializedName(value = "switch")
        public String switchOff;
    }

    public Config(Context context) {
        mContext = context;
        mIsRunning = new AtomicBoolean(false);
        mTryCountIfFail = 3;
        mReportMaxCount = 50;
    }

    public Context getContext() {
        // Returns the application context obtained from the stored one, not the stored context
        // itself.
        return mContext.getApplicationContext();
    }

    public int getReportCount() {
        return mReportMaxCount;
    }

    public int getTryCount() {
        return mTryCountIfFail;
    }

    public boolean isSwitchOn() {
        // Defaults to true when nothing is saved, so reporting stays on until obtain stores false.
        return mContext.getSharedPreferences("configStore", Context.MODE_PRIVATE).getBoolean("switch", true);
    }

    public void setReportCount(int reportCount) {
        mReportMaxCount = reportCount;
    }

    public void setTryCount(int tryCount) {
        mTryCountIfFail = tryCount;
    }

    private boolean isNeedRefreshSwitch() {
        long saveTime = mContext.getSharedPreferences("configStore", Context.MODE_PRIVATE).getLong("time", 0);
        long nowTime = System.currentTimeMillis();
        // 3600000 ms is one hour; with no saved time the default 0 makes the gap huge, so a
        // refresh is due on first check.
        return (nowTime - saveTime) >= 3600000;
    }

    private void obtain() {
        Map<String, String> params = new HashMap<>();
        params.put("appname", AppUtil.getApplicationName(mContext));
        params.put("platform", "android");
        params.put("version", "4.13.1");
        String result = null;
        try {
            // On failure the error is logged and result stays null, so the block below leaves the
            // stored switch unchanged.
            result = NetworkController.obtainConfig(params);
        } catch (Exception e) {
            LogUtil.e("statistics", "Reporter - obtain: " + e.getMessage(), e);
        }
        try {
            if (!TextUtils.isEmpty(result)) {
                // Plain substring test: version name "1.2" also matches a result containing
                // "1.2.3".
                if (result.contains(AppUtil.getVersionName(mContext))) {
                    saveSwitch(false);
                } else {
                    saveSwitch(true);
                }
            }
        } catch (Exception e) {
            LogUtil.e("statistics", "Config - obtain: " + e.getMessage(), e);
        }
    }

    private void saveSwitch(boolean b) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("configStore", Context.MODE_PRIVATE).edit();
        editor.putBoolean("switch", b);
        // Saving the time with the switch lets isNeedRefreshSwitch measure the hour from this
        // save.
        editor.putLong("time", System.currentTimeMillis());
        editor.apply();
    }

    public void start() {
    }

}
