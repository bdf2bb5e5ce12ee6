/*
 * Lets the host app supply stored text, flags and tokens by key.
 */
package com.meituan.passport.core;

public abstract class StorageProvider {
    public abstract String getText(String key);

    public abstract boolean hasFlag(String key);

    public abstract String getToken(String key);
}
