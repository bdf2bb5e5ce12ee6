/*
 * Chain node that counts failures with code 101005 and, once there have been more than three,
 * shows a password retrieval dialog instead of passing the error on. The count and the last host's
 * hash are static, so they carry over between handler instances built for the same fragment or
 * activity and reset when a different host builds one. Other codes, or a finished host, pass
 * through untouched.
 */
package com.meituan.passport.errorchain.handler;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.AbsLoginActivity;
import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.dialogs.DynamicAlertDialogFragment;
import com.meituan.passport.exception.ApiException;

public class LoginRetryHandler extends BaseErrorHandler {
    private String username;
    /**
     * hashCode of the host that last built a handler; -1 means no handler has been built yet.
     */
    private static int lastFragmentHash = -1;

    private static int retryCount = 0;

    public LoginRetryHandler(Fragment fragment, String username, ErrorCallback callback) {
        super(fragment, callback);
        this.username = username;
        // A different host resets the shared count, so each screen starts again from zero
        // failures.
        if(lastFragmentHash == -1 || (lastFragmentHash != fragment.hashCode())) {
            lastFragmentHash = fragment.hashCode();
            retryCount = 0;
        }
    }

    public LoginRetryHandler(FragmentActivity activity, String username, ErrorCallback callback) {
        super(activity, callback);
        this.username = username;
        if(lastFragmentHash == -1 || (lastFragmentHash != activity.hashCode())) {
            lastFragmentHash = activity.hashCode();
            retryCount = 0;
        }
    }

    /**
     * result is not read here.
     */
    static void dismissLoginDialog(FragmentActivity activity, Object result) {
        if(activity instanceof AbsLoginActivity) {
            // 如果是对应的activity，调用 exit 方法
            ((AbsLoginActivity) activity).exit();
        }
    }

    @Override
    protected ApiException handleApiException(ApiException e) {
        ApiException result = e;

        // 必须是fragment跟activity都没有结束
        FragmentActivity activity = getActivity();
        if(activity != null && e.code == 101005) {
            // retry is true only when a callback exists and returns false, and then e is consumed
            // without counting. Otherwise the count goes up: on the fourth such failure for one
            // host retryCount becomes 4, the dialog opens with the username and e is consumed; on
            // the first three e passes on.
            boolean retry = callback != null && !callback.handle(e, true);
            if (retry) {// 不重试
                result = null;
            } else {// 重试
                retryCount++;

                if (retryCount > 3) {
                    DialogFragment dialogFragment = new DynamicAlertDialogFragment.LoginPasswordRetrieve2()
                            .setListener(LoginRetryCallback.of(activity));
                    Bundle bundle = new Bundle();
                    bundle.putString("username", username);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(activity.getSupportFragmentManager(), "tips");
                    result = null;
                }
            }
        }

        return result;
    }
}
