/*
 * Click listener that fixes a phone string at creation and, on each click, passes it with the
 * clicked view to onPhoneClick on the captured LoginPasswordRetrieve2.
 */
package com.meituan.passport.dialogs;

import android.view.View;

final class LoginPasswordRetrieveTextClickListener implements View.OnClickListener {

    private final DynamicAlertDialogFragment.LoginPasswordRetrieve2 retrieve;
    /**
     * The string is stored once, so every click reuses this value; null is passed through
     * unchanged.
     */
    private final String phone;

    private LoginPasswordRetrieveTextClickListener(DynamicAlertDialogFragment.LoginPasswordRetrieve2 retrieve, String phone) {
        this.retrieve = retrieve;
        this.phone = phone;
    }

    public static View.OnClickListener create(DynamicAlertDialogFragment.LoginPasswordRetrieve2 retrieve, String phone) {
        return new LoginPasswordRetrieveTextClickListener(retrieve, phone);
    }

    @Override
    public void onClick(View v) {
        retrieve.onPhoneClick(phone, v);
    }

}
