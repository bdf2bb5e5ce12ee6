package com.sankuai.meituan.mapsdk.services;

import com.sankuai.meituan.mapsdk.mapcore.utils.MTMapException;

/**
 * Holds the typed query parameters B for a search; T is the search's result type.
 */
public abstract class BaseQuery<T, B extends BaseQuery.Params> {

    public BaseQuery(B query) {
        this.query = query;
    }

    protected B query;

    public B getQuery() {
        return query;
    }

    public abstract void setCallback(ResultCallback<T> callback);

    public abstract T execute() throws MTMapException;

    public abstract void executeAsync();

    public abstract void cancel();

    public static class Params {

    }

}
