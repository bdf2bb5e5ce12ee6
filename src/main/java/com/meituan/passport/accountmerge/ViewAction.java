/*
 * Rx Action1 that sends each emitted View to the captured fragment's showCloseButton, so the close
 * button appears when the stream emits.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import rx.functions.Action1;

final class ViewAction implements rx.functions.Action1<View> {
    private final AccountMergeFragment fragment;

    private ViewAction(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static Action1 create(AccountMergeFragment accountMergeFragment) {
        return new ViewAction(accountMergeFragment);
    }

    @Override
    public void call(View view) {
        fragment.showCloseButton(view);
    }
}
