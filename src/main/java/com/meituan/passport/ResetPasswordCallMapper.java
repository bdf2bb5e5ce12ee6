/*
 * Func1 tied to one ResetPasswordFragment. It passes each item, uncast, together with that
 * fragment to ResetPasswordFragment.access$4400.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class ResetPasswordCallMapper implements Func1 {
    private final ResetPasswordFragment fragment;

    private ResetPasswordCallMapper(ResetPasswordFragment fragment) {
        // The fragment is fixed at creation, so create builds a new mapper for each fragment.
        this.fragment = fragment;
    }

    public static Func1 create(ResetPasswordFragment fragment) {
        return new ResetPasswordCallMapper(fragment);
    }

    @Override
    public Object call(Object o) {
        return com.meituan.passport.ResetPasswordFragment.access$4400(fragment, o);
    }
}
