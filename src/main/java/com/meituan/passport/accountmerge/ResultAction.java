/*
 * Rx Action1 that delivers each merge Result to onUnionSuccess on the fragment captured at
 * creation, where the successful union is handled.
 */
package com.meituan.passport.accountmerge;

import com.meituan.passport.pojo.Result;

import rx.functions.Action1;

final class ResultAction implements rx.functions.Action1<Result> {
    private final AccountMergeFragment fragment;

    private ResultAction(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static Action1 create(AccountMergeFragment accountMergeFragment) {
        return new ResultAction(accountMergeFragment);
    }

    @Override
    public void call(Result mergeResult) {
        fragment.onUnionSuccess(mergeResult);
    }
}
