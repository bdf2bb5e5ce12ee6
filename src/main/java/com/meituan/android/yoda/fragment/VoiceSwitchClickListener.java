/*
 * Forwards clicks to onSwitchClick on the captured VoiceFragment, with the clicked view. The
 * listener adds no logic and holds only that reference.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class VoiceSwitchClickListener implements View.OnClickListener {

    private final VoiceFragment fragment;

    private VoiceSwitchClickListener(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(VoiceFragment fragment) {
        return new VoiceSwitchClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onSwitchClick(view);
    }
}
