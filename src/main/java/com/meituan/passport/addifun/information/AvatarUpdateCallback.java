/*
 * SuccessCallback for an avatar upload. When the server returns a User, it passes the captured
 * UserCenter and the caller's callback to AvatarUploader.updateAvatar, which copies the avatar
 * fields into the stored user and reports the new URL.
 */
package com.meituan.passport.addifun.information;

import com.meituan.passport.UserCenter;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.User;

final class AvatarUpdateCallback implements SuccessCallback<User> {
    private final SuccessCallback callback;
    private final UserCenter userCenter;

    private AvatarUpdateCallback(UserCenter userCenter, SuccessCallback successCallback) {
        this.userCenter = userCenter;
        this.callback = successCallback;
    }

    public static SuccessCallback create(UserCenter userCenter, SuccessCallback successCallback) {
        return new AvatarUpdateCallback(userCenter, successCallback);
    }

    @Override
    public void onSuccess(User user) {
        AvatarUploader.updateAvatar(this.userCenter, this.callback, user);
    }
}
