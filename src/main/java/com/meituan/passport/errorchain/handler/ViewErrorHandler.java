/*
 * Base of the UI error chain: each node holds a weak reference to a fragment or an activity plus
 * an optional callback, and processError runs the node's convert and forwards whatever remains to
 * the next node. A null from convert ends the chain. getActivity and getFragment return null once
 * the host is finished, detached or collected, and subclasses use that to skip handling.
 */
package com.meituan.passport.errorchain.handler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.errorchain.ChainNode;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.lang.ref.WeakReference;

/**
 * UI相关的错误处理节点
 */
public abstract class ViewErrorHandler extends ChainNode<ViewErrorHandler> {
    /**
     * Only one of the two references is set, depending on which constructor was used.
     */
    private WeakReference<FragmentActivity> activityRef;
    private WeakReference<Fragment> fragmentRef;
    protected ErrorCallback callback;

    protected ViewErrorHandler(Fragment fragment, ErrorCallback callback) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.callback = callback;
    }

    protected ViewErrorHandler(FragmentActivity activity, ErrorCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    protected abstract Throwable convert(Throwable e);

    /**
     * Uses the fragment's view as the snackbar anchor when the fragment is attached and falls back
     * to the activity; with neither alive nothing is shown.
     */
    protected void showToast(String msg) {
        Fragment fragment = getFragment();
        if(getFragment() != null) {
            new SnackbarBuilder(fragment.getView(), msg, 0).show();
        } else {
            FragmentActivity activity = getActivity();
            if(activity != null) {
                new SnackbarBuilder(activity, msg, 0).show();
            }
        }
    }

    protected FragmentActivity getActivity() {
        FragmentActivity activity = null;
        if(activityRef != null) {
            activity =  activityRef.get();
        } else if(fragmentRef != null) {
            Fragment fragment = fragmentRef.get();
            // A detached fragment gives no activity, and a finishing activity is dropped below.
            if(fragment != null && fragment.isAdded()) {
                activity = fragment.getActivity();
            }
        }
        if(activity != null && activity.isFinishing()) {
            activity = null;
        }
        return activity;
    }

    public void handleError(Throwable e) {
        processError(e);
    }

    protected Fragment getFragment() {
        Fragment fragment = null;
        if(fragmentRef != null) {
            fragment = fragmentRef.get();
            if(fragment == null || !fragment.isAdded()) {
                fragment = null;
            }
        }
        return fragment;
    }

    /**
     * 依次递归处理错误信息
     * @param e 当前传入的错误信息
     * @return 链条处理后剩余的错误，如果错误已被处理则返回null
     */
    public Throwable processError(Throwable e) {
        Throwable error = null;

        if(fragmentRef != null || activityRef != null) {
            Throwable converted = convert(e);

            ViewErrorHandler next = getNext();
            error = converted;
            // Recursion stops at the first node whose convert returns null, or at the tail, whose
            // result comes back as the leftover error.
            if(converted != null && next != null) {
                error = next.processError(converted);
            }
        }

        return error;
    }
}
