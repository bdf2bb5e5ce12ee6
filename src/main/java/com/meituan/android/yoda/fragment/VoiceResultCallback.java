/*
 * Adapts the untyped ResultCallback to VoiceFragment's setSwitchText.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.listener.ResultCallback;

final class VoiceResultCallback implements ResultCallback {

    private final VoiceFragment fragment;

    private VoiceResultCallback(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static ResultCallback create(VoiceFragment fragment) {
        return new VoiceResultCallback(fragment);
    }

    @Override
    public void onResult(Object value) {
        // The value must be a String, or the cast throws ClassCastException; a null value passes
        // through to the fragment unchanged.
        fragment.setSwitchText((String) value);
    }
}
