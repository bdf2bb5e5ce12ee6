/*
 * Wraps focusPhoneInput on the captured VoiceFragment in a Runnable, so moving focus to the phone
 * input can be posted and run later.
 */
package com.meituan.android.yoda.fragment;

final class VoiceRunnable implements Runnable {

    private final VoiceFragment fragment;

    private VoiceRunnable(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(VoiceFragment fragment) {
        return new VoiceRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.focusPhoneInput();
    }
}
