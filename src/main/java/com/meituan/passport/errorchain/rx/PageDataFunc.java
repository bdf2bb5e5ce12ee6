package com.meituan.passport.errorchain.rx;

import rx.functions.Func2;

/**
 * The request code is fixed here; the other two arguments are the fingerprint and uuid.
 */
final class PageDataFunc implements Func2 {
    private final String page;

    private PageDataFunc(String page) {

        this.page = page;
    }

    public static Func2 create(String page) {
        return new PageDataFunc(page);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return YodaErrorHandler.fetchPageData(this.page, (String) fingerprint, (String) uuid);
    }
}
