/*
 * Extends PassportConfig with static feature flags for SMS, binding, registration, verification,
 * phone, account and OAuth login, plus a title and a fragment factory. The flags are changed
 * through DefaultConfigBuilder, which writes these static fields directly, and are read through
 * the public static getters. Because all state is static, one change applies to every later reader
 * in the process, and there is no separate build step to commit it.
 */
package com.meituan.passport;

import com.meituan.passport.core.AppComponent;
import com.meituan.passport.mtui.DefaultFragmentFactory;

public final class DefaultPassportConfig extends PassportConfig {

    /**
     * Every flag starts as true, so a feature stays on unless a builder call turns it off.
     */
    private static boolean smsEnabled = true;
    private static boolean bindEnabled = true;
    private static boolean registerEnabled = true;
    private static boolean verifyEnabled = true;
    private static boolean phoneEnabled = true;
    private static boolean accountEnabled = true;
    private static boolean oauthEnabled = true;
    private static String title = "登录示例";
    private static FragmentFactory fragmentFactory = new DefaultFragmentFactory();

    /**
     * Hides the base setter; turns registration on or off as the argument says.
     */
    public static void setEnabled(boolean enable) {
        // Static methods are hidden, not overridden, so PassportConfig.Builder.setEnabled still
        // writes the base class's enabled flag; only a direct call on this class reaches
        // registerEnabled.
        registerEnabled = enable;
    }

    public static boolean isSmsEnabled() {
        return smsEnabled;
    }

    private static void setSmsEnabled(boolean enabled) {
        smsEnabled = enabled;
    }

    public static boolean isBindAndRegisterEnabled() {
        // True only when binding and registration are both on, so turning either one off through
        // setBindEnabled or setEnabled disables the combined path.
        return bindEnabled & registerEnabled;
    }

    public static String getTitle() {
        return title;
    }

    private static void setBindEnabled(boolean enabled) {
        bindEnabled = enabled;
    }

    public static boolean isVerifyEnabled() {
        return verifyEnabled;
    }

    private static void setVerifyEnabled(boolean enabled) {
        verifyEnabled = enabled;
    }

    private static void setPhoneEnabled(boolean enabled) {
        phoneEnabled = enabled;
    }

    public static boolean isPhoneAvailable() {
        // The login config is read on every call, even when phoneEnabled is false, so the result
        // follows its availability at the moment of the call.
        boolean available = AppComponent.getInstance().getLoginConfig().isAvailable();
        return phoneEnabled && available;
    }

    public static boolean isAccountEnabled() {
        return accountEnabled;
    }

    private static void setAccountEnabled(boolean enabled) {
        accountEnabled = enabled;
    }

    public static boolean isOauthEnabled() {
        return oauthEnabled;
    }

    private static void setOauthEnabled(boolean enabled) {
        oauthEnabled = enabled;
    }

    public static FragmentFactory getFragmentFactory() {
        return fragmentFactory;
    }

    public static DefaultConfigBuilder newBuilder() {
        return new DefaultConfigBuilder();
    }

    /**
     * Because the Builder generic is bound to this subclass, the inherited setEnabled and
     * setDynamicEnabled also return DefaultConfigBuilder, so calls to base and subclass setters
     * chain in any order.
     */
    public static final class DefaultConfigBuilder extends Builder<DefaultConfigBuilder> {

        public DefaultConfigBuilder setSmsEnabled(boolean enabled) {
            DefaultPassportConfig.setSmsEnabled(enabled);
            return this;
        }

        public DefaultConfigBuilder setBindEnabled(boolean enabled) {
            DefaultPassportConfig.setBindEnabled(enabled);
            return this;
        }

        public DefaultConfigBuilder setPhoneEnabled(boolean enabled) {
            DefaultPassportConfig.setPhoneEnabled(enabled);
            return this;
        }

        public DefaultConfigBuilder setAccountEnabled(boolean enabled) {
            DefaultPassportConfig.setAccountEnabled(enabled);
            return this;
        }

        public DefaultConfigBuilder setOauthEnabled(boolean enabled) {
            DefaultPassportConfig.setOauthEnabled(enabled);
            return this;
        }

        public DefaultConfigBuilder setVerifyEnabled(boolean enabled) {
            DefaultPassportConfig.setVerifyEnabled(enabled);
            return this;
        }
    }
}
