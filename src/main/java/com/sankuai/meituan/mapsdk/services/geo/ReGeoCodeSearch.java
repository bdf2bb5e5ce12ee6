/*
 * Runs reverse geocoding: a Query's location, radius and scenario go out through
 * SearchManager.revGeo, and one ReGeoCodeResult comes back either by blocking in execute or
 * through the ResultCallback in executeAsync. Each run first rebuilds innerCall in call(), so the
 * callback must be set beforehand.
 */
package com.sankuai.meituan.mapsdk.services.geo;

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
import java.util.Map;

public class ReGeoCodeSearch extends BaseQuery<ReGeoCodeResult, ReGeoCodeSearch.Query> {
    private Context context;

    private ResultCallback<ReGeoCodeResult> callback;

    /**
     * Replaced on every run and null before the first; cancel checks for null and reaches only the
     * latest request.
     */
    private Call<BaseBean<ReGeoCodeResult>> innerCall;

    public ReGeoCodeSearch(Context context, Query query) {
        super(query);
        this.context = context;
    }

    /**
     * Every parameter goes as a string; a radius never set stays 0 and is sent as "0".
     */
    private void call() {
        Map<String, String> map = new HashMap<>();
        map.put("location", query.location);
        map.put("radius", String.valueOf(query.radius));
        map.put("scenario", query.scenario);
        innerCall = SearchManager.revGeo(context, map);
    }

    @Override
    public void setCallback(ResultCallback<ReGeoCodeResult> callback) {
        this.callback = callback;
    }

    @Override
    public ReGeoCodeResult execute() throws MTMapException {
        call();
        Response<BaseBean<ReGeoCodeResult>> response;
        try {
            // Blocks the calling thread; an IOException is printed and rethrown as MTMapException
            // with the same message.
            response = innerCall.execute();
        } catch (IOException e) {
            e.printStackTrace();
            throw new MTMapException(e.getMessage());
        }
        // Unwraps the BaseBean envelope and returns its single result.
        return response.body().getResult();
    }

    @Override
    public void executeAsync() {
        call();
        // With no callback the exception is only printed, nothing reaches the caller and the built
        // request is never sent.
        if (callback == null) {
            try {
                throw new MTMapException("地理编码搜索回调不能存在");
            } catch (MTMapException e) {
                e.printStackTrace();
            }
        } else {
            innerCall.enqueue(new Callback<BaseBean<ReGeoCodeResult>>() {
                @Override
                public void onResponse(Call<BaseBean<ReGeoCodeResult>> call, Response<BaseBean<ReGeoCodeResult>> response) {
                    // Reads the field at delivery time, so a callback cleared with
                    // setCallback(null) before the reply gets nothing.
                    if (callback != null) {
                        callback.onSuccess(response.body().getResult());
                    }
                }

                @Override
                public void onFailure(Call<BaseBean<ReGeoCodeResult>> call, Throwable t) {
                    if (callback != null) {
                        // The failure's message is wrapped so onError gets the MTMapException's
                        // code and message.
                        MTMapException exception = new MTMapException(t.getMessage());
                        callback.onError(exception.getErrorCode(), exception.getErrorMsg());
                    }
                }
            });
        }
    }

    @Override
    public void cancel() {
        if (innerCall != null && !innerCall.isCanceled()) {
            innerCall.cancel();
        }
    }

    /**
     * Builder for the three request parameters; each setter returns this so calls chain.
     */
    public static class Query extends Params {
        private String location;

        private int radius;

        private String scenario;

        public String getLocation() {
            return location;
        }

        public int getRadius() {
            return radius;
        }

        public String getScenario() {
            return scenario;
        }

        public Query setLocation(String location) {
            this.location = location;
            return this;
        }

        public Query setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Query setScenario(String scenario) {
            this.scenario = scenario;
            return this;
        }
    }
}
