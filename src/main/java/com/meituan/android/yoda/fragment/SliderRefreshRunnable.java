/*
 * Wraps refreshSlider on the captured SliderDialogFragment in a Runnable, so a slider refresh can
 * be posted to a handler or view and run later.
 */
package com.meituan.android.yoda.fragment;

final class SliderRefreshRunnable implements Runnable {

    private final SliderDialogFragment fragment;

    private SliderRefreshRunnable(SliderDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(SliderDialogFragment fragment) {
        return new SliderRefreshRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.refreshSlider();
    }
}
