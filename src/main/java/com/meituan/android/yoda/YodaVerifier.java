/*
 * Builder-style variant of YodaManager. setTitle and setTheme store values that this object
 * exposes as ThemeInfo. startVerify passes the object to YodaBootstrap.initWithConfig, then
 * creates a VerifyHandler and starts it.
 */
package com.meituan.android.yoda;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.presenter.VerifyHandler;
import com.meituan.android.yoda.theme.ThemeInfo;

/**
 * Like {@link YodaManager}, with the caller's title and theme style applied to the verification screens.
 */
public final class YodaVerifier implements ThemeInfo {

    private final Activity activity;
    private final YodaCallback callback;
    private String title;
    /**
     * -1 until setTheme is called; getThemeStyle returns it unchanged.
     */
    private int theme = -1;

    private YodaVerifier(Activity activity, YodaCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static YodaVerifier create(Activity activity, YodaCallback callback) {
        return new YodaVerifier(activity, callback);
    }

    /**
     * The setters return this so they can be chained before startVerify.
     */
    public YodaVerifier setTitle(String title) {
        this.title = title;
        return this;
    }

    public YodaVerifier setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    @Override
    public int getThemeStyle() {
        return theme;
    }

    @Override
    public String getThemeName() {
        return title;
    }

    public void startVerify(String requestCode) {
        YodaBootstrap.init(activity);
        YodaBootstrap.initWithConfig(activity, this);
        // The activity given to create must be a FragmentActivity, or this cast throws
        // ClassCastException; every call makes a new VerifyHandler.
        VerifyHandler.create((FragmentActivity) activity, callback).startVerify(requestCode);
    }
}
