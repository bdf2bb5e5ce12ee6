/*
 * When run, calls showMessage on the bound list fragment with the string captured at creation; a
 * null string is passed on unchanged.
 */
package com.meituan.android.yoda.fragment;

final class ConfirmListRunnable implements Runnable {

    private final ConfirmListFragment fragment;
    private final String message;

    private ConfirmListRunnable(ConfirmListFragment confirmListFragment, String s) {
        this.fragment = confirmListFragment;
        this.message = s;
    }

    public static Runnable create(ConfirmListFragment confirmListFragment, String s) {
        return new ConfirmListRunnable(confirmListFragment, s);
    }

    @Override
    public void run() {
        fragment.showMessage(message);
    }
}
