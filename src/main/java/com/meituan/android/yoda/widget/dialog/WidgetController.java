/*
 * Drives a verification flow on one FragmentActivity: startVerify asks FragmentHandlerFactory for
 * a launcher matching an error code and launches it with the current page state. Launched pages
 * report back through eventCallback, which can chain to the next step by calling startVerify again
 * and relays success or error to the caller's YodaCallback. They also report through
 * loadingCallback, which shows or hides a loading dialog shared by all steps. The activity is held
 * weakly and checked before each launch, and release hides the dialog and drops the callback,
 * config and activity reference.
 */
package com.meituan.android.yoda.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaCallback;
import com.meituan.android.yoda.config.Analytics;
import com.meituan.android.yoda.state.PageStateHolder;
import com.meituan.android.yoda.launcher.FragmentHandlerFactory;
import com.meituan.android.yoda.launcher.FragmentLauncher;
import com.meituan.android.yoda.listener.ResultCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.typecheck.CallerConfig;
import com.meituan.android.yoda.typecheck.Logger;
import com.meituan.android.yoda.util.UiUtils;
import com.meituan.android.yoda.util.YodaFragmentManager;

import java.lang.ref.WeakReference;

public final class WidgetController {

    private static final String TAG = WidgetController.class.getSimpleName();

    private CallerConfig callerConfig;
    /**
     * Holds the type passed to create, which is handed to every launcher.
     */
    private int callerType = -1;
    private String callerPackage;
    private YodaCallback verifyCallback;
    /**
     * Weak, so this controller does not keep a finished activity alive; each use re-reads and
     * checks it.
     */
    private WeakReference<FragmentActivity> activityRef;
    private LoadingDialog loadingDialog;

    private WidgetController(String requestId, FragmentActivity activity, int type) {
        // The request id is stored as callerPackage, used to look up the caller's config and used
        // as the client id when a launch has no request code.
        callerPackage = requestId;
        callerConfig = Logger.getCallerConfig(requestId);
        activityRef = new WeakReference<>(activity);
        callerType = type;
        // One iOS-style loading dialog per controller, reused for every step.
        loadingDialog = LoadingDialog.LoadingBuilder.create(activity, LoadingDialog.ORIENTATION_IOS)
                .setMessage("加载中")
                .build();
    }

    public static WidgetController create(String requestId, FragmentActivity activity, int type) {
        return new WidgetController(requestId, activity, type);
    }

    private VerifyEventListener eventCallback = new VerifyEventListener() {
        @Override
        public void onStart(String requestCode, int errorCode, Bundle flow) {
            // Records the error code on the shared config and launches the first type listed for
            // that code in typeMap.
            if (null != callerConfig) {
                callerConfig.errorCode = errorCode;
                startVerify(requestCode, callerConfig.typeMap.get(errorCode).get(0).intValue(), flow);
            } else {
                // Without a config no step can be chosen, so the event is only reported.
                Analytics.ErrorTrackerHolder.getInstance().report("mCallerPackage is null", WidgetController.this, null);
            }
        }

        @Override
        public void onResult(final String requestCode) {
        }

        @Override
        public void onError(String requestCode, Error error) {
            if (verifyCallback != null)
                verifyCallback.onError(requestCode, error);
        }

        @Override
        public void onSuccess(String requestCode, String result) {
            if (verifyCallback != null)
                verifyCallback.onSuccess(requestCode, result);
        }

        @Override
        public void onFinish(String requestCode, int errorCode, Bundle flow) {
            // Unlike onStart, this passes the error code straight to startVerify as the launcher
            // type, with no typeMap lookup.
            startVerify(requestCode, errorCode, flow);
        }
    };

    private ResultCallback<Integer> loadingCallback = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer type) {
            // 0 shows the loading dialog, 1 hides it
            switch (type) {
                case 0:
                    loadingDialog.showDelayed();
                    break;
                case 1:
                    loadingDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 尝试隐藏Loading框
     *
     * @return 是否隐藏了
     */
    private boolean tryDismissLoading() {
        // Tries the loading dialog first, then asks YodaFragmentManager to handle a back press on
        // a live activity; true means one of them acted.
        boolean isDismiss = false;
        if (loadingDialog != null) {
            isDismiss = loadingDialog.dismiss();
        }
        // Also false when a show was only pending, since LoadingDialog.dismiss counts only a
        // visible dialog.
        if (!isDismiss) {
            FragmentActivity activity = null == activityRef ? null : activityRef.get();
            if (!UiUtils.isActivityDestroyed(activity)) {
                isDismiss = YodaFragmentManager.getInstance().onBackPressed(activity);
            }
        }

        return isDismiss;
    }

    public WidgetController setVerifyCallback(YodaCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
        return this;
    }

    public WidgetController startVerify(String requestCode, int errorCode, Bundle flow) {
        FragmentActivity activity = null;
        if (null != activityRef) {
            activity = activityRef.get();
        }

        // Nothing launches when the activity is destroyed or no launcher matches the error code.
        if (!UiUtils.isActivityDestroyed(activity)) {
            FragmentLauncher launcher = FragmentHandlerFactory.createHandler(errorCode, flow);
            if (launcher != null) {
                String currentClient;
                // An empty or null request code falls back to the id given to create.
                if (TextUtils.isEmpty(requestCode)) {
                    currentClient = callerPackage;
                } else {
                    currentClient = requestCode;
                }
                // Passing both callbacks lets the launched page chain further steps and toggle the
                // loading dialog.
                launcher.launch(PageStateHolder.getCurrent().getState(), currentClient, activity, callerType, eventCallback,
                        loadingCallback);
            }
        }
        return this;
    }

    /**
     * Returns true when it hid the loading dialog or the fragment manager consumed a back press.
     */
    public boolean dismissLoading() {
        return tryDismissLoading();
    }

    /**
     * After this, onStart can only report the missing config, and success and error events are no
     * longer relayed.
     */
    public void release() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        verifyCallback = null;
        callerConfig = null;
        activityRef = null;
    }

}
