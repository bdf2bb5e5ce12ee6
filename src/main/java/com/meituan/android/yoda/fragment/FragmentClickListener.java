/*
 * Binds a BaseFragment and a CloseListener, so that a click calls the fragment's onCloseClick with
 * that listener and the clicked view.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.listener.CloseListener;

final class FragmentClickListener implements View.OnClickListener {

    private final BaseFragment fragment;
    private final CloseListener callback;

    private FragmentClickListener(BaseFragment fragment, CloseListener callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public static View.OnClickListener create(BaseFragment fragment, CloseListener callback) {
        return new FragmentClickListener(fragment, callback);
    }

    @Override
    public void onClick(View view) {
        // The CloseListener is passed through unchanged, null included.
        fragment.onCloseClick(callback, view);
    }
}
