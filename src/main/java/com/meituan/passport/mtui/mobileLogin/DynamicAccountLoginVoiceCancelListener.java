/*
 * Dialog callback for VoiceConfirmDialogFragment that hands the dialog's string result to
 * DynamicAccountLoginFragment.requestCodeAndSend.
 */
package com.meituan.passport.mtui.mobileLogin;

import com.meituan.passport.dialogs.VoiceConfirmDialogFragment;

final class DynamicAccountLoginVoiceCancelListener implements VoiceConfirmDialogFragment.Callback {
    private final DynamicAccountLoginFragment fragment;

    private DynamicAccountLoginVoiceCancelListener(final DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static VoiceConfirmDialogFragment.Callback create(final DynamicAccountLoginFragment fragment) {
        return new DynamicAccountLoginVoiceCancelListener(fragment);
    }

    /**
     * The string goes through unchecked, so any null or empty handling belongs to
     * requestCodeAndSend.
     */
    @Override
    public void onResult(final String result) {
        fragment.requestCodeAndSend(result);
    }
}
