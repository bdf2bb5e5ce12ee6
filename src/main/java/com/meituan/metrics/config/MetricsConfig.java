/*
 * Abstract settings the app supplies: identity and crash strategy must be implemented, while
 * traffic switches, URL patterns and crash counts have defaults a subclass may override.
 */
package com.meituan.metrics.config;

import com.meituan.snare.ReportStrategy;

/**
 * What the app tells the metrics library about itself (identity, user, city, crash strategy) and
 * the traffic/crash limits, which the app may override.
 */
public abstract class MetricsConfig {

    public abstract String getApkHash();

    public abstract String getAppName();

    public abstract String getChannel();

    public abstract long getCityId();

    public abstract ReportStrategy getReportStrategy();

    public abstract String getToken();

    public abstract String getUserId();

    public abstract String getUuid();

    public boolean isTrafficStatDisabled() {
        return false;
    }

    /**
     * Matches http or https URLs ending in .htm, .html, .css or .js with an optional query, so
     * x.html?v=1 matches but x.html#top does not; matching is case-sensitive.
     */
    public String getTrafficWebUrlPattern() {
        return "^https?://.*\\.(html?|css|js)(\\?.*)?$";
    }

    public String getTrafficApiUrlPattern() {
        // Matches every http or https URL, including those the web and resource patterns match.
        return "^https?://.*";
    }

    public String getTrafficResUrlPattern() {
        // Image URLs ending in .png, .jpg, .jpeg, .gif or .webp with an optional query; .PNG does
        // not match.
        return "^https?://.*\\.(png|jpe?g|gif|webp)(\\?.*)?$";
    }

    public int getMaxCrashCount() {
        return 50;
    }

    public int getCrashReportLimit() {
        return 10;
    }
}
