/*
 * Adapts CloseListener so that each close event calls clearAllFocus on the captured VoiceFragment.
 * Nothing else happens in this class.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.listener.CloseListener;

final class VoiceActionCallback implements CloseListener {

    private final VoiceFragment fragment;

    private VoiceActionCallback(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static CloseListener create(VoiceFragment fragment) {
        return new VoiceActionCallback(fragment);
    }

    @Override
    public void onClose() {
        fragment.clearAllFocus();
    }
}
