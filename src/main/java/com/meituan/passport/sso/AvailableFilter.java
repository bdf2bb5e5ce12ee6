/*
 * Stateless singleton predicate that passes only non-null SSOInfo objects whose available flag is
 * set through an Rx filter.
 */
package com.meituan.passport.sso;

import rx.functions.Func1;

final class AvailableFilter implements Func1 {
    private static final AvailableFilter INSTANCE = new AvailableFilter();

    private AvailableFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return SsoManager.isAvailable((SSOInfo) o);
    }
}
