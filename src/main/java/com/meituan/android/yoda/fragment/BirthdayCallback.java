/*
 * Adapts CloseListener so that a close event clears input focus on the captured
 * CompleteBirthdayFragment.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.listener.CloseListener;

final class BirthdayCallback implements CloseListener {

    /**
     * This listener holds the fragment strongly for as long as the listener is reachable.
     */
    private final CompleteBirthdayFragment fragment;

    private BirthdayCallback(CompleteBirthdayFragment fragment) {
        this.fragment = fragment;
    }

    public static CloseListener create(CompleteBirthdayFragment fragment) {
        return new BirthdayCallback(fragment);
    }

    @Override
    public void onClose() {
        fragment.clearInputFocus();
    }
}
