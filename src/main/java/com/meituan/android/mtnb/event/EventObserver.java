package com.meituan.android.mtnb.event;

/**
 * Marks a container that hears the page's events (MTNBActivity); it declares no members.
 */
public interface EventObserver {
}
