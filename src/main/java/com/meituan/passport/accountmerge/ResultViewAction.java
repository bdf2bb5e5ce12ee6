/*
 * Adapts AccountMergeFragment.showResult to an Action1 of View. The emitted view is ignored, and
 * each emission calls showResult again.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import rx.functions.Action1;

/**
 * When the result text has animated in, shows the merge result.
 */
final class ResultViewAction implements Action1<View> {
    private final AccountMergeFragment fragment;

    private ResultViewAction(AccountMergeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<View> create(AccountMergeFragment fragment) {
        return new ResultViewAction(fragment);
    }

    @Override
    public void call(View view) {
        fragment.showResult();
    }
}
