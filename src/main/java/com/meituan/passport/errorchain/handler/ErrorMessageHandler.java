/*
 * Chain node that consumes any ApiException while the host activity is still alive, and shows the
 * exception's message in a snackbar unless the callback returns false.
 */
package com.meituan.passport.errorchain.handler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.exception.ApiException;

/**
 * 对于该类型错误，说明是特殊错误，直接使用错误信息显示
 */
public class ErrorMessageHandler extends BaseErrorHandler {
    public ErrorMessageHandler(Fragment fragment, ErrorCallback callback) {
        super(fragment, callback);
    }

    public ErrorMessageHandler(FragmentActivity activity, ErrorCallback callback) {
        super(activity, callback);
    }

    @Override
    protected ApiException handleApiException(ApiException e) {
        ApiException result = e;

        // 必须是fragment跟activity都没有结束
        FragmentActivity activity = getActivity();
        // With no live activity nothing is shown and e passes on; otherwise e is consumed whether
        // or not the message was shown.
        if(activity != null) {
            boolean show = callback == null || callback.handle(e, false);
            if(show) {
                showToast(e.getMessage());
            }
            result = null;
        }

        return result;
    }
}
