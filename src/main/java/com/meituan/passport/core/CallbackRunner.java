/*
 * Runs the given callback at once if one is passed; the string argument is ignored.
 */
package com.meituan.passport.core;

public class CallbackRunner {
    public void runWithCallback(String s, Callback callback) {
        if (callback != null) {
            callback.onDone();
        }
    }

    public interface Callback {
        void onDone();
    }
}
