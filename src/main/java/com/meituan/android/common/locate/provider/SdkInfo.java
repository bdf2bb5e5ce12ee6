/*
 * Holds the package name, the app version name and a fixed SDK version string read through
 * AppVersionInfo. init must run before getInstance, which otherwise returns null.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

public class SdkInfo {

    private String appKey;
    private String appSecret;
    private String version;
    private String fullVersion;
    private static SdkInfo instance;

    public SdkInfo(Context context) {
        // With a null context or appInfo, every field stays null.
        if (context != null) {
            AppVersionInfo appInfo = AppVersionInfo.getInstance(context);
            if (appInfo != null) {
                appKey = appInfo.packageName;
                appSecret = appInfo.versionName;
                fullVersion = "0.2.6_8.13.3";
                // "0.2.6_8.13.3" becomes "0.2.6_8.13"; with no dot, lastIndexOf gives -1,
                // substring throws, and the catch keeps the full string.
                try {
                    // 去除掉最后一个.X
                    version = fullVersion.substring(0, fullVersion.lastIndexOf("."));
                } catch (Throwable t) {
                    version = fullVersion;
                }
            }
        }
    }

    public static SdkInfo getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Each call replaces the shared instance without locking.
        instance = new SdkInfo(context);
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getVersion() {
        return version;
    }

    public String getFullVersion() {
        return fullVersion;
    }
}
