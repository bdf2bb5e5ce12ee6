// Stand-in for OkGo 2.x (com.lzy.okgo.request.BaseRequest, not served): request builder; execute() runs it on okhttp3
// and delivers the callback on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    /** Answers kept by cacheKey (body bytes, content type, time saved), for CacheMode.FIRST_CACHE_THEN_REQUEST. */
    private static final Map<String, Object[]> CACHE = new HashMap<>();

    protected String url;
    protected Object tag;
    protected String cacheKey;
    protected long cacheTime = -1;
    protected CacheMode cacheMode = CacheMode.DEFAULT;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** How long a cached answer stays valid in ms; -1 = for ever. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    protected abstract Request generateRequest();

    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        final Request request = generateRequest();
        final Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
        final boolean useCache = cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST && cacheKey != null;
        if (useCache) {
            Object[] entry;
            synchronized (CACHE) {
                entry = CACHE.get(cacheKey);
            }
            if (entry != null && (cacheTime == -1 || System.currentTimeMillis() - (Long) entry[2] <= cacheTime)) {
                try {
                    // A cached answer is rebuilt as a bare 200 response without the original
                    // headers and passed through convertSuccess again. onAfter is not called for
                    // the cached delivery.
                    Response cached = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create((MediaType) entry[1], (byte[]) entry[0])).build();
                    final T data = callback.convertSuccess(cached);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCacheSuccess(data, call);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCacheError(call, e);
                        }
                    });
                }
            }
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) {
                    fail(callback, c, null, e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    fail(callback, c, response, new IllegalStateException("服务器数据异常!"));
                    return;
                }
                try {
                    Response toConvert = response;
                    byte[] bytes = null;
                    MediaType type = null;
                    if (useCache) {
                        type = response.body().contentType();
                        bytes = response.body().bytes();
                        toConvert = response.newBuilder().body(ResponseBody.create(type, bytes)).build();
                    }
                    final T data = callback.convertSuccess(toConvert);
                    if (useCache) {
                        synchronized (CACHE) {
                            CACHE.put(cacheKey, new Object[]{bytes, type, System.currentTimeMillis()});
                        }
                    }
                    final Call fc = c;
                    final Response fr = response;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data, fc, fr);
                            callback.onAfter(data, null);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, c, response, e);
                }
            }
        });
    }

    private <T> void fail(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }

    private static void post(Runnable r) {
        OkGo.getInstance().getDelivery().post(r);
    }
}
