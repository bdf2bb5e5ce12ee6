/*
 * A default IEnvironment whose getters all return null, so a subclass overrides only the values it
 * has.
 */
package com.meituan.android.common.statistics.Interface;

/**
 * Base environment: every value is unknown (null) until the app overrides its getter.
 */
public abstract class AbsEnvironment implements IEnvironment {

    @Override
    public String getUid() {
        return null;
    }

    @Override
    public String getCh() {
        return null;
    }

    @Override
    public String getLch() {
        return null;
    }

    @Override
    public String getLat() {
        return null;
    }

    @Override
    public String getLng() {
        return null;
    }
}
