/*
 * A stateless singleton Rx filter that passes an SSO list on only when SsoPopupManager finds it
 * non-null and non-empty; it runs before the popup is filled.
 */
package com.meituan.passport.service;

import java.util.List;

import rx.functions.Func1;

final class NonEmptySsoListFilter implements Func1 {
    private static final NonEmptySsoListFilter INSTANCE = new NonEmptySsoListFilter();

    private NonEmptySsoListFilter() {

    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return SsoPopupManager.isNonEmptyList((List) o);
    }
}
