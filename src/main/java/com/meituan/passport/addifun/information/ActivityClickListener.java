/*
 * Binding ClickAction that forwards a submit-button click to the activity's onClick, which hides
 * the keyboard and sends the new user name to the server.
 */
package com.meituan.passport.addifun.information;

import android.view.View;

import com.meituan.passport.binding.ClickAction;

final class ActivityClickListener implements ClickAction {
    private final ModifyUserNameActivity activity;

    private ActivityClickListener(ModifyUserNameActivity modifyUserNameActivity) {
        this.activity = modifyUserNameActivity;
    }

    public static ClickAction create(ModifyUserNameActivity modifyUserNameActivity) {
        return new ActivityClickListener(modifyUserNameActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onClick(view);
    }
}
