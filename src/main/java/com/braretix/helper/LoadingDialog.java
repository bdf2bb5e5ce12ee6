/*
 * Wraps one ProgressDialog that is created lazily on show and forgotten on dismiss.
 */
package com.braretix.helper;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载中对话框：show 在给定页面上显示，dismiss 关闭
 */
public class LoadingDialog {

    private ProgressDialog dialog;

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            // The dialog stays bound to the first activity it was built for until dismiss clears
            // it, and the user can't close it.
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Resetting to null makes the next show build a new dialog for whichever page it is given.
        dialog = null;
    }
}
