/*
 * Returns a new DefaultPageState subclass on each create() call; the private constructor makes
 * create() the only way in.
 */
package com.meituan.android.yoda;

import com.meituan.android.yoda.state.PageState;

public final class YodaFactory extends PageState.DefaultPageState {

    private YodaFactory() {
    }

    public static YodaFactory create() {
        return new YodaFactory();
    }
}
