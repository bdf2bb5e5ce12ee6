/*
 * Runs forward geocoding: a Query's address goes out through SearchManager.geo, and the matching
 * GeoCodeResult list comes back either by blocking in execute or through the ResultCallback in
 * executeAsync. Both paths first build a fresh innerCall in call(), so the callback must be set
 * before executeAsync.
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
import java.util.List;
import java.util.Map;

public class GeoCodeSearch extends BaseQuery<List<GeoCodeResult>, GeoCodeSearch.Query> {
    private Context context;
    private ResultCallback<List<GeoCodeResult>> callback;
    /**
     * Replaced on every run and null before the first, which cancel checks; cancel reaches only
     * the latest request.
     */
    private Call<BaseBean<List<GeoCodeResult>>> innerCall;

    public GeoCodeSearch(Context context, Query query) {
        super(query);
        this.context = context;
    }

    /**
     * Sends the address as the only parameter; query is the object given to the constructor.
     */
    private void call() {
        Map<String, String> map = new HashMap<>();
        map.put("address", query.address);
        innerCall = SearchManager.geo(context, map);
    }

    @Override
    public void setCallback(ResultCallback<List<GeoCodeResult>> callback) {
        this.callback = callback;
    }

    @Override
    public List<GeoCodeResult> execute() throws MTMapException {
        call();
        Response<BaseBean<List<GeoCodeResult>>> response;
        try {
            // Blocks the calling thread; an IOException is printed and rethrown as MTMapException
            // with the same message.
            response = innerCall.execute();
        } catch (IOException e) {
            e.printStackTrace();
            throw new MTMapException(e.getMessage());
        }
        // Unwraps the BaseBean envelope and returns its result.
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
            innerCall.enqueue(new Callback<BaseBean<List<GeoCodeResult>>>() {
                @Override
                public void onResponse(Call<BaseBean<List<GeoCodeResult>>> call, Response<BaseBean<List<GeoCodeResult>>> response) {
                    // Reads the field at delivery time, so a callback cleared with
                    // setCallback(null) before the reply gets nothing.
                    if (callback != null) {
                        callback.onSuccess(response.body().getResult());
                    }
                }

                @Override
                public void onFailure(Call<BaseBean<List<GeoCodeResult>>> call, Throwable t) {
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

    public static class Query extends Params {
        private String address;

        public String getAddress() {
            return address;
        }

        /**
         * Returns this so setters chain.
         */
        public Query setAddress(String address) {
            this.address = address;
            return this;
        }
    }
}
