/*
 * Func1 tied to one ResetPasswordFragment that maps each item, uncast, through
 * ResetPasswordFragment.access$3200 together with that fragment.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class ResetPasswordErrorHandler implements Func1 {
    private final ResetPasswordFragment fragment;

    private ResetPasswordErrorHandler(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(ResetPasswordFragment fragment) {
        return new ResetPasswordErrorHandler(fragment);
    }

    @Override
    public Object call(Object o) {
        // The item's type is not checked here, so the called method has to accept whatever
        // arrives.
        return ResetPasswordFragment.access$3200(fragment, o);
    }
}
