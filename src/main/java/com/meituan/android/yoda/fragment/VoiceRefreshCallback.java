/*
 * Adapts CloseListener so that each close event calls resetCountDown on the captured
 * VoiceFragment. The class holds only that reference and does nothing else.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.listener.CloseListener;

final class VoiceRefreshCallback implements CloseListener {

    private final VoiceFragment fragment;

    private VoiceRefreshCallback(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static CloseListener create(VoiceFragment fragment) {
        return new VoiceRefreshCallback(fragment);
    }

    @Override
    public void onClose() {
        fragment.resetCountDown();
    }
}
