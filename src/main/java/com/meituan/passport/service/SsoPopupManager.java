/*
 * Shows a bottom popup of SSO accounts over a fragment and logs in with the account picked. show()
 * creates the popup once and either shows it at once when it is already loaded or starts an
 * SsoManager. That manager's non-empty lists reach showPopup through SsoPopupCallback. showPopup
 * fills the popup, subscribes to its selections and shows it; each non-null selection goes through
 * SsoInfoConsumer to loginWithSso, which verifies the password with the account's token and
 * username. show, showPopup and loginWithSso return early when the fragment is gone or not added,
 * and release() releases the loader and dismisses a showing popup.
 */
package com.meituan.passport.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.meituan.passport.callback.AccountBindCallback;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.sso.SSOInfo;
import com.meituan.passport.sso.SSOPopupWindow;
import com.meituan.passport.sso.SsoManager;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SsoPopupManager {
    /**
     * Created lazily by show() and kept across calls. release() nulls it only when it was showing.
     */
    private SSOPopupWindow popup;
    private SsoManager popupLoader;
    /**
     * Held weakly so this manager does not keep the fragment alive.
     */
    private WeakReference<Fragment> fragmentRef;

    public SsoPopupManager(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    private SSOPopupWindow createPopup(FragmentActivity activity) {
        return new SSOPopupWindow(activity);
    }

    /**
     * Returns a boxed Boolean, matching the Rx Func1 filters that call these checks.
     */
    static Boolean isValidSsoInfo(SSOInfo ssoInfo) {
        return isSsoInfoNonNull(ssoInfo);
    }

    static Boolean isNonEmptyList(List list) {
        return isNonEmptyListCheck(list);
    }

    static void accessLoginWithSso(SsoPopupManager manager, SSOInfo ssoInfo) {
        manager.loginWithSso(ssoInfo);
    }

    private void loginWithSso(SSOInfo ssoInfo) {
        Fragment fragment = fragmentRef.get();
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        AccountBindCallback accountBindCallback = new AccountBindCallback(fragment);
        AccountRequests.verifyPassword(accountBindCallback, fragment.getActivity(), ssoInfo.token, ssoInfo.username);
    }

    /**
     * Also returns when popup is null, which is the case after release() has dismissed a showing
     * popup.
     */
    private void showPopup(List<SSOInfo> ssoInfoList) {
        Fragment fragment = fragmentRef.get();
        if (fragment == null || !fragment.isAdded() || popup == null) {
            return;
        }

        popup.setSSOInfos(ssoInfoList);
        popup.update();

        // Selections are handled on the main thread, and null picks are dropped before
        // loginWithSso.
        popup
                .getSelectionObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(NonNullSsoInfoFilter.getInstance())
                .subscribe(RxSubscriptions.wrap(SsoInfoConsumer.create(this)));
        UiUtils.hideKeyboard(fragment);
        popup.showAtLocation(fragment.getView(), Gravity.BOTTOM, 0, 0);
    }

    private static Boolean isSsoInfoNonNull(SSOInfo ssoInfo) {
        return ssoInfo != null;
    }

    private static Boolean isNonEmptyListCheck(List list) {
        return list != null && list.size() > 0;
    }

    public void show() {
        Fragment fragment = fragmentRef.get();
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        // The popup is built on the first call from the fragment's activity.
        if (popup == null) {
            popup = createPopup(fragment.getActivity());
        }
        // Dismissed first so the show calls below start from a hidden popup.
        if (popup.isShowing()) {
            popup.dismiss();
        }

        // When loaded, it is shown now. Otherwise the SSO list is loaded, and SsoPopupCallback
        // shows the popup once a non-empty list arrives on the main thread.
        if (popup.isLoaded()) {
            UiUtils.hideKeyboard(fragment);
            popup.showAtLocation(fragment.getView(), Gravity.BOTTOM, 0, 0);
        } else {
            popupLoader = new SsoManager(fragment.getContext());
            popupLoader
                    .observeSsoInfo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(NonEmptySsoListFilter.getInstance())
                    .subscribe(RxSubscriptions.wrap(new SsoPopupCallback(this)));
        }
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    public void release() {
        if (popupLoader != null) {
            popupLoader.release();
        }
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * Holds the manager weakly, so a list that arrives after the manager is collected is ignored.
     */
    private static class SsoPopupCallback implements Action1 {
        private WeakReference<SsoPopupManager> popupRef;


        private SsoPopupCallback(SsoPopupManager popup) {
            popupRef = new WeakReference<>(popup);
        }

        public void onSsoListReceived(List<SSOInfo> ssoInfoList) {
            SsoPopupManager popup = popupRef.get();
            if (popup == null) {
                return;
            }

            popup.showPopup(ssoInfoList);
        }

        @Override
        public void call(Object o) {
            onSsoListReceived((List<SSOInfo>) o);
        }
    }
}
