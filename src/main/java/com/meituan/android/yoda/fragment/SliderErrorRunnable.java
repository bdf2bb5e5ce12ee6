/*
 * Captures a fragment, an error and a message string, so that running it later calls onVerifyError
 * with those same values.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.retrofit.Error;

final class SliderErrorRunnable implements Runnable {

    private final SliderDialogFragment fragment;
    private final Error error;
    private final String message;

    private SliderErrorRunnable(SliderDialogFragment fragment, Error error, String message) {
        this.fragment = fragment;
        this.error = error;
        this.message = message;
    }

    public static Runnable create(SliderDialogFragment fragment, Error error, String message) {
        return new SliderErrorRunnable(fragment, error, message);
    }

    @Override
    public void run() {
        // The references are fixed at creation; the fragment decides what to do with them.
        fragment.onVerifyError(error, message);
    }
}
