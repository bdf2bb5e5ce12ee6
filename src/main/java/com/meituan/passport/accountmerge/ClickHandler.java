/*
 * Click listener that routes a click on the view it is set on to the captured fragment's
 * onDismissClicked, passing the clicked view through.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

final class ClickHandler implements View.OnClickListener {
    private final AccountMergeFragment fragment;

    private ClickHandler(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static View.OnClickListener create(AccountMergeFragment accountMergeFragment) {
        return new ClickHandler(accountMergeFragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onDismissClicked(view);
    }
}
