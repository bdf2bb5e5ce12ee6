/*
 * Process-wide UUID resolver. getUuid answers from a static cache or local storage; otherwise
 * resolveUuid tries shared storage, a network fetch, a backup and finally generation. Any accepted
 * value goes through saveUuid, which updates the cache, persists it through UuidStore and notifies
 * every callback. On the main thread getUuid never resolves synchronously: it starts a background
 * resolve and returns the current cache, possibly null.
 */
package com.meituan.uuid;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.metrics.traffic.httpclient.TrafficHook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class UuidManager
{
    /**
     * Volatile static cache, read without locking by getUuid and written by saveUuid. Once it is
     * valid, every later getUuid call returns it.
     */
    static volatile String cachedUuid = null;

    private static UuidManager instance;
    final HttpClient httpClient;
    final UuidConfig config;

    /**
     * A synchronized list still needs an explicit lock on itself while iterating, which
     * notifyCallbacks takes.
     */
    final List<UuidCallback> callbacks = Collections.synchronizedList(new ArrayList());

    boolean enabled = true;

    private UuidManager(HttpClient httpClient, UuidConfig config)
    {
        this.httpClient = httpClient;
        this.config = config;
    }

    /**
     * Lazily creates the single instance with a hooked DefaultHttpClient and a null config.
     */
    public static synchronized UuidManager getInstance()
    {
        if (instance == null)
        {
            DefaultHttpClient client = new DefaultHttpClient();
            TrafficHook.install(client);
            TrafficHook.install(client);
            instance = new UuidManager(client, null);
        }
        return instance;
    }

    private void saveUuid(final Context context, String uuid)
    {
        cachedUuid = uuid;

        UuidStore.getInstance().save(context, uuid);

        notifyCallbacks(context, uuid);
    }

    private void notifyCallback(final Context context, final String uuid, final UuidCallback callback)
    {
        if ((TextUtils.isEmpty(uuid)) || (context == null) || (callback == null)) {
            return;
        }
        // Each callback runs on its own new thread with all throwables swallowed, so one failing
        // or slow callback blocks neither the caller nor the others.
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    callback.onUuid(context, uuid);
                }
                catch (Throwable e) {}
            }
        }).start();
    }

    /**
     * Synchronized so concurrent resolves run one at a time; a later one then finds the cache
     * already filled by an earlier success.
     */
    private synchronized String resolveUuid(Context context)
    {
        String mtUuid;
        if (UuidSources.isValid(cachedUuid))
        {
            saveUuid(context, cachedUuid);
            mtUuid = cachedUuid;
        }
        else
        {
            mtUuid = UuidSources.readSharedUuid(context);
            if (UuidSources.isValid(mtUuid))
            {
                saveUuid(context, mtUuid);
            }
            else
            {
                // The fetch runs only when DeviceUtils reports connectivity, and a valid result
                // returns early.
                if (DeviceUtils.isNetworkAvailable(context))
                {
                    mtUuid = UuidSources.fetchUuid(context);
                    if (UuidSources.isValid(mtUuid))
                    {
                        saveUuid(context, mtUuid);
                        return mtUuid;
                    }
                }
                mtUuid = UuidSources.readBackupUuid(context);
                if (UuidSources.isValid(mtUuid))
                {
                    saveUuid(context, mtUuid);
                }
                else
                {
                    mtUuid = UuidSources.createUuid(context);
                    if (UuidSources.isValid(mtUuid)) {
                        saveUuid(context, mtUuid);
                    } else {
                        // If even the generated value fails validation, nothing is saved and the
                        // old cached value, possibly null, is returned.
                        mtUuid = cachedUuid;
                    }
                }
            }
        }
        return mtUuid;
    }

    private void notifyCallbacks(Context context, String uuid)
    {
        if (callbacks != null) {
            synchronized (callbacks)
            {
                Iterator iterator = callbacks.iterator();
                while (iterator.hasNext())
                {
                    UuidCallback callback = (UuidCallback)iterator.next();
                    notifyCallback(context, uuid, callback);
                }
            }
        }
    }

    public String getUuid(final Context context){
        final Context appContext = ContextUtils.getAppContext(context);
        String uuid = null;
        if (UuidSources.isValid(cachedUuid))
        {
            // A cache hit still rewrites the store and notifies all callbacks again on every call.
            saveUuid(appContext, cachedUuid);
            uuid = cachedUuid;
        }
        else
        {
               uuid = UuidSources.readLocalUuid(appContext);
               if (UuidSources.isValid(uuid))
               {
                   saveUuid(appContext, uuid);
               }
               else
               {
                   if (DeviceUtils.isMainThread())
                   {
                       new Thread(new Runnable(){
                           @Override
                           public void run(){
                               resolveUuid(appContext);
                           }
                       }).start();
                       uuid = cachedUuid;
                   }
                   else {
                       return resolveUuid(appContext);
                   }
               }
        }
        return uuid;
    }
}
