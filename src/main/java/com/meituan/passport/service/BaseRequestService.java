/*
 * Shared base for the request services. Callers set a container, params and callbacks, then call
 * send or click it; send validates and prepares params before the subclass's start builds and runs
 * the request. Containers and callbacks are held through weak references, so each getter may
 * return null once its referent is collected, and subclasses check the activity before doing
 * anything.
 */
package com.meituan.passport.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.request.BaseRequest2;

import java.lang.ref.WeakReference;

public abstract class BaseRequestService<T extends BaseRequest2, R> implements RequestService<T, R> {
    protected T params;

    private WeakReference<FragmentActivity> activityWeakReference;

    private WeakReference<Fragment> fragmentWeakReference;

    /**
     * The caller must keep its own reference to the callback, or it may be collected, and
     * getFailedCallbacks then returns null.
     */
    private WeakReference<ErrorCallback> failedCallbacksWeakReference;

    private WeakReference<SuccessCallback<R>> successCallBacksWeakReference;

    public ErrorCallback getFailedCallbacks() {
        return failedCallbacksWeakReference !=null?failedCallbacksWeakReference.get():null;
    }

    public SuccessCallback<R> getSuccessCallBacks() {
        return successCallBacksWeakReference !=null?successCallBacksWeakReference.get():null;
    }

    protected FragmentActivity getUsableActivity() {
        FragmentActivity activity=null;
        // An activity container takes precedence. The fragment is consulted only when no activity
        // was ever set, not when a set activity has since been collected.
        if (activityWeakReference != null) {
            activity = activityWeakReference.get();
        } else if (fragmentWeakReference != null) {
            Fragment fragment = fragmentWeakReference.get();
            if (fragment != null && fragment.isAdded()) {
                activity = fragment.getActivity();
            }
        }
        // A finishing activity counts as unusable, so start methods return instead of attaching
        // work to a closing screen.
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }

    protected Fragment getUsableFragment() {
        if (fragmentWeakReference != null) {
            Fragment fragment = fragmentWeakReference.get();
            if (fragment != null && fragment.isAdded()) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        send();
    }

    @Override
    public void send() {
        // params must be set before sending. An invalid request is dropped without calling start
        // or any callback.
        if (params.isValid()) {
            params.prepare();
            start();
        }
    }

    protected abstract void start();

    @Override
    public void setContainer(Fragment fragment) {
        fragmentWeakReference = new WeakReference<>(fragment);
    }

    @Override
    public void setContainer(FragmentActivity fragmentActivity) {
        activityWeakReference = new WeakReference<>(fragmentActivity);
    }

    @Override
    public void setParams(T params) {
        this.params = params;
    }

    @Override
    public void setFailedCallbacks(ErrorCallback errorCallback) {
        this.failedCallbacksWeakReference = new WeakReference<>(errorCallback);
    }

    @Override
    public void setSuccessCallBacks(SuccessCallback<R> successCallback) {
        this.successCallBacksWeakReference = new WeakReference<>(successCallback);
    }
}
