/*
 * Two-step entry: init passes the activity to YodaBootstrap.init, then calls YodaBootstrap.clear,
 * and builds a VerifyHandler for the callback; start then hands the request code to that handler.
 */
package com.meituan.android.yoda;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.presenter.VerifyHandler;

/**
 * Entry point: {@code YodaManager.init(activity, callback).start(requestCode)} asks the verification service which checks the
 * request code needs, shows them, and reports the response code (or the error, or the cancel) to the callback.
 */
public final class YodaManager {

    /**
     * The same handler serves every start call made on this manager.
     */
    private final VerifyHandler handler;

    private YodaManager(VerifyHandler handler) {
        this.handler = handler;
    }

    public static YodaManager init(FragmentActivity activity, YodaCallback callback) {
        YodaBootstrap.init(activity);
        YodaBootstrap.clear();
        return new YodaManager(VerifyHandler.create(activity, callback));
    }

    public void start(String requestCode) {
        handler.startVerify(requestCode);
    }
}
