/*
 * Provides lifecycleTransformer, which holds each item until the fragment is started and ends the
 * stream through bindToLifecycle. delayUntilStarted pairs each item, on the main thread, with the
 * latest lifecycle event, and resolveLifecycleGate decides how long that item must wait.
 */
package com.meituan.passport;

import android.util.Pair;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@Deprecated
public class RxDialogFragment extends com.trello.rxlifecycle.components.support.RxDialogFragment {

    public <T> Observable.Transformer<T, T> lifecycleTransformer() {
        // Like the activity version, results are delivered on the main thread only while the
        // fragment is started, and are ended by bindToLifecycle().
        return this::delayUntilStarted;
    }

    private static Object getPairFirst(Pair pair) {
        return pair.first;
    }

    /**
     * Sharing the lifecycle stream lets withLatestFrom and the gate read one subscription.
     */
    private Observable delayUntilStarted(Observable source) {
        final Observable<FragmentEvent> lifecycle = lifecycle().share();
        return source.observeOn(AndroidSchedulers.mainThread())
                .withLatestFrom(lifecycle, (item, event) -> new Pair<>(item, event))
                // Hold off until the lifecycle has started
                .delay(pair -> resolveLifecycleGate(lifecycle, (Pair) pair))
                .map(pair -> getPairFirst((Pair) pair))
                .compose(bindToLifecycle());
    }

    static Boolean isStartEvent(FragmentEvent event) {
        return event == FragmentEvent.START;
    }

    /**
     * Example: an item paired with RESUME passes at once, while one paired with STOP waits for the
     * next START event.
     */
    static Observable resolveLifecycleGate(Observable<FragmentEvent> lifecycle, Pair pair) {
        if (((FragmentEvent) pair.second).compareTo(FragmentEvent.START) >= 0 && ((FragmentEvent) pair.second).compareTo(FragmentEvent.STOP) < 0) {
            return Observable.just(FragmentEvent.START);
        } else {
            return lifecycle.filter(RxDialogFragment::isStartEvent).take(1);
        }
    }
}
