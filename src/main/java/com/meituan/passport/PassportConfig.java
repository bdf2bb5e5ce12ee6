/*
 * Holds process-wide static settings: the enabled switch, partner id, debug flag, login action,
 * dynamic and OAuth switches, and the service provider. A self-typed Builder writes these fields
 * directly, so its setters take effect immediately and subclasses such as DefaultPassportConfig
 * keep chaining with their own builder type.
 */
package com.meituan.passport;

import com.meituan.passport.core.AppComponent;

public class PassportConfig {

    private static boolean enabled = true;
    /**
     * -1 marks the partner as unset, and getPartner then falls back to the app config.
     */
    private static int partner = -1;
    private static boolean debug = false;
    private static String loginAction = "com.meituan.android.intent.action.login";
    private static boolean dynamicEnabled = true;
    private static boolean oauthEnabled = true;
    private static PassportServiceProvider serviceProvider;

    public static void setPartner(int partner) {
        PassportConfig.partner = partner;
    }

    public static void setDebug(boolean debug) {
        PassportConfig.debug = debug;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    static PassportServiceProvider getServiceProvider() {
        return serviceProvider;
    }

    public static String getLoginAction() {
        return loginAction;
    }

    private static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isDynamicAuthEnabled() {
        return dynamicEnabled && oauthEnabled;
    }

    public static int getPartner() {
        // For example, with no setPartner call, the value comes from AppComponent's
        // tatooinePartner on every read and is not cached; after setPartner(7), 7 is returned.
        if (partner == -1) {
            return AppComponent.getInstance().getConfig().tatooinePartner();
        }
        return partner;
    }

    public static boolean isTatooine() {
        // Compares the partner after the fallback, so the result can come from either an explicit
        // setPartner value or the app config.
        return getPartner() == 4;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static class Builder<T extends Builder> {
        T self;

        protected Builder() {
            // This unchecked self-cast lets the setters return the subclass type; a subclass
            // declared with an unrelated T would get a ClassCastException only when a returned
            // value is used as that T.
            self = (T) this;
        }

        public T setEnabled(boolean enabled) {
            // This is bound at compile time to PassportConfig's private setter, so it writes the
            // base enabled flag even when called through a subclass builder.
            PassportConfig.setEnabled(enabled);
            return self;
        }

        public T setDynamicEnabled(boolean enabled) {
            PassportConfig.dynamicEnabled = enabled;
            return self;
        }
    }
}
