/*
 * A stateless singleton Rx filter that lets a selected SSOInfo through only when it is non-null,
 * using SsoPopupManager's check before loginWithSso runs.
 */
package com.meituan.passport.service;

import com.meituan.passport.sso.SSOInfo;

import rx.functions.Func1;

final class NonNullSsoInfoFilter implements Func1 {
    private static final NonNullSsoInfoFilter INSTANCE = new NonNullSsoInfoFilter();

    private NonNullSsoInfoFilter() {

    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return SsoPopupManager.isValidSsoInfo((SSOInfo) o);
    }
}
