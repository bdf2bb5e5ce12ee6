/*
 * Chain node that treats any error reaching it as a network failure while the host is alive: it
 * picks a clock-error or I/O message, wraps the cause in an ApiException for the callback, and
 * consumes the error.
 */
package com.meituan.passport.errorchain.handler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.R;
import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.permission.UiUtils;

/**
 * 决定用户的网络请求时如何处理的，根据实际情况使用对应的错误进行提示，也有可能不提示错误
 */
public class NetworkErrorHandler extends ViewErrorHandler {
    public NetworkErrorHandler(Fragment fragment, ErrorCallback callback) {
        super(fragment, callback);
    }

    public NetworkErrorHandler(FragmentActivity activity, ErrorCallback callback) {
        super(activity, callback);
    }

    @Override
    protected Throwable convert(Throwable e) {
        Throwable result = e;

        // 必须是fragment跟activity都没有结束
        FragmentActivity activity = getActivity();
        if(activity == null || e == null) {
            return result;
        }

        // 系统时钟错误与其他错误使用不同的提示
        int errorMsg = UiUtils.isClockError(e) ? R.string.passport_login_tips_system_clock_error : R.string.passport_tips_io_error;
        String message = activity.getString(errorMsg);

        // The wrapped exception carries the localized message, the original cause, code 0 and
        // empty data; a snackbar appears when there is no callback or the callback returns true.
        boolean show = callback == null || callback.handle(new ApiException(message, e, 0, ""),false);
        if(show) {
            showToast(message);
        }
        result = null;

        return result;
    }
}
