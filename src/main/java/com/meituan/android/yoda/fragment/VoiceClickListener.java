/*
 * Forwards clicks to onVoiceClick on the captured VoiceFragment, together with the clicked view.
 * The listener holds only that fragment reference.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class VoiceClickListener implements View.OnClickListener {

    private final VoiceFragment fragment;

    private VoiceClickListener(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(VoiceFragment fragment) {
        return new VoiceClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onVoiceClick(view);
    }
}
