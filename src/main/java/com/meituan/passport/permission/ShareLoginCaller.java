package com.meituan.passport.permission;

import rx.functions.Func2;

/**
 * Deferred share-login call; the two runtime arguments, the fingerprint and uuid, are sent as the
 * ticket and the biz, in that order.
 */
final class ShareLoginCaller implements Func2 {
    private final String username;

    private ShareLoginCaller(String username) {
        this.username = username;
    }

    public static Func2 of(String username) {
        return new ShareLoginCaller(username);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return AccountRequests.shareLoginCall(username, (String) fingerprint, (String) uuid);
    }
}
