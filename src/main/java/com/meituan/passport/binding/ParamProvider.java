/*
 * Source of a value that ParamConverter reads on demand.
 */
package com.meituan.passport.binding;

/**
 * Contain data in any binding form
 */
public interface ParamProvider<T> {
    T getParam();
}
