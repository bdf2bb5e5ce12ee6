/*
 * Wraps resetPosition on the captured SliderTouchListener in a Runnable, so putting the slider
 * back can be posted to a handler or view and run later.
 */
package com.meituan.android.yoda.fragment;

final class SliderContentRunnable implements Runnable {

    private final SliderDialogFragment.SliderTouchListener content;

    private SliderContentRunnable(SliderDialogFragment.SliderTouchListener content) {
        this.content = content;
    }

    public static Runnable create(SliderDialogFragment.SliderTouchListener content) {
        return new SliderContentRunnable(content);
    }

    @Override
    public void run() {
        content.resetPosition();
    }
}
