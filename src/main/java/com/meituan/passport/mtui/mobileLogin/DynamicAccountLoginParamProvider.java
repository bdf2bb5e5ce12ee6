/*
 * Supplies a binding parameter on demand by asking the DynamicAccountLoginFragment for its request
 * code each time getParam runs.
 */
package com.meituan.passport.mtui.mobileLogin;

import com.meituan.passport.binding.ParamProvider;

final class DynamicAccountLoginParamProvider implements ParamProvider {
    private final DynamicAccountLoginFragment fragment;

    private DynamicAccountLoginParamProvider(final DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static ParamProvider create(final DynamicAccountLoginFragment fragment) {
        return new DynamicAccountLoginParamProvider(fragment);
    }

    /**
     * Not cached: each call reads the fragment again, so later changes show up.
     */
    @Override
    public Object getParam() {
        return fragment.getRequestCode();
    }
}
