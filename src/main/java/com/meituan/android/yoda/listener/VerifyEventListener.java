/*
 * Listener for verification events that extends YodaCallback. All four methods have default
 * bodies, so an implementer overrides only the events it needs. Every event carries a request
 * string, an integer and a Bundle.
 */
package com.meituan.android.yoda.listener;

import android.os.Bundle;

import com.meituan.android.yoda.YodaCallback;

/**
 * 开始验证、完成验证的事件监听
 */
public interface VerifyEventListener extends YodaCallback {

    default void onStart(String request, int state, Bundle result) {
    }

    default void onFinish(String request, int state, Bundle result) {
    }

    /**
     * The server asks for one more verify type next (nextVerifyMethodId).
     */
    default void onNextVerify(String request, int type, Bundle result) {
        // Unless overridden, the next-verify event is reported as a finish, with the type passed
        // in the state position.
        onFinish(request, type, result);
    }

    default void onFault(String request, int state, Bundle result) {
    }
}
