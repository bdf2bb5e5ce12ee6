/*
 * RxJava Action1 that takes each emitted item as a Boolean and passes it, with the bound
 * FragmentManager, to ProgressDialogFragment.updateVisibility.
 */
package com.meituan.passport.dialogs;

import android.support.v4.app.FragmentManager;

import rx.functions.Action1;

final class ProgressDialogDismissAction implements Action1 {
    private final FragmentManager fragmentManager;

    private ProgressDialogDismissAction(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public static Action1 create(FragmentManager fragmentManager) {
        return new ProgressDialogDismissAction(fragmentManager);
    }

    @Override
    public void call(Object obj) {
        // The cast requires Boolean items; any other type throws ClassCastException inside the
        // subscriber.
        ProgressDialogFragment.updateVisibility(this.fragmentManager, (Boolean) obj);
    }
}
