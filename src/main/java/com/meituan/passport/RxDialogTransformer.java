/*
 * Observable.Transformer tied to one RxDialogFragment. Each upstream Observable goes with that
 * fragment to RxDialogFragment.access$3200, and the result becomes the transformed Observable.
 */
package com.meituan.passport;

import rx.Observable;

final class RxDialogTransformer implements Observable.Transformer {
    private final RxDialogFragment fragment;

    private RxDialogTransformer(RxDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static Observable.Transformer create(RxDialogFragment fragment) {
        return new RxDialogTransformer(fragment);
    }

    @Override
    public Object call(Object o) {
        // The returned value is used as the downstream Observable.
        return RxDialogFragment.access$3200(fragment, (Observable) o);
    }
}
