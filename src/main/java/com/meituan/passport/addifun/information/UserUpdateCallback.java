/*
 * SuccessCallback that passes the User returned by the rename request to the activity's
 * onUserUpdated, which checks for null and then updates the stored name.
 */
package com.meituan.passport.addifun.information;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.User;

final class UserUpdateCallback implements SuccessCallback<User> {
    private final ModifyUserNameActivity activity;

    private UserUpdateCallback(ModifyUserNameActivity modifyUserNameActivity) {
        this.activity = modifyUserNameActivity;
    }

    public static SuccessCallback create(ModifyUserNameActivity modifyUserNameActivity) {
        return new UserUpdateCallback(modifyUserNameActivity);
    }

    @Override
    public void onSuccess(User user) {
        this.activity.onUserUpdated(user);
    }
}
