/*
 * Describes the host app to the library: subclasses must supply app code, city id, version code
 * and partner id, while the deprecated string accessors return null by default.
 */
package com.meituan.passport.core;

public abstract class AppInfo {
    public abstract int appCode();

    @Deprecated
    public String getChannel() {
        return null;
    }

    public abstract int getCityId();

    @Deprecated
    public String versionName() {
        return null;
    }

    public abstract int versionCode();

    @Deprecated
    public String utmCampaign() {
        return null;
    }

    @Deprecated
    public String utmContent() {
        return null;
    }

    public abstract int tatooinePartner();
}
