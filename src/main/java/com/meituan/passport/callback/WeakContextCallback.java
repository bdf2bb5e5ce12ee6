/*
 * Base for success callbacks that must not keep a fragment or activity alive. Each constructor
 * stores exactly one host in a WeakReference, and onSuccess forwards the result to the matching
 * abstract handler. Because the referent can be collected before the result arrives, subclasses
 * may receive a null host and must check it.
 */
package com.meituan.passport.callback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.callback.SuccessCallback;

import java.lang.ref.WeakReference;

public abstract class WeakContextCallback<T> implements SuccessCallback<T> {
    protected WeakReference<FragmentActivity> activityRef;
    protected WeakReference<Fragment> fragmentRef;

    public WeakContextCallback(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public WeakContextCallback(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    protected abstract void onFragmentSuccess(T result, Fragment fragment);

    protected abstract void onActivitySuccess(T result, FragmentActivity activity);

    @Override
    public void onSuccess(T result) {
        // Only the reference set by whichever constructor ran is non-null; the activity branch is
        // tested first.
        if (activityRef != null) {
            onActivitySuccess(result, activityRef.get());
        } else if (fragmentRef != null) {
            onFragmentSuccess(result, fragmentRef.get());
        }
    }
}
