/*
 * Shows a verification screen that is a BaseDialogFragment. The presenter supplies a new fragment,
 * and createFragment fills in the request code and event listener. launch removes any earlier
 * fragment that has the same tag before it commits the new one. The tag is the presenter's title,
 * so one fragment per title is kept attached.
 */
package com.meituan.android.yoda.launcher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.fragment.BaseDialogFragment;
import com.meituan.android.yoda.listener.ResultCallback;
import com.meituan.android.yoda.listener.VerifyEventListener;
import com.meituan.android.yoda.listener.VerifyPresenter;

final class DialogFragmentHandler implements FragmentLauncher {

    /**
     * Supplies both the fragment instance through getData and the fragment tag through getTitle.
     * The factory's presenters build a new fragment on every getData call.
     */
    private VerifyPresenter<BaseDialogFragment> fragmentProvider;

    DialogFragmentHandler(VerifyPresenter<BaseDialogFragment> provider) {
        fragmentProvider = provider;
    }

    public Fragment createFragment(String requestCode, VerifyEventListener eventListener, ResultCallback<Integer> resultCallback) {
        BaseDialogFragment fragment = fragmentProvider.getData();
        Bundle bundle = new Bundle();
        bundle.putString("request_code", requestCode);
        fragment.setArguments(bundle);
        fragment.eventListener = eventListener;
        fragment.resultCallback = resultCallback;
        return fragment;
    }

    public String getFragmentTag() {
        return fragmentProvider.getTitle();
    }

    @Override
    public void launch(int flowMode, String requestCode, FragmentActivity activity, int containerViewId, VerifyEventListener callback, ResultCallback<Integer> progressListener) {
        try {
            // Pending transactions are flushed first so that findFragmentByTag can see a fragment
            // whose add was committed but not yet executed. A quick second launch therefore still
            // removes it.
            activity.getSupportFragmentManager().executePendingTransactions();
            Fragment lastFragment = activity.getSupportFragmentManager().findFragmentByTag(getFragmentTag());
            if (null != lastFragment) {
                activity.getSupportFragmentManager().beginTransaction().remove(lastFragment).commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            //移除旧弹窗失败时也要继续展示新弹窗
            e.printStackTrace();
        }
        //弹窗不传resultCallback
        Fragment fragment = createFragment(requestCode, callback, null);
        if (null != fragment) {
            // Only mode 2 uses containerViewId. Any other mode, such as the 0 with a -1 id that
            // SmsTypeHandler passes, adds the fragment by tag only, with no view id.
            if (flowMode == 2) {
                activity.getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment, getFragmentTag()).commitAllowingStateLoss();
            } else {
                activity.getSupportFragmentManager().beginTransaction().add(fragment, getFragmentTag()).commitAllowingStateLoss();
            }
        }
    }
}
