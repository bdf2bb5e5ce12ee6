/*
 * Static, thread-safe map from method name to provider; a later register for the same name
 * replaces the earlier one.
 */
package com.dianping.titans.js.actions;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Handlers a container registers for a method name; they take precedence over the built-in ones.
 */
public class HandlerRegistry {
    private static final ConcurrentHashMap<String, JsHandlerProvider> providers = new ConcurrentHashMap<>();

    public interface JsHandlerProvider {
        JsHandler createHandler();
    }

    public static void register(String method, JsHandlerProvider provider) {
        providers.put(method, provider);
    }

    public static JsHandlerProvider get(String method) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key.
        return method == null ? null : providers.get(method);
    }
}
