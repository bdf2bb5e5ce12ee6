/*
 * Dialog callback for VoiceConfirmDialogFragment that hands the dialog's string result to
 * DynamicAccountLoginFragment.resendCode.
 */
package com.meituan.passport.mtui.mobileLogin;

import com.meituan.passport.dialogs.VoiceConfirmDialogFragment;

final class DynamicAccountLoginVoiceConfirmListener implements VoiceConfirmDialogFragment.Callback {
    private final DynamicAccountLoginFragment fragment;

    private DynamicAccountLoginVoiceConfirmListener(final DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static VoiceConfirmDialogFragment.Callback create(final DynamicAccountLoginFragment fragment) {
        return new DynamicAccountLoginVoiceConfirmListener(fragment);
    }

    /**
     * Differs from the cancel-named callback only in the target: this one calls resendCode, that
     * one requestCodeAndSend; the string is passed unchecked.
     */
    @Override
    public void onResult(final String result) {
        fragment.resendCode(result);
    }
}
