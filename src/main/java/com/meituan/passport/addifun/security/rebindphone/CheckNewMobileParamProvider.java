/*
 * Supplies CheckNewMobileFragment's request code as a ParamProvider value, and instances are built
 * only through create.
 */
package com.meituan.passport.addifun.security.rebindphone;

import com.meituan.passport.binding.ParamProvider;

final class CheckNewMobileParamProvider implements ParamProvider {
    private final CheckNewMobileFragment fragment;

    private CheckNewMobileParamProvider(CheckNewMobileFragment checkNewMobileFragment) {
        this.fragment = checkNewMobileFragment;
    }

    public static ParamProvider create(CheckNewMobileFragment checkNewMobileFragment) {
        return new CheckNewMobileParamProvider(checkNewMobileFragment);
    }

    @Override
    public Object getParam() {
        // The code is read from the fragment on each call rather than stored at creation, so later
        // changes in the fragment are seen.
        return this.fragment.getRequestCode();
    }
}
