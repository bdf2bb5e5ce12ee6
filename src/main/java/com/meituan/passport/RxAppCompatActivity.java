package com.meituan.passport;

import android.os.Bundle;
import android.util.Pair;

import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@Deprecated
public class RxAppCompatActivity extends com.trello.rxlifecycle.components.support.RxAppCompatActivity {
    /**
     * Items pass through only while the activity is between START and STOP. Anything emitted
     * outside that window is held until the next START and is cut off by bindToLifecycle().
     */
    public <T> Observable.Transformer<T, T> lifecycleTransformer() {
        return this::delayUntilStarted;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修改主题
        setTheme(R.style.PassportTheme);
    }

    private Observable delayUntilStarted(Observable source) {
        // The lifecycle stream is shared so withLatestFrom and the delay gate observe the same
        // sequence of events.
        final Observable<ActivityEvent> lifecycle = lifecycle().share();
        return source.observeOn(AndroidSchedulers.mainThread())
                .withLatestFrom(lifecycle, (item, event) -> new Pair<>(item, event))
                // Hold off until the lifecycle has started
                .delay(pair -> resolveLifecycleGate(lifecycle, (Pair) pair))
                .map(pair -> getPairFirst((Pair) pair))
                .compose(bindToLifecycle());
    }

    static Boolean isStartEvent(ActivityEvent event) {
        return event == ActivityEvent.START;
    }

    private static Object getPairFirst(Pair pair) {
        return pair.first;
    }

    static Observable resolveLifecycleGate(Observable<ActivityEvent> lifecycle, Pair pair) {
        // This depends on ActivityEvent ordinal order. Events from START up to but not including
        // STOP count as started, and everything else waits for the next START.
        if (((ActivityEvent) pair.second).compareTo(ActivityEvent.START) >= 0 && ((ActivityEvent) pair.second).compareTo(ActivityEvent.STOP) < 0) {
            return Observable.just(ActivityEvent.START);
        } else {
            return lifecycle.filter(RxAppCompatActivity::isStartEvent).take(1);
        }
    }
}
