/*
 * Stateless singleton predicate that drops intent lists UiUtils reports as empty, so bindServices
 * runs only when discovery found at least one external service.
 */
package com.meituan.passport.sso;

import android.content.Intent;

import java.util.List;

import rx.functions.Func1;

final class NonEmptyListFilter implements Func1 {
    private static final NonEmptyListFilter INSTANCE = new NonEmptyListFilter();

    private NonEmptyListFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object intents) {
        return SsoManager.isNotEmpty((List<Intent>) intents);
    }
}
