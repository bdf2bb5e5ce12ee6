/*
 * Receives the result of the send request started by SmsFragment.requestSmsCode and updates that
 * fragment. On success it starts the countdown and moves input to the code field. On failure it
 * defers to handleError, then runs another verify-type flow or re-enables sending.
 */
package com.meituan.android.yoda.fragment;

import android.text.TextUtils;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.listener.VerifyCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CommonUtils2;
import com.meituan.android.yoda.util.UiUtils;

class SmsSendCallback implements VerifyCallback<YodaResult> {

    final SmsFragment fragment;

    SmsSendCallback(SmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String requestCode, YodaResult yodaResult) {
        fragment.hideLoading();
        if (!fragment.isInvalid()) {
            CommonUtils2.showToast(fragment.getActivity(), R.string.yoda_sms_send_confirm_complete_tip);

            fragment.startCountDown();
            fragment.codeEditText.requestFocus();
            // Focus moves at once, but the keyboard opens through focusCodeInput 200 ms later.
            fragment.postDelayed(this::focusCodeInput, 200L);
        } else {
            CommonUtils2.showToast(fragment.getActivity(), CommonUtils2.newDefaultError().message);
        }
    }

    @Override
    public void onFailure(String requestCode, Error error) {
        fragment.hideLoading();
        // handleError returning true means the error is handled. Otherwise an error carrying a
        // request code starts that verify-type flow, whose success asks for the SMS code again,
        // and without one the send button is re-enabled.
        if (!fragment.handleError(requestCode, error, true)) {
            if (!fragment.isInvalid()) {
                if (!TextUtils.isEmpty(error.requestCode)) {
                    fragment.sendSmsCode(error.requestCode);
                } else {
                    fragment.setSendButtonEnabled(true);
                }
            }
        }
    }

    final void focusCodeInput() {
        UiUtils.showKeyboard(fragment.codeEditText);
    }
}
