/*
 * Turns a close event into a call on the owning phone fragment: the factory binds one fragment,
 * and each onClose forwards to that fragment's handleClose, keeping no other state.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.listener.CloseListener;

final class CompletePhoneActionCallback implements CloseListener {

    private final CompletePhoneFragment fragment;

    private CompletePhoneActionCallback(CompletePhoneFragment completePhoneFragment) {
        this.fragment = completePhoneFragment;
    }

    public static CloseListener create(CompletePhoneFragment completePhoneFragment) {
        return new CompletePhoneActionCallback(completePhoneFragment);
    }

    @Override
    public void onClose() {
        fragment.handleClose();
    }
}
