/*
 * Forwards clicks to onRetryClick on the captured VoiceFragment, with the clicked view. No retry
 * logic lives in this listener itself.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class VoiceRetryClickListener implements View.OnClickListener {

    private final VoiceFragment fragment;

    private VoiceRetryClickListener(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(VoiceFragment fragment) {
        return new VoiceRetryClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onRetryClick(view);
    }
}
