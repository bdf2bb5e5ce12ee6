/*
 * Wraps an Android CountDownTimer that reports the remaining whole seconds to a callback on each
 * tick and notifies an optional close listener when time runs out, while tracking whether the
 * countdown is running. Instances come only from create; start and cancel update the running flag
 * along with the timer.
 */
package com.meituan.android.yoda.util;

import android.os.CountDownTimer;

import com.meituan.android.yoda.listener.CloseListener;
import com.meituan.android.yoda.listener.ResultCallback;

public class CountDownHelper {
    private boolean running = false;
    private CountDownTimer timer;

    private CountDownHelper(long milisInFuture, long countDownInterval, final ResultCallback<String> callback,
                            final CloseListener listener) {
        timer = new CountDownTimer(milisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, e.g. 59800 ms gives "59"; callback is called without a
                // null check, so it must be non-null.
                String remainTime = String.valueOf(millisUntilFinished / 1000) + "";
                callback.onResult(remainTime);
            }

            @Override
            public void onFinish() {
                // Cleared before the listener runs, so the listener sees isRunning() as false.
                running = false;
                if (listener != null) {
                    listener.onClose();
                }
            }
        };
    }

    public static CountDownHelper create(long milisInFuture, long countDownInterval,
                                         final ResultCallback<String> callback, final CloseListener listener) {
        return new CountDownHelper(milisInFuture, countDownInterval, callback, listener);
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        timer.start();
    }

    public void cancel() {
        // CountDownTimer.cancel does not call onFinish, so the close listener is not notified on
        // cancel.
        running = false;
        timer.cancel();
    }
}
