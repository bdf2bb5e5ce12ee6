/*
 * Sends each Handler message to handleSliderMessage on the captured SliderDialogFragment and
 * returns its answer. A true answer tells the Handler the message is handled, so its own
 * handleMessage is skipped.
 */
package com.meituan.android.yoda.fragment;

import android.os.Handler;
import android.os.Message;

final class SliderMessageCallback implements Handler.Callback {

    private final SliderDialogFragment fragment;

    private SliderMessageCallback(SliderDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static Handler.Callback create(SliderDialogFragment fragment) {
        return new SliderMessageCallback(fragment);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return fragment.handleSliderMessage(msg);
    }
}
