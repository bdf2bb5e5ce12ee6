/*
 * Implemented by objects that can hand out a raw RequestService instance.
 */
package com.meituan.passport.service;

public interface NetworkServiceProvider {
    RequestService getNetWorkService();
}
