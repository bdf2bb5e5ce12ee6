/*
 * Func1 that maps each incoming string to whatever the captured fragment's unionRequest returns
 * for it. The declared result type is Object.
 */
package com.meituan.passport.accountmerge;

import rx.functions.Func1;

final class StringFunc implements Func1<String, Object> {
    private final AccountMergeFragment fragment;

    private StringFunc(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static Func1 create(AccountMergeFragment accountMergeFragment) {
        return new StringFunc(accountMergeFragment);
    }

    @Override
    public Object call(String str) {
        return fragment.unionRequest(str);
    }
}
