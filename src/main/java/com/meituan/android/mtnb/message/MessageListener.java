/*
 * Callback a host implements to receive topics and payloads published from the page.
 */
package com.meituan.android.mtnb.message;

public interface MessageListener {

    void dispatch(String topic, Object payload);
}
