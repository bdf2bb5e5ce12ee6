/*
 * An Rx action that receives each SSOInfo picked in the popup and passes it to its
 * SsoPopupManager's private loginWithSso through accessLoginWithSso.
 */
package com.meituan.passport.service;

import com.meituan.passport.sso.SSOInfo;

import rx.functions.Action1;

final class SsoInfoConsumer implements Action1 {
    private final SsoPopupManager popup;

    private SsoInfoConsumer(SsoPopupManager popup) {
        this.popup = popup;
    }

    public static Action1 create(SsoPopupManager popup) {
        return new SsoInfoConsumer(popup);
    }

    @Override
    public void call(Object o) {
        SsoPopupManager.accessLoginWithSso(popup, (SSOInfo) o);
    }
}
