/*
 * Rx Action1 that forwards each ApiException it receives to markFailed on the fragment captured at
 * creation. This lets an error stream end in that fragment's failure handling.
 */
package com.meituan.passport.accountmerge;

import com.meituan.passport.exception.ApiException;

import rx.functions.Action1;

final class ApiExceptionAction implements rx.functions.Action1<ApiException> {
    private final AccountMergeFragment fragment;

    private ApiExceptionAction(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static Action1 create(AccountMergeFragment accountMergeFragment) {
        return new ApiExceptionAction(accountMergeFragment);
    }

    @Override
    public void call(ApiException apiException) {
        fragment.markFailed(apiException);
    }
}
