/*
 * Single entry point through which a verification screen is shown. FragmentHandler and
 * DialogFragmentHandler implement it, and FragmentHandlerFactory chooses between them by type.
 */
package com.meituan.android.yoda.launcher;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.listener.ResultCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;

public interface FragmentLauncher {

    void launch(int flowMode, String requestCode, FragmentActivity activity, int containerViewId, VerifyEventListener callback, ResultCallback<Integer> progressListener);
}
