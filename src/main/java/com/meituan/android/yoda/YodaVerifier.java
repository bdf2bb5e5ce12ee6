package com.meituan.android.yoda;

import android.app.Activity;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Fluent entry of the verification SDK (title, theme, request code). The verification screens are
 * not in this build, so a started verification reports the generic verification error (1210000)
 * to the callback; the verification work replaces this.
 */
public class YodaVerifier {
    private final Activity activity;
    private final YodaCallback callback;
    private String title;
    private int theme;

    private YodaVerifier(Activity activity, YodaCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static YodaVerifier create(Activity activity, YodaCallback callback) {
        return new YodaVerifier(activity, callback);
    }

    public YodaVerifier setTitle(String title) {
        this.title = title;
        return this;
    }

    public YodaVerifier setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void startVerify(String requestCode) {
        Error error = new Error();
        error.code = 1210000;
        error.message = "";
        callback.onError(requestCode, error);
    }
}
