/*
 * Func1 tied to one ResetPasswordFragment. It maps each Throwable through
 * ResetPasswordFragment.access$3300 together with that fragment.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class ResetPasswordThrowableHandler implements Func1 {
    private final ResetPasswordFragment fragment;

    private ResetPasswordThrowableHandler(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(ResetPasswordFragment fragment) {
        return new ResetPasswordThrowableHandler(fragment);
    }

    @Override
    public Object call(Object o) {
        // An item that is not a Throwable or null makes the cast throw before the fragment is
        // reached.
        return com.meituan.passport.ResetPasswordFragment.access$3300(fragment, (Throwable)o);
    }
}
