/*
 * Adds a transformer that moves each item to the main thread and holds it until the fragment has
 * started, then ends with the lifecycle. Each item is paired with the latest lifecycle event. If
 * that event lies between START and just before STOP in enum order, the item passes at once;
 * otherwise it waits for the next START.
 */
package com.meituan.passport;

import android.util.Pair;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@Deprecated
public class RxFragment extends com.trello.rxlifecycle.components.support.RxFragment {
    public <T> Observable.Transformer<T, T> lifecycleTransformer() {
        return source -> delayUntilStart(source);
    }

    private Observable delayUntilStart(final Observable source) {
        final Observable share = lifecycle().share();
        return source.observeOn(AndroidSchedulers.mainThread())
                .withLatestFrom(share, (item, event) -> Pair.create(item, event))
                .delay(pair -> resumeOnStartEvent(share, (Pair) pair))
                .map(pair -> firstOfPair((Pair) pair))
                .compose(bindToLifecycle());
    }

    private static Observable resumeOnStartEvent(final Observable lifeCycle, Pair p) {
        // START, RESUME and PAUSE count as started: with latest PAUSE the item emits now, with
        // latest STOP it waits for START.
        if (((FragmentEvent) p.second).compareTo(FragmentEvent.START) >= 0 && ((FragmentEvent) p.second).compareTo(FragmentEvent.STOP) < 0) {
            return Observable.just(FragmentEvent.START);
        } else {
            return lifeCycle.filter(event -> isStartEvent((FragmentEvent) event)).take(1);
        }
    }

    private static Boolean isStartEvent(FragmentEvent lifecycleEvent) {
        return lifecycleEvent == FragmentEvent.START;
    }

    private static Object firstOfPair(Pair pair) {
        return pair.first;
    }
}
