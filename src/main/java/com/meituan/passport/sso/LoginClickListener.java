/*
 * Forwards a click on the popup's login button to SSOPopupWindow.onLoginClicked, which emits the
 * selected SSOInfo and closes the popup.
 */
package com.meituan.passport.sso;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    private final SSOPopupWindow popup;

    private LoginClickListener(SSOPopupWindow popup) {
        this.popup = popup;
    }

    public static View.OnClickListener create(SSOPopupWindow popup) {
        return new LoginClickListener(popup);
    }

    @Override
    public void onClick(View v) {
        popup.onLoginClicked(v);
    }
}
