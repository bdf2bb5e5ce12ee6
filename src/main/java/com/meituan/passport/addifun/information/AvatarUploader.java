/*
 * Shrinks a picked bitmap, JPEG-encodes it and uploads it through AccountRequests. On success
 * AvatarUpdateCallback calls updateAvatar, which merges the returned avatar type and URL into the
 * stored user before telling the caller the URL.
 */
package com.meituan.passport.addifun.information;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.User;

import java.io.ByteArrayOutputStream;

public class AvatarUploader {
    public static void uploadAvatar(SuccessCallback<String> successCallback, FragmentActivity fragmentActivity, Bitmap bitmap) {
        UserCenter instance = UserCenter.getInstance(fragmentActivity);
        // Scales to a square that is 120dp on each side, for example 360 by 360 pixels at density
        // 3, with filtering off. The aspect ratio is not kept.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, UiUtils.dpToPx(fragmentActivity, 120.0f), UiUtils.dpToPx(fragmentActivity, 120.0f), false);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 75 on a 0 to 100 scale. The whole encoded image is held in memory as one byte
        // array.
        createScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);
        AccountRequests.uploadAvatar(AvatarUpdateCallback.create(instance, successCallback), fragmentActivity, byteArrayOutputStream.toByteArray());
    }

    static void updateAvatar(UserCenter instance, SuccessCallback successCallback, User user) {
        User current = instance.getUser();
        // With no stored user nothing is saved and the caller's callback is never invoked.
        if (current != null) {
            current.avatartype = user.avatartype;
            current.avatarurl = user.avatarurl;
            instance.setUser(current);
            successCallback.onSuccess(user.avatarurl);
        }
    }
}
