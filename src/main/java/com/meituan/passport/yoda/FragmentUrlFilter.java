/*
 * Predicate bound to one fragment that keeps only URLs matching its success callback URL; it reads
 * confirmData, so it must only run after loading.
 */
package com.meituan.passport.yoda;

import rx.functions.Func1;

final class FragmentUrlFilter implements Func1 {
    private final YodaConfirmFragment fragment;

    private FragmentUrlFilter(YodaConfirmFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(YodaConfirmFragment fragment) {
        return new FragmentUrlFilter(fragment);
    }

    @Override
    public Object call(Object o) {
        return fragment.isSuccessUrl((String) o);
    }
}
