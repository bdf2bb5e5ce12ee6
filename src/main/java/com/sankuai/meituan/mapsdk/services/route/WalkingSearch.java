/*
 * Builds a WALKING parameter map from the Query, gets a Call from SearchManager, and runs it
 * synchronously with execute() or asynchronously with executeAsync(). Either way the result is the
 * list of WalkingRoute from the BaseBean in the response body. innerCall is replaced on every run,
 * so cancel() affects only the newest request. executeAsync() without a callback builds the Call
 * but never enqueues it.
 */
package com.sankuai.meituan.mapsdk.services.route;

import android.content.Context;

import com.sankuai.meituan.mapsdk.mapcore.config.BaseBean;
import com.sankuai.meituan.mapsdk.mapcore.utils.MTMapException;
import com.sankuai.meituan.mapsdk.services.BaseQuery;
import com.sankuai.meituan.mapsdk.services.ResultCallback;
import com.sankuai.meituan.mapsdk.services.base.SearchManager;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Walking route planning from origin to destination ("lng,lat") through SearchManager, on the
 * shared "routing" endpoint with mode WALKING.
 */
public class WalkingSearch extends BaseQuery<List<WalkingRoute>, WalkingSearch.Query> {
    private Context context;

    /**
     * Looked up when a response arrives, so setCallback(null) after executeAsync() suppresses
     * delivery.
     */
    private ResultCallback<List<WalkingRoute>> callback;

    /**
     * Null until a run builds it, which cancel() guards against.
     */
    private Call<BaseBean<List<WalkingRoute>>> innerCall;

    public WalkingSearch(Context context, Query query) {
        super(query);
        this.context = context;
    }

    /**
     * Four keys are always put, null for unset Query values; unlike DrivingSearch, there is no
     * extensions entry.
     */
    private void call() {
        Map<String, String> map = new HashMap<>();
        map.put(SearchManager.MODE, "WALKING");
        map.put(SearchManager.ORIGIN, query.origin);
        map.put(SearchManager.DESTINATION, query.destination);
        map.put(SearchManager.STRATEGY, query.strategy);
        innerCall = SearchManager.walkingSearch(context, map);
    }

    @Override
    public void setCallback(ResultCallback<List<WalkingRoute>> callback) {
        this.callback = callback;
    }

    @Override
    public List<WalkingRoute> execute() throws MTMapException {
        // Builds a new Call per run, because a retrofit Call may be executed only once.
        call();
        Response<BaseBean<List<WalkingRoute>>> response;
        try {
            response = innerCall.execute();
        } catch (IOException e) {
            e.printStackTrace();
            // Only the IOException's message is kept in the MTMapException.
            throw new MTMapException(e.getMessage());
        }
        return response.body().getResult();
    }

    @Override
    public void executeAsync() {
        call();
        // Without a callback the error is printed and swallowed, so the caller gets no exception
        // and no result.
        if (callback == null) {
            try {
                throw new MTMapException("路线规划回调不能为空");
            } catch (MTMapException e) {
                e.printStackTrace();
            }
        } else {
            innerCall.enqueue(new Callback<BaseBean<List<WalkingRoute>>>() {
                @Override
                public void onResponse(Call<BaseBean<List<WalkingRoute>>> call, Response<BaseBean<List<WalkingRoute>>> response) {
                    // Rechecked because the callback can be cleared before the response arrives.
                    if (callback != null) {
                        callback.onSuccess(response.body().getResult());
                    }
                }

                @Override
                public void onFailure(Call<BaseBean<List<WalkingRoute>>> call, Throwable t) {
                    if (callback != null) {
                        // onError receives the code and message of an MTMapException built from
                        // t's message, not t itself.
                        MTMapException exception = new MTMapException(t.getMessage());
                        callback.onError(exception.getErrorCode(), exception.getErrorMsg());
                    }
                }
            });
        }
    }

    @Override
    public void cancel() {
        // A no-op before any run, or when the latest Call is already canceled.
        if (innerCall != null && !innerCall.isCanceled()) {
            innerCall.cancel();
        }
    }

    /**
     * Origin, destination and strategy are copied into the request map by call() without any
     * checks.
     */
    public static class Query extends Params {
        private String origin;

        private String destination;

        private String strategy;

        public Query setOrigin(String origin) {
            this.origin = origin;
            return this;
        }

        public Query setDestination(String destination) {
            this.destination = destination;
            return this;
        }

        public Query setStrategy(String strategy) {
            this.strategy = strategy;
            return this;
        }

        public String getOrigin() {
            return origin;
        }

        public String getDestination() {
            return destination;
        }

        public String getStrategy() {
            return strategy;
        }
    }
}
