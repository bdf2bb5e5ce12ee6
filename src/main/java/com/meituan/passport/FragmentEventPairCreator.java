/*
 * Pairs any value with a FragmentEvent into an android.util.Pair for use as an Rx Func2, through
 * one shared stateless instance.
 */
package com.meituan.passport;

import android.util.Pair;

import com.trello.rxlifecycle.FragmentEvent;

import rx.functions.Func2;

final class FragmentEventPairCreator implements Func2 {
    private static final FragmentEventPairCreator instance = new FragmentEventPairCreator();

    private FragmentEventPairCreator() {
    }

    public static Func2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o, Object o1) {
        // The second argument must be a FragmentEvent or null, or the cast throws
        // ClassCastException.
        return new Pair(o, (FragmentEvent)o1);
    }
}
