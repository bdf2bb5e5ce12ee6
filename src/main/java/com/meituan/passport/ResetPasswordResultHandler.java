/*
 * Action1 tied to one ResetPasswordFragment that hands each emitted Result to
 * ResetPasswordFragment.access$4200 with that fragment, for its side effect only.
 */
package com.meituan.passport;

import com.meituan.passport.pojo.Result;

import rx.functions.Action1;

final class ResetPasswordResultHandler implements Action1 {
    private final ResetPasswordFragment fragment;

    private ResetPasswordResultHandler(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(ResetPasswordFragment fragment) {
        return new ResetPasswordResultHandler(fragment);
    }

    @Override
    public void call(Object o) {
        // A non-Result item throws ClassCastException, and the Result's contents are handled only
        // by the called method.
        com.meituan.passport.ResetPasswordFragment.access$4200(fragment, (Result)o);
    }
}
