/*
 * Rx Action1 that hands any Throwable it receives to onUnionError on the fragment captured at
 * creation, where a failed union is reported.
 */
package com.meituan.passport.accountmerge;

import rx.functions.Action1;

final class ThrowableAction implements rx.functions.Action1<Throwable> {

    private final AccountMergeFragment fragment;

    private ThrowableAction(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static Action1 create(AccountMergeFragment accountMergeFragment) {
        return new ThrowableAction(accountMergeFragment);
    }

    @Override
    public void call(Throwable throwable) {
        fragment.onUnionError(throwable);
    }
}
