/*
 * Chain node that consumes any error while its activity is alive. It reports the error to the
 * callback as an ApiException with an empty message, code 0 and the original cause, and shows a
 * fixed SSO error message unless the callback returns false.
 */
package com.meituan.passport.errorchain.handler;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.R;
import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.exception.ApiException;

/**
 * 当Sso请求出现失败时用SSO错误进行提示
 */
public class SsoErrorHandler extends ViewErrorHandler {
    public SsoErrorHandler(FragmentActivity activity, ErrorCallback callback) {
        super(activity, callback);
    }

    @Override
    protected Throwable convert(Throwable e) {
        Throwable result = e;

        // 必须是fragment跟activity都没有结束
        Activity activity = getActivity();
        if(activity == null || e == null) {
            return result;
        }

        // Unlike NetworkErrorHandler, this passes true as the second argument to handle.
        boolean show = callback == null || callback.handle(new ApiException("", e, 0, ""), true);
        if(show) {
            showToast(activity.getString(R.string.passport_tips_io_sso_error));
        }
        result = null;

        return result;
    }
}
