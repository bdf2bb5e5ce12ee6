/*
 * Click listener that forwards each click, along with the clicked view, to onCancelClicked on the
 * AccountMergeFragment captured when the listener was created.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

final class FragmentClickListener implements View.OnClickListener {
    private final AccountMergeFragment fragment;

    private FragmentClickListener(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static View.OnClickListener create(AccountMergeFragment accountMergeFragment) {
        return new FragmentClickListener(accountMergeFragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onCancelClicked(view);
    }
}
