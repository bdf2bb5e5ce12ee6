/*
 * Rx Action1 that passes each emitted View, together with the fragment captured at creation, to
 * the static AccountMergeFragment.onViewReady.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import rx.functions.Action1;

final class ClickAction implements rx.functions.Action1<View> {
    private final AccountMergeFragment fragment;

    private ClickAction(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static Action1 create(AccountMergeFragment accountMergeFragment) {
        return new ClickAction(accountMergeFragment);
    }

    @Override
    public void call(View view) {
        AccountMergeFragment.onViewReady(fragment, view);
    }
}
