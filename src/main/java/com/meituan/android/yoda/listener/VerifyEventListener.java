package com.meituan.android.yoda.listener;

import android.os.Bundle;

import com.meituan.android.yoda.YodaCallback;

/**
 * 开始验证、完成验证的事件监听
 */
public interface VerifyEventListener extends YodaCallback {

    /**
     * Called when a verification starts; onFinish closes it.
     */
    void onStart(String request, int state, Bundle result);

    void onFinish(String request, int state, Bundle result);
}
