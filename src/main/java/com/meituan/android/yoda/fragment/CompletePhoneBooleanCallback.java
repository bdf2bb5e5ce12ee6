/*
 * Turns a generic result callback into a call to the phone fragment's static check handler,
 * passing the bound fragment along with the result cast to Boolean.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.listener.ResultCallback;

final class CompletePhoneBooleanCallback implements ResultCallback {

    private final CompletePhoneFragment fragment;

    private CompletePhoneBooleanCallback(CompletePhoneFragment completePhoneFragment) {
        this.fragment = completePhoneFragment;
    }

    public static ResultCallback create(CompletePhoneFragment completePhoneFragment) {
        return new CompletePhoneBooleanCallback(completePhoneFragment);
    }

    @Override
    public void onResult(Object obj) {
        // A non-Boolean result throws ClassCastException here; null passes through as a null
        // Boolean.
        CompletePhoneFragment.onPhoneCheckResult(fragment, (Boolean) obj);
    }
}
