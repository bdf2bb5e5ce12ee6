/*
 * When run, asks the bound phone fragment to refresh its state; it keeps no state besides that one
 * fragment reference.
 */
package com.meituan.android.yoda.fragment;

final class CompletePhoneRunnable implements Runnable {

    private final CompletePhoneFragment fragment;

    private CompletePhoneRunnable(CompletePhoneFragment completePhoneFragment) {
        this.fragment = completePhoneFragment;
    }

    public static Runnable create(CompletePhoneFragment completePhoneFragment) {
        return new CompletePhoneRunnable(completePhoneFragment);
    }

    @Override
    public void run() {
        fragment.refreshState();
    }
}
