/*
 * Serves offline responses for one WebView page and registers cache configs for it. The scope
 * field holds the page's own address: register checks that a requested scope is a prefix of it and
 * uses https, then passes the config URL to ServiceWorkerManager.fetchConfig, which reports back
 * through RegisterCallback. getOfflineResponse finds the matching ServiceConfig and either opens
 * the cached file under a BundleLocks reference or fetches the URL and caches the body as the
 * caller reads it. CacheFileStream releases that reference on close, so callers must close any
 * stream they receive.
 */
package com.dianping.titans.service;

import android.net.Uri;
import android.os.Build;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.time.TimeSync;
import com.sankuai.meituan.android.knb.KnbInitializer;
import com.sankuai.meituan.android.knb.KnbSdk;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OfflineServiceWorker {
    /**
     * Address of the page this worker serves; register and getOfflineResponse both do nothing
     * useful while it is empty.
     */
    private volatile String scope;

    /**
     * Compared with Uri's scheme by exact, case-sensitive equality, so a scope starting with
     * "http:" gets code 3 from register.
     */
    private static final String[] allowedSchemes = new String[]{
            "https",
    };

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Reports through callback: -1 when the page scope is unset or on an exception, 1 for an
     * illegal scope, 2 for an empty config URL, 3 for a forbidden scheme; success (0) or 4 comes
     * later from fetchConfig. Without a callback, failures are silent.
     */
    public void register(final String scope, final String url, boolean skipWaiting, RegisterCallback callback) {
        if (TextUtils.isEmpty(this.scope)) {
            if (callback != null) {
                callback.onResult(scope, -1, "main doc null");
            }
            return;
        }
        if (TextUtils.isEmpty(scope) || !this.scope.startsWith(scope)) {
            if (callback != null) {
                callback.onResult(scope, 1, "scope illegal");
            }
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onResult(scope, 2, "configure url empty");
            }
            return;
        }
        try {
            String scheme = Uri.parse(scope).getScheme();
            boolean forbidden = true;
            for (String allowed : allowedSchemes) {
                if (allowed.equals(scheme)) {
                    forbidden = false;
                    break;
                }
            }
            if (forbidden) {
                if (callback != null) {
                    callback.onResult(scope, 3, "scheme forbidden");
                }
                return;
            }
            // Returns at once; the download runs on the manager's executor and the callback fires
            // on that thread.
            ServiceWorkerManager.getInstance().fetchConfig(scope, url, callback);
        } catch (Exception e) {
            if (ServiceWorkerManager.debug) {
                Log.e("knb_sw", "register, err", e);
            }
            if (callback != null) {
                callback.onResult(scope, -1, e.getMessage());
            }
        }
    }

    /**
     * Returns null when offline use is off, the API level is below 21, no config matches, the
     * config excludes the URL, or the cached file vanished; otherwise a result backed by the cache
     * or by a live download.
     */
    public BundleResult getOfflineResponse(String url) {
        BundleResult result = null;
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(scope)) {
                    // Global switch; with it off, every request goes straight to the WebView's own
                    // loading.
                    if (!KnbInitializer.getSwitch("switch_using_offline", false)) {
                        return result;
                    }
                    ServiceWorkerManager manager = ServiceWorkerManager.getInstance();
                    // pair.first is the matched scope key, or "GlobalConfig" for a global match,
                    // and serves as the cache group below.
                    Pair<String, ServiceConfig> pair = manager.findConfig(url, scope);
                    if (pair == null) {
                        return result;
                    }
                    if (ServiceWorkerManager.debug) {
                        Log.d("knb_sw", "getOffResponse url: " + url + " scope: " + pair.first + " config: " + pair.second);
                    }
                    ServiceConfig config = pair.second;
                    if (config.isExclude()) {
                        if (ServiceWorkerManager.debug) {
                            Log.e("knb_sw", "getOffResponse url: " + url + " scope: " + pair.first + " config: " + pair.second + " excluded");
                        }
                        return result;
                    }
                    CacheStore store = CacheStore.getInstance();
                    if (store == null) {
                        return result;
                    }
                    String group = pair.first;
                    // Run before getEntry so the group's entries are available to look up.
                    store.prepareScope(group);
                    result = new BundleResult();
                    // These fixed values apply to the cache path; the network path overwrites md5
                    // with the HTTP status message.
                    result.version = "UTF-8";
                    result.md5 = "Cache OK";
                    String mime = config.getMime();
                    result.name = TextUtils.isEmpty(mime) ? MimeUtils.getMimeType(url) : mime;
                    result.project = group;
                    // With isNoQuery the key is derived without the query string, so URLs that
                    // differ only in their query share one entry.
                    String key = CacheDirs.getCacheKey(url, config.isNoQuery());
                    CacheEntry entry = store.getEntry(group, key);
                    if (entry != null && config.isValid(entry)) {
                        // set once the cached file holds a reference that must be released on failure
                        boolean locked = false;
                        try {
                            File file = new File(CacheDirs.getScopeDir(group), key);
                            // Takes a reference on the key so the file is not removed while the
                            // caller reads it; if the file is missing or the reference is refused,
                            // the stale entry is dropped and null is returned without trying the
                            // network.
                            if (!file.exists() || !BundleLocks.updateRef(key, true)) {
                                store.removeEntry(group, key);
                                return null;
                            }
                            locked = true;
                            Map<String, String> headers = new HashMap<String, String>();
                            // Config headers override stored ones: a stored Content-Type of
                            // text/html with an override of text/plain yields text/plain.
                            headers.putAll(entry.headers);
                            Map<String, String> overrides = config.getHeaders();
                            if (overrides != null) {
                                headers.putAll(overrides);
                            }
                            // Defaults derived from the URL apply only when neither the stored
                            // entry nor the config supplied any header.
                            if (headers.isEmpty()) {
                                headers.putAll(MimeUtils.getDefaultHeaders(url));
                            }
                            result.headers = headers;
                            result.stream = new CacheFileStream(file);
                            result.status = 200;
                            result.size = file.length();
                            return result;
                        } catch (Exception e) {
                            if (ServiceWorkerManager.debug) {
                                Log.e("knb_sw", "worker.run", e);
                            }
                            result.stream = null;
                            if (locked) {
                                BundleLocks.updateRef(key, false);
                            }
                        }
                    }
                    // no usable cache: load from network and cache the body once fully read
                    Map<String, String> headers = new HashMap<String, String>();
                    // Assigned before downloading so downloadResponse's putAll fills this same
                    // map, and the overrides applied afterwards win over network headers.
                    result.headers = headers;
                    // On a failed request this leaves stream, status and size untouched, and the
                    // result is still returned.
                    downloadResponse(url, group, key, result);
                    Map<String, String> overrides = config.getHeaders();
                    if (overrides != null) {
                        headers.putAll(overrides);
                    }
                    if (headers.isEmpty()) {
                        headers.putAll(MimeUtils.getDefaultHeaders(url));
                    }
                }
                return result;
            }
        } catch (Throwable t) {
            // Outside test mode every error turns into a null result; in test mode it surfaces as
            // a RuntimeException.
            if (!KnbSdk.isTestMode()) {
                return null;
            }
            throw new RuntimeException(t);
        }
        return result;
    }

    /**
     * Runs the request synchronously on the calling thread and fills result only when a body
     * stream was obtained.
     */
    private void downloadResponse(final String url, final String group, final String key, BundleResult result) {
        InputStream source = null;
        long length = 0;
        final Map<String, String> headers = new HashMap<String, String>();
        int status = -1;
        String md5 = "";
        long time = -1;
        try {
            Response<ResponseBody> response = ServiceWorkerManager.getInstance().getRetrofit().create(Api.class).load(url).execute();
            status = response.code();
            // The md5 field receives the HTTP status message, or "unknown" when there is none.
            md5 = response.message();
            if (md5 == null) {
                md5 = "unknown";
            }
            ResponseBody body = response.body();
            if (body != null) {
                // The timestamp comes from TimeSync and is stored with the entry, so freshness
                // checks use synced time.
                time = TimeSync.currentTimeMillis();
                List<Header> rawHeaders = response.headers();
                if (rawHeaders != null) {
                    for (Header header : rawHeaders) {
                        // If a header name repeats, the last value read wins.
                        headers.put(header.getName(), header.getValue());
                    }
                }
                // The body is not read here; the caller pulls it through the tee stream below.
                source = body.source();
                length = body.contentLength();
            }
        } catch (Throwable e) {
            if (ServiceWorkerManager.debug) {
                Log.e("knb_sw", "retrofitDownload", e);
            }
            // Resetting source makes any failure leave result unchanged.
            source = null;
            length = 0;
        }
        if (source != null) {
            result.status = status;
            result.md5 = md5;
            result.headers.putAll(headers);
            result.size = length;
            final long t = time;
            final int code = status;
            // The body is copied as it is read. It is written to the bundle cache only if the
            // status is 200 and the reader consumes the whole stream. A partial read caches nothing.
            result.stream = new CacheTeeInputStream(source, null, new CacheTeeInputStream.TeeFinishListener() {
                // Built when the listener is created, capturing the response headers and download
                // time for the cached copy.
                CacheEntry entry = new CacheEntry(headers, t);

                @Override
                public void onFinished(boolean completed, ByteArrayOutputStream stream) {
                    if (completed && code == 200) {
                        // The buffered bytes are written under the same group and key that
                        // getOfflineResponse later looks up.
                        BundleManager.writeBundleFile(group, key, new ByteArrayInputStream(stream.toByteArray()), entry);
                    }
                }
            });
        }
    }

    /**
     * Drops the scope's configs and its cached bundle; an empty scope is ignored.
     */
    public void unregister(String scope) {
        if (!TextUtils.isEmpty(scope)) {
            ServiceWorkerManager.getInstance().removeScope(scope);
        }
    }

    public static interface RegisterCallback {
        void onResult(String scope, int code, String message);
    }

    /**
     * File stream that gives back the BundleLocks reference taken in getOfflineResponse.
     */
    private static class CacheFileStream extends FileInputStream {
        AtomicBoolean closed = new AtomicBoolean(false);
        File file;

        CacheFileStream(File file) throws FileNotFoundException {
            super(file);
            this.file = file;
        }

        @Override
        public void close() throws IOException {
            super.close();
            // close can run more than once; the flag ensures the reference is released only on the
            // first call.
            if (closed.compareAndSet(false, true)) {
                // The file was created as new File(scopeDir, key), so its name is the key whose
                // reference was taken.
                BundleLocks.updateRef(file.getName(), false);
            }
        }
    }
}
