/*
 * Each call to create builds a new mapper, and the held Observable stays fixed for that mapper's
 * life because the field is final.
 */
package com.meituan.passport;

import android.util.Pair;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds one Observable and maps each Pair through RxAppCompatActivity.resolveLifecycleGate
 * together with it.
 */
final class RxActivityObservablePairMapper implements Func1 {
    private final Observable observable;

    private RxActivityObservablePairMapper(Observable observable) {
        this.observable = observable;
    }

    public static Func1 create(Observable observable) {
        return new RxActivityObservablePairMapper(observable);
    }

    @Override
    public Object call(Object o) {
        // Every Pair is resolved against the same Observable, and a non-Pair item throws
        // ClassCastException before the call.
        return RxAppCompatActivity.resolveLifecycleGate(observable, (Pair) o);
    }
}
