package com.meituan.android.common.locate.settings;

import com.meituan.android.common.locate.LocationInfo3;
import com.meituan.android.common.locate.MtLocationInfo;

/**
 * Supplies location settings. Durations are in milliseconds, as used by LocateSettingsBase.
 */
public interface LocateSettings {
    /**
     *
     * @return 定位超时时间
     */
    long getLocationTimeout();

    /**
     *
     * @param providerType
     * @return 判断定位渠道是否可用
     */
    boolean isProviderEnabled(LocationInfo3 providerType);

    /**
     *
     * @param cache
     * @return 判断是否可以信任定位
     */
    boolean isLocationAcceptable(MtLocationInfo cache);

    /**
     *
     * @return gps第一次回调的最大等待时间
     */
    long getGpsFixFirstWait();

    /**
     *
     * @return 定位回调间隔
     */
    long getDeliverInterval();

    /**
     *
     * @return gps定位时间间隔
     */
    long getGpsMinTime();

    /**
     *
     * @return gps定位最小距离
     */
    float getGpsMinDistance();
}
