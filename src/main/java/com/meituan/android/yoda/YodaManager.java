package com.meituan.android.yoda;

import android.app.Activity;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Entry of the verification SDK for one request code. The verification screens are not in this
 * build, so a started verification reports the generic verification error (1210000) to the
 * callback; the verification work replaces this.
 */
public class YodaManager {
    private final Activity activity;
    private final YodaCallback callback;

    private YodaManager(Activity activity, YodaCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static YodaManager init(Activity activity, YodaCallback callback) {
        return new YodaManager(activity, callback);
    }

    public void start(String requestCode) {
        Error error = new Error();
        error.code = 1210000;
        error.message = "";
        callback.onError(requestCode, error);
    }
}
