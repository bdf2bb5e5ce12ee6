/*
 * Process-wide holder of the current PageState; getCurrent falls back to a default built once by
 * YodaFactory.create() at class load, and setCurrent(null) or clearCurrent restores that fallback.
 */
package com.meituan.android.yoda.state;

import com.meituan.android.yoda.YodaFactory;

public class PageStateHolder {

    private static PageState defaultState = YodaFactory.create();
    private static PageState currentState;

    public static PageState getCurrent() {
        return currentState != null ? currentState : defaultState;
    }

    public static void setCurrent(PageState state) {
        clearCurrent();
        currentState = state;
    }

    public static void clearCurrent() {
        currentState = null;
    }
}
