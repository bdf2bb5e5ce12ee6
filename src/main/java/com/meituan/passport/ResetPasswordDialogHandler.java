/*
 * Action1 tied to one ResetPasswordFragment that hands each emitted
 * AlertDialogFragment.SimpleTipsWithKnownButton to ResetPasswordFragment.access$4100 with that
 * fragment, for its side effect only.
 */
package com.meituan.passport;

import com.meituan.passport.dialogs.AlertDialogFragment;

import rx.functions.Action1;

final class ResetPasswordDialogHandler implements Action1 {
    private final ResetPasswordFragment fragment;

    private ResetPasswordDialogHandler(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(ResetPasswordFragment fragment) {
        return new ResetPasswordDialogHandler(fragment);
    }

    @Override
    public void call(Object o) {
        // An item of any other type makes the cast throw before the fragment is reached.
        ResetPasswordFragment.access$4100(fragment, (AlertDialogFragment.SimpleTipsWithKnownButton)o);
    }
}
