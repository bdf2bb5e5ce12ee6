/*
 * One shared stateless Func1 that passes each item to BindPhoneActivity.access$3700 and returns
 * its result.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class BindPhoneVoidMapper implements Func1 {
    private static final BindPhoneVoidMapper instance = new BindPhoneVoidMapper();

    private BindPhoneVoidMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // The cast item can only be null, since Void has no instances.
        return BindPhoneActivity.access$3700((Void)o);
    }
}
