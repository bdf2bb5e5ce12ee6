/*
 * Handles a Handler message by passing it, together with an error captured at creation, to the
 * fragment's handleErrorMessage.
 */
package com.meituan.android.yoda.fragment;

import android.os.Handler;
import android.os.Message;

import com.meituan.android.yoda.retrofit.Error;

final class SliderErrorMessageCallback implements Handler.Callback {

    private final SliderDialogFragment fragment;
    private final Error error;

    private SliderErrorMessageCallback(SliderDialogFragment fragment, Error error) {
        this.fragment = fragment;
        this.error = error;
    }

    public static Handler.Callback create(SliderDialogFragment fragment, Error error) {
        return new SliderErrorMessageCallback(fragment, error);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The fragment's boolean is returned unchanged. Under the Handler.Callback contract, true
        // stops the Handler's own handleMessage from running.
        return fragment.handleErrorMessage(error, msg);
    }
}
