/*
 * Holds only the mapper type that RequestChain uses to turn one result into the next request's
 * Observable.
 */
package com.meituan.passport.chain;

import rx.Observable;

/**
 * A request that starts from the result of the one before it.
 */
public class MappedRequest {

    public interface ObservableMapper {
        Observable apply(Object result);
    }
}
