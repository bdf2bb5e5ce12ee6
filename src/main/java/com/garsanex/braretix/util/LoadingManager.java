/*
 * Singleton that tracks one dialog and the Activity that owns it; the show and hide aliases all
 * route through show and dismiss.
 */
package com.garsanex.braretix.util;

import android.app.Activity;

import com.braretix.helper.LoadingDialog;

/**
 * 加载中对话框管理：一个页面一个对话框，show/showLoading 打开，dismiss/hideLoading 关闭
 */
public class LoadingManager {

    private static final LoadingManager instance = new LoadingManager();

    private Activity activity;
    private LoadingDialog dialog;

    public static LoadingManager getInstance() {
        return instance;
    }

    public void show(Activity activity) {
        // Closes any dialog already open, whichever page owns it, so at most one exists.
        dismiss(this.activity);
        this.activity = activity;
        dialog = new LoadingDialog();
        dialog.show(activity);
    }

    public void dismiss(Activity activity) {
        // Ignored unless the given Activity owns the open dialog, so one page cannot close another
        // page's dialog.
        if (dialog != null && this.activity == activity) {
            dialog.dismiss();
            dialog = null;
            this.activity = null;
        }
    }

    public void showLoading(Activity activity) {
        show(activity);
    }

    public void hideLoading(Activity activity) {
        dismiss(activity);
    }

    public void dismissLoading(Activity activity) {
        dismiss(activity);
    }

    /** Closes the dialog open now, whichever page holds it. */
    public void closeLoading() {
        dismiss(this.activity);
    }
}
