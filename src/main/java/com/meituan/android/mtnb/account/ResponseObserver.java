package com.meituan.android.mtnb.account;

/**
 * Marker interface with no methods, so implementers provide nothing.
 */
public interface ResponseObserver {
}
