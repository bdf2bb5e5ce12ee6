/*
 * Fetches remote config for each key over Retrofit and passes the reply body to the registered
 * callback. init must run first; until then register does nothing, and it also ignores an empty
 * key or a null callback. register takes the key's instance from InstanceCache, stores the
 * callback, fetches once, and subscribes to HornManager2 so that each result from it triggers a
 * new fetch. A Horn-Poll-Period reply header is stored per key through HornManager.
 */
package com.meituan.android.common.horn;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote config: register(key, callback) fetches the key's config from the Horn server
 * (GET horn, the key as "from") and hands the reply text to the callback; a "Horn-Poll-Period"
 * reply header (minutes) makes {@link HornManager2} fetch it again that often.
 */
public class HornConfig {
    public static boolean isDebug = false;

    /**
     * Volatile and set once, so later init calls keep the first application context.
     */
    private static volatile Context context;

    private final String key;
    private volatile ResultCallback callback;

    HornConfig(String key) {
        this.key = key;
    }

    public static void init(Context ctx) {
        if (context == null && ctx != null) {
            Context appContext = ctx.getApplicationContext();
            context = appContext != null ? appContext : ctx;
        }
    }

    public static void register(String key, ResultCallback callback) {
        if (context == null || TextUtils.isEmpty(key) || callback == null) {
            return;
        }
        final HornConfig config = InstanceCache.getOrCreate(key);
        // A later register for the same key replaces the callback that subsequent fetches report
        // to.
        config.callback = callback;
        config.fetch();
        HornManager2.getInstance(context).register(key, new ResponseListener() {
            @Override
            public void onResult(int code, String msg, Map<String, Object> extras) {
                config.fetch();
            }
        });
    }

    /**
     * Builds a new Retrofit service on every fetch; the horn.base system property overrides the
     * base URL.
     */
    private static HornService getService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("horn.base", "https://horn.example/"))
                .callFactory(UrlConnectionCallFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HornService.class);
    }

    private void fetch() {
        final HornRequest request = new HornRequest.Builder(context).setFrom(key).setCallback(callback).build();
        // request.params carries the query built by HornRequest.Builder; the map of extra headers
        // is empty.
        getService().loadBabelConfig(request.params, new HashMap<String, String>()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx reply or a missing body reports failure with the HTTP message and
                // never reads the poll header.
                if (!response.isSuccessful() || response.body() == null) {
                    HornLog.error("HORN_DEBUG", key + " http " + response.code());
                    request.callback.onComplete(false, response.message());
                    return;
                }
                for (Header header : response.headers()) {
                    // Header names are compared case-insensitively; a value that is not an integer
                    // is ignored and leaves the stored period unchanged.
                    if ("Horn-Poll-Period".equalsIgnoreCase(header.getName())) {
                        try {
                            // trim lets a value such as " 30 " store 30 minutes; the null store
                            // name only matters when this call creates the HornManager singleton.
                            HornManager.getInstance(context, null).setPollCount(key, Integer.parseInt(header.getValue().trim()));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
                String body = response.body().string();
                HornLog.debug("HORN_DEBUG", key + " config " + body);
                request.callback.onComplete(body != null, body);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // String.valueOf turns a null message into the text "null", so the callback never
                // receives null.
                HornLog.error("HORN_DEBUG", key + " " + t);
                request.callback.onComplete(false, String.valueOf(t.getMessage()));
            }
        });
    }
}
