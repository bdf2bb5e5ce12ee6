/*
 * Abstract settings for push: subclasses supply the app credentials, notification icons, priority
 * and defaults, the channel name and whether test mode is on. The beta or product environment is
 * stored in ProviderPreferences under "pushEnv", and only test mode honors it.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

public abstract class PushConfig {

    public abstract String getAppId();

    public abstract String getAppKey();

    public abstract String getAppSecret();

    public abstract int getSmallIconRes();

    public abstract int getLargeIconRes();

    public abstract int getNotificationPriority();

    public abstract int getNotificationDefaults();

    public abstract String getChannelName();

    public abstract boolean isTestMode();

    /**
     * Returns false by default; subclasses may override it.
     */
    public boolean shouldUseAltChannel() {
        return false;
    }

    /**
     * Outside test mode this always returns false, whatever is stored; a preference read that
     * throws also yields false.
     */
    public boolean isBetaEnvironment(Context context) {
        if (isTestMode()) {
            String env = null;
            try {
                env = ProviderPreferences.getInstance(context).getString("pushEnv", "product");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("beta".equals(env)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes only when the stored value differs. Example: a stored value of null with
     * isBetaEnvironment false writes "product".
     */
    public void switchEnvironment(Context context, boolean isBetaEnvironment) {
        try {
            String env = null;
            env = ProviderPreferences.getInstance(context).getString("pushEnv", null);
            if (isBetaEnvironment && !"beta".equals(env)) {
                ProviderPreferences.getInstance(context).putString("pushEnv", "beta");
                // The token is cleared on each switch, so a token from the other environment is
                // not reused.
                ProviderPreferences.getInstance(context).putString("pushToken", null);
            } else if (!isBetaEnvironment && !"product".equals(env)) {
                ProviderPreferences.getInstance(context).putString("pushEnv", "product");
                ProviderPreferences.getInstance(context).putString("pushToken", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
