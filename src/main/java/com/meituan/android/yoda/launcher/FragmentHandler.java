/*
 * Shows a full-page verification fragment by handing YodaFragmentManager a presenter that builds
 * the fragment on demand. launch wraps this handler's own presenter in an anonymous one whose
 * getData calls createFragment, which fills in the request code, event listener and progress
 * listener. Title and type are passed through unchanged from the wrapped presenter.
 */
package com.meituan.android.yoda.launcher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.listener.ResultCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.listener.VerifyPresenter;
import com.meituan.android.yoda.util.YodaFragmentManager;

class FragmentHandler implements FragmentLauncher {

    private VerifyPresenter<BaseFragment> fragmentProvider;
    /**
     * Kept for the lifetime of the handler and given to every fragment it creates. When the
     * factory passes a caller's Bundle, request_code is written into that same Bundle object.
     */
    private Bundle arguments;

    FragmentHandler(VerifyPresenter<BaseFragment> provider) {
        this(provider, null);
    }

    FragmentHandler(VerifyPresenter<BaseFragment> provider, Bundle bundle) {
        fragmentProvider = provider;
        this.arguments = bundle;
    }

    public Fragment createFragment(String requestCode, VerifyEventListener callback, ResultCallback<Integer> progressListener) {
        BaseFragment fragment = fragmentProvider.getData();
        // A new Bundle is made only when none was supplied. Repeated createFragment calls then
        // reuse that one Bundle, and each call overwrites its request_code.
        if (null == arguments) {
            arguments = new Bundle();
        }
        arguments.putString("request_code", requestCode);
        fragment.setArguments(arguments);
        fragment.eventListener = callback;
        fragment.resultCallback = progressListener;
        return fragment;
    }

    @Override
    public void launch(int flowMode, final String requestCode, FragmentActivity activity, int containerViewId, final VerifyEventListener callback, final ResultCallback<Integer> progressListener) {
        // Each getData call on this presenter builds a new fragment with the values captured from
        // this launch call.
        YodaFragmentManager.getInstance().show(activity, containerViewId, new VerifyPresenter<Fragment>() {
            public Fragment createFragment() {
                return FragmentHandler.this.createFragment(requestCode, callback, progressListener);
            }

            @Override
            public String getTitle() {
                return fragmentProvider.getTitle();
            }

            @Override
            public int getType() {
                return fragmentProvider.getType();
            }

            @Override
            public Fragment getData() {
                return createFragment();
            }
        });
    }
}
