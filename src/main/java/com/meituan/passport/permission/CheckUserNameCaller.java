package com.meituan.passport.permission;

import com.meituan.passport.binding.ParamConverter;

import rx.functions.Func2;

/**
 * Deferred user-name check. The runtime arguments fill the actionInfo and tag slots, after the
 * stored values are used as page token and verify token.
 */
final class CheckUserNameCaller implements Func2 {
    private final ParamConverter provider;
    private final String verifyToken;
    private final String tag;

    private CheckUserNameCaller(ParamConverter provider, String verifyToken, String tag) {
        this.provider = provider;
        this.verifyToken = verifyToken;
        this.tag = tag;
    }

    public static Func2 of(ParamConverter provider, String verifyToken, String tag) {
        return new CheckUserNameCaller(provider, verifyToken, tag);
    }

    @Override
    public Object call(Object first, Object second) {
        // The argument order is provider, verifyToken, tag, first, second, shifting each stored
        // value one parameter over.
        return AccountRequests.checkUserNameCall(provider, verifyToken, tag, (String) first, (String) second);
    }
}
