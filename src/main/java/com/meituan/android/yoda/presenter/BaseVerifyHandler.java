/*
 * Base class for the verification handlers. It holds the VerifyEventListener that subclasses
 * report to, and it exposes the activity only while that activity is still alive. Subclasses set
 * callback in their constructors, either directly or through wrapCallback.
 */
package com.meituan.android.yoda.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.YodaCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.UiUtils;

import java.lang.ref.WeakReference;

/**
 * 把上级传下来的callback包装成VerifyEventListener对象，方便子类调用；
 * 用弱引用持有activity。
 */
abstract class BaseVerifyHandler {

    VerifyEventListener callback;

    private WeakReference<FragmentActivity> activityRef = null;
    private Context appContext;

    protected BaseVerifyHandler(FragmentActivity activity) {
        if (null != activity) {
            appContext = activity.getApplicationContext();
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Returns null when the handler was built with a null activity, when the activity has been
     * garbage collected, or when UiUtils reports it destroyed.
     */
    protected FragmentActivity getActivity() {
        return null != activityRef && !UiUtils.isActivityDestroyed(activityRef.get()) ? activityRef.get() : null;
    }
        
    /**
     * A null callback stays null, and one that is already a VerifyEventListener is returned
     * unchanged. Any other YodaCallback gets an adapter that forwards onError, onSuccess, onResult
     * and onCancel. The adapter's onStart and onFinish do nothing, so next-step notifications
     * never reach a plain YodaCallback.
     */
    VerifyEventListener wrapCallback(final YodaCallback yodaCallback) {
        if (yodaCallback != null && !(yodaCallback instanceof VerifyEventListener)) {
            return new VerifyEventListener() {
                @Override
                public void onStart(String requestCode, int sceneId, Bundle info) {

                }

                @Override
                public void onError(String requestCode, Error error) {
                    yodaCallback.onError(requestCode, error);
                }

                @Override
                public void onSuccess(String requestCode, String responseCode) {
                    yodaCallback.onSuccess(requestCode, responseCode);
                }

                @Override
                public void onFinish(String requestCode, int nextStep, Bundle extras) {

                }

                @Override
                public void onResult(String token) {
                    yodaCallback.onResult(token);
                }

                @Override
                public void onCancel(String requestCode) {
                    yodaCallback.onCancel(requestCode);
                }
            };
        }
        return (VerifyEventListener) yodaCallback;
    }
}
