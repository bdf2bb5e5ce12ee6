/*
 * Filter predicate bound to one service's SSOInfo and connection index. Given the server's reply,
 * it copies profile fields onto that info and caches it, and it passes once the cache holds
 * anything.
 */
package com.meituan.passport.sso;

import rx.functions.Func1;

final class MergeSsoInfoFunc implements Func1 {
    private final SsoManager manager;
    private final SSOInfo info;
    private final int index;

    private MergeSsoInfoFunc(SsoManager manager, SSOInfo info, int index) {
        this.manager = manager;
        this.info = info;
        this.index = index;
    }

    public static Func1 create(SsoManager manager, SSOInfo info, int index) {
        return new MergeSsoInfoFunc(manager, info, index);
    }

    @Override
    public Object call(Object ssoInfo) {
        return manager.mergeInfo(info, index, (SSOInfo) ssoInfo);
    }
}
