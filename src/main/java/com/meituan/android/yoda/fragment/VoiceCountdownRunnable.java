/*
 * Wraps updateCountdown on the captured VoiceFragment$3 object in a Runnable, so the update can be
 * posted to a handler and run later.
 */
package com.meituan.android.yoda.fragment;

final class VoiceCountdownRunnable implements Runnable {

    private final VoiceFragment$3 fragment;

    private VoiceCountdownRunnable(VoiceFragment$3 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(VoiceFragment$3 fragment) {
        return new VoiceCountdownRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.updateCountdown();
    }
}
