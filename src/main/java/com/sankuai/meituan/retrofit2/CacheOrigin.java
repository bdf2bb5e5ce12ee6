/*
 * Carries no state: its Builder takes no settings, and every build returns a new, identical
 * instance.
 */
package com.sankuai.meituan.retrofit2;

/**
 * Where a request may be answered from; a request built by the client carries the default,
 * which is the network.
 */
public final class CacheOrigin {

    CacheOrigin() {
    }

    public static final class Builder {

        public Builder() {
        }

        public CacheOrigin build() {
            return new CacheOrigin();
        }
    }
}
