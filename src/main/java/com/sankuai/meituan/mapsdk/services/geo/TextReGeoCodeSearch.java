/*
 * Fetches a reverse geocoded address as plain text: a Query's location and scenario, with no
 * radius, go out through SearchManager.textReGeo, and the reply string comes back either from
 * blocking execute or through the ResultCallback in executeAsync. Each run first rebuilds
 * innerCall in call(), so the callback must be set before executeAsync.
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

public class TextReGeoCodeSearch extends BaseQuery<String, TextReGeoCodeSearch.Query> {
    /**
     * Replaced on every run and null before the first; cancel checks for null and reaches only the
     * latest request.
     */
    private Call<BaseBean<String>> innerCall;

    private ResultCallback<String> callback;

    private Context context;

    public TextReGeoCodeSearch(Context context, Query query) {
        super(query);
        this.context = context;
    }

    /**
     * Sends location and scenario as request parameters; query is the object given to the
     * constructor.
     */
    private void call() {
        Map<String, String> map = new HashMap<>();
        map.put("location", query.location);
        map.put("scenario", query.scenario);
        innerCall = SearchManager.textReGeo(context, map);
    }

    @Override
    public void setCallback(ResultCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public String execute() throws MTMapException {
        call();
        Response<BaseBean<String>> response;
        try {
            // Blocks the calling thread; an IOException is printed and rethrown as MTMapException
            // with the same message.
            response = innerCall.execute();
        } catch (IOException e) {
            e.printStackTrace();
            throw new MTMapException(e.getMessage());
        }
        // Unwraps the BaseBean envelope and returns its string result.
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
            innerCall.enqueue(new Callback<BaseBean<String>>() {
                @Override
                public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                    // Reads the field at delivery time, so a callback cleared with
                    // setCallback(null) before the reply gets nothing.
                    if (callback != null) {
                        callback.onSuccess(response.body().getResult());
                    }
                }

                @Override
                public void onFailure(Call<BaseBean<String>> call, Throwable t) {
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
     * Builder for the two request parameters; each setter returns this so calls chain.
     */
    public static class Query extends Params {
        private String location;
        private String scenario;

        public String getLocation() {
            return location;
        }

        public String getScenario() {
            return scenario;
        }

        public Query setLocation(String location) {
            this.location = location;
            return this;
        }

        public Query setScenario(String scenario) {
            this.scenario = scenario;
            return this;
        }
    }
}
