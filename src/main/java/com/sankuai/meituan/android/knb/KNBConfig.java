/*
 * Groups the configuration interfaces; Environment reuses KnbSdk.AppInfo and answers null for
 * getKNBAppId unless an app overrides it.
 */
package com.sankuai.meituan.android.knb;

/**
 * Configuration types an app hands to {@link KnbSdk#init}.
 */
public final class KNBConfig {

    /**
     * The app's environment (user, city, location, device) as the container reads it.
     */
    public interface Environment extends KnbSdk.AppInfo {
        @Override
        default String getKNBAppId() {
            return null;
        }
    }
}
