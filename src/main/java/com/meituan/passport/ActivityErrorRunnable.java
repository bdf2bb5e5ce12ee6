/*
 * Runnable that defers a call to BindPhoneActivity.handleApiError. It captures the
 * BindPhoneActivity, a second Activity and the ApiException when it is created.
 */
package com.meituan.passport;

import android.app.Activity;

import com.meituan.passport.exception.ApiException;

final class ActivityErrorRunnable implements Runnable {
    private final BindPhoneActivity activity;
    /**
     * Typed as a plain Activity and passed as the second argument, after the BindPhoneActivity and
     * before the exception.
     */
    private final Activity activity1;
    private final ApiException error;

    private ActivityErrorRunnable(BindPhoneActivity bindPhoneActivity, Activity activity, ApiException apiException) {
        this.activity = bindPhoneActivity;
        this.activity1 = activity;
        this.error = apiException;
    }

    public static Runnable create(BindPhoneActivity bindPhoneActivity, Activity activity, ApiException apiException) {
        return new ActivityErrorRunnable(bindPhoneActivity, activity, apiException);
    }

    /**
     * All three values are fixed when create runs, so running later still reports that same
     * exception.
     */
    @Override
    public void run() {
        BindPhoneActivity.handleApiError(this.activity, this.activity1, this.error);
    }
}
