/*
 * Runs mapi requests through the nvnetwork client and reports results to ResultCallback objects.
 * exec converts each MApiRequestSpec into a Request2, hands it to NetworkClient with a
 * ResponseHandler2 listener, and records the spec in pendingRequests; the handler converts each
 * Response2 into an MApiResponse, invokes the callback and then drops the spec from the map. The
 * constructor wires RawService and the default and fallback CacheStores into a RequestHandler
 * whose request hook calls back into this executor's overridable applyRequestHook.
 */
package com.dianping.dataservice.mapi.a;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.ProgressListener;
import com.dianping.dataservice.ResultCallback;
import com.dianping.dataservice.a.Action;
import com.dianping.dataservice.b.RawRequestSpec;
import com.dianping.dataservice.b.RawService;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.dataservice.mapi.MApiRequestSpec;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.monitor.impl.MonitorService;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NetworkClient;
import com.dianping.nvnetwork.NetworkInterceptor;
import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.Response2;
import com.dianping.nvnetwork.TaskListener;
import com.dianping.nvnetwork.cache.CacheType;
import com.dianping.util.Logger;
import com.meituan.metrics.traffic.hook.TrafficHook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MApiExecutor {

    private RequestHandler networkHandler;
    private NetworkClient networkClient;

    private Context context;
    private RawService rawService;
    private CacheStore cacheStore;
    private CacheStore fallbackStore;
    private MonitorService monitor;
    /**
     * Specs currently in flight, keyed by the spec object; for MApiRequest, which keeps Object
     * equality, only the same instance counts as a duplicate.
     */
    private ConcurrentHashMap<RawRequestSpec, ResponseHandler2> pendingRequests = new ConcurrentHashMap<RawRequestSpec, ResponseHandler2>();

    /**
     * Listener bridging one network task back to the caller's callback; it keeps the original spec
     * so callbacks receive that rather than the Request2.
     */
    private class ResponseHandler2 implements TaskListener {
        ResultCallback<MApiRequestSpec, MApiResponse> callback;
        MApiRequestSpec request;
        Request2 nvRequest;

        public ResponseHandler2(MApiRequestSpec req2, Request2 nvRequest,
                ResultCallback<MApiRequestSpec, MApiResponse> callback) {
            this.request = req2;
            this.nvRequest = nvRequest;
            this.callback = callback;
        }

        @Override
        public void onFinish(Request2 nvRequest) {
            // onFinish is forwarded as onStart, and only to ProgressListener callbacks; plain
            // callbacks get nothing here.
            if (callback instanceof ProgressListener) {
                ((ProgressListener) callback).onStart(request);
            }
        }

        @Override
        public void onProgress(Request2 nvRequest, int doneSize, int totalSize) {
            if (callback instanceof ProgressListener) {
                ((ProgressListener) callback).onProgress(request, doneSize, totalSize);
            }
        }

        @Override
        public void onSuccess(Request2 nvRequest, Response2 nvResponse) {
            // The callback runs before removal, so re-executing this same spec from inside the
            // callback is still rejected as a duplicate.
            callback.onSuccess(request, toResponse(nvResponse));
            pendingRequests.remove(request);
        }

        @Override
        public void onFailure(Request2 nvRequest, Response2 nvResponse) {
            callback.onFailure(request, toResponse(nvResponse));
            pendingRequests.remove(request);
        }
    }

    public MApiExecutor(Context context) {
        this.context = context;
        rawService = new RawService(context);
        cacheStore = CacheStore.getDefault(context);
        fallbackStore = CacheStore.getFallback(context);
        // RequestHandler is given rawService, fallbackStore and cacheStore in that order; its
        // applyRequestHook is routed to this executor's overridable method.
        networkHandler = new RequestHandler(rawService, fallbackStore, cacheStore) {

            @Override
            protected Request2 applyRequestHook(Request2 request) {
                return MApiExecutor.this.applyRequestHook(request);
            }

        };
        NetworkClient.Builder builder = new NetworkClient.Builder(context);
        // Installed on the builder, so it has to happen before build().
        TrafficHook.install(builder);
        this.networkClient = builder.setHandler(networkHandler).setEnabled(true).build();
        this.monitor = new MonitorService(NVGlobal.getMonitor());
    }

    private MApiResponse toResponse(Response2 nvResponse) {
        // Header map entries become name-value pairs; a null header map yields an empty list, not
        // null.
        List<NameValuePair> newHeaders = new ArrayList<NameValuePair>();
        if (nvResponse.getHeaders() != null) {
            for (Map.Entry<String, String> entry : nvResponse.getHeaders()
                    .entrySet()) {
                newHeaders.add(new BasicNameValuePair(entry.getKey(), entry
                        .getValue()));
            }
        }
        Object nvBody = null;
        // Only a non-null body is decoded; otherwise the response body stays null.
        if (nvResponse.getBody() != null) {
            nvBody = BodyDecoder.decode(nvResponse.getBody());
        }
        return new MApiResponseImpl(nvResponse.getStatusCode(), nvBody, newHeaders, nvResponse.getPayload(),
                nvResponse.getExtra(), nvResponse.isFromCache(), nvResponse.getElapsedMillis());
    }

    /**
     * Maps each mapi cache constant to the network constant of the same name; any other value,
     * including null, becomes DISABLED.
     */
    private CacheType toNetworkCacheType(com.dianping.dataservice.mapi.CacheType cacheType) {
        return cacheType == com.dianping.dataservice.mapi.CacheType.DISABLED ? CacheType.DISABLED
                : cacheType == com.dianping.dataservice.mapi.CacheType.NORMAL ? CacheType.NORMAL
                        : cacheType == com.dianping.dataservice.mapi.CacheType.HOURLY ? CacheType.HOURLY
                                : cacheType == com.dianping.dataservice.mapi.CacheType.DAILY ? CacheType.DAILY
                                        : cacheType == com.dianping.dataservice.mapi.CacheType.CRITICAL ? CacheType.CRITICAL
                                                : cacheType == com.dianping.dataservice.mapi.CacheType.SERVICE ? CacheType.SERVICE
                                                        : CacheType.DISABLED;
    }

        private Request2 toNetworkRequest(MApiRequestSpec<?> req2) {
        // convert mapi request to network request
        Map<String, String> headers = new HashMap<String, String>();
        // Duplicate header names collapse in the HashMap with the last pair winning: ("A","1")
        // then ("A","2") sends A=2.
        if (req2.getHeaders() != null) {
            for (NameValuePair pair : req2.getHeaders()) {
                headers.put(pair.getName(), pair.getValue());
            }
        }
        // Timeout is narrowed to int. Percentage is 0 for cache-only specs, the MApiRequest
        // effective value otherwise (100 for those built by its constructors), or 100 for other
        // spec types; the spec itself is attached as the request's extra.
        Request2 nvRequest = new Request2.Builder()
                .setUrl(req2.key())
                .setMethod(req2.getMethod())
                .setBody(req2.getBody())
                .setCacheType(toNetworkCacheType(req2.getCacheType()))
                .setTimeout((int) req2.getTimeout())
                .setPercentage(
                        req2.isUseCache() ? 0 :
                            (req2 instanceof MApiRequest ? ((MApiRequest<?>)req2).getEffectiveCacheTimeout() : 100))
                .setHeaders(headers)
                .setEnabled(req2 instanceof MApiRequest ? ((MApiRequest<?>)req2).isAllowFallback() : true)
                .setAsync(req2 instanceof MApiRequest ? ((MApiRequest<?>)req2).isAllowRedirect() : false)
                .setHostnameVerifier(req2 instanceof MApiRequest ? ((MApiRequest<?>)req2).getHostnameVerifier() : null)
                .setSslSocketFactory(req2 instanceof MApiRequest ? ((MApiRequest<?>)req2).getSslSocketFactory() : null)
                .setExtra(req2)
                .build();
        return nvRequest;
    }

    @Deprecated
    public Action createCancelable() {
        return new CancelAction();
    }

    /**
     * Identity by default; subclasses may override it, since the network handler's hook delegates
     * here.
     */
    protected Request2 applyRequestHook(Request2 nvRequest) {
        return nvRequest;
    }

    /**
     * Cancels every task on the client's dispatcher, not one request.
     */
    public class CancelAction implements Action {
        @Override
        public void execute() {
            networkClient.getDispatcher().cancelAll();
        }
    }

    /**
     * Acts on NetworkInterceptor.getInstance(), not on this executor's own fields.
     */
    public void setDebugEnabled(boolean enabled) {
        NetworkInterceptor.getInstance().setDebugMode(enabled);
    }

    public void exec(MApiRequestSpec req2, ResultCallback rawCallback) {
        // A spec already pending is logged and ignored; the callback is not invoked for it.
        if (pendingRequests.containsKey(req2)) {
            Logger.warn("mapi", "cannot exec duplicate request (same instance)");
        } else {
            Request2 nvRequest = toNetworkRequest(req2);
            ResponseHandler2 handler = new ResponseHandler2(req2, nvRequest, rawCallback);
            networkClient.exec(nvRequest, handler);
            pendingRequests.put(req2, handler);
        }
    }

}
