/*
 * Holds the static instance and provider that shark requests look up; no method here assigns
 * either, so getInstance and getProvider return null and every caller must check for it.
 */
package com.dianping.titans.shark;

/**
 * The Shark (NV network) environment that a page's shark requests need: the app sets it up with
 * the NV network library, which nothing in this app initialises, so it stays unset and the share
 * action (ShareHandler) answers that it is not supported.
 */
public final class SharkEnvironment {
    private static SharkEnvironment instance;
    private static Provider provider;
    private Object nvEnvironment;

    public static SharkEnvironment getInstance() {
        return instance;
    }

    public static Provider getProvider() {
        return provider;
    }

    public Object getNvEnvironment() {
        return nvEnvironment;
    }

    public interface Provider {
        Object getSharkService();
    }
}
