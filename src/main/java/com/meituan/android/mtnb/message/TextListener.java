/*
 * Callback a host implements to receive a topic and the listener name subscribed to it.
 */
package com.meituan.android.mtnb.message;

public interface TextListener {

    void deliver(String topic, String listener);
}
