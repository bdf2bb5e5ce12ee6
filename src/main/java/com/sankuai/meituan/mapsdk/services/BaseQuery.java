package com.sankuai.meituan.mapsdk.services;

/**
 * Holds the typed query parameters B for a search; T is not used by any code shown here.
 */
public abstract class BaseQuery<T, B extends BaseQuery.Params> {

    public BaseQuery(B query) {
        this.query = query;
    }

    protected B query;

    public B getQuery() {
        return query;
    }

    public static class Params {

    }

}
