/*
 * Observable.Transformer tied to one RxAppCompatActivity. Each upstream Observable goes with that
 * activity to RxAppCompatActivity.access$3300, whose result becomes the transformed Observable,
 * for example through compose.
 */
package com.meituan.passport;

import rx.Observable;

final class RxActivityTransformer implements Observable.Transformer {
    private final RxAppCompatActivity activity;

    private RxActivityTransformer(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public static Observable.Transformer create(RxAppCompatActivity activity) {
        return new RxActivityTransformer(activity);
    }

    @Override
    public Object call(Object o) {
        // The returned value is used as the downstream Observable.
        return RxAppCompatActivity.access$3300(activity, (Observable) o);
    }
}
