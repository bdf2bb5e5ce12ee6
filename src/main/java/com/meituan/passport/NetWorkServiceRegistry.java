/*
 * A process-wide map from service type to provider. DefaultPassportService consults it before its
 * built-in switch, so registering a provider overrides the default for that type.
 */
package com.meituan.passport;

import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.NetworkServiceProvider;
import com.meituan.passport.service.RequestService;

import java.util.HashMap;
import java.util.Map;

public class NetWorkServiceRegistry {

    private static NetWorkServiceRegistry instance;

    private Map<NetWorkServiceType, NetworkServiceProvider> services = new HashMap<>();

    private NetWorkServiceRegistry() {
    }

    public static NetWorkServiceRegistry getInstance() {
        if (instance == null) {
            instance = new NetWorkServiceRegistry();
        }
        return instance;
    }

    public NetWorkServiceRegistry register(NetWorkServiceType type, NetworkServiceProvider factory) {
        // Registering the same type again replaces the earlier provider, and returning this lets
        // registrations be chained.
        services.put(type, factory);
        return this;
    }

    public RequestService getService(NetWorkServiceType type) {
        NetworkServiceProvider provider = services.get(type);
        // The provider is asked again on every lookup, so whether callers get a fresh or a shared
        // service depends on that provider. An unregistered type yields null.
        return provider == null ? null : provider.getNetWorkService();
    }
}
