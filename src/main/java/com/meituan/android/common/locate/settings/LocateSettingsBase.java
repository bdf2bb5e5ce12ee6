/*
 * Holds location tuning values with built-in defaults and overrides them from a string-keyed
 * LocateConfig. setConfig reads each key once, parses and range-checks it, and keeps the current
 * value when the entry is empty, unparsable or out of range. Each key has its own try block, so
 * one bad value does not stop the rest. getLocationTimeout and getGpsFixFirstWait instead read the
 * config on every call. Subclasses supply the provider and acceptance checks.
 */
package com.meituan.android.common.locate.settings;

import android.text.TextUtils;

import com.meituan.android.common.locate.LocateConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.util.LogUtils;

public abstract class LocateSettingsBase implements LocateSettings {

    /**
     * Static, so it is shared by every instance; the constructor that takes a strategy overwrites
     * it for all of them.
     */
    protected static LocationLoaderFactory.LoadStrategy loadStrategy;

    protected boolean needGps = true;
    protected boolean gearsNeedBearingWhenGpsLost = false;
    protected boolean gearsNeedBearingForce = false;

    /**
     * Defaults in milliseconds: 5 minutes valid, 30 minutes maximum age.
     */
    protected long cacheValidTime = 5 * 60 * 1000;
    protected long cacheMaxAge = 30 * 60 * 1000;

    protected long gpsMinTime = 1000;
    protected float gpsMinDistance = 10f;

    protected long deliverInterval = 1 * 1000;

    protected LocateSettingsBase() {
    }

    protected LocateSettingsBase(LocationLoaderFactory.LoadStrategy loadStrategy) {
        this();
        LocateSettingsBase.loadStrategy = loadStrategy;
    }

    /**
     * Null until setConfig is called; while it is null, both config-reading getters return their
     * defaults.
     */
    LocateConfig config;

    @Override
    public long getLocationTimeout() {
        // The default is 60000 ms, used when the key is absent, unparsable or out of range.
        long res = 60 * 1000;
        if (config != null) {
            String t = config.get("locationTimeout");
            if (!TextUtils.isEmpty(t)) {
                try {
                    res = Long.parseLong(t);
                    // Only 1 to 299999 ms is kept; for example, "300000" or "0" falls back to
                    // 60000.
                    if (res >= 5 * 60 * 1000 || res <= 0) {
                        res = 60 * 1000;
                    }
                } catch (Throwable e) {
                    res = 60 * 1000;
                    LogUtils.log(getClass(), e);
                }
            }
        }
        return res;
    }

    public void setConfig(LocateConfig config) {
        this.config = config;
        if (this.config != null) {
            // gears
            try {
                // Only the exact string "TRUE" sets the flag; any other non-empty value clears it;
                // an empty value leaves it unchanged.
                if (!TextUtils.isEmpty(config.get("IsGearsResultNeedBearingWhenGpsLost"))) {
                    gearsNeedBearingWhenGpsLost = TextUtils.equals("TRUE",
                            config.get("IsGearsResultNeedBearingWhenGpsLost"));
                }
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
            }

            try {
                if (!TextUtils.isEmpty(config.get("isGearsResultNeedBearingForce"))) {
                    gearsNeedBearingForce = TextUtils.equals("TRUE",
                            config.get("isGearsResultNeedBearingForce"));
                }
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
            }

            try {
                if (!TextUtils.isEmpty(config.get("isNeedGps"))) {
                    // Here the sense is inverted: any non-empty value other than the exact string
                    // "FALSE" turns GPS on.
                    needGps = !TextUtils.equals("FALSE",
                            config.get("isNeedGps"));
                }
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
            }

            try {
                if (!TextUtils.isEmpty(config.get("cacheValidTime"))) {
                    long r = Long.parseLong(config.get("cacheValidTime"));
                    // Both bounds are strict, so 1 to 1799999 ms is accepted.
                    if (30 * 60 * 1000 > r && r > 0) {
                        cacheValidTime = r;
                    }
                }
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
            }

            try {
                if (!TextUtils.isEmpty(config.get("cacheMaxAge"))) {
                    long r = Long.parseLong(config.get("cacheMaxAge"));
                    // Accepted only strictly between 60000 and 1800000 ms; exactly 60000 keeps the
                    // 30-minute default.
                    if (30 * 60 * 1000 > r && r > 60 * 1000) {
                        cacheMaxAge = r;
                    }
                }
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
            }

            try {
                if (!TextUtils.isEmpty(config.get("gpsMinTime"))) {
                    long r = Long.parseLong(config.get("gpsMinTime"));
                    // Inclusive range of 1000 to 3000 ms.
                    if (3 * 1000 >= r && r >= 1 * 1000) {
                        gpsMinTime = r;
                    }
                }
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
            }

            try {
                if (!TextUtils.isEmpty(config.get("gpsMinDistance"))) {
                    float r = Float.parseFloat(config.get("gpsMinDistance"));
                    // Negative values are ignored, and so is NaN, because NaN >= 0 is false.
                    if (r >= 0) {
                        gpsMinDistance = r;
                    }
                }
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
            }

            try {
                if (!TextUtils.isEmpty(config.get("deliverInterval"))) {
                    long d = Long.parseLong(config.get("deliverInterval"));
                    // The interval must be at least one second and has no upper bound.
                    if (d >= 1 * 1000) {
                        deliverInterval = d;
                    }
                }
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
            }
        }
    }

    @Override
    public long getGpsFixFirstWait() {
        // Returns 0 when the key is missing, unparsable or out of range.
        long gpsFixFirstWait = 0;
        if (config != null) {
            String t = config.get("gpsFixFirstWait");
            if (!TextUtils.isEmpty(t)) {
                try {
                    gpsFixFirstWait = Long.parseLong(t);
                    // The wait must stay below the timeout in effect; with the default 60000 ms
                    // timeout, a value of 60000 becomes 0.
                    if (gpsFixFirstWait >= getLocationTimeout() || gpsFixFirstWait <= 0) {
                        gpsFixFirstWait = 0;
                    }
                } catch (Throwable e) {
                    LogUtils.log(getClass(), e);
                    gpsFixFirstWait = 0;
                }
            }
        }
        return gpsFixFirstWait;
    }

    @Override
    public long getDeliverInterval() {
        return deliverInterval;
    }

    @Override
    public long getGpsMinTime() {
        return gpsMinTime;
    }

    @Override
    public float getGpsMinDistance() {
        return gpsMinDistance;
    }

}
