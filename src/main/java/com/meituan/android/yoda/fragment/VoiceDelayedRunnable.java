/*
 * Captures a VoiceFragment and a view, so that running it later calls onDelayedSubmit with that
 * same view. This lets the submit be posted instead of run at once.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class VoiceDelayedRunnable implements Runnable {

    private final VoiceFragment fragment;
    private final View view;

    private VoiceDelayedRunnable(VoiceFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public static Runnable create(VoiceFragment fragment, View view) {
        return new VoiceDelayedRunnable(fragment, view);
    }

    @Override
    public void run() {
        fragment.onDelayedSubmit(view);
    }
}
