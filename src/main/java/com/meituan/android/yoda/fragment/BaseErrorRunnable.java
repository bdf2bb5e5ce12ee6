/*
 * Wraps a fragment, a tag and an error in a Runnable, so that running it later calls the
 * fragment's onRequestError with exactly those values.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.retrofit.Error;

final class BaseErrorRunnable implements Runnable {

    private final BaseFragment fragment;
    private final String tag;
    private final Error error;

    private BaseErrorRunnable(BaseFragment fragment, String tag, Error error) {
        this.fragment = fragment;
        this.tag = tag;
        this.error = error;
    }

    /**
     * The arguments are stored unchecked, nulls included.
     */
    public static Runnable create(BaseFragment fragment, String tag, Error error) {
        return new BaseErrorRunnable(fragment, tag, error);
    }

    @Override
    public void run() {
        fragment.onRequestError(tag, error);
    }
}
