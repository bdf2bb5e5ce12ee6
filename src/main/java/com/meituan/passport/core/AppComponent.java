/*
 * Holds one lazily created, process-wide instance containing the pieces the host app registers
 * (network config, uuid and fingerprint providers, app info, location) along with passport's own
 * tracker, OAuth helper and Config. The registered pieces start null, and each register call
 * replaces the previous one, so a getter answers null until the host registers that piece. The
 * three built-in parts are created with the instance and never change.
 */
package com.meituan.passport.core;

/**
 * Registry of what the host app plugs into passport (network, uuid, fingerprint, app info,
 * location), with passport's own defaults for the rest.
 */
public class AppComponent {
    private static AppComponent instance;

    private NetworkConfig networkConfig;
    private UuidProvider uuidProvider;
    private FingerPrintProvider fingerPrintProvider;
    private AppInfo appInfo;
    private LocationProvider locationProvider;
    private final AnalyticsTracker analyticsTracker = new AnalyticsTracker();
    private final OAuthHelper oAuthManager = new OAuthHelper();
    private final Config config = new Config();

    /**
     * synchronized, so concurrent first calls still share a single instance.
     */
    public static synchronized AppComponent getInstance() {
        if (instance == null) {
            instance = new AppComponent();
        }
        return instance;
    }

    /**
     * Each register overload is chosen by argument type; registering null clears that piece.
     */
    public void register(NetworkConfig networkConfig) {
        this.networkConfig = networkConfig;
    }

    public void register(UuidProvider uuidProvider) {
        this.uuidProvider = uuidProvider;
    }

    public void register(FingerPrintProvider fingerPrintProvider) {
        this.fingerPrintProvider = fingerPrintProvider;
    }

    public void register(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void register(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    public NetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public UuidProvider getUuidProvider() {
        return uuidProvider;
    }

    public FingerPrintProvider getFingerPrintProvider() {
        return fingerPrintProvider;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public AnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    public OAuthHelper getOAuthManager() {
        return oAuthManager;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * getConfig, getLoginConfig and getSettings all return the same Config object.
     */
    public Config getLoginConfig() {
        return config;
    }

    public Config getSettings() {
        return config;
    }

    /**
     * Passport's switches: weak-password prompt off, new users keep no password, phone login
     * available, animations on.
     */
    public class Config {
        public boolean isWeakPasswordCheckEnabled() {
            return false;
        }

        public boolean isSetNewUserPassword() {
            return false;
        }

        /**
         * Config is an inner class, so this reads the enclosing instance's appInfo at call time.
         * It answers 0 before an AppInfo is registered, and forwards to that AppInfo afterwards.
         */
        public int tatooinePartner() {
            return appInfo == null ? 0 : appInfo.tatooinePartner();
        }

        public boolean isAvailable() {
            return true;
        }

        public boolean isAnimationEnabled() {
            return true;
        }
    }
}
