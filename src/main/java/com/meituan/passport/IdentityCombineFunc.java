/*
 * An Rx Func2 that casts both incoming items to String and returns the result of combineIdentity
 * on the held IdentityVerificationFragment, keeping their order.
 */
package com.meituan.passport;

import rx.functions.Func2;

final class IdentityCombineFunc implements Func2 {

    private final IdentityVerificationFragment fragment;

    private IdentityCombineFunc(IdentityVerificationFragment fragment) {
        this.fragment = fragment;
    }

    public static Func2 create(IdentityVerificationFragment fragment) {
        return new IdentityCombineFunc(fragment);
    }

    @Override
    public Object call(Object o, Object o2) {
        return fragment.combineIdentity((String) o, (String) o2);
    }
}
