/*
 * Packages a call to focusInput on the captured CompleteBirthdayFragment as a Runnable, so the
 * focus step can be posted and run later instead of at once.
 */
package com.meituan.android.yoda.fragment;

final class BirthdayRunnable implements Runnable {

    private final CompleteBirthdayFragment fragment;

    private BirthdayRunnable(CompleteBirthdayFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(CompleteBirthdayFragment fragment) {
        return new BirthdayRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.focusInput();
    }
}
