/*
 * Supplies a binding parameter on demand by asking the DynamicAccountLoginFragment for
 * isVoiceOrResend each time getParam runs.
 */
package com.meituan.passport.mtui.mobileLogin;

import com.meituan.passport.binding.ParamProvider;

final class DynamicAccountLoginSecondParamProvider implements ParamProvider {
    private final DynamicAccountLoginFragment fragment;

    private DynamicAccountLoginSecondParamProvider(final DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static ParamProvider create(final DynamicAccountLoginFragment fragment) {
        return new DynamicAccountLoginSecondParamProvider(fragment);
    }

    /**
     * Not cached: each call reads the fragment again, so the value reflects its state at the time
     * of the call.
     */
    @Override
    public Object getParam() {
        return fragment.isVoiceOrResend();
    }
}
