/*
 * Callback a host implements to handle an unsubscribe for a topic and listener, returning whether
 * it succeeded.
 */
package com.meituan.android.mtnb.message;

public interface ResultListener {

    boolean check(String topic, String listener);
}
