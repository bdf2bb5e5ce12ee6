package com.meituan.android.mtnb.event;

/**
 * Marks a container that keeps the page's event subscriptions (MTNBActivity); it declares no
 * members.
 */
public interface EventRegistry {
}
